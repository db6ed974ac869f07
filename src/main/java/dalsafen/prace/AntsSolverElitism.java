/*
 * Runs an elitist ant colony search on a Graf in its own thread. After all ants run, only the
 * shortest successful ant deposits pheromone, weighted by w, and the same step also updates the
 * global best fields. The lengths of successful ants from each iteration are kept in stat. The cas
 * flag chooses between a fixed count of iterations with GUI and chart updates, and the loop in
 * SolveProblemC. refMain must be assigned before start(), since run always calls SwitchStart.
 */
package dalsafen.prace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AntsSolverElitism extends Thread {

    public Graf graf;
    private int numberAnts;
    public List<Ant> listMravencu = new ArrayList<>(); //list mravencu
    public int status = 0;
    public double statusD = 0;
    public Ant nejlepsiCesta;
    public double alfa = 1;
    public double beta = 1;
    public double feromon = 0.1;
    public double odparovani = 0.1;
    /**
     * Numerator of the elite deposit: each edge of the best path gains w divided by its length.
     */
    public double w = 20;
    public int iterace;
    /**
     * Selects the run mode; false runs the counted loop, true runs SolveProblemC.
     */
    public boolean cas = false;
    /**
     * One list per iteration holding the path lengths of the ants that found a path; a list is
     * empty when none did.
     */
    public List<List<Double>> stat = new ArrayList<>();
    public MainFrame refMain;
    private Long datum;
    public double nejkratsiCesta = 9999999;
    public double casT;
    public List<Bod> vyslednaCesta;
    public int iteraceVen=0;
    
     public AntsSolverElitism(Graf _graf, int _numberAnts, double _alfa, double _beta, double _feromon, double _odparovani, int _iterace,double _w) {
        graf = _graf;
        numberAnts = _numberAnts;
        alfa = _alfa;
        beta = _beta;
        feromon = _feromon;        
        odparovani = _odparovani;
        w = _w;
        iterace = _iterace;
        Inicializace();
    }

    private void Inicializace() {
        // Only the first ant receives graf, alfa and beta; the remaining ants use the no-argument
        // constructor.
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
        if (cas == false) {
            // datum is set only in this branch, because only SolveProblem measures elapsed time.
            datum = new Date().getTime(); // datum spusteni algoritmu
            SolveProblem();
        } else {
            SolveProblemC();
        }

        System.out.println("Konce solver");
        refMain.SwitchStart();
    }

    public void SolveProblem() {
        // skonci po zadanem poctu iteraci
        for (int i = 0; i < iterace; i++) {
            System.out.println(Integer.toString(status));
            NajdiCesty(); // mravenci najdou cesty
            UpdateFeromonu(); // udatuje feromon  
            // Runs after the pheromone step, which has just recomputed every ant's total length.
            Statistika();
           refMain.UpdateInformation(); // updatuje informace na GUI
           iteraceVen++;
           // Elapsed seconds since start, e.g. 2500 ms gives 2.5, plotted with the best length.
           casT=((double) new Date().getTime() - datum)/1000;                           
           refMain.series1.add(casT, nejkratsiCesta);
            System.out.println(String.valueOf(nejkratsiCesta));

         // Vysledek runs only at the end; nejkratsiCesta is already kept current by
         // PosileniFeromonu in each iteration, so the chart shows the best so far.
         if (i == iterace - 1) {
                Vysledek();
            } else {
                ResetMravencu(); // reset mravencu
            }            
            // 100/iterace is integer division done before the addition, so 30 iterations add 3.0
            // each and reach 90; the status is set to 100 after the loop.
            statusD = statusD+(100/iterace); 
            if(i==iterace){
             statusD=100;
            }
            status=(int)statusD;
            
        }        
        status=100;        
       

    }

    public void SolveProblemC() {
        // bezi, dokud je nastaven priznak cas
        do {
            System.out.println(Integer.toString(status));
            NajdiCesty(); // mravenci najdou cesty 
            UpdateFeromonu(); // udatuje feromon 
            Statistika();
            ResetMravencu(); // reset mravencu            
            status = 20;
        } while (cas == true);
    }

    /**
     * Records only the lengths of ants that found a path, in list order.
     */
    private void Statistika() {
        List<Double> temp = new ArrayList<>();
        for (int i = 0; i < listMravencu.size(); i++) {
            if (listMravencu.get(i).naselCestu == true) {
                temp.add(listMravencu.get(i).celkovaCesta);
            }
        }
        stat.add(temp);
    }

    /**
     * Finds the shortest successful ant; pozice stays 0 when no ant was successful.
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
        // nejlepsiCesta always takes this iteration's winner, while the other two best fields
        // change only on improvement.
        nejlepsiCesta = listMravencu.get(pozice);
        if (listMravencu.get(pozice).naselCestu && nejkratsiCesta > listMravencu.get(pozice).celkovaCesta) {
            nejlepsiCesta = listMravencu.get(pozice);
            nejkratsiCesta = listMravencu.get(pozice).celkovaCesta;
            vyslednaCesta = listMravencu.get(pozice).bodyCesty;
        }
    }
    
    /**
     * Picks the best ant of this iteration, updates the global best, then evaporates pheromone and
     * deposits _ecko/length on each edge of that ant's path.
     */
    private void PosileniFeromonu(double _ecko) {

        for (int i = 0; i < listMravencu.size(); i++) {
            listMravencu.get(i).VypoctiCelkouvouCestu();
        }

        // The bound becomes the length of the last ant that found a path (110000 if none did). A
        // successful ant no longer than the bound replaces it; with lengths 50, 30 and 40, all
        // found, the bound starts at 40 and ant 1 wins with 30, and with 50, 40 and 30 ant 2 wins.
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

        // feromon se pridava
        if (listMravencu.get(pozice).naselCestu == true) {
            for (int hrana = 0; hrana < graf.listHran.size(); hrana++) {
                // Keeps the fraction odparovani of each edge's pheromone, with a floor of 1: with
                // 0.1, 30 becomes 3, and 5 becomes 0.5 and is raised to 1.
                graf.listHran.get(hrana).feromon = graf.listHran.get(hrana).feromon * odparovani;
                if (graf.listHran.get(hrana).feromon < 1) {
                    graf.listHran.get(hrana).feromon = 1;
                }
            }

            for (int i = 0; i < listMravencu.get(pozice).pametAnt.size(); i++) {

                // With w = 20 and a length of 400, each matched edge gains 0.05.
                double prirustek = _ecko / listMravencu.get(pozice).celkovaCesta;

                for (int hrana = 0; hrana < graf.listHran.size(); hrana++) {
                    // An edge matches only with the same start and end points in the same
                    // direction.
                    if (graf.listHran.get(hrana).odUzlu.bod.porovnejse(listMravencu.get(pozice).pametAnt.get(i).odUzlu.bod) && graf.listHran.get(hrana).doUzlu.bod.porovnejse(listMravencu.get(pozice).pametAnt.get(i).doUzlu.bod)) {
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
       // algoritmus elitismu        
        // elitismus - feromon posiluje jen nejlepsi mravenec
       PosileniFeromonu(w);
        // Hands the updated graph to the first ant after the elite deposit.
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
