/*
 * Runs one ant's walk over the graph from its start node until it reaches a node whose typStartCil
 * is 2 or runs out of restarts. At each step it weighs the candidate edges by pheromone and length
 * and takes the edge with the highest weight, breaking ties at random. Edges the ant has already
 * used are struck from the candidates. The edges walked go into pametAnt and the points visited go
 * into bodyCesty. The graph is a static field, so every Ant walks the same graph and sees the same
 * pheromone values.
 */
package dalsafen.prace;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Ant {
	
	static int  					idAntPamet = 0;
	public int 						idAnt;
	/**
	 * Every Ant shares this field. The no-argument constructor reads it, so an Ant must first be
	 * built with the graph constructor.
	 */
	public static Graf 				graf;
	private Node 					poziceAnt;
	public List<Edge> 				pametAnt = new ArrayList<Edge>();
	public int 						pocetResetu = 200;
	/**
	 * After a walk this points at the same list object as pametAnt. ResetAnt replaces pametAnt
	 * with a new list instead of clearing it, so this list and the lists in history keep their
	 * edges.
	 */
	public List<Edge> 				pametAntLast = new ArrayList<Edge>();
	//zapamatovani pres iterace
	public List<List<Edge>> 		history = new ArrayList<List<Edge>>();
	// seznam bodu cesty
	public List<Bod> 				bodyCesty = new ArrayList<Bod>();
	
	public double 					alfa = 1;
	public double 					beta = 1;
	
	public double 					celkovaCesta = 0;
	public boolean 					naselCestu = false; 
	
	public Ant(Graf _graf, double _alfa, double _beta){
		graf = _graf;
		idAnt = idAntPamet;
		idAntPamet++;
		alfa  = _alfa;
		beta = _beta;
		poziceAnt = graf.DejStart();
		bodyCesty.add(poziceAnt.bod);
	}
	
	public Ant(){
		idAnt = idAntPamet;
		idAntPamet++;
		poziceAnt = graf.DejStart();
		bodyCesty.add(poziceAnt.bod);
	}
	
	/**
	 * The first step from the start has no used edges to filter and always moves to doUzlu. Later
	 * steps drop used edges and choose among the rest. The walk stops as soon as the current node,
	 * also the one reached by a first step, has typStartCil 2.
	 */
	public void RunAnt(){
		pocetResetu = 200;
		// nalezeni dalsich hran (cest) z prvního uzlu
		List<Edge> cesty = graf.DejNasledniky(poziceAnt);
		List<Double> pravdepodobnostCesty = VypoctiPravdepodobnosti(cesty);
		int poziceCesty = VyberCestu(pravdepodobnostCesty);
		
		// zapamatovana cesta 
		pametAnt.add(cesty.get(poziceCesty));
		poziceAnt =  cesty.get(poziceCesty).doUzlu;
		bodyCesty.add(poziceAnt.bod);
		
		do{
			//kontrola typ uzlu: also after the first step and after a restart's first step
			if(poziceAnt.bod.typStartCil == 2){
				pametAntLast = pametAnt;
				history.add(pametAnt);
				naselCestu = true;
				break;
			}

			// nalezeni dalsi cesty z aktualniho uzlu && kontrola opakovani cest
			cesty = KontrolaCest(graf.DejNasledniky(poziceAnt));
						
			// kontrola jestli nejsou nasledujici cesty prazdne
			// reset na zacatek prohledavani cesty
			if(cesty.isEmpty()){ 
				// A dead end throws the whole partial path away and starts again from the start
				// node. Each restart uses one of 200 attempts, and when they are all used the ant
				// stops with naselCestu false.
				ResetAnt();
				// od zacatku
				// nalezeni dalsich hran (cest) z prvního uzlu
				cesty = graf.DejNasledniky(poziceAnt);
				pravdepodobnostCesty = VypoctiPravdepodobnosti(cesty);
				poziceCesty = VyberCestu(pravdepodobnostCesty);
				
				// zapamatovana cesta 
				pametAnt.add(cesty.get(poziceCesty));
				poziceAnt =  cesty.get(poziceCesty).doUzlu;
				bodyCesty.add(poziceAnt.bod);
				pocetResetu -=1;
				
				// kontrola jestli mravenec  nemuze hledat dal
				if(pocetResetu == 0){
					pocetResetu = 200;
					naselCestu = false;
					break;
				}
				
			}
			else{
				// nalezeni vhodne cesty

				pravdepodobnostCesty = VypoctiPravdepodobnosti(cesty);
				poziceCesty = VyberCestu(pravdepodobnostCesty);
				
				pametAnt.add(cesty.get(poziceCesty));
				// Edges can be walked either way. If the ant already stands on the doUzlu end of
				// the chosen edge, it moves to odUzlu instead.
				if(poziceAnt.bod.porovnejse(cesty.get(poziceCesty).doUzlu.bod)){
					poziceAnt = cesty.get(poziceCesty).odUzlu;
					bodyCesty.add(poziceAnt.bod);
				}
				else{
					poziceAnt = cesty.get(poziceCesty).doUzlu;
					bodyCesty.add(poziceAnt.bod);
				}

			}
		}while(!naselCestu);
		
		pametAntLast = pametAnt;
		history.add(pametAnt);
	}
	
	public void VypoctiCelkouvouCestu(){
		celkovaCesta = 0;
		for(int i = 0; i < pametAnt.size(); i++){
			celkovaCesta = celkovaCesta + pametAnt.get(i).cesta;
		}
	}
	
	/**
	 * Removes, in place, each candidate whose two end points match those of an edge in pametAnt,
	 * then returns the same list. The break removes at most one candidate for each remembered
	 * edge.
	 */
	private List<Edge> KontrolaCest(List<Edge> _cesty){
		//kontrola jestli vybrana cesta nebyla jiz vybrana
		for(int i = 0; i< pametAnt.size(); i++){
			for(int m = 0; m< _cesty.size(); m++){
				if(pametAnt.get(i).odUzlu.bod.porovnejse(_cesty.get(m).odUzlu.bod) && pametAnt.get(i).doUzlu.bod.porovnejse(_cesty.get(m).doUzlu.bod) ){
					_cesty.remove(m);
					break;
				}
			}
		}
		return _cesty;
	}
	
	/**
	 * Picks the largest value, not a weighted random draw, and chooses at random among indices
	 * that tie for the maximum. For example, [0.2, 0.4, 0.4] collects indices 1 and 2 and returns
	 * one of them. An empty list throws on get(0).
	 */
	private int VyberCestu(List<Double> _pravdepodobnostCesty){
		int poradiPrvku = 0;
		double nejvyssi = _pravdepodobnostCesty.get(0);
		List<Integer> stejne = new ArrayList<Integer>();
		int vyber = 0;	
		//nalezeni nejvyssi pravdepodobnosti
		for(int i = 0; i < _pravdepodobnostCesty.size(); i++){
			if(_pravdepodobnostCesty.get(i) > nejvyssi){
				nejvyssi = _pravdepodobnostCesty.get(i);
				poradiPrvku = i;
				stejne = new ArrayList<Integer>();
			}
			if(_pravdepodobnostCesty.get(i) == nejvyssi)
				stejne.add(i);
		}
		
		// kdyz vice stejnych pravdepodobnosti
		if(stejne.size()>0){
			Random r = new Random();
			int b;
			b = r.nextInt(stejne.size());
			vyber = stejne.get(b);
		}
		else{
			vyber = poradiPrvku;
		}
		
		return vyber;
	}
	
	/**
	 * Each weight is feromon^alfa * (1/cesta)^beta divided by the sum of all weights, so shorter
	 * edges weigh more. For example, with alfa = beta = 1, feromon 0.1 and lengths 2 and 4, the
	 * weights are 0.05 and 0.025, so the result is 2/3 and 1/3. If the sum is 0, every entry is NaN.
	 */
	private List<Double> VypoctiPravdepodobnosti(List<Edge> _cesty){
		List<Double> vysledek = new ArrayList<Double>();
		// vypocet jmenovatele 
		double suma = 0;
		for(int i=0; i < _cesty.size(); i++){
			suma= suma + Math.pow(_cesty.get(i).feromon, alfa)* Math.pow(1.0/_cesty.get(i).cesta, beta);
		}
		//vypocet pravdepodobnosti vsech cest
		for(int i=0; i < _cesty.size(); i++){
			double vrch;
			vrch = Math.pow(_cesty.get(i).feromon, alfa)* Math.pow(1.0/_cesty.get(i).cesta, beta);
			vysledek.add(vrch / suma);
		}
		return vysledek;
	}
	
	/**
	 * Makes new lists so that references held elsewhere, such as pametAntLast, history or a stored
	 * bodyCesty, keep their old contents.
	 */
	public void ResetAnt(){
		naselCestu = false;
		poziceAnt = graf.DejStart();
		//vymazat pametAnt("Vytahnout" prave prohledanou cestu ven)
		pametAnt = new ArrayList<Edge>();
		bodyCesty = new ArrayList<Bod>();
		bodyCesty.add(poziceAnt.bod);
		celkovaCesta = 0;
	}
	public void UpdateGrafu(Graf _graf){
		graf = _graf;
	}
}
