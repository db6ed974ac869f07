/*
 * Runs parameter sweeps of an ant-colony solver and appends the results to an HTML report on disk.
 * run calls TestAS, which changes the ant count between sweeps and writes a heading before each
 * one. Each sweep builds a fresh Graf from mapa.parseList, runs an AntsSolver on its own thread,
 * waits for it and records the shortest path it found. The report helpers must be called in
 * nesting order: initHTML, then Nadpis or initTab, rows, endTab, and finally endHtml.
 */
package dalsafen.prace;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class Test extends Thread {

    public String ukladaciSlozka = "C:\\Log";
    /**
     * The file name starts with a space after the separator. FileWriter opens it in append mode,
     * so every run adds to what earlier runs left.
     */
    File novySoubor = new File(ukladaciSlozka + File.separator + " Test.html");
    File adresar = new File(ukladaciSlozka);
    public String[] listSouboru = adresar.list();
    DateFormat formatData1 = new SimpleDateFormat("d.MMMM yyyy H:mm");
    Calendar kalendar = Calendar.getInstance();
    FileWriter zapisovac;
    BufferedWriter zapisovacStaly;
    BufferedWriter zapisovacNastaveni;
    /**
     * Passed on to each solver it creates.
     */
    public MainFrame refMain;
    AntsSolver resic;
    Thread alg;
    public Graf graf;
    /**
     * Must be set before the thread starts, because every sweep reads mapa.parseList.
     */
    public Mapa mapa;
    //Nastaveni ACO

    int alfa = 1;
    int beta = 4;
    double feromon = 0.2;
    double odparovani = 0.1;
    int pocetMravencu = 10;
    int vahaElitismu = 10;
    int tauMax = 10;
    int rank = 5;

    @Override
    public void run() {
        TestAS();
    }

    /**
     * The first block runs with the default 10 ants. The ant count is then raised to 50 and to
     * 100, and both sweeps are repeated for each.
     */
    public void TestAS() {
        initHTML();
        Nadpis("AS feromon/odparovani pocetmravencu 10");
        TestujFeromonOdparovani(0.1, 4, 0.2);
        pocetMravencu = 50;
        Nadpis("----------------------------------------------------------------------------");
        Nadpis("AS alfa/beta pocetmravencu 50 ");
        TestujAlfaBeta(1, 15);
        Nadpis("AS feromon/odparovani pocetmravencu 50");
        TestujFeromonOdparovani(0.1, 4, 0.2);
        pocetMravencu = 100;
        Nadpis("----------------------------------------------------------------------------");
        Nadpis("AS alfa/beta pocetmravencu 100 ");
        TestujAlfaBeta(1, 15);
        Nadpis("AS feromon/odparovani pocetmravencu 100");
        TestujFeromonOdparovani(0.1, 4, 0.2);
        endHtml();

    }

    /**
     * Writes one table row per alfa, and each row holds one cell per beta. With _od=1 and _do=15
     * this gives 15 rows of 15 cells and 225 solver runs.
     */
    public void TestujAlfaBeta(int _od, int _do) {
        int vysledek[] = new int[_do];
        initTab();
        for (int _alfa = _od; _alfa <= _do; _alfa++) {
            for (int _beta = _od; _beta <= _do; _beta++) {

                // A new graph is built for each run, so no run starts from a graph another run has
                // changed.
                graf = new Graf(mapa.parseList);
                graf.MakeGraf();
                resic = new AntsSolver(graf, pocetMravencu, _alfa, _beta, feromon, odparovani, 100, 100);
                resic.refMain = refMain;
                alg = new Thread(resic);
                alg.start();
                // Spins until the solver thread finishes, so nejkratsiCesta is read only after the
                // run is complete.
                while (alg.isAlive()) {
                }
                System.out.println("mrtvej");
                // The cell index is beta-1, so it matches the array only when _od is at least 1.
                // The path length is truncated to an int.
                vysledek[_beta - 1] = (int) resic.nejkratsiCesta;

            }
           
            ZapisHodnoty(vysledek);
           
        }
         endTab();
    }

    /**
     * The same range is used for both parameters. For 0.1 to 4 in steps of 0.2 each loop takes
     * 0.1, 0.3, … 3.9, which is 20 values. That gives 20 rows of 20 results.
     */
    public void TestujFeromonOdparovani(double _od, double _do, double _krok) {
        // The row array has room for 30 cells; only the counter cells filled are written.
        int vysledek[] = new int[30];
        initTab();
        for (double _feromon = _od; _feromon <= _do; _feromon += _krok) {
            int counter = 0;
            for (double _odparovani = _od; _odparovani <= _do; _odparovani += _krok) {
                graf = new Graf(mapa.parseList);
                graf.MakeGraf();
                resic = new AntsSolver(graf, pocetMravencu, alfa, beta, _feromon, _odparovani, 100, 100);
                resic.refMain = refMain;
                alg = new Thread(resic);
                alg.start();
                while (alg.isAlive()) {
                }
                System.out.println("mrtvej");
                vysledek[counter] = (int) resic.nejkratsiCesta;
                counter++;

            }
            ZapisHodnoty(Arrays.copyOf(vysledek, counter));
        }
        endTab();
    }

    /**
     * Writes a single row holding the labels 1…_KonecVaha and runs no solver. TestujRankBased and
     * TestujMaxMin do the same.
     */
    public void TestujElitism(int _KonecVaha) {

        initTab();
        int vysledek[] = new int[_KonecVaha];
        for (int i = 1; i <= _KonecVaha; i++) {
            vysledek[i - 1] = i;
        }

        ZapisHodnoty(vysledek);

        endTab();
    }

    public void TestujRankBased(int _KonecVaha) {

        initTab();
        int vysledek[] = new int[_KonecVaha];
        for (int i = 1; i <= _KonecVaha; i++) {
            vysledek[i - 1] = i;
        }
        ZapisHodnoty(vysledek);

        endTab();
    }

    public void TestujMaxMin(int _KonecVaha) {

        initTab();
        int vysledek[] = new int[_KonecVaha];
        for (int i = 1; i <= _KonecVaha; i++) {
            vysledek[i - 1] = i;
        }
        ZapisHodnoty(vysledek);

        endTab();
    }

    /**
     * Builds the whole row before writing it. The file is opened, appended to and closed on each
     * call; a failed write leaves the row out and is reported on the console.
     */
    public void ZapisHodnoty(int[] _hodnoty) {

        String radek = "<tr>";

        for (int i = 0; i < _hodnoty.length; i++) {

            radek += "<td>" + String.valueOf(_hodnoty[i]) + "</td>";

        }
        radek += "</tr>";

        try {
            zapisovacStaly = new BufferedWriter(new FileWriter(novySoubor, true));
            zapisovacStaly.write(radek + "   \n");
            zapisovacStaly.close();
        } catch (IOException exception) {
            System.out.println("IO error: " + exception.getMessage());
        }

    }

    public void Nadpis(String _nadpis) {
        try {
            zapisovacStaly = new BufferedWriter(new FileWriter(novySoubor, true));
            zapisovacStaly.write("<h1>" + _nadpis + "</h1>\n");
            zapisovacStaly.close();
        } catch (IOException exception) {
            System.out.println("IO error: " + exception.getMessage());
        }
    }

    public void initTab() {
        try {
            zapisovacStaly = new BufferedWriter(new FileWriter(novySoubor, true));
            zapisovacStaly.write("<table border=\"2\" cellpadding=\"5\" cellspacing=\"4\">\n");
            zapisovacStaly.close();
        } catch (IOException exception) {
            System.out.println("IO error: " + exception.getMessage());
        }
    }

    public void endTab() {
        try {
            zapisovacStaly = new BufferedWriter(new FileWriter(novySoubor, true));
            zapisovacStaly.write("</table>\n");
            zapisovacStaly.close();
        } catch (IOException exception) {
            System.out.println("IO error: " + exception.getMessage());
        }

    }

    public void initHTML() {
        try {
            zapisovacStaly = new BufferedWriter(new FileWriter(novySoubor, true));
            zapisovacStaly.write("<HTML>\n");
            zapisovacStaly.write("<HEAD>\n");
            zapisovacStaly.write("<TITLE>Vysledek testu</TITLE>\n");
            zapisovacStaly.write("</HEAD>\n");
            zapisovacStaly.write("<BODY>\n");
            zapisovacStaly.close();
        } catch (IOException exception) {
            System.out.println("IO error: " + exception.getMessage());
        }
    }

    /**
     * Closes the document opened by initHTML. Because the file only ever grows, a second run
     * appends a second full HTML document after the first.
     */
    public void endHtml() {
        try {

            zapisovacStaly = new BufferedWriter(new FileWriter(novySoubor, true));
            zapisovacStaly.write("</BODY>\n");
            zapisovacStaly.write("</HTML>\n");

            zapisovacStaly.close();

        } catch (IOException exception) {
            System.out.println("IO error: " + exception.getMessage());
        }

    }
}
