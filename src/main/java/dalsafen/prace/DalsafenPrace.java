/*
 * Creates the main and editor windows, links each to the other, and shows only the main window.
 */
package dalsafen.prace;

public class DalsafenPrace {
    
    public static void main(String[] args) {
        MainFrame hlavniFrame = new MainFrame();
        Editor nastavFrame = new Editor();
        
        hlavniFrame.refEditor = nastavFrame;
        nastavFrame.refMainFrame = hlavniFrame;
        
        
        hlavniFrame.setVisible(true);
    }

}
