/*
 * The map editor window. Clicks on the 700×500 area place the start and the goal, add obstacle
 * vertices (the open obstacle is already the last polygon of SeznamPrekazek and is dropped on
 * closing when it has fewer than three vertices), move a vertex of an existing obstacle by dragging
 * it, or set the height level of a 20-pixel cell. The map is saved and loaded through IoOperations:
 * obstacles, start and goal in the chosen file, heights in a sibling "<name>_3D.xml" file. A copy of
 * the map is handed to the main window, which shows it and solves on it.
 */
package dalsafen.prace;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class Editor extends JFrame {

    /**
     * DEKLARACE PROMENNYCH V TRIDE Editor.
     */

    public MainFrame refMainFrame;
    public Mapa mapa = new Mapa();
    BufferedImage plocha = new BufferedImage(700, 500, BufferedImage.TYPE_3BYTE_BGR);
    JLabel labelMapa = new JLabel(new ImageIcon(plocha));
    GraphicEngine engine;

    JComboBox<String> comboRezim = new JComboBox<>(new String[] {"Start", "Cil", "Prekazka", "Posun bodu", "Vyska"});
    JComboBox<Integer> comboVyska = new JComboBox<>(new Integer[] {0, 1, 2, 3, 4});
    JToggleButton tlacitko3D = new JToggleButton("3D pohled");
    JLabel labelInfo = new JLabel(" ");
    /**
     * True while the last polygon of SeznamPrekazek is still being drawn.
     */
    boolean otevrenaPrekazka = false;
    int vybranaPrekazka = -1;
    int vybranyBod = -1;

    /**
     * KONSTRUKTOR TRIDY Editor.
     */
    public Editor() {
        super("Editor mapy");

        JButton tlacitkoUzavrit = new JButton("Uzavrit prekazku");
        JButton tlacitkoReset = new JButton("Reset vysek");
        JButton tlacitkoUlozit = new JButton("Ulozit");
        JButton tlacitkoNacist = new JButton("Nacist");
        JButton tlacitkoPredat = new JButton("Predat mapu");

        JPanel panelOvladani = new JPanel(new GridLayout(0, 1, 4, 4));
        panelOvladani.add(new JLabel("Rezim")); panelOvladani.add(comboRezim);
        panelOvladani.add(new JLabel("Uroven vysky")); panelOvladani.add(comboVyska);
        panelOvladani.add(tlacitkoUzavrit); panelOvladani.add(tlacitko3D);
        panelOvladani.add(tlacitkoReset); panelOvladani.add(tlacitkoUlozit);
        panelOvladani.add(tlacitkoNacist); panelOvladani.add(tlacitkoPredat);

        labelMapa.setHorizontalAlignment(SwingConstants.LEFT);
        labelMapa.setVerticalAlignment(SwingConstants.TOP);
        add(labelMapa, BorderLayout.CENTER);
        add(panelOvladani, BorderLayout.EAST);
        add(labelInfo, BorderLayout.SOUTH);

        MouseAdapter mys = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) { Klik(e.getPoint()); }
            @Override
            public void mouseDragged(MouseEvent e) { Tah(e.getPoint()); }
            @Override
            public void mouseReleased(MouseEvent e) { vybranyBod = -1; }
        };
        labelMapa.addMouseListener(mys);
        labelMapa.addMouseMotionListener(mys);

        comboRezim.addActionListener(e -> { UzavriPrekazku(); Prekresli(); });
        tlacitkoUzavrit.addActionListener(e -> { UzavriPrekazku(); Prekresli(); });
        tlacitko3D.addActionListener(e -> Prekresli());
        tlacitkoReset.addActionListener(e -> {
            mapa.Reset3D();
            engine.ClipToImageReset3Dmapa();
            engine.RedrawMap();
            labelMapa.repaint();
        });
        tlacitkoUlozit.addActionListener(e -> {
            JFileChooser dialog = new JFileChooser();
            if (dialog.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                UlozMapu(dialog.getSelectedFile());
            }
        });
        tlacitkoNacist.addActionListener(e -> {
            JFileChooser dialog = new JFileChooser();
            if (dialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                NactiMapu(dialog.getSelectedFile());
            }
        });
        tlacitkoPredat.addActionListener(e -> PredejMapu());

        NastavMapu(mapa);
        pack();
    }

    private void NastavMapu(Mapa _mapa) {
        mapa = _mapa;
        engine = new GraphicEngine(plocha.getGraphics(), mapa);
        otevrenaPrekazka = false;
        vybranaPrekazka = -1;
        Prekresli();
    }

    /**
     * Repaints the area from the map: the height view when 3D is on, otherwise the map with the
     * vertices of the open obstacle, or in vertex mode of every obstacle (the picked one green).
     */
    void Prekresli() {
        if (tlacitko3D.isSelected()) {
            engine.RedrawMap3D();
        } else {
            engine.ClipToImage();
            engine.RedrawMap();
            if (otevrenaPrekazka) {
                engine.ShowPoints(mapa.SeznamPrekazek.size() - 1, 1);
            } else if (comboRezim.getSelectedIndex() == 3) {
                for (int i = 0; i < mapa.SeznamPrekazek.size(); i++) {
                    engine.ShowPoints(i, i == vybranaPrekazka ? 1 : 0);
                }
            }
        }
        labelMapa.repaint();
    }

    void Klik(Point _bod) {
        switch (comboRezim.getSelectedIndex()) {
            case 0: mapa.start = _bod; break;
            case 1: mapa.cil = _bod; break;
            case 2:
                if (!otevrenaPrekazka) {
                    mapa.SeznamPrekazek.add(new ArrayList<>());
                    otevrenaPrekazka = true;
                }
                mapa.SeznamPrekazek.get(mapa.SeznamPrekazek.size() - 1).add(_bod);
                break;
            case 3:
                // Picks the vertex within 6 px of the click; a click elsewhere keeps the obstacle.
                for (int i = 0; i < mapa.SeznamPrekazek.size(); i++) {
                    for (int m = 0; m < mapa.SeznamPrekazek.get(i).size(); m++) {
                        if (mapa.SeznamPrekazek.get(i).get(m).distance(_bod) <= 6) {
                            vybranaPrekazka = i;
                            vybranyBod = m;
                        }
                    }
                }
                break;
            default: Tah(_bod);
        }
        Prekresli();
    }

    void Tah(Point _bod) {
        // A drag may leave the area; cells and vertices stay inside the 700×500 map.
        if (_bod.x < 0 || _bod.y < 0 || _bod.x >= 700 || _bod.y >= 500) {
            return;
        }
        if (comboRezim.getSelectedIndex() == 3 && vybranyBod >= 0) {
            mapa.ZmenBodNaPrekazce(vybranaPrekazka, vybranyBod, _bod);
        } else if (comboRezim.getSelectedIndex() == 4) {
            mapa.pole3D[_bod.x / 20][_bod.y / 20] = (Integer) comboVyska.getSelectedItem();
        } else {
            return;
        }
        Prekresli();
    }

    /**
     * Ends the open obstacle; one with fewer than three vertices is no polygon and is dropped.
     */
    void UzavriPrekazku() {
        if (otevrenaPrekazka && mapa.SeznamPrekazek.get(mapa.SeznamPrekazek.size() - 1).size() < 3) {
            mapa.SeznamPrekazek.remove(mapa.SeznamPrekazek.size() - 1);
        }
        otevrenaPrekazka = false;
    }

    /**
     * FUNKCE PRO ULOZENI MAPY; vysky jdou do souboru "<jmeno>_3D.xml" vedle mapy.
     */
    public void UlozMapu(File _soubor) {
        UzavriPrekazku();
        if (mapa.start == null || mapa.cil == null) {
            labelInfo.setText("Pred ulozenim zadejte start i cil!");
            return;
        }
        IoOperations io = new IoOperations();
        io.listPrekazek = mapa.SeznamPrekazek;
        io.sStart = mapa.start;
        io.sCil = mapa.cil;
        io.typS = "3D";
        io.pole3D = mapa.pole3D;
        io.writeMap(_soubor.getPath());
        io.writeMap3D(Soubor3D(_soubor).getPath());
        labelInfo.setText("Ulozeno: " + _soubor.getName());
    }

    /**
     * FUNKCE PRO NACTENI MAPY ULOZENE FUNKCI UlozMapu.
     */
    public void NactiMapu(File _soubor) {
        IoOperations io = new IoOperations();
        io.readXml(_soubor.getPath());
        Mapa nova = new Mapa();
        nova.SeznamPrekazek = io.listPrekazek;
        nova.start = io.sStart;
        nova.cil = io.sCil;
        if ("3D".equals(io.typ)) {
            io.readXml3D(Soubor3D(_soubor).getPath());
            nova.pole3D = io.pole3D;
        }
        NastavMapu(nova);
        labelInfo.setText("Nacteno: " + _soubor.getName());
    }

    private static File Soubor3D(File _soubor) {
        String jmeno = _soubor.getName().replaceFirst("\\.xml$", "");
        return new File(_soubor.getAbsoluteFile().getParentFile(), jmeno + "_3D.xml");
    }

    /**
     * FUNKCE PRO PREDANI KOPIE MAPY HLAVNIMU OKNU; dalsi upravy ji uz nezmeni.
     */
    public void PredejMapu() {
        UzavriPrekazku();
        Prekresli();
        refMainFrame.NastavMapu(KopieMapy(mapa));
    }

    /**
     * Copies start, goal, obstacles and heights into a new Mapa, so that running it (which fills
     * its own point lists) leaves the original as it was.
     */
    public static Mapa KopieMapy(Mapa _mapa) {
        Mapa kopie = new Mapa();
        kopie.start = _mapa.start == null ? null : new Point(_mapa.start);
        kopie.cil = _mapa.cil == null ? null : new Point(_mapa.cil);
        for (List<Point> prekazka : _mapa.SeznamPrekazek) {
            List<Point> body = new ArrayList<>();
            for (Point bod : prekazka) {
                body.add(new Point(bod));
            }
            kopie.SeznamPrekazek.add(body);
        }
        for (int x = 0; x < kopie.pole3D.length; x++) {
            kopie.pole3D[x] = _mapa.pole3D[x].clone();
        }
        return kopie;
    }
}
