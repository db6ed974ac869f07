/*
 * Holds one grid point: integer x and y, a height z starting at 1, a typ flag that Graf reads to
 * decide whether the point joins the graph, and a start/goal marker.
 */
package dalsafen.prace;

class Bod {
    
    private int xSouradnice;
    private int ySouradnice;
    public double zSouradnice;
    public int smer;
    public boolean typ;
    public int typStartCil; // 0 -norml, 1 - start, 2 -cil
   
    
    public Bod(int _xSouradnice, int _ySouradnice){
        xSouradnice = _xSouradnice;
        ySouradnice = _ySouradnice;
        typStartCil = 0;
        zSouradnice = 1;
    }
    
    public int getySouradnice() {
        return ySouradnice;
    }
    
    public double getzSouradnice(){
        return zSouradnice;
    }

    public void setySouradnice(int ySouradnice) {
        this.ySouradnice = ySouradnice;
    }
    
    public String getySouradniceString(){
        return Integer.toString(ySouradnice);
    }
    
    public String getxSouradniceString(){
        return Integer.toString(xSouradnice);
    }

    public int getxSouradnice() {
        return xSouradnice;
    }

    public void setxSouradnice(int _xSouradnice) {
        xSouradnice = _xSouradnice;
    }
    
    /**
     * Compares x and y only; height, typ and markers are ignored.
     */
    public Boolean porovnejse(Bod _porovnavanyBod){
        if (_porovnavanyBod.getxSouradnice() == xSouradnice && _porovnavanyBod.getySouradnice() == ySouradnice){
            return true;
        }
        return false;
    }
        
    }
