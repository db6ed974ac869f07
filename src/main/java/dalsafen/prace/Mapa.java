/*
 * Builds a grid model of a 700 by 500 map from polygon obstacles, with marked start and goal
 * points. run first turns each obstacle polygon into Bod vertices and rasterizes every edge, plus
 * a one-pixel side layer, into listBoduPrekazek. It then calls parseMap, which walks 20 by 20
 * cells and marks a cell blocked when any stored edge point lies strictly inside it. Free cells
 * take their height from pole3D through poleVysek. The rasterized points are shared state between
 * the two steps, so DopocitejBodyNaPrekazkach must run before parseMap.
 */
package dalsafen.prace;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class Mapa extends Thread {
    /**
     * Start point, and cil the goal point; parseMap dereferences both, so they must be set before
     * run or parseMap is called.
     */
    public Point start = null;
    public Point cil = null;

    /**
     * Obstacles as closed polygons: each inner list is one polygon's vertices in order, and the
     * last vertex joins back to the first.
     */
    public List<List<Point>> SeznamPrekazek = new ArrayList<>();

    /**
     * Height level per grid cell, indexed [column][row]; 35 by 25 matches the 700 / 20 by 500 / 20
     * cells that parseMap walks.
     */
    public int[][] pole3D = new int[35][25];
    /**
     * Height values picked by level: level 0 maps to 100 and level 4 maps to 500.
     */
    public int[] poleVysek = new int[5];


    //seznam vsech bodu kolision
    private List<List<Bod>> listPrekazek = new ArrayList<>();
    /**
     * Per obstacle, every rasterized edge point and side-layer point in one flat list; checkRange
     * reads this.
     */
    private List<List<Bod>> listBoduPrekazek = new ArrayList<>();
    /**
     * Per obstacle, the same points as listBoduPrekazek but grouped into one list per edge.
     */
    private List<List<List<Bod>>> listBoduPoHranach = new ArrayList<>();
    /**
     * Corner vertices from every obstacle, each with its smer set to the corner type
     * zjistiKvadrant found.
     */
    private List<Bod> listRohu = new ArrayList<>();

    /**
     * Result of parseMap: one list per 20-pixel row, each holding one Bod per 20-pixel column,
     * with cell centre coordinates.
     */
    public List<List<Bod>> parseList = new ArrayList<>();

    /**
     * Starts every cell at height level 0 and fills the five height values.
     */
    public Mapa() {

        //vytvoreni vysek na mape
        for (int i=0; i<pole3D.length;i++){
            for(int m=0; m<pole3D[i].length;m++){
                pole3D[i][m] = 0;
            }
        }

        poleVysek[0]=100;
        poleVysek[1]=200;
        poleVysek[2]=300;
        poleVysek[3]=400;
        poleVysek[4]=500;
    }

    @Override
    public void run(){
        // Order matters: parseMap's obstacle test only sees edge points that
        // DopocitejBodyNaPrekazkach has already added.
        DopocitejBodyNaPrekazkach();
        parseMap();
        System.out.println("Done");
    }

    /**
     * Replaces the vertex at _indexBodu of obstacle _indexPrekazky and keeps the vertex order;
     * both indices must be in range or List throws.
     */
    public void ZmenBodNaPrekazce(int _indexPrekazky, int _indexBodu, Point _bod)
    {
        SeznamPrekazek.get(_indexPrekazky).remove(_indexBodu);
        // Adds at the same index that was just removed, so the new point takes the old one's place
        // instead of going to the end.
        SeznamPrekazek.get(_indexPrekazky).add(_indexBodu, _bod);

    }

    /**
     * Rebuilds parseList from scratch on each call, so repeated calls do not stack rows.
     */
    public void parseMap(){
        parseList = new ArrayList<>();
        int inkrementx=20;
        int inkrementy=20;
        int indexX=0;
        int indexY=0;
        // y runs 0, 20, ..., 480 and x runs 0, 20, ..., 680, giving 25 rows of 35 cells; indexX
        // and indexY follow the cell being read in pole3D.
        for(int y = 0; y<500;y+=inkrementy){
            List<Bod> temp = new ArrayList<>();
            indexX=0;
            for(int x = 0; x< 700; x+=inkrementx){
                // Each cell is stood for by its centre, for example the cell x 40..60, y 20..40
                // gives Bod (50, 30).
                Bod p1 = new Bod((x+(inkrementx/2)), (y+(inkrementy/2)));
                // Blocked cells get typ false and the very large height 32000, so they are not
                // treated as ground.
                if(checkRange(x, (x+inkrementx),y,(y+inkrementy))){
                    p1.typ=false;
                    p1.zSouradnice = 32000.0;
                    temp.add(p1);
                }
                else{
                    p1.typ=true;
                    // cil is checked after start, so when both fall in the same cell the cell ends
                    // up with typStartCil 2.
                    if(checkStart(x, (x+inkrementx),y,(y+inkrementy))){
                        p1.typStartCil = 1;
                    }
                    if(checkCil(x, (x+inkrementx),y,(y+inkrementy))){
                        p1.typStartCil = 2;
                    }
                    // A level outside 0..4, such as the -1 left by Reset3D, matches no case, so
                    // the switch leaves zSouradnice as it is.
                    switch(pole3D[indexX][indexY]){
                        case 0:
                            p1.zSouradnice = poleVysek[0];
                            break;
                        case 1:
                            p1.zSouradnice = poleVysek[1];
                            break;
                        case 2:
                            p1.zSouradnice = poleVysek[2];
                            break;
                        case 3:
                            p1.zSouradnice = poleVysek[3];
                            break;
                        case 4:
                            p1.zSouradnice = poleVysek[4];
                            break;
                    }

                    temp.add(p1);
                }
                indexX++;
            }
            parseList.add(temp);
            indexY++;
        }
    }

    public int NajdiVyskyBodu(Bod _p){
        return 0;
    }
    /**
     * Half-open test: a point on the cell's left or top border belongs to this cell, and one on
     * the right or bottom border belongs to the next.
     */
    private boolean checkStart(int _startX, int _endX, int _startY, int _endY){
        if ((start.x >= _startX && start.x < _endX) && (start.y >= _startY && start.y < _endY)) {
            return true;
        } else {
            return false;
        }
    }
    private boolean checkCil(int _startX, int _endX, int _startY, int _endY){
        if ((cil.x >= _startX && cil.x < _endX) && (cil.y >= _startY && cil.y < _endY)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Strict bounds on all four sides: an edge point at x = 20 falls in neither the 0..20 nor the
     * 20..40 cell, so only points strictly inside a cell block it. Scans every stored point of
     * every obstacle, so cost grows with edge length.
     */
    private boolean checkRange(int _xStart, int _xEnd, int _yStart, int _yEnd){
        for (int radek = 0; radek < listBoduPrekazek.size(); radek++) {
            for (int sloupec = 0; sloupec < listBoduPrekazek.get(radek).size(); sloupec++) {
                if ((listBoduPrekazek.get(radek).get(sloupec).getySouradnice()) > _yStart && listBoduPrekazek.get(radek).get(sloupec).getySouradnice() < _yEnd
                        && (listBoduPrekazek.get(radek).get(sloupec).getxSouradnice()) > _xStart && listBoduPrekazek.get(radek).get(sloupec).getxSouradnice() < _xEnd) {
                    return true;
                }
            }
        }
        return false;
    }

    //prevede prekazky na body a dopocita body na jejich hranach
    public void DopocitejBodyNaPrekazkach(){
        // Starts afresh on each call, so points of edges changed since the last call are gone.
        listPrekazek = new ArrayList<>();
        listBoduPrekazek = new ArrayList<>();
        listBoduPoHranach = new ArrayList<>();
        listRohu = new ArrayList<>();

        // Copies each Point polygon into a list of Bod, so that corner types can be stored on the
        // vertices.
        for(int i=0; i < SeznamPrekazek.size(); i++){
            List<Bod> temp = new ArrayList<>();
            for(int m = 0; m<SeznamPrekazek.get(i).size(); m++){
                temp.add(new Bod(SeznamPrekazek.get(i).get(m).x, SeznamPrekazek.get(i).get(m).y));
            }
            listPrekazek.add(temp);
        }

        // For each vertex i the edge i to i+1 is rasterized, wrapping from the last vertex to the
        // first. The corner type is that of vertex i+1, taken from vertices i, i+1 and i+2.
        for(int radek = 0; radek< listPrekazek.size(); radek++){
                listBoduPrekazek.add(new ArrayList<Bod>());
                listBoduPoHranach.add(new ArrayList<List<Bod>>());
                for(int bodList = 0; bodList< listPrekazek.get(radek).size(); bodList++){

                    // The last vertex closes the polygon: the edge runs to vertex 0, and vertex
                    // 0's corner uses vertex 1. A polygon therefore needs at least two vertices,
                    // or get(1) throws.
                    if(bodList == listPrekazek.get(radek).size()-1){
                        int kvadrant = zjistiKvadrant(listPrekazek.get(radek).get(bodList), listPrekazek.get(radek).get(0), listPrekazek.get(radek).get(1));
                        vypoctiBody(listPrekazek.get(radek).get(bodList), listPrekazek.get(radek).get(0), radek, kvadrant, bodList);
                        Bod p1 = listPrekazek.get(radek).get(0);
                        p1.smer=kvadrant;
                        listRohu.add(p1);
                    }
                    else if(listPrekazek.get(radek).size()-2 == bodList){
                        // Next-to-last vertex: the third vertex wraps to index 0.
                        int kvadrant = zjistiKvadrant(listPrekazek.get(radek).get(bodList), listPrekazek.get(radek).get(bodList+1), listPrekazek.get(radek).get(0));
                        vypoctiBody(listPrekazek.get(radek).get(bodList), listPrekazek.get(radek).get(bodList+1), radek, kvadrant, bodList);
                        Bod p1 = listPrekazek.get(radek).get(bodList+1);
                        p1.smer=kvadrant;
                        listRohu.add(p1);
                    }
                    else {
                        // Plain case with three consecutive vertices; the corner type at bodList+1
                        // decides which side gets the extra layer of the edge that ends there.
                        int kvadrant = zjistiKvadrant(listPrekazek.get(radek).get(bodList), listPrekazek.get(radek).get(bodList+1), listPrekazek.get(radek).get(bodList+2));
                        vypoctiBody(listPrekazek.get(radek).get(bodList), listPrekazek.get(radek).get(bodList+1), radek, kvadrant, bodList);
                        Bod p1 = listPrekazek.get(radek).get(bodList+1);
                        p1.smer=kvadrant;
                        listRohu.add(p1);

                    }
                }

        }
    }



    /**
     * Rasterizes the edge from _prvni toward _druhy into the obstacle's flat list and, as one
     * list, into listBoduPoHranach. Axis-aligned edges get a second layer one pixel to the side
     * chosen by _kvadrant. Diagonal edges get two extra pixels below each step after the first.
     * _usecka is not read.
     */
    public void vypoctiBody(Bod _prvni, Bod _druhy, int _indexPrekazky, int _kvadrant, int _usecka){
        List<Bod> temp = new ArrayList<>();
        if(_prvni.getxSouradnice() == _druhy.getxSouradnice()){
            if(_prvni.getySouradnice() < _druhy.getySouradnice()) {
                // Upward vertical edge: covers y from _prvni inclusive to _druhy exclusive. For
                // example (5,10)->(5,13) gives y 10, 11, 12.
                for(int i=_prvni.getySouradnice(); i<_druhy.getySouradnice(); i++){
                    listBoduPrekazek.get(_indexPrekazky).add(new Bod(_prvni.getxSouradnice(), i));
                    temp.add(new Bod(_prvni.getxSouradnice(), i));
                    // Types 1 and 4 put the extra layer at x+1, and types 2 and 3 at x-1; any
                    // other type adds no layer.
                    if(_kvadrant==1){
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod(_prvni.getxSouradnice()+1, i));
                        temp.add(new Bod(_prvni.getxSouradnice()+1, i));
                    }
                    if(_kvadrant==2){
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod(_prvni.getxSouradnice()-1, i));
                        temp.add(new Bod(_prvni.getxSouradnice()-1, i));
                    }
                    if(_kvadrant==3){
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod(_prvni.getxSouradnice()-1, i));
                        temp.add(new Bod(_prvni.getxSouradnice()-1, i));
                    }
                    if(_kvadrant==4){
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod(_prvni.getxSouradnice()+1, i));
                        temp.add(new Bod(_prvni.getxSouradnice()+1, i));
                    }
                }
            } else {
                // Downward vertical edge: starts one below _prvni and includes _druhy. For example
                // (5,13)->(5,10) gives y 12, 11, 10.
                for(int i=_prvni.getySouradnice()-1; i>=_druhy.getySouradnice(); i--){
                    listBoduPrekazek.get(_indexPrekazky).add(new Bod(_druhy.getxSouradnice(), i));
                    temp.add(new Bod(_druhy.getxSouradnice(), i));
                    if(_kvadrant==1||_kvadrant==4){
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod(_prvni.getxSouradnice()+1, i));
                        temp.add(new Bod(_prvni.getxSouradnice()+1, i));
                    }
                    if(_kvadrant==2||_kvadrant==3){
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod(_prvni.getxSouradnice()-1, i));
                        temp.add(new Bod(_prvni.getxSouradnice()-1, i));
                    }
                }
            }
        }else if (_prvni.getySouradnice() == _druhy.getySouradnice()){

            // Horizontal edges: types 1 and 2 add a layer at y-1, and types 3 and 4 at y+1.
            // Rightward covers x from _prvni up to but not including _druhy.
            if(_prvni.getxSouradnice() < _druhy.getxSouradnice()) {
                for(int i=_prvni.getxSouradnice(); i<_druhy.getxSouradnice(); i++){
                    listBoduPrekazek.get(_indexPrekazky).add(new Bod(i, _prvni.getySouradnice()));
                    temp.add(new Bod(i, _prvni.getySouradnice()));
                    if(_kvadrant==1||_kvadrant==2){
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod(i, _prvni.getySouradnice()-1));
                        temp.add(new Bod(i, _prvni.getySouradnice()-1));
                    }
                    if(_kvadrant==3||_kvadrant==4){
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod(i, _prvni.getySouradnice()+1));
                        temp.add(new Bod(i, _prvni.getySouradnice()+1));
                    }
                }

            } else {
                // Leftward horizontal edge: from _prvni inclusive down to _druhy exclusive, for
                // example x 13, 12, 11 for 13->10.
                for(int i=_prvni.getxSouradnice(); i>_druhy.getxSouradnice(); i--){
                    listBoduPrekazek.get(_indexPrekazky).add(new Bod(i, _prvni.getySouradnice()));
                    temp.add(new Bod(i, _prvni.getySouradnice()));
                    if(_kvadrant==1||_kvadrant==2){
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod(i, _prvni.getySouradnice()-1));
                        temp.add(new Bod(i, _prvni.getySouradnice()-1));
                    }
                    if(_kvadrant==3||_kvadrant==4){
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod(i, _prvni.getySouradnice()+1));
                        temp.add(new Bod(i, _prvni.getySouradnice()+1));
                    }
                }
            }
        } else {
            // Diagonal edges step by krok in x, one unit or less on an edge steeper than 45°, and
            // move y by uhel, the slope's magnitude, per unit of x, with the sign given by the
            // branch, so no step passes over a pixel row; the int casts truncate.
            double krok = Math.min(1.0, Math.abs((double)(_druhy.getxSouradnice() - _prvni.getxSouradnice()) / (_druhy.getySouradnice() - _prvni.getySouradnice())));
            if(_prvni.getxSouradnice() < _druhy.getxSouradnice()){
                if(_prvni.getySouradnice() < _druhy.getySouradnice()){
                    // Worked example: (0,0)->(4,2) gives uhel 0.5 and points (0,0), (1,0), (2,1),
                    // (3,1), each after the first also with y+1 and y+2. (4,2) is left for the
                    // next edge.
                    double uhel = ((double)_druhy.getySouradnice()-_prvni.getySouradnice())/(_druhy.getxSouradnice() - _prvni.getxSouradnice());
                    for(double i=0; i<(_druhy.getxSouradnice() - _prvni.getxSouradnice()); i+=krok){
                        double x = _prvni.getxSouradnice() + i;
                        double y= _prvni.getySouradnice() + uhel*i;
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod((int)x, (int)y));
                        temp.add(new Bod((int)x, (int)y));
                        // Only steps after the first get the two extra pixels; the starting vertex
                        // stays a single point.
                        if(i>=1) {
                            listBoduPrekazek.get(_indexPrekazky).add(new Bod((int)x, (int)(y+1)));
                            listBoduPrekazek.get(_indexPrekazky).add(new Bod((int)x, (int)(y+2)));
                            temp.add(new Bod((int)x, (int)(y+1)));
                            temp.add(new Bod((int)x, (int)(y+2)));
                        }
                    }
                }else{
                    double uhel = ((double)_prvni.getySouradnice()-_druhy.getySouradnice())/(_druhy.getxSouradnice() - _prvni.getxSouradnice());
                    for(double i=0; i<(_druhy.getxSouradnice() - _prvni.getxSouradnice()); i+=krok){
                        double x = _prvni.getxSouradnice() + i;
                        double y= _prvni.getySouradnice() - uhel*i;
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod((int)x, (int)y));
                        temp.add(new Bod((int)x, (int)y));
                        if(i>=1) {
                            listBoduPrekazek.get(_indexPrekazky).add(new Bod((int)x, (int)(y+1)));
                            listBoduPrekazek.get(_indexPrekazky).add(new Bod((int)x, (int)(y+2)));
                            temp.add(new Bod((int)x, (int)(y+1)));
                            temp.add(new Bod((int)x, (int)(y+2)));
                        }
                    }
                }
            }else{
                if(_prvni.getySouradnice() < _druhy.getySouradnice()){
                    double uhel =  ((double)_druhy.getySouradnice()-_prvni.getySouradnice())/(_prvni.getxSouradnice() - _druhy.getxSouradnice());
                    for(double i=0; i<(_prvni.getxSouradnice() - _druhy.getxSouradnice()); i+=krok){
                        double x = _prvni.getxSouradnice() - i;
                        double y= _prvni.getySouradnice() + uhel*i;
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod((int)x, (int)y));
                        temp.add(new Bod((int)x, (int)y));
                        if(i>=1) {
                            listBoduPrekazek.get(_indexPrekazky).add(new Bod((int)x, (int)(y+1)));
                            listBoduPrekazek.get(_indexPrekazky).add(new Bod((int)x, (int)(y+2)));
                            temp.add(new Bod((int)x, (int)(y+1)));
                            temp.add(new Bod((int)x, (int)(y+2)));
                        }
                    }
                }else{
                    double uhel =  ((double)_prvni.getySouradnice()-_druhy.getySouradnice())/(_prvni.getxSouradnice() - _druhy.getxSouradnice());
                    for(double i=0; i<(_prvni.getxSouradnice() - _druhy.getxSouradnice()); i+=krok){
                        double x = _prvni.getxSouradnice() - i;
                        double y= _prvni.getySouradnice() - uhel*i;
                        listBoduPrekazek.get(_indexPrekazky).add(new Bod((int)x, (int)y));
                        temp.add(new Bod((int)x, (int)y));
                        if(i>=1) {
                            listBoduPrekazek.get(_indexPrekazky).add(new Bod((int)x, (int)(y+1)));
                            listBoduPrekazek.get(_indexPrekazky).add(new Bod((int)x, (int)(y+2)));
                            temp.add(new Bod((int)x, (int)(y+1)));
                            temp.add(new Bod((int)x, (int)(y+2)));
                        }
                    }
                }
            }
        }

        // Adds this edge's points as one entry, so the entries for an obstacle follow its edge
        // order.
        listBoduPoHranach.get(_indexPrekazky).add(temp);
    }


    //urci typ rohu v bode _dva podle polohy sousednich bodu
    public int zjistiKvadrant(Bod _jedna, Bod _dva, Bod _tri){
        // Classifies vertex _dva against its neighbours by comparing coordinates. With x no
        // greater and y no less than both neighbours it returns 1, x no greater and y no greater
        // gives 4, x no less and y no less gives 2, and x no less and y no greater gives 3.
        if(_dva.getxSouradnice()<= _jedna.getxSouradnice()&& _dva.getxSouradnice()<=_tri.getxSouradnice()){
            if(_dva.getySouradnice()>= _jedna.getySouradnice()&& _dva.getySouradnice()>=_tri.getySouradnice()){
                return 1;
            }
            else if(_dva.getySouradnice()<= _jedna.getySouradnice()&& _dva.getySouradnice()<=_tri.getySouradnice()){
                return 4;
            }
        }
        else if(_dva.getxSouradnice()>= _jedna.getxSouradnice()&& _dva.getxSouradnice()>=_tri.getxSouradnice()){
            if(_dva.getySouradnice()>= _jedna.getySouradnice()&& _dva.getySouradnice()>=_tri.getySouradnice()){
                return 2;
            }
            else if(_dva.getySouradnice()<= _jedna.getySouradnice()&& _dva.getySouradnice()<=_tri.getySouradnice()){
                return 3;
            }
        }
        else if(_dva.getxSouradnice()<_jedna.getxSouradnice()&& _dva.getxSouradnice()>_tri.getxSouradnice()){
            // When x lies strictly between the neighbours (jedna above, tri below), y no less than
            // both gives 5; the mirrored order with y no greater gives 6.
            if(_dva.getySouradnice()>= _jedna.getySouradnice()&& _dva.getySouradnice()>=_tri.getySouradnice()){
                return 5;
            }
        }
        else if(_dva.getxSouradnice()>_jedna.getxSouradnice()&& _dva.getxSouradnice()<_tri.getxSouradnice()){
            if(_dva.getySouradnice()<= _jedna.getySouradnice()&& _dva.getySouradnice()<=_tri.getySouradnice()){
                return 6;
            }
        }
        // Reached when the first chain returned nothing. x strictly below both with y between
        // them, jedna no lower than tri, gives 7. For example jedna (10,20), dva (0,10), tri
        // (10,0) gives 7. The mirror case gives 8.
        if(_dva.getxSouradnice()<_jedna.getxSouradnice()&& _dva.getxSouradnice()<_tri.getxSouradnice()){
            if(_dva.getySouradnice()<= _jedna.getySouradnice()&& _dva.getySouradnice()>=_tri.getySouradnice()){
                return 7;
            }
        }
        else if(_dva.getxSouradnice()>_jedna.getxSouradnice()&& _dva.getxSouradnice()>_tri.getxSouradnice()){
            if(_dva.getySouradnice()>= _jedna.getySouradnice()&& _dva.getySouradnice()<=_tri.getySouradnice()){
                return 8;
            }
        }
        // Any other layout gets 0, which makes vypoctiBody add no side layer to an axis-aligned
        // edge.
        return 0;
    }
    //nastavi vsechny vysky na mape na -1
    public void Reset3D(){
        // After this every level is -1, so parseMap's switch matches no case for free cells until
        // levels are set again.
        for (int i=0; i<pole3D.length;i++){
            for(int m=0; m<pole3D[i].length;m++){
                pole3D[i][m] = -1;
            }
        }
    }



}
