/*
 * Builds a grid graph from rows of points and answers neighbour queries for the ant search.
 * MakeGraf turns every point whose typ is true into a node and marks the start and goal nodes. It
 * links typ points to their right, lower and diagonal neighbours, and must run before DejStart or
 * DejNasledniky find anything. Edges wrap points in fresh Node objects rather than the nodes in
 * listUzlu, so nodes and edges are matched by point coordinates.
 */
package dalsafen.prace;

import java.util.ArrayList;
import java.util.List;

public class Graf {
    
    List<Node> listUzlu = new ArrayList();
    List<Edge> listHran = new ArrayList();
    /**
     * Indexed [row][column]; the column loops take their length from row 0, so each row is
     * expected to be as long.
     */
    List<List<Bod>> listBodu = new ArrayList();
 
    public Graf(List<List<Bod>> _listBodu){
        listBodu = _listBodu;
    }
    
    /**
     * Appends on every call, so a second call duplicates nodes and edges; an empty listBodu fails
     * at listBodu.get(0).
     */
    public void MakeGraf() {

        for (int radek=0;radek<listBodu.size();radek++){
            for (int sloupec=0;sloupec<listBodu.get(radek).size();sloupec++){
                if (listBodu.get(radek).get(sloupec).typ){
                    if (listBodu.get(radek).get(sloupec).typStartCil==1){
                        Node u = new Node(listBodu.get(radek).get(sloupec));
                        u.typ = "start";
                        listUzlu.add(u);
                    }
                    else if (listBodu.get(radek).get(sloupec).typStartCil==2){
                        Node u = new Node(listBodu.get(radek).get(sloupec));
                        u.typ = "cil";
                        listUzlu.add(u);
                    }
                    else{
                        listUzlu.add(new Node(listBodu.get(radek).get(sloupec)));
                    }
                }
                
                // Each horizontal pair is stored once, left to right; the last-column test comes
                // first so get(sloupec + 1) stays in range.
                if (sloupec != listBodu.get(radek).size()-1 && listBodu.get(radek).get(sloupec+1).typ && listBodu.get(radek).get(sloupec).typ){
                    listHran.add(new Edge(new Node(listBodu.get(radek).get(sloupec)), new Node(listBodu.get(radek).get(sloupec+1))));
                }
            }
        }
        
        for (int sloupec=0;sloupec<listBodu.get(0).size();sloupec++){
            for (int radek=0;radek<listBodu.size();radek++){
                if (radek!=listBodu.size()-1 && listBodu.get(radek+1).get(sloupec).typ && listBodu.get(radek).get(sloupec).typ){
                    listHran.add(new Edge(new Node(listBodu.get(radek).get(sloupec)), new Node(listBodu.get(radek+1).get(sloupec))));
                }
            }
        }
        
        //přidání diagonálních hran
        for (int sloupec=0;sloupec<listBodu.get(0).size();sloupec++){
            for (int radek=0;radek<listBodu.size();radek++){
                if (radek!=listBodu.size()-1 && sloupec != listBodu.get(radek).size()-1 ){
                    // Both tests check the same four corners, so a cell whose four points are all
                    // typ gets both crossing diagonals, and otherwise neither.
                    if (listBodu.get(radek).get(sloupec).typ && listBodu.get(radek + 1).get(sloupec + 1).typ &&
                            listBodu.get(radek).get(sloupec + 1).typ && listBodu.get(radek + 1).get(sloupec).typ){
                        Edge temp = new Edge(new Node(listBodu.get(radek).get(sloupec)), new Node(listBodu.get(radek+1).get(sloupec+1)));
                        
                        listHran.add(temp);
                    }
                    if (listBodu.get(radek+1).get(sloupec).typ && listBodu.get(radek).get(sloupec + 1).typ &&
                            listBodu.get(radek).get(sloupec).typ && listBodu.get(radek + 1).get(sloupec + 1).typ){
                        Edge temp = new Edge(new Node(listBodu.get(radek+1).get(sloupec)), new Node(listBodu.get(radek).get(sloupec+1))); 
                        listHran.add(temp);
                    }
                }
            }
        }
        
    }
    
    /**
     * Returns the first node marked start, or null when none is marked or MakeGraf has not run.
     */
    public Node DejStart(){
        for (int i=0;i<listUzlu.size();i++){
            if ("start".equals(listUzlu.get(i).typ)){
                return listUzlu.get(i);
            }
        }
        return null;
    }
    
    /**
     * Edges are stored in one direction, so both ends are checked and the node may be the doUzlu
     * of a returned edge.
     */
    public List<Edge> DejNasledniky(Node _uzel){
        List<Edge> vysledek = new ArrayList();
        
        for (int i=0;i<listHran.size();i++){
            if (listHran.get(i).odUzlu.bod.porovnejse(_uzel.bod)){
                vysledek.add(listHran.get(i));
            }
            if (listHran.get(i).doUzlu.bod.porovnejse(_uzel.bod)){
                vysledek.add(listHran.get(i));
            }
        }
        
        return vysledek;
    }
    
    
    
}
