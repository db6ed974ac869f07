/*
 * Runs a MAX-MIN style ant colony search on a Graf in its own thread for a fixed number of
 * iterations. All edges start at tauMax, and after each pass only the shortest successful ant
 * deposits pheromone. A deposit is applied only if the edge stays below tauMax, while evaporation
 * never lets pheromone fall below 1. The global best length and path are updated while pheromone
 * is reinforced, and the GUI and chart are refreshed each iteration. refMain must be assigned
 * before start().
 */
package dalsafen.prace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AntsSolverMInMAx extends Thread {

    public Graf graf;
    private int numberAnts;
    public List<Ant> listMravencu = new ArrayList<>(); //list mravencu
    public int status = 0;
    public Ant nejlepsiCesta;
    public double alfa = 1;
    public double beta = 1;
    public double feromon = 0.1;
    public double odparovani = 0.1;
    /**
     * Numerator of the deposit; with 1, an edge gains the inverse of the best path length.
     */
    public int w = 1;
    public int iterace;
    /**
     * Starting pheromone of every edge and the bound that deposits must stay below.
     */
    public double tauMax;
    public MainFrame refMain;
    private Long datum;
    public double nejkratsiCesta = 9999999;
    public double cas;
    public List<Bod> vyslednaCesta;
    public int iteraceVen=0;
    
    public AntsSolverMInMAx(Graf _graf, int _numberAnts, double _alfa, double _beta, double _feromon, double _odparovani, int _iterace, double _tauMax) {
        graf = _graf;
        numberAnts = _numberAnts;
        alfa = _alfa;
        beta = _beta;
        feromon = _feromon;
        odparovani = _odparovani;
        tauMax = _tauMax;
        iterace = _iterace;
        Inicializace();
    }

    private void Inicializace() {
        // nastavi na vsech hranach hodnotu feromonu na tauMax
        for (int hrana = 0; hrana < graf.listHran.size(); hrana++) {
            // Every edge starts at the maximum before any ant is built.
            graf.listHran.get(hrana).feromon = tauMax;
        }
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
        datum = new Date().getTime(); // datum spusteni algoritmu
        SolveProblem(); // spusti vypocet
        System.out.println("Konce solver");
        refMain.SwitchStart();

    }

    public void SolveProblem() {
        // skonci po zadanem poctu iteraci
        for (int i = 0; i < iterace; i++) {
            System.out.println(Integer.toString(status));
            NajdiCesty(); // mravenci najdou cesty
            UpdateFeromonu(); // udatuje feromon   
            refMain.UpdateInformation(); // updatuje informace na GUI
            // Elapsed seconds since start, e.g. 2500 ms gives 2.5, plotted with the best length so
            // far.
            cas=((double) new Date().getTime() - datum)/1000;
            refMain.series1.add(cas, nejkratsiCesta);
            System.out.println(String.valueOf(nejkratsiCesta));
            
            // Ants are reset only between iterations, so the final paths stay on the ants.
            if (i == iterace - 1) {
                Vysledek();
            } else {
                ResetMravencu(); // reset mravencu
            }            
            // Integer division: 30 iterations add 3 each and end at 90, and more than 100
            // iterations add 0.
            status=status+(100/iterace);
            iteraceVen++;
        }        

    }

    /**
     * Sets only nejlepsiCesta to the shortest successful ant, or to ant 0 when none was successful;
     * nejkratsiCesta and vyslednaCesta stay as set by PosileniFeromonu.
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
        nejlepsiCesta = listMravencu.get(pozice);
    }

    /**
     * Recomputes all lengths, picks this iteration's best ant, updates the global best, then
     * evaporates and deposits along that ant's path within the tauMax bound.
     */
    private void PosileniFeromonu(int _ecko) {

        for (int i = 0; i < listMravencu.size(); i++) {
            listMravencu.get(i).VypoctiCelkouvouCestu();
        }

        // The bound starts as the length of the last ant that found a path, or 110000 if none did;
        // pozice stays 0 only when no ant found a path.
        double nejkratsi = 110000;
        for (int i = 0; i < listMravencu.size(); i++) {
            if (listMravencu.get(i).naselCestu == true) {
                nejkratsi = listMravencu.get(i).celkovaCesta;
            }
        }
        int pozice = 0;
        for (int i = 0; i < listMravencu.size(); i++) {
            if (nejkratsi >= listMravencu.get(i).celkovaCesta && listMravencu.get(i).naselCestu == true) {
                nejkratsi = listMravencu.get(i).celkovaCesta;
                pozice = i;
                nejlepsiCesta = listMravencu.get(pozice);
            }
        }
        if (listMravencu.get(pozice).naselCestu && nejkratsiCesta > listMravencu.get(pozice).celkovaCesta) {
            nejlepsiCesta = listMravencu.get(pozice);
            nejkratsiCesta = listMravencu.get(pozice).celkovaCesta;
            vyslednaCesta = listMravencu.get(pozice).bodyCesty;
        }

        // feromon se pridava jen do hodnoty tauMax
        if (listMravencu.get(pozice).naselCestu == true) {
            for (int hrana = 0; hrana < graf.listHran.size(); hrana++) {
                // Keeps the fraction odparovani of each edge's pheromone, with a floor of 1: with
                // 0.1, tauMax 20 becomes 2.
                graf.listHran.get(hrana).feromon = graf.listHran.get(hrana).feromon * odparovani;
                if (graf.listHran.get(hrana).feromon < 1) {
                    graf.listHran.get(hrana).feromon = 1;
                }
            }

            for (int i = 0; i < listMravencu.get(pozice).pametAnt.size(); i++) {

                // With w = 1 and a length of 200, each matched edge gains 0.005.
                double prirustek = _ecko / listMravencu.get(pozice).celkovaCesta;

                for (int hrana = 0; hrana < graf.listHran.size(); hrana++) {
                    // A deposit that would reach tauMax is skipped entirely rather than cut: with
                    // tauMax 5, a pheromone of 4.998 and a gain of 0.005, the edge stays at 4.998.
                    if (graf.listHran.get(hrana).odUzlu.bod.porovnejse(listMravencu.get(pozice).pametAnt.get(i).odUzlu.bod) && graf.listHran.get(hrana).doUzlu.bod.porovnejse(listMravencu.get(pozice).pametAnt.get(i).doUzlu.bod) && (graf.listHran.get(hrana).feromon + prirustek) < tauMax) {
                        graf.listHran.get(hrana).feromon = graf.listHran.get(hrana).feromon + prirustek;
                    }
                }
            }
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
         // The best ant's deposit is weighted by w, then the updated graph goes to the first ant.
         PosileniFeromonu(w);
        listMravencu.get(0).UpdateGrafu(graf);
    }

    /**
     * metoda zaridi reset mravencu
     */
    private void ResetMravencu() {
        for (int mravenec = 0; mravenec < listMravencu.size(); mravenec++) {
            listMravencu.get(mravenec).ResetAnt();
        }
    }



}
