/*
 * Wraps one Bod as a node, with a free-text typ label.
 */
package dalsafen.prace;

public class Node {
    public Bod bod;
    public String typ;

    public Node(Bod _aktualniBod){
        bod = _aktualniBod;
    }
}
