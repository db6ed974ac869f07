/*
 * Runs an ant colony search on a Graf in its own thread for a fixed number of iterations. In each
 * iteration every ant runs, the edge pheromone is lowered and then raised along every ant's
 * remembered edges, and the shortest path seen so far is kept in nejlepsiCesta, nejkratsiCesta and
 * vyslednaCesta. Progress is pushed to the MainFrame, and status and iteraceVen are plain fields
 * the GUI can read while the thread works. refMain must be assigned before start(), because the
 * loop always ends with refMain.SwitchStart().
 */
package dalsafen.prace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AntsSolver extends Thread {

    public Graf graf;
    private int numberAnts;
    /**
     * Index 0 holds the only ant built with the graph and weights; the pheromone step later hands
     * the graph to this ant alone.
     */
    public List<Ant> listMravencu = new ArrayList<>(); //list mravencu
    public int status = 0;
    public Ant nejlepsiCesta;
    public int iterace;
    public double alfa = 1;
    public double beta = 1;
    public double feromon = 0.1;
    public double odparovani = 0.1;
    public int pocetResetu = 20;
    public MainFrame refMain;
    private Long datum;
    /**
     * Starting bound for the best length, so the first found path shorter than it replaces it.
     */
    public double nejkratsiCesta = 9999999;
    public double cas;
    public List<Bod> vyslednaCesta;
    public int iteraceVen=0;

    public AntsSolver(Graf _graf, int _numberAnts, double _alfa, double _beta, double _feromon, double _odparovani, int _iterace, int _reset) {
        graf = _graf;
        numberAnts = _numberAnts;
        alfa = _alfa;
        beta = _beta;
        feromon = _feromon;
        odparovani = _odparovani;
        iterace = _iterace;
        pocetResetu = _reset;

        Inicializace();
    }

    private void Inicializace() {
        // Only the first ant receives graf, alfa and beta; the other numberAnts - 1 use the
        // no-argument constructor, and a numberAnts of 0 or 1 still yields exactly one ant.
        Ant ferda = new Ant(graf, alfa, beta);
        listMravencu.add(ferda);
        for (int i = 1; i < numberAnts; i++) {
            Ant ferdaM = new Ant();
            listMravencu.add(ferdaM);
        }
    }

    @Override
    public void run() {
        status = 0;
        // Start time in milliseconds, used as the zero point of the time axis in the chart series.
        datum = new Date().getTime(); // datum spusteni algoritmu

        SolveProblem(); // spusti vypocet

        System.out.println("Konce solver " + String.valueOf(nejkratsiCesta));
    }

    public void SolveProblem() {
        // skonci po zadanem poctu iteraci
        for (int i = 0; i < iterace; i++) {
            System.out.println(Integer.toString(status) );
            NajdiCesty(); // mravenci najdou cesty
            UpdateFeromonu(); // udatuje feromon
            Vysledek(); // vybere nejkratsi cestu po iteraci
            if (nejlepsiCesta != null) {
                refMain.UpdateInformation(); // updatuje informace na GUI
                // graf
                cas=((double) new Date().getTime() - datum)/1000;
                refMain.series1.add(cas, nejkratsiCesta);
                System.out.println(String.valueOf(nejkratsiCesta));
            }

            // On the last iteration the ants are not reset, so their paths remain readable after
            // the loop.
            if (i == iterace - 1) {
                Vysledek();
                status=100;
            } else {
                ResetMravencu(); // reset mravencu
            }
            // Integer division: 30 iterations add 3 per step, and more than 100 iterations add 0;
            // the status never passes 100.
            status=Math.min(100, status+100/iterace);
            iteraceVen++;
        }
        refMain.SwitchStart(); // switch start
       
    }

    /**
     * Scans all ants for the smallest celkovaCesta among those with naselCestu. The global best
     * fields change only when such an ant exists and beats nejkratsiCesta.
     */
    private void Vysledek() {
        int pozice = 0;
        double nejkratsi = Double.MAX_VALUE;
        for (int i = 0; i < listMravencu.size(); i++) {
            if (nejkratsi > listMravencu.get(i).celkovaCesta && listMravencu.get(i).naselCestu == true) {
                nejkratsi = listMravencu.get(i).celkovaCesta;
                pozice = i;
            }
        }
        // Strict comparison keeps the earlier best on equal lengths.
        if (listMravencu.get(pozice).naselCestu && nejkratsiCesta > listMravencu.get(pozice).celkovaCesta) {
            nejlepsiCesta = listMravencu.get(pozice);
            nejkratsiCesta = listMravencu.get(pozice).celkovaCesta;
            vyslednaCesta = listMravencu.get(pozice).bodyCesty;
        }

    }

    /**
     * metoda zaridi cestu mravencu
     */
    private void NajdiCesty() {
        for (int mravenec = 0; mravenec < listMravencu.size(); mravenec++) {
            listMravencu.get(mravenec).RunAnt();
        }
    }  

    /**
     * metoda zaridi udatovani feromonu
     */
    private void UpdateFeromonu() {
        // vypari feromon
        for (int hrana = 0; hrana < graf.listHran.size(); hrana++) {
            // Each edge loses the fraction odparovani of its pheromone, with a floor of feromon:
            // with 0.1 and 0.2, 1 becomes 0.9, and 0.21 becomes 0.189 and is raised to 0.2.
            graf.listHran.get(hrana).feromon = graf.listHran.get(hrana).feromon * (1 - odparovani);
            if (graf.listHran.get(hrana).feromon < feromon) {
                graf.listHran.get(hrana).feromon = feromon;
            }
        }
        for (int mravenec = 0; mravenec < listMravencu.size(); mravenec++) {

            // vypocita celkouvou cestu aby mohl pridat feromon
            for (int i = 0; i < listMravencu.get(mravenec).pametAnt.size(); i++) {

                // The ant's total length is recomputed before each deposit, and the deposit is its
                // inverse, e.g. length 250 adds 0.004.
                listMravencu.get(mravenec).VypoctiCelkouvouCestu();
                double prirustek = 1 / listMravencu.get(mravenec).celkovaCesta;

                for (int hrana = 0; hrana < graf.listHran.size(); hrana++) {
                    // An edge matches when its start point and end point compare equal via
                    // porovnejse to the remembered edge in the same direction; every matching
                    // graph edge gets the increment.
                    if (graf.listHran.get(hrana).odUzlu.bod.porovnejse(listMravencu.get(mravenec).pametAnt.get(i).odUzlu.bod) && graf.listHran.get(hrana).doUzlu.bod.porovnejse(listMravencu.get(mravenec).pametAnt.get(i).doUzlu.bod)) {
                        graf.listHran.get(hrana).feromon = graf.listHran.get(hrana).feromon + prirustek;
                    }
                }
            }

        }
        // Hands the graph with the changed pheromone to the first ant.
        listMravencu.get(0).UpdateGrafu(graf);
    }
    /**
     * metoda zaridi reset mravencu
     */
    private void ResetMravencu() {
        // Clears every ant between iterations so each one searches afresh in the next pass.
        for (int mravenec = 0; mravenec < listMravencu.size(); mravenec++) {
            listMravencu.get(mravenec).ResetAnt();
        }
    }

}
