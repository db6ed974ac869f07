/*
 * Renders a map model onto a Swing drawing surface, using an offscreen 700×500 image as the base
 * layer. The two ClipToImage methods repaint that buffer from the map's current state: a 35×25
 * grid of 20-pixel cells shaded by the values in pole3D, red obstacle polygons on top, then start
 * and goal icons. RedrawMap copies the buffer to the target Graphics, so a ClipToImage call must
 * come first for map changes to show. RedrawMap3D and the point and trail overlays draw straight
 * onto the target. The trail methods first blit the buffer to erase any earlier overlay.
 */
package dalsafen.prace;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.ImageIcon;

public class GraphicEngine {
    /**
     * Target surface; RedrawMap, RedrawMap3D, ShowPoints, ShowPointsOfParseList and both
     * DrawAntTrail overloads paint here, while the ClipToImage methods only touch the buffer.
     */
    Graphics KPlocha;
    Mapa aktualniMapa;

    /**
     * 700×500 matches the grid exactly: 35 columns and 25 rows of 20-pixel cells.
     */
    public BufferedImage paintImage  = new BufferedImage(700, 500, BufferedImage.TYPE_3BYTE_BGR);
    /**
     * Drawing context of paintImage, shared by both ClipToImage methods; the colour set by one
     * call persists into the next until reset.
     */
    public Graphics g = paintImage.createGraphics();

    public GraphicEngine( Graphics _KPlocha, Mapa _aktualniMapa) {
        this.KPlocha = _KPlocha;
        this.aktualniMapa = _aktualniMapa;
        // The buffer starts white, so calling RedrawMap before any ClipToImage shows a blank white
        // area.
        g.setColor(Color.white);
        g.fillRect(0, 0, 700, 500);
    }

    public void RedrawMap() {
        KPlocha.drawImage(paintImage, 0,0,null);
    }

    /**
     * Rebuilds the buffer only; nothing reaches the screen until RedrawMap copies it.
     */
    public void ClipToImage() {

        // Clearing first stops obstacles and icons from a previous map state showing through under
        // the new one.
        g.setColor(Color.white);
        g.fillRect(0, 0, 700, 500);
        // Cell (x,y) fills pixels x*20 to x*20+19; e.g. cell (3,2) is the square at (60,40). A
        // value outside 0–4 matches no case, leaving the cell white.
        for(int x = 0; x < 35; x++) {
            for(int y = 0; y < 25 ; y++) {
                switch(aktualniMapa.pole3D[x][y]) {
                    case 0: g.setColor(Color.LIGHT_GRAY); g.fillRect(x*20, y*20, 20, 20); break;
                    case 1: g.setColor(new Color(164, 162, 162)); g.fillRect(x*20, y*20, 20, 20); break;
                    case 2: g.setColor(Color.DARK_GRAY.brighter().brighter()); g.fillRect(x*20, y*20, 20, 20); break;
                    case 3: g.setColor(Color.DARK_GRAY.brighter()); g.fillRect(x*20, y*20, 20, 20); break;
                    case 4: g.setColor(Color.DARK_GRAY); g.fillRect(x*20, y*20, 20, 20); break;
                }
            }
        }

        // Obstacles are drawn after the grid so they cover it; each vertex list is copied into
        // parallel int arrays because fillPolygon takes separate x and y arrays.
        for (int i = 0; i< aktualniMapa.SeznamPrekazek.size(); i++) {
            int [] xBody = new int[aktualniMapa.SeznamPrekazek.get(i).size()];
            int [] yBody = new int[aktualniMapa.SeznamPrekazek.get(i).size()];
            for (int m=0; m<aktualniMapa.SeznamPrekazek.get(i).size(); m++) {
                xBody[m] = aktualniMapa.SeznamPrekazek.get(i).get(m).x;
                yBody[m] = aktualniMapa.SeznamPrekazek.get(i).get(m).y;
            }
            g.setColor(Color.RED);
            g.fillPolygon(xBody,yBody,aktualniMapa.SeznamPrekazek.get(i).size());

        }

        // Icons are loaded from a path relative to the working directory on every call and placed
        // 10 px left and 9 px above the point; a null start or goal is simply not drawn.
        if (aktualniMapa.start != null) {
            g.drawImage(new ImageIcon("image/Start.png").getImage(),aktualniMapa.start.x-10,aktualniMapa.start.y-9,null);
        }
        if (aktualniMapa.cil != null)  {
            g.drawImage(new ImageIcon("image/Cil.png").getImage(),aktualniMapa.cil.x-10,aktualniMapa.cil.y-9,null);
        }

    }

