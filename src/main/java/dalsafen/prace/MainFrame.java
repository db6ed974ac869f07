/*
 * The main window. It shows the map handed over by the Editor on a 700×500 area drawn by
 * GraphicEngine, lets the user pick one of the five ant colony solvers and its parameters, and runs
 * it on a copy of the map turned into a Graf. Every solver reports back through UpdateInformation
 * (labels and the best path) and series1 (the chart). The parameter sweep (Test) is started from
 * here too. Each run has its own thread beh; SwitchStart lets a new run begin only once beh ends.
 */
package dalsafen.prace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class MainFrame extends JFrame {

    /**
     * DEKLARACE PROMENNYCH V TRIDE MainFrame.
     */

    public Editor refEditor;
    /**
     * Filled by the running solver with (seconds since its start, best length so far).
     */
    public XYSeries series1 = new XYSeries("Nejkratsi cesta");
    /**
     * The map to solve; it is only read, every run works on its own copy.
     */
    public Mapa aktualniMapa = new Mapa();
    BufferedImage plocha = new BufferedImage(700, 500, BufferedImage.TYPE_3BYTE_BGR);
    JLabel labelMapa = new JLabel(new ImageIcon(plocha));
    GraphicEngine engine;
    IoV io = new IoV();

    JComboBox<String> comboResic = new JComboBox<>(new String[] {"Ant System", "Ant Colony System", "Elitismus", "Min-Max", "Rank Based"});
    JTextField textMravenci = new JTextField("10");
    JTextField textAlfa = new JTextField("1");
    JTextField textBeta = new JTextField("4");
    JTextField textFeromon = new JTextField("0.2");
    JTextField textOdparovani = new JTextField("0.1");
    JTextField textIterace = new JTextField("30");
    JTextField textReset = new JTextField("100");
    JTextField textQ0 = new JTextField("0.1");
    JTextField textKsi = new JTextField("0.1");
    JTextField textVaha = new JTextField("10");
    JTextField textTauMax = new JTextField("10");
    JTextField textRank = new JTextField("5");
    JButton tlacitkoStart = new JButton("Start");
    JButton tlacitkoTest = new JButton("Test parametru");
    JButton tlacitkoEditor = new JButton("Editor mapy");
    JLabel labelInfo = new JLabel(" ");
    JLabel labelStatus = new JLabel("Status: 0 %");
    JLabel labelIterace = new JLabel("Iterace: 0");
    JLabel labelDelka = new JLabel("Nejkratsi cesta: -");

    /**
     * The solver (or Test) of the current run, read by UpdateInformation; beh is its thread.
     */
    Thread resic;
    Thread beh;
    Mapa mapaBehu;

    /**
     * KONSTRUKTOR TRIDY MainFrame.
     */
    public MainFrame() {
        super("Hledani nejkratsi cesty - mravenci kolonie");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // room for the longest length a run prints, so a new value never narrows the map
        labelDelka.setPreferredSize(new JLabel("Nejkratsi cesta: 0000000.0000000000").getPreferredSize());
        JPanel panelOvladani = new JPanel(new GridLayout(0, 2, 4, 4));
        panelOvladani.add(new JLabel("Algoritmus")); panelOvladani.add(comboResic);
        panelOvladani.add(new JLabel("Pocet mravencu")); panelOvladani.add(textMravenci);
        panelOvladani.add(new JLabel("Alfa")); panelOvladani.add(textAlfa);
        panelOvladani.add(new JLabel("Beta")); panelOvladani.add(textBeta);
        panelOvladani.add(new JLabel("Feromon")); panelOvladani.add(textFeromon);
        panelOvladani.add(new JLabel("Odparovani")); panelOvladani.add(textOdparovani);
        panelOvladani.add(new JLabel("Iterace")); panelOvladani.add(textIterace);
        panelOvladani.add(new JLabel("Reset (AS)")); panelOvladani.add(textReset);
        panelOvladani.add(new JLabel("q0 (ACS)")); panelOvladani.add(textQ0);
        panelOvladani.add(new JLabel("ksi (ACS)")); panelOvladani.add(textKsi);
        panelOvladani.add(new JLabel("Vaha w (Elitismus)")); panelOvladani.add(textVaha);
        panelOvladani.add(new JLabel("tauMax (Min-Max)")); panelOvladani.add(textTauMax);
        panelOvladani.add(new JLabel("Rank (Rank Based)")); panelOvladani.add(textRank);
        panelOvladani.add(tlacitkoEditor); panelOvladani.add(tlacitkoStart);
        panelOvladani.add(tlacitkoTest); panelOvladani.add(labelStatus);
        panelOvladani.add(labelIterace); panelOvladani.add(labelDelka);

        JPanel panelVpravo = new JPanel(new BorderLayout());
        panelVpravo.add(panelOvladani, BorderLayout.NORTH);
        panelVpravo.add(labelInfo, BorderLayout.SOUTH);

        ChartPanel panelGraf = new ChartPanel(ChartFactory.createXYLineChart("Vyvoj nejkratsi cesty", "Cas [s]", "Delka cesty", new XYSeriesCollection(series1)));
        panelGraf.setPreferredSize(new Dimension(700, 250));

        labelMapa.setHorizontalAlignment(SwingConstants.LEFT);
        labelMapa.setVerticalAlignment(SwingConstants.TOP);
        add(labelMapa, BorderLayout.CENTER);
        add(panelVpravo, BorderLayout.EAST);
        add(panelGraf, BorderLayout.SOUTH);

        tlacitkoEditor.addActionListener(e -> refEditor.setVisible(true));
        tlacitkoStart.addActionListener(e -> SpustResic());
        tlacitkoTest.addActionListener(e -> SpustTest());

        NastavMapu(aktualniMapa);
        pack();
    }

    /**
     * FUNKCE PRO PREVZETI MAPY Z EDITORU; mapa se hned vykresli.
     */
    public void NastavMapu(Mapa _mapa) {
        aktualniMapa = _mapa;
        engine = new GraphicEngine(plocha.getGraphics(), aktualniMapa);
        engine.ClipToImage();
        engine.RedrawMap();
        labelMapa.repaint();
    }

    /**
     * Copies the map and turns the copy into parseList; null, with a note to the user, when start
     * or goal is missing, because parseMap needs both.
     */
    private Mapa PripravMapu() {
        if (aktualniMapa.start == null || aktualniMapa.cil == null) {
            labelInfo.setText("Na mape chybi start nebo cil!");
            return null;
        }
        Mapa kopie = Editor.KopieMapy(aktualniMapa);
        kopie.run();
        return kopie;
    }

    /**
     * FUNKCE PRO SPUSTENI ZVOLENEHO ALGORITMU NA AKTUALNI MAPE.
     */
    public void SpustResic() {
        Mapa kopie = PripravMapu();
        if (kopie == null) {
            return;
        }
        Graf graf = new Graf(kopie.parseList);
        graf.MakeGraf();

        String nazev = (String) comboResic.getSelectedItem();
        try {
            int mravenci = Integer.parseInt(textMravenci.getText());
            double alfa = Double.parseDouble(textAlfa.getText());
            double beta = Double.parseDouble(textBeta.getText());
            double feromon = Double.parseDouble(textFeromon.getText());
            double odparovani = Double.parseDouble(textOdparovani.getText());
            int iterace = Integer.parseInt(textIterace.getText());

            switch (comboResic.getSelectedIndex()) {
                case 0: { AntsSolver r = new AntsSolver(graf, mravenci, alfa, beta, feromon, odparovani, iterace, Integer.parseInt(textReset.getText())); r.refMain = this; resic = r; break; }
                case 1: { AntsColonySolver r = new AntsColonySolver(graf, mravenci, (int) alfa, (int) beta, feromon, odparovani, iterace, Double.parseDouble(textQ0.getText()), Double.parseDouble(textKsi.getText())); r.refMain = this; resic = r; break; }
                case 2: { AntsSolverElitism r = new AntsSolverElitism(graf, mravenci, alfa, beta, feromon, odparovani, iterace, Double.parseDouble(textVaha.getText())); r.refMain = this; resic = r; break; }
                case 3: { AntsSolverMInMAx r = new AntsSolverMInMAx(graf, mravenci, alfa, beta, feromon, odparovani, iterace, Double.parseDouble(textTauMax.getText())); r.refMain = this; resic = r; break; }
                default: { AntsSolverRBased r = new AntsSolverRBased(graf, mravenci, alfa, beta, feromon, odparovani, iterace, Integer.parseInt(textRank.getText())); r.refMain = this; resic = r; break; }
            }
        } catch (NumberFormatException e) {
            labelInfo.setText("Chybne zadany parametr: " + e.getMessage());
            return;
        }

        io.WriteEvent("Spusten algoritmus " + nazev, null);
        Spust(kopie, () -> {
            resic.run();
            io.WriteEvent("Vysledek algoritmu " + nazev + ": nejkratsi cesta " + DejHodnoty(resic)[2], null);
        });
    }

    /**
     * FUNKCE PRO SPUSTENI TESTU PARAMETRU; zprava se pise do slozky logu.
     */
    public void SpustTest() {
        Mapa kopie = PripravMapu();
        if (kopie == null) {
            return;
        }
        Test test = new Test();
        test.mapa = kopie;
        test.refMain = this;
        resic = test;
        io.WriteEvent("Spusten test parametru", null);
        Spust(kopie, () -> {
            test.run();
            io.WriteEvent("Test parametru dokoncen", null);
        });
    }

    private void Spust(Mapa _kopie, Runnable _prace) {
        mapaBehu = _kopie;
        series1.clear();
        labelInfo.setText(" ");
        tlacitkoStart.setEnabled(false);
        tlacitkoTest.setEnabled(false);
        beh = new Thread(() -> {
            _prace.run();
            SwitchStart();
        });
        beh.start();
    }

    /**
     * Called by the solvers when a run ends. Test's inner solvers call it from their own threads,
     * which must not end the sweep, so only the run's own thread re-enables the buttons.
     */
    public void SwitchStart() {
        if (Thread.currentThread() == beh) {
            SwingUtilities.invokeLater(() -> {
                tlacitkoStart.setEnabled(true);
                tlacitkoTest.setEnabled(true);
            });
        }
    }

    /**
     * Called by the running solver after each iteration. Reads its state in the solver's thread and
     * shows it in the Swing thread.
     */
    public void UpdateInformation() {
        Object[] hodnoty = DejHodnoty(resic instanceof Test ? ((Test) resic).resic : resic);
        Mapa mapa = mapaBehu;
        SwingUtilities.invokeLater(() -> {
            labelStatus.setText("Status: " + hodnoty[0] + " %");
            labelIterace.setText("Iterace: " + hodnoty[1]);
            labelDelka.setText("Nejkratsi cesta: " + hodnoty[2]);
            if (hodnoty[3] != null) {
                engine.DrawAntTrail((List<Bod>) hodnoty[3], mapa);
            }
            labelMapa.repaint();
        });
    }

    /**
     * Status, iteraceVen, nejkratsiCesta and a copy of vyslednaCesta of any of the five solvers.
     */
    Object[] DejHodnoty(Thread _resic) {
        if (_resic instanceof AntsSolver r) {
            return new Object[] {r.status, r.iteraceVen, r.nejkratsiCesta, Kopie(r.vyslednaCesta)};
        } else if (_resic instanceof AntsColonySolver r) {
            return new Object[] {r.status, r.iteraceVen, r.nejkratsiCesta, Kopie(r.vyslednaCesta)};
        } else if (_resic instanceof AntsSolverElitism r) {
            return new Object[] {r.status, r.iteraceVen, r.nejkratsiCesta, Kopie(r.vyslednaCesta)};
        } else if (_resic instanceof AntsSolverMInMAx r) {
            return new Object[] {r.status, r.iteraceVen, r.nejkratsiCesta, Kopie(r.vyslednaCesta)};
        } else if (_resic instanceof AntsSolverRBased r) {
            return new Object[] {r.status, r.iteraceVen, r.nejkratsiCesta, Kopie(r.vyslednaCesta)};
        }
        return new Object[] {0, 0, "-", null};
    }

    private static List<Bod> Kopie(List<Bod> _cesta) {
        return _cesta == null ? null : new ArrayList<>(_cesta);
    }
}
