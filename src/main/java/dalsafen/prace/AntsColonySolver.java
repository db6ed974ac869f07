/*
 * Runs the ant colony on its own thread for a fixed number of iterations. In each iteration every
 * AntC walks the graph, the shortest successful walk reinforces pheromone on its edges, and the
 * best length so far is recorded. When a best ant exists, the elapsed time and length are pushed
 * to refMain. All ants share one static graph, so pheromone written here is read by every ant in
 * the next iteration.
 */
package dalsafen.prace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AntsColonySolver extends Thread{
	public Graf graf; //pomocny graf na pohyb mravenců
	private int 					numberAnts;
	public List<AntC> 			listMravencu = new ArrayList<AntC>();
	public int 						status = 0;
	public AntC 					nejlepsiCesta;
	public List<AntC>				kontrola = new ArrayList<AntC>();
	
	// konstanty
	public int 						alfa = 1;
	public int 						beta = 1;
	public double 					q0;
	public double 					ksi;
	public double 					feromon = 0.1; 
	public double 					odparovani = 0.1; 
	public int 						w = 1; 
	public int 						iterace;
	/**
	 * This is not set by the constructor and must be assigned before the thread starts, because
	 * SolveProblem dereferences it once a best path exists.
	 */
	public MainFrame refMain;
	private Long datum;
	
	// vysledky
	public double nejkratsiCesta = 9999999;
	public double cas;
	public List<Bod> vyslednaCesta;
	public int iteraceVen= 0;
	
	// konstruktor
	public AntsColonySolver(Graf _graf, int _numberAnts, int _alfa, int _beta, double _feromon, double _odparovani, int _iterace, double _q0, double _ksi){
		graf = _graf; 
		numberAnts = _numberAnts;
		alfa = _alfa;
		beta = _beta;
		feromon = _feromon;
		odparovani = _odparovani;
		q0 = _q0;
		ksi = _ksi;
		iterace = _iterace;
		Inicializace();
	}
	
	/**
	 * The first ant must use the full constructor because it sets the static graph, q0 and ksi
	 * that the later no-argument ants rely on. The loop starts at 1, so numberAnts of 0 or 1 still
	 * gives one ant.
	 */
	private void Inicializace(){
		AntC ferda = new AntC(graf, alfa, beta, q0, ksi);
		listMravencu.add(ferda);
		for(int i = 1; i < numberAnts ; i++){
			AntC ferdaM = new AntC();
			listMravencu.add(ferdaM);
		}
	}
	
	@Override
	public void run(){
		status = 0;
		datum = new Date().getTime();
		SolveProblem();
		System.out.println("Konce solver");
	}
	
	
	/**
	 * The order matters. UpdateFeromonu computes each ant's celkovaCesta, which Vysledek then
	 * compares. The added pair is elapsed seconds since run() started and the best length so far.
	 */
	public void SolveProblem(){
		for(int i = 0; i < iterace; i++){
			System.out.println(Integer.toString(status));
			NajdiCesty();
			UpdateFeromonu();
			Vysledek();
			if(nejlepsiCesta != null){
				// update textboxu
				refMain.UpdateInformation();
				cas = ((double) new Date().getTime() - datum)/1000;
				refMain.series1.add(cas,nejkratsiCesta);
				System.out.println(String.valueOf(nejkratsiCesta));
			}
			
			// On the last iteration the ants are not reset, so their final paths stay readable.
			if(i == iterace-1){
				Vysledek();
			}
			else{
				ResetMravencu();
			}
			// Integer division means that 3 iterations add 33 each and end at 99, and more than
			// 100 iterations add 0.
			status = status + 100/iterace;
			iteraceVen++;
		}

	}
	
	/**
	 * Looks for the lowest celkovaCesta among ants with naselCestu and records it only if it beats
	 * nejkratsiCesta, which starts at 9999999.
	 */
	private void Vysledek(){
		int pozice = 0;
		double nejkratsi = Double.MAX_VALUE;
		// pouze hledani z mravencu co naslo cilovy bod
		for(int i = 0; i < listMravencu.size(); i++){
			
			if(nejkratsi > listMravencu.get(i).celkovaCesta && listMravencu.get(i).naselCestu){
				nejkratsi = listMravencu.get(i).celkovaCesta;
				pozice = i;
			}
		}
		
		if  (listMravencu.get(pozice).naselCestu && nejkratsiCesta > listMravencu.get(pozice).celkovaCesta){ //alespon jeden nasel
			// je lepsi nez to co ma co nalezlo
			nejlepsiCesta = listMravencu.get(pozice);
			nejkratsiCesta = listMravencu.get(pozice).celkovaCesta;
			// This holds the ant's current list. Because ResetAnt replaces the list rather than
			// clearing it, these points survive the next reset.
			vyslednaCesta = listMravencu.get(pozice).bodyCesty;
		}
		
	}
	
	
	/**
	 * Finds the shortest successful ant, keeps it as nejlepsiCesta if it is the first or shorter,
	 * and reinforces only that ant's edges. No evaporation touches the other edges.
	 */
	private void PosileniFeromonu(int _ecko){
		// vypocty vzdalenosti ujetych
		for(int i = 0; i < listMravencu.size(); i++){
			listMravencu.get(i).VypoctiCelkouvouCestu();
		}	
		//vzdalenost nejkratsi cesty
		double nejkratsi = 110000;
		// This seeds the minimum with the length of the last successful ant. The next loop uses
		// >=, so equal lengths favour the later ant.
		for(int i = 0; i < listMravencu.size(); i++){
			if(listMravencu.get(i).naselCestu){
				nejkratsi = listMravencu.get(i).celkovaCesta;
			}
		}
		int pozice = 0;
		
		for(int i = 0; i < listMravencu.size(); i++){
			
			if(nejkratsi >= listMravencu.get(i).celkovaCesta && listMravencu.get(i).naselCestu){
				nejkratsi = listMravencu.get(i).celkovaCesta;
				pozice = i;
			}
		}
		// kontrola zda dorazil k cili
		if(listMravencu.get(pozice).naselCestu){
		
			// the ant held as best walks again each iteration; once it fails, it is best no more
			if(nejlepsiCesta == null || !nejlepsiCesta.naselCestu){
				nejlepsiCesta = listMravencu.get(pozice);
				kontrola.add(nejlepsiCesta);
			}
			
			if(nejlepsiCesta.celkovaCesta > listMravencu.get(pozice).celkovaCesta && listMravencu.get(pozice).naselCestu){ 
				nejlepsiCesta = listMravencu.get(pozice);
				kontrola.add(nejlepsiCesta);
			}
			
			// updatovani vlastniho grafu	
			// update feromonu vsech hran z nejlepsi cesty
			for(int i = 0; i < nejlepsiCesta.pametAnt.size(); i++){
				// nalezeni hodnoty feromonu
				double prirustek;
				prirustek = 1 / nejlepsiCesta.celkovaCesta;
				//Nalezeni prislusneho vrcholu a zapsani noveho feromonu
				for(int hrana = 0; hrana<graf.listHran.size(); hrana++){
					if(graf.listHran.get(hrana).odUzlu.bod.porovnejse(nejlepsiCesta.pametAnt.get(i).odUzlu.bod) && graf.listHran.get(hrana).doUzlu.bod.porovnejse(nejlepsiCesta.pametAnt.get(i).doUzlu.bod)){
						// For example, odparovani 0.1, feromon 0.1 and length 50 give 0.1*0.1 +
						// 0.9*(1/50) = 0.028.
						graf.listHran.get(hrana).feromon = (odparovani*graf.listHran.get(hrana).feromon)+(((1-odparovani))*prirustek);
					}
				}
			}
		}
		
	}
	
	private void NajdiCesty(){
		for(int mravenec = 0; mravenec < listMravencu.size(); mravenec++){
			listMravencu.get(mravenec).RunAnt();
		}
	}
	
	private void UpdateFeromonu(){
		PosileniFeromonu(w);
		// graf is static in AntC, so setting it through the first ant changes it for all of them.
		listMravencu.get(0).UpdateGrafu(graf);
	}
	
	private void ResetMravencu(){
		for(int mravenec = 0; mravenec < listMravencu.size(); mravenec++){
			listMravencu.get(mravenec).ResetAnt();
		}
	}

}