    /**
     * Performs the same steps as ClipToImage, in the same order and with the same colours.
     */
    public void ClipToImageReset3Dmapa() {

        g.setColor(Color.white);
        g.fillRect(0, 0, 700, 500);
        for(int x = 0; x < 35; x++) {
            for(int y = 0; y < 25 ; y++) {
                switch(aktualniMapa.pole3D[x][y]) {
                    case 0: g.setColor(Color.LIGHT_GRAY); g.fillRect(x*20, y*20, 20, 20); break;
                    case 1: g.setColor(new Color(164, 162, 162)); g.fillRect(x*20, y*20, 20, 20); break;
                    case 2: g.setColor(Color.DARK_GRAY.brighter().brighter()); g.fillRect(x*20, y*20, 20, 20); break;
                    case 3: g.setColor(Color.DARK_GRAY.brighter()); g.fillRect(x*20, y*20, 20, 20); break;
                    case 4: g.setColor(Color.DARK_GRAY); g.fillRect(x*20, y*20, 20, 20); break;
                }
            }
        }

        for (int i = 0; i< aktualniMapa.SeznamPrekazek.size(); i++) {
            int [] xBody = new int[aktualniMapa.SeznamPrekazek.get(i).size()];
            int [] yBody = new int[aktualniMapa.SeznamPrekazek.get(i).size()];
            for (int m=0; m<aktualniMapa.SeznamPrekazek.get(i).size(); m++) {
                xBody[m] = aktualniMapa.SeznamPrekazek.get(i).get(m).x;
                yBody[m] = aktualniMapa.SeznamPrekazek.get(i).get(m).y;
            }
            g.setColor(Color.RED);
            g.fillPolygon(xBody,yBody,aktualniMapa.SeznamPrekazek.get(i).size());

        }

        if (aktualniMapa.start != null) {
            g.drawImage(new ImageIcon("image/Start.png").getImage(),aktualniMapa.start.x-10,aktualniMapa.start.y-9,null);
        }
        if (aktualniMapa.cil != null)  {
            g.drawImage(new ImageIcon("image/Cil.png").getImage(),aktualniMapa.cil.x-10,aktualniMapa.cil.y-9,null);
        }
    }

