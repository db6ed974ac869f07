/*
 * Represents one graph edge between two nodes, with a pheromone level starting at 1 and a length
 * fixed at construction. The length combines the planar distance with the endpoints' heights.
 * Equality compares endpoint coordinates in the given direction.
 */
package dalsafen.prace;

public class Edge {
    public Node odUzlu;
    public Node doUzlu;
    public double feromon;
    public double cesta;
    
    public Edge(Node _odUzlu, Node _doUzlu){
        odUzlu = _odUzlu;
        doUzlu = _doUzlu;
        feromon = 1;
        cesta = VypoctiDelkuCesty();
    }
    
    public double VypoctiDelkuCesty(){
        double vysledek = 0;
        double zakladna = 0;
        
        // diagonalni hrana
        if ((odUzlu.bod.getxSouradnice()!=doUzlu.bod.getxSouradnice()) && (odUzlu.bod.getySouradnice()!=doUzlu.bod.getySouradnice())){
            // Diagonal base is sqrt(20² + 20²) ≈ 28.28; for a diagonal edge no later axis test
            // matches, so this base is kept in every height case.
            zakladna = Math.sqrt((Math.pow(20.0,2)+Math.pow(20.0,2)));
        }
        
        // From a point at z = 0 to a raised one: the hypotenuse of the base and the raised end's
        // height; a negative base is harmless since it is squared.
        if ((odUzlu.bod.zSouradnice == 0) && (doUzlu.bod.zSouradnice > 0)){
            if (odUzlu.bod.getxSouradnice()==doUzlu.bod.getxSouradnice()){
                zakladna = odUzlu.bod.getySouradnice()-doUzlu.bod.getySouradnice();
            }
            if (odUzlu.bod.getySouradnice()==doUzlu.bod.getySouradnice()){
                zakladna = odUzlu.bod.getxSouradnice()-doUzlu.bod.getxSouradnice();
            }
            vysledek = Math.sqrt((Math.pow(zakladna,2)+Math.pow(doUzlu.bod.getzSouradnice(),2))); 
        }
        
        if ((doUzlu.bod.zSouradnice == 0) && (odUzlu.bod.zSouradnice > 0)){
            if (odUzlu.bod.getxSouradnice()==doUzlu.bod.getxSouradnice()){
                zakladna = odUzlu.bod.getySouradnice()-doUzlu.bod.getySouradnice();
            }
            if (odUzlu.bod.getySouradnice()==doUzlu.bod.getySouradnice()){
                zakladna = odUzlu.bod.getxSouradnice()-doUzlu.bod.getxSouradnice();
            }
            vysledek = Math.sqrt((Math.pow(zakladna,2)+Math.pow(odUzlu.bod.getzSouradnice(),2))); 
        }
        // Flat edge: the signed coordinate difference, made positive by the final check.
        if ((odUzlu.bod.zSouradnice == 0) && (doUzlu.bod.zSouradnice == 0)){
            if (odUzlu.bod.getxSouradnice()==doUzlu.bod.getxSouradnice()){
                vysledek = odUzlu.bod.getySouradnice()-doUzlu.bod.getySouradnice();
            }
            if (odUzlu.bod.getySouradnice()==doUzlu.bod.getySouradnice()){
                vysledek = odUzlu.bod.getxSouradnice()-doUzlu.bod.getxSouradnice();
            }
            if ((odUzlu.bod.getxSouradnice()!=doUzlu.bod.getxSouradnice()) && (odUzlu.bod.getySouradnice()!=doUzlu.bod.getySouradnice())){
                vysledek = zakladna;
            }
        }
        // Both ends raised, the usual case since Bod starts at z = 1: from (0,0,1) to (20,0,4) the
        // length is sqrt(9 + 400) ≈ 20.22.
        if ((odUzlu.bod.zSouradnice > 0) && (doUzlu.bod.zSouradnice > 0)){
            double cistaVyska = odUzlu.bod.zSouradnice - doUzlu.bod.zSouradnice;
            if (cistaVyska < 0){
                cistaVyska = cistaVyska * -1;
            }
            cistaVyska = Math.pow(cistaVyska, 2);
            if (odUzlu.bod.getxSouradnice()==doUzlu.bod.getxSouradnice()){
                zakladna = odUzlu.bod.getySouradnice()-doUzlu.bod.getySouradnice();
            }
            if (odUzlu.bod.getySouradnice()==doUzlu.bod.getySouradnice()){
                zakladna = odUzlu.bod.getxSouradnice()-doUzlu.bod.getxSouradnice();
            }
            vysledek = Math.sqrt(cistaVyska + Math.pow(zakladna, 2));
        }
        // A negative z fits none of the cases above and leaves the length at 0.
        if (vysledek < 0){
            vysledek = vysledek * -1;
        }
        return vysledek;
    }
    
    /**
     * An edge with swapped endpoints does not compare equal.
     */
    public boolean PorovnejSe(Edge _porovnavanaHrana){
        if (_porovnavanaHrana.odUzlu.bod.porovnejse(odUzlu.bod) && _porovnavanaHrana.doUzlu.bod.porovnejse(doUzlu.bod)){
            return true;
        }
        return false;
    }
    
}
