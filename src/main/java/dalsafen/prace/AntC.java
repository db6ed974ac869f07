/*
 * Runs one ant's walk like Ant, but at each step it chooses between exploring and exploiting, and
 * it locally updates pheromone when it reaches the goal. A random draw above q0 uses the
 * normalised weight and best-weight choice. Otherwise it takes the edge with the highest
 * feromon/cesta² score. Used edges are filtered out, a dead end restarts the walk from the start
 * node up to 200 times, and reaching a node with typStartCil 2 ends the walk. The graph, q0 and
 * ksi are static, so every AntC reads and writes the same values.
 */
package dalsafen.prace;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AntC {
	
static int  					idAntPamet = 0;
/**
 * Static, so the last constructor call with arguments sets q0 and ksi for every AntC.
 */
static double 					q0;
static double 					ksi;
public int 						idAnt;
public static Graf 				graf;
private Node 					poziceAnt;
public List<Edge> 				pametAnt = new ArrayList<Edge>();
public int 						pocetResetu = 200;
public List<Edge> 				pametAntLast = new ArrayList<Edge>();
//zapamatovani pres iterace
public List<List<Edge>> 		history = new ArrayList<List<Edge>>();
// seznam bodu cesty
public List<Bod> 				bodyCesty = new ArrayList<Bod>();

public int 					alfa = 1;
public int 					beta = 1;

public double 					celkovaCesta = 0;
public boolean 					naselCestu = false; 

/**
 * Sets the shared graph, q0 and ksi. The no-argument constructor depends on these already being
 * set.
 */
public AntC(Graf _graf, int _alfa, int _beta, double _q0, double _ksi){
	graf = _graf;
	q0 = _q0;
	ksi = _ksi;
	idAnt = idAntPamet;
	idAntPamet++;
	alfa  = _alfa;
	beta = _beta;
	poziceAnt = graf.DejStart();
	bodyCesty.add(poziceAnt.bod);
}

public AntC(){
	idAnt = idAntPamet;
	idAntPamet++;
	poziceAnt = graf.DejStart();
	bodyCesty.add(poziceAnt.bod);
}

/**
 * One Random instance serves every explore/exploit draw in this walk. The normal weights for the
 * first step are computed before the draw, and the exploiting branch then replaces them.
 */
public void RunAnt(){
	pocetResetu = 200;
	Random r = new Random();
	// nalezeni dalsich hran (cest) z prvního uzlu
	List<Edge> cesty = graf.DejNasledniky(poziceAnt);
	List<Double> pravdepodobnostCesty = VypoctiPravdepodobnosti(cesty);
	int poziceCesty = VyberCestu(pravdepodobnostCesty);
	
	// exploration or exploitation
	if(r.nextDouble() > q0){
		// exploration
		pametAnt.add(cesty.get(poziceCesty));
		poziceAnt =  cesty.get(poziceCesty).doUzlu;
		bodyCesty.add(poziceAnt.bod);
	}
	else{
		// exploitation
		// nalezeni hrany s nejvetsim pomerem feromon/vzdalenost
		pravdepodobnostCesty = VypoctiPravdepodobnostiAgres(cesty);
		poziceCesty = VyberCestuAgres(pravdepodobnostCesty);
		pametAnt.add(cesty.get(poziceCesty));
		poziceAnt =  cesty.get(poziceCesty).doUzlu;
		bodyCesty.add(poziceAnt.bod);
	}
	
	do{
		//kontrola typ uzlu: also after the first step and after a restart's first step
		if(poziceAnt.bod.typStartCil == 2){
			pametAntLast = pametAnt;
			history.add(pametAnt);
			naselCestu = true;
			
			// lokalni aktualizace feromonu na projite ceste
			double ksiTn = 1*ksi;
			for(int i = 0; i<  pametAnt.size(); i++){
				for(int hrana = 0; hrana<graf.listHran.size(); hrana++){
					if(graf.listHran.get(hrana).odUzlu.bod.porovnejse(pametAnt.get(i).odUzlu.bod) && graf.listHran.get(hrana).doUzlu.bod.porovnejse(pametAnt.get(i).doUzlu.bod)){
						graf.listHran.get(hrana).feromon = ((1-ksi)*graf.listHran.get(hrana).feromon) + ksiTn;
					}
				}
			}
			break;
		}

		// nalezeni dalsi cesty z aktualniho uzlu && kontrola opakovani cest
		cesty = KontrolaCest(graf.DejNasledniky(poziceAnt));
					
		// kontrola jestli nejsou nasledujici cesty prazdne
		// reset na zacatek prohledavani cesty
		if(cesty.isEmpty()){ 
			// A dead end discards the path and restarts from the start node with a fresh
			// explore/exploit draw. The restart counter is decremented only after that first step
			// is taken.
			ResetAnt();
			// od zacatku
			// nalezeni dalsich hran (cest) z prvního uzlu
			cesty = graf.DejNasledniky(poziceAnt);
			pravdepodobnostCesty = VypoctiPravdepodobnosti(cesty);
			poziceCesty = VyberCestu(pravdepodobnostCesty);
			// exploration or exploitation
			if(r.nextDouble() > q0){
				// exploration
				pametAnt.add(cesty.get(poziceCesty));
				poziceAnt =  cesty.get(poziceCesty).doUzlu;
				bodyCesty.add(poziceAnt.bod);
			}
			else{
				// exploitation
				// nalezeni hrany s nejvetsim pomerem feromon/vzdalenost
				pravdepodobnostCesty = VypoctiPravdepodobnostiAgres(cesty);
				// hrana nejvetsi pravdepodobnosti
				poziceCesty = VyberCestuAgres(pravdepodobnostCesty);
				
				pametAnt.add(cesty.get(poziceCesty));
				poziceAnt =  cesty.get(poziceCesty).doUzlu;
				bodyCesty.add(poziceAnt.bod);
			}
						
			// kontrola jestli mravenec  nemuze hledat dal
			pocetResetu -=1;
			if(pocetResetu == 0){
				pocetResetu = 200;
				naselCestu = false;
				break;
			}
			
		}
		else{
			// nalezeni vhodne cesty
			if(r.nextDouble() > q0){
				// exploration
				pravdepodobnostCesty = VypoctiPravdepodobnosti(cesty);
				poziceCesty = VyberCestu(pravdepodobnostCesty);
				
				pametAnt.add(cesty.get(poziceCesty));
				// Edges are walked in either direction. The ant moves to odUzlu when it already
				// stands on the edge's doUzlu.
				if(poziceAnt.bod.porovnejse(cesty.get(poziceCesty).doUzlu.bod)){
					poziceAnt = cesty.get(poziceCesty).odUzlu;
					bodyCesty.add(poziceAnt.bod);
				}
				else{
					poziceAnt = cesty.get(poziceCesty).doUzlu;
					bodyCesty.add(poziceAnt.bod);
				}
			}
			else{
				// exploitation
				// nalezeni hrany s nejvetsim pomerem feromon/vzdalenost
				pravdepodobnostCesty = VypoctiPravdepodobnostiAgres(cesty);
				// hrana nejvetsi pravdepodobnosti
				poziceCesty = VyberCestuAgres(pravdepodobnostCesty);
				pametAnt.add(cesty.get(poziceCesty));
				if(poziceAnt.bod.porovnejse(cesty.get(poziceCesty).doUzlu.bod)){
					poziceAnt = cesty.get(poziceCesty).odUzlu;
					bodyCesty.add(poziceAnt.bod);
				}
				else{
					poziceAnt = cesty.get(poziceCesty).doUzlu;
					bodyCesty.add(poziceAnt.bod);
				}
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
 * The result is not normalised. For example, feromon 0.1 with length 2 scores 0.025, and feromon
 * 0.2 with length 4 scores 0.0125.
 */
private List<Double> VypoctiPravdepodobnostiAgres(List<Edge> _cesty){
	List<Double> vysledek = new ArrayList<Double>();
	
	//vypocet pravdepodobnosti vsech cest
	for(int i=0; i < _cesty.size(); i++){
		vysledek.add(_cesty.get(i).feromon * Math.pow((1.0/_cesty.get(i).cesta), 2));
	}
	return vysledek;
}

/**
 * The comparison is strict, so among equal scores the lowest index wins. With scores [0.025,
 * 0.0125] it returns 0.
 */
private int VyberCestuAgres(List<Double> _pravdepodobnostCesty){
	double nej = _pravdepodobnostCesty.get(0);
	int pozice = 0;
	//nalezeni nejvyssi pravdepodobnosti
	for(int i = 0; i < _pravdepodobnostCesty.size(); i++){
		if(_pravdepodobnostCesty.get(i) > nej){
			nej = _pravdepodobnostCesty.get(i);
			pozice = i;
		}
	}
	return pozice;
}

/**
 * Makes new lists instead of clearing them, so pametAntLast, history entries and any stored
 * bodyCesty keep their old contents. bodyCesty starts again with the start point.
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