    //Draw Secondary Map representation
    public void RedrawMap3D() {
        // Paints directly on the target, not the buffer; a later RedrawMap overwrites this view.
        KPlocha.setColor(Color.WHITE);
        KPlocha.fillRect(0, 0, 700, 500);

        // Same cell geometry as the buffer grid, but levels 1–3 use yellow, orange and brown
        // instead of greys.
        for(int x = 0; x < 35 ; x++) {
            for(int y = 0; y < 25 ; y++) {
                switch(aktualniMapa.pole3D[x][y]) {
                    case 0: KPlocha.setColor(Color.LIGHT_GRAY); KPlocha.fillRect(x*20, y*20, 20, 20); break;
                    case 1: KPlocha.setColor(Color.YELLOW); KPlocha.fillRect(x*20, y*20, 20, 20); break;
                    case 2: KPlocha.setColor(new Color(255,127, 39)); KPlocha.fillRect(x*20, y*20, 20, 20); break;
                    case 3: KPlocha.setColor(new Color(185,122,87)); KPlocha.fillRect(x*20, y*20, 20, 20); break;
                    case 4: KPlocha.setColor(Color.DARK_GRAY); KPlocha.fillRect(x*20, y*20, 20, 20); break;
                }

            }
        }
        // Icons go down after the grid, so they stay on top of the cells.
        if (aktualniMapa.start != null) {
            KPlocha.drawImage(new ImageIcon("image/Start.png").getImage(),aktualniMapa.start.x-10,aktualniMapa.start.y-9,null);
        }
        if (aktualniMapa.cil != null) {
            KPlocha.drawImage(new ImageIcon("image/Cil.png").getImage(),aktualniMapa.cil.x-10,aktualniMapa.cil.y-9,null);
        }
    }
    /**
     * _color 0 gives blue and 1 green; any other value keeps KPlocha's current colour. Each vertex
     * gets an 8-pixel dot centred on it (offset by 4), and an out-of-range index fails in the list
     * lookup.
     */
    public void ShowPoints(int _indexPrekazky, int _color) {
        switch(_color)
        {
            case 0 : KPlocha.setColor(Color.blue); break;
            case 1 : KPlocha.setColor(Color.GREEN); break;
        }

        for (int i=0; i<aktualniMapa.SeznamPrekazek.get(_indexPrekazky).size(); i++) {
            KPlocha.fillOval(aktualniMapa.SeznamPrekazek.get(_indexPrekazky).get(i).x-4,aktualniMapa.SeznamPrekazek.get(_indexPrekazky).get(i).y-4,8,8);
        }
    }

    public void ShowPointsOfParseList (List<List<Bod>> _list) {
        // Each Bod is drawn as a 2×2 dot with its coordinates as the top-left corner, not centred;
        // typ false is black and typ true is pink.
        for (int i=0; i<_list.size(); i++ ) {
            for (int m=0; m<_list.get(i).size(); m++) {
                if (_list.get(i).get(m).typ == false)
                {
                    KPlocha.setColor(Color.black);
                    KPlocha.fillOval(_list.get(i).get(m).getxSouradnice(), _list.get(i).get(m).getySouradnice(), 2, 2);
                }
                else{
                    KPlocha.setColor(Color.PINK);
                    KPlocha.fillOval(_list.get(i).get(m).getxSouradnice(), _list.get(i).get(m).getySouradnice(), 2, 2);
                }
            }
        }
    }

    /**
     * Blitting the buffer first erases the previous trail, then a polyline runs from start through
     * each bodyCesty point to the goal. An empty path draws one straight line from start to goal.
     * Both start and cil must be non-null.
     */
    public void DrawAntTrail(Ant _ant, Mapa _mapa) {
        RedrawMap();
        KPlocha.setColor(Color.blue);

        int lastX = _mapa.start.x;
        int lastY = _mapa.start.y;
        for (int i = 0; i<_ant.bodyCesty.size(); i++) {
            KPlocha.drawLine(lastX,lastY,_ant.bodyCesty.get(i).getxSouradnice(),_ant.bodyCesty.get(i).getySouradnice());
            lastX = _ant.bodyCesty.get(i).getxSouradnice();
            lastY = _ant.bodyCesty.get(i).getySouradnice();
        }
        KPlocha.drawLine(lastX,lastY,_mapa.cil.x,_mapa.cil.y);

    }

    /**
     * Same as the Ant overload, taking the path points from a plain list.
     */
    public void DrawAntTrail(List<Bod> _list, Mapa _mapa) {
        RedrawMap();
        KPlocha.setColor(Color.blue);

        int lastX = _mapa.start.x;
        int lastY = _mapa.start.y;
        for (int i = 0; i<_list.size(); i++) {
            KPlocha.drawLine(lastX,lastY,_list.get(i).getxSouradnice(),_list.get(i).getySouradnice());
            lastX = _list.get(i).getxSouradnice();
            lastY = _list.get(i).getySouradnice();
        }
        KPlocha.drawLine(lastX,lastY,_mapa.cil.x,_mapa.cil.y);

    }
}
