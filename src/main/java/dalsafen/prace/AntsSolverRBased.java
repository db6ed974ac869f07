/*
 * Runs a rank-based ant colony search over a Graf on its own thread and reports progress to a
 * MainFrame. In each iteration every ant walks the graph and its path length is totalled. The ants
 * that found a path are sorted by length, pheromone on the graph's edges evaporates and is then
 * deposited, and the shortest path so far is recorded. nejlepsiCesta, nejkratsiCesta and
 * vyslednaCesta persist across iterations while the ants are reset between them. refMain must be
 * assigned before the thread starts, because run and SolveProblem call into it.
 */
package dalsafen.prace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AntsSolverRBased extends Thread{

    public Graf graf;
    private int numberAnts;
    public List<Ant> listMravencu = new ArrayList();
    /**
     * Progress percentage, raised by 100/iterace with integer division; with iterace = 30 it grows
     * by 3 and ends at 90, and above 100 iterations it stays 0.
     */
    public int status = 0;
    public Ant nejlepsiCesta; //reference nejlepsi cesty
    public Ant nejAnt;
    public double alfa = 1;
    public double beta = 1;
    public double feromon = 0.1;
    public double odparovani = 0.1;
    /**
     * Rank count w: how many top-ranked ants deposit pheromone, also the numerator of the best
     * ant's extra deposit.
     */
    public int pocetW = 4;
    public int iterace = 10;
    public MainFrame refMain; 
    private Long datum;
    /**
     * Starts far above any expected length so the first successful path found by Vysledek replaces
     * it.
     */
    public double nejkratsiCesta = 9999999;
    public double cas;
    public List<Bod> vyslednaCesta;
    public int iteraceVen = 0;
    
    
    public AntsSolverRBased(Graf _graf, int _numberAnts, double _alfa, double _beta, double _feromon, double _odparovani, int _iterace, int _rank ){
        graf = _graf;
        numberAnts = _numberAnts;
        alfa = _alfa;
        beta = _beta;
        feromon = _feromon;
        odparovani = _odparovani;
        pocetW = _rank;
        iterace = _iterace;
        Inicializace();   
    }
    
    private void Inicializace(){
        // Only the first ant gets the graph and the alfa/beta weights; it is also the one handed
        // the graph in UpdateFeromonu.
        Ant ferda = new Ant(graf, alfa, beta);
        listMravencu.add(ferda);
        
        for (int i=1;i<numberAnts;i++){
            Ant ferdaM = new Ant();
            listMravencu.add(ferdaM);
        }
        
    }
    
    @Override
    public void run(){
       status = 0;
       // Start time in milliseconds; SolveProblem subtracts it to plot elapsed seconds, so it must
       // be set first.
       datum = new Date().getTime();
       SolveProblem();
       System.out.println("Konce solver");
       refMain.SwitchStart();
    }
    
    private boolean spinac = true;
    public void test(){
        Ant a1 = new Ant();
        a1.celkovaCesta = 50;
        Ant a2 = new Ant();
        a2.celkovaCesta = 50;
        Ant a3 = new Ant();
        a3.celkovaCesta = 50;
        Ant a4 = new Ant();
        a4.celkovaCesta = 20;
        Ant a5 = new Ant();
        a5.celkovaCesta = 30;
        Ant a6 = new Ant();
        a6.celkovaCesta = 5;
        
        a1.naselCestu = false;
        a2.naselCestu = false;
        a3.naselCestu = true;
        a4.naselCestu = true;
        a5.naselCestu = true;
        a6.naselCestu = false;
        
        List<Ant> test = new ArrayList();
        test.add(a1);
        test.add(a2);
        test.add(a3);
        test.add(a5);
        test.add(a4);
        test.add(a6);
        
        listMravencu = test;
        SeradMravence();
        
    }
    
    public void SolveProblem(){
        for (int i=0;i<iterace;i++){
            System.out.println(Integer.toString(status));
            // Lengths are computed after the walks and before sorting, because SeradMravence and
            // UpdateFeromonu both read celkovaCesta.
            NajdiCesty();
            VypoctiCestyMravencu();
            UpdateFeromonu(SeradMravence());
            Vysledek();
            // Nothing is plotted until a best path exists; each point pairs elapsed seconds with
            // the best length so far.
            if (nejlepsiCesta != null){
                refMain.UpdateInformation();
            
            cas =(double) (new Date().getTime() - datum.longValue())/1000;
            refMain.series1.add(cas, nejkratsiCesta);
            System.out.println(String.valueOf(nejkratsiCesta));
            }
            // On the last pass the ants are not reset and Vysledek runs again on their final
            // state.
            if (i==iterace-1){
                Vysledek();
            }
            else{
                ResetMravencu();
            }
            status = status + (100/iterace);
            iteraceVen++;
            
            
        }
    }
    
    /**
     * Returns a new list of only the ants whose naselCestu is true, shortest first; listMravencu
     * keeps its order.
     */
    private List<Ant> SeradMravence(){
        List<Ant> serazenoCestaAno = new ArrayList();
        for (int i=0;i<listMravencu.size();i++){
            if (listMravencu.get(i).naselCestu==true){
                serazenoCestaAno.add(listMravencu.get(i));
            }
        }
        serazenoCestaAno = SeradM(serazenoCestaAno);
        return serazenoCestaAno;
    }
    
    /**
     * Selection sort that empties the list it is given: each pass moves the first ant with the
     * smallest celkovaCesta to the result. Strict > keeps ties in input order; lengths 50, 30, 20
     * come out as 20, 30, 50.
     */
    private List<Ant> SeradM(List<Ant> _m){
        if (_m.isEmpty()){
            return _m;    
        }
        boolean serazeno = false;
        List<Ant> vysledek = new ArrayList();
        do{
            Ant nejmensi = _m.get(0);
            int pozice = 0;
            for (int i=0;i<_m.size();i++){
                if (nejmensi.celkovaCesta > _m.get(i).celkovaCesta){
                   nejmensi = _m.get(i);
                   pozice = i;
                }
            }
            vysledek.add(_m.get(pozice));
            _m.remove(pozice);
            if (_m.isEmpty()){
               serazeno = true;
            }
            
        }
        while(serazeno!=true);
        return vysledek;
    }
    
    /**
     * Picks the shortest successful ant. The global best changes only when there is one and its
     * length is strictly shorter.
     */
    private void Vysledek(){
        int pozice = 0;
        double nejkratsi = Double.MAX_VALUE;
        
        for (int i=0;i<listMravencu.size();i++){
            if ((nejkratsi > listMravencu.get(i).celkovaCesta) && listMravencu.get(i).naselCestu){
                nejkratsi = listMravencu.get(i).celkovaCesta;
                pozice = i;
            }
        } 
        if (listMravencu.get(pozice).naselCestu && nejkratsiCesta > listMravencu.get(pozice).celkovaCesta){
            nejlepsiCesta = listMravencu.get(pozice);
            nejkratsiCesta = listMravencu.get(pozice).celkovaCesta;  
            vyslednaCesta = listMravencu.get(pozice).bodyCesty;
        }
    }
    
    /**
     * First makes _A the best ant if none exists, the held one failed, or _A is shorter. Then it
     * adds pocetW / length to each graph edge matching an edge in that ant's memory; with pocetW =
     * 4 and length 200 each match gains 0.02.
     */
    private void PosileniFeromonu(Ant _A){
        // the ant held as best walks again each iteration; once it fails, it is best no more
        if (nejlepsiCesta==null || !nejlepsiCesta.naselCestu){
            nejlepsiCesta = _A;
        }
        if (nejlepsiCesta.celkovaCesta > _A.celkovaCesta){
            nejlepsiCesta = _A;
        }
        for (int i=0;i<nejlepsiCesta.pametAnt.size();i++){
            double prirustek = pocetW / nejlepsiCesta.celkovaCesta;
            for (int hrana=0;hrana<graf.listHran.size();hrana++){
                if (graf.listHran.get(hrana).odUzlu.bod.porovnejse(nejlepsiCesta.pametAnt.get(i).odUzlu.bod)
                        && graf.listHran.get(hrana).doUzlu.bod.porovnejse(nejlepsiCesta.pametAnt.get(i).doUzlu.bod)){
                    graf.listHran.get(hrana).feromon = graf.listHran.get(hrana).feromon + prirustek;
                }
            }
        }
    }
    
    private void NajdiCesty(){
        for (int mravenec=0;mravenec<listMravencu.size();mravenec++){
            listMravencu.get(mravenec).RunAnt();
        }
    }
    
    /**
     * An empty list returns before evaporation and before the first ant is handed the graph.
     */
    private void UpdateFeromonu(List<Ant> _m){
        if (_m.isEmpty()){
            return;
        }
        for (int hrana=0;hrana<graf.listHran.size();hrana++){
            // Evaporation takes the fraction odparovani away, then clamps at feromon.
            graf.listHran.get(hrana).feromon = graf.listHran.get(hrana).feromon * (1 - odparovani);
            if (graf.listHran.get(hrana).feromon<feromon){
                graf.listHran.get(hrana).feromon = feromon;
            }
        }
        // With fewer successful ants than pocetW, all of them deposit.
        if (!_m.isEmpty()){
            for (int mravenec=0;mravenec<Math.min(pocetW, _m.size());mravenec++){
                // Each ant deposits by its own rank and length; the best ant's bonus follows in
                // PosileniFeromonu. For pocetW = 2 and lengths 10 and 20, rank 0 gets 2 * 0.1 =
                // 0.2 and rank 1 gets 1 * 0.05 = 0.05.
                double prirustek = 1/_m.get(mravenec).celkovaCesta * (pocetW-mravenec);
                for (int i=0;i<_m.get(mravenec).pametAnt.size();i++){
                    
                    
                    // Matching is by endpoint coordinates in the same direction, so a remembered
                    // edge with swapped endpoints gains nothing.
                    for (int hrana=0;hrana<graf.listHran.size();hrana++){
                        if (graf.listHran.get(hrana).odUzlu.bod.porovnejse(_m.get(mravenec).pametAnt.get(i).odUzlu.bod)
                                && graf.listHran.get(hrana).doUzlu.bod.porovnejse(_m.get(mravenec).pametAnt.get(i).doUzlu.bod)){
                            graf.listHran.get(hrana).feromon = graf.listHran.get(hrana).feromon + prirustek;
                        }
                    }
                }
                
            }
            // posileni nejlepsiho mravence
            PosileniFeromonu(_m.get(0));
            
        }
        
        listMravencu.get(0).UpdateGrafu(graf);
        
    }
    
    private void VypoctiCestyMravencu(){
        for (int i=0;i<listMravencu.size();i++){
            listMravencu.get(i).VypoctiCelkouvouCestu();
        }
    }
    
    private List<Ant> DejNejMravence(int _pocet){
        List<Ant> setrizeno = new ArrayList();
        Ant nejmensi = listMravencu.get(0);
        int pozice = 0;
        for (int i=0;i<listMravencu.size();i++){
            if (nejmensi.naselCestu){
                if (nejmensi.celkovaCesta > listMravencu.get(i).celkovaCesta){
                    nejmensi = listMravencu.get(i);
                    pozice = i;
                }
            }
        
            if (i == listMravencu.size()-1){
                setrizeno.add(nejmensi);
                listMravencu.remove(pozice);
                i = -1;
                if(listMravencu.isEmpty()){
                    break;
                }
                nejmensi = listMravencu.get(0); 
                pozice = 0;
            }
        }
        listMravencu = setrizeno;
        return setrizeno;
    }
    
    private void ResetMravencu(){
        for (int mravenec=0;mravenec<listMravencu.size();mravenec++){
            listMravencu.get(mravenec).ResetAnt();
        }
    }
    
 
}
