/*
 * Tests drive the Editor and MainFrame the way a user would, then check the solver results, saving
 * and loading, how obstacles turn into blocked cells, the log and settings files, and the
 * pheromone arithmetic of the five solvers. Okna builds both windows, links them and gives them a
 * fixed map. Graf builds small grids from strings. Mravenec, MravenecC and Vyres swap a solver's
 * ants for scripted ones that walk given edges, and Resic builds each solver with fixed
 * parameters. Runs started through SpustResic are awaited by joining beh, while scripted runs call
 * run() directly in the test thread.
 */
package dalsafen.prace;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ProgramTest {

    /**
     * Gives the editor's map a start at (50,250), a goal at (650,250) and one rectangular obstacle
     * spanning x 300–400 and y 100–400, then hands a copy of it to the main window through
     * PredejMapu; the vertices are wrapped in an ArrayList so the obstacle list can still be
     * changed later.
     */
    static MainFrame Okna(Editor _editor) {
        MainFrame hlavni = new MainFrame();
        hlavni.refEditor = _editor;
        _editor.refMainFrame = hlavni;
        Mapa mapa = _editor.mapa;
        mapa.start = new Point(50, 250);
        mapa.cil = new Point(650, 250);
        mapa.SeznamPrekazek.add(new ArrayList<>(List.of(new Point(300, 100), new Point(400, 100), new Point(400, 400), new Point(300, 400))));
        _editor.PredejMapu();
        return hlavni;
    }

    @Test
    void everySolverFindsPathFromMainWindow() throws Exception {
        MainFrame hlavni = Okna(new Editor());
        hlavni.textIterace.setText("3");
        hlavni.textQ0.setText("0.0");
        for (int k = 0; k < 5; k++) {
            int index = k;
            // SpustResic reads Swing components, so it runs on the event thread; invokeAndWait
            // returns once beh has started, and join then waits for the solver and for SwitchStart
            // to finish.
            SwingUtilities.invokeAndWait(() -> { hlavni.comboResic.setSelectedIndex(index); hlavni.SpustResic(); });
            hlavni.beh.join();
            Object[] hodnoty = hlavni.DejHodnoty(hlavni.resic);
            // 9999999 is the length reported when no ant reaches the goal, as
            // bestPathIsShortestThatReachedGoal checks.
            assertTrue((Double) hodnoty[2] < 9999999, "algoritmus " + k);
            assertFalse(((List<?>) hodnoty[3]).isEmpty());
            // Spust clears series1 before each run, so a non-empty series means this run added
            // points.
            assertTrue(hlavni.series1.getItemCount() > 0);
        }
        // Runs after the invokeLater tasks already queued by SwitchStart and UpdateInformation, so
        // the button state is settled; validate also lays the frame out, which lets the width
        // check see whether the length label squeezed the map.
        SwingUtilities.invokeAndWait(hlavni::validate);
        assertTrue(hlavni.tlacitkoStart.isEnabled());
        assertTrue(hlavni.labelMapa.getWidth() >= 700, "mapa oriznuta na " + hlavni.labelMapa.getWidth());
    }

    @Test
    void missingGoalRunsNothing() throws Exception {
        Editor editor = new Editor();
        MainFrame hlavni = Okna(editor);
        // aktualniMapa is the copy made by PredejMapu, so only the main window loses its goal;
        // PripravMapu returns before any thread is made, which leaves beh null.
        hlavni.aktualniMapa.cil = null;
        SwingUtilities.invokeAndWait(hlavni::SpustResic);
        assertNull(hlavni.beh);
        assertTrue(hlavni.labelInfo.getText().contains("cil"));
    }

    @Test
    void savedMapLoadsBackUnchanged() throws Exception {
        Editor editor = new Editor();
        MainFrame hlavni = Okna(editor);
        editor.mapa.pole3D[3][4] = 2;
        // The name ends in ".xml", so Soubor3D strips that ending and writes the heights to
        // "<name>_3D.xml" in the same temp folder.
        File soubor = Files.createTempFile("mapa", ".xml").toFile();
        editor.UlozMapu(soubor);
        // both files are closed once saved
        if (new File("/proc/self/fd").isDirectory()) {
            try (Stream<Path> fd = Files.list(Path.of("/proc/self/fd"))) {
                String jmeno = soubor.getPath().replaceFirst("\\.xml$", "");
                assertFalse(fd.anyMatch(f -> Cil(f).startsWith(jmeno)));
            }
        }
        // The heights coming back in a fresh editor show that the sibling height file was read
        // along with the map file.
        Editor druhy = new Editor();
        druhy.refMainFrame = hlavni;
        druhy.NactiMapu(soubor);
        assertEquals(new Point(50, 250), druhy.mapa.start);
        assertEquals(new Point(650, 250), druhy.mapa.cil);
        assertEquals(editor.mapa.SeznamPrekazek, druhy.mapa.SeznamPrekazek);
        assertEquals(2, druhy.mapa.pole3D[3][4]);
        druhy.PredejMapu();
        assertEquals(2, hlavni.aktualniMapa.pole3D[3][4]);
        // PredejMapu hands over a copy from KopieMapy, so the main window holds the same heights
        // in a different object.
        assertNotSame(druhy.mapa, hlavni.aktualniMapa);
    }

    @Test
    void openObstacleWithTwoVerticesIsDropped() {
        Editor editor = new Editor();
        // Choosing the mode fires the combo listener, which closes nothing yet. The two clicks
        // then open a polygon with two vertices, and UzavriPrekazku drops it because it has fewer
        // than three.
        editor.comboRezim.setSelectedIndex(2);
        editor.Klik(new Point(10, 10));
        editor.Klik(new Point(50, 10));
        editor.UzavriPrekazku();
        assertTrue(editor.mapa.SeznamPrekazek.isEmpty());
    }

    /**
     * An unreadable or vanished link gives an empty string, which cannot start with the non-empty
     * map path.
     */
    static String Cil(Path _odkaz) {
        try {
            return Files.readSymbolicLink(_odkaz).toString();
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    void heightViewShowsStartAndGoal() throws Exception {
        Editor editor = new Editor();
        editor.mapa.start = new Point(100, 100);
        editor.mapa.cil = new Point(300, 300);
        // doClick runs the toggle's listener, so Prekresli draws the height view; each check
        // compares pixel (10,9) of an icon with the area pixel at its point.
        editor.tlacitko3D.doClick();
        assertEquals(ImageIO.read(new File("image/Start.png")).getRGB(10, 9), editor.plocha.getRGB(100, 100));
        assertEquals(ImageIO.read(new File("image/Cil.png")).getRGB(10, 9), editor.plocha.getRGB(300, 300));
    }

    /**
     * Flattens parseList row by row into one string, '.' for a free point and '#' for a blocked
     * one, so two maps can be compared cell for cell.
     */
    static String Bloky(Mapa _mapa) {
        return _mapa.parseList.stream().flatMap(List::stream).map(b -> b.typ ? "." : "#").collect(Collectors.joining());
    }

    @Test
    void obstacleEdgesBlockEveryRowTheyCross() {
        Mapa mapa = new Mapa();
        mapa.start = new Point(10, 10);
        mapa.cil = new Point(690, 490);
        mapa.SeznamPrekazek.add(new ArrayList<>(List.of(new Point(105, 10), new Point(125, 490), new Point(85, 490))));
        mapa.run();
        for (List<Bod> radek : mapa.parseList) {
            assertTrue(radek.stream().anyMatch(b -> !b.typ), "radek " + mapa.parseList.indexOf(radek));
        }
        // a moved vertex leaves no blocked cells behind
        mapa.ZmenBodNaPrekazce(0, 1, new Point(400, 490));
        mapa.run();
        Mapa nova = Editor.KopieMapy(mapa);
        nova.run();
        assertEquals(Bloky(nova), Bloky(mapa));
    }

    @Test
    void logIsAppendedAndSettingsWrittenOnce() throws Exception {
        // Two IoV objects in a row must append two start entries to the log, while the settings
        // file gets its [POLOZKA1] entry only once.
        new IoV();
        IoV io = new IoV();
        io.WriteEvent("udalost testu", null);
        String log = Files.readString(io.novySoubor.toPath());
        assertTrue(log.indexOf("Program Spusten") < log.lastIndexOf("Program Spusten"));
        assertTrue(log.contains("udalost testu"));
        String nastaveni = Files.readString(new File(io.ukladaciSlozka, "Nastaveni.ini").toPath());
        assertEquals(nastaveni.indexOf("[POLOZKA1]"), nastaveni.lastIndexOf("[POLOZKA1]"));
    }

    @Test
    void sweepWritesRowsToReport() throws Exception {
        Editor editor = new Editor();
        MainFrame hlavni = Okna(editor);
        // The package name is written out because the JUnit Test annotation is imported under the
        // same simple name. resic and mapaBehu are set by hand because UpdateInformation reads
        // them.
        dalsafen.prace.Test test = new dalsafen.prace.Test();
        Mapa mapa = Editor.KopieMapy(hlavni.aktualniMapa);
        mapa.run();
        test.mapa = mapa;
        test.refMain = hlavni;
        test.pocetMravencu = 2;
        hlavni.resic = test;
        hlavni.mapaBehu = mapa;
        // Only the text appended after this length is checked: a table with at least one row
        // holding a single number cell.
        long pred = test.novySoubor.length();
        test.TestujAlfaBeta(1, 1);
        String zprava = Files.readString(test.novySoubor.toPath()).substring((int) pred);
        assertTrue(zprava.matches("(?s)<table.*<tr><td>\\d+</td></tr>.*</table>\\s*"));
    }

    @Test
    void settingsAreWrittenAndReadBack() throws Exception {
        IoV io = new IoV();
        // The settings file is replaced by one entry and blank lines. The entry's trailing ';'
        // must not show up in its value, and a new option must read back both whole and split at
        // commas.
        Files.writeString(new File(io.ukladaciSlozka, "Nastaveni.ini").toPath(), "[POLOZKA1]=jedna;\n\n");
        io.WriteOption("[NOVA]", "a,b");
        assertEquals("a,b", io.ReadOption("[NOVA]"));
        assertEquals(List.of("a", "b"), io.ReadOptions("[NOVA]"));
        assertEquals(List.of("jedna"), io.ReadOptions("[POLOZKA1]"));
    }

    /** A graph of rows of points 20 px apart: S start, C goal, . free, # blocked. */
    static Graf Graf(String... _radky) {
        List<List<Bod>> body = new ArrayList<>();
        for (int y = 0; y < _radky.length; y++) {
            List<Bod> radek = new ArrayList<>();
            for (int x = 0; x < _radky[y].length(); x++) {
                Bod bod = new Bod(10 + 20 * x, 10 + 20 * y);
                bod.typ = _radky[y].charAt(x) != '#';
                bod.typStartCil = "SC".indexOf(_radky[y].charAt(x)) + 1;
                radek.add(bod);
            }
            body.add(radek);
        }
        Graf graf = new Graf(body);
        graf.MakeGraf();
        return graf;
    }

    @Test
    void antsTakeShortEdgesAndStopAtGoal() {
        // from S the straight edges (20) weigh more than the diagonal (28.3)
        Graf ctverec = Graf("S.", ".C");
        Ant ant = new Ant(ctverec, 1, 1);
        ant.RunAnt();
        assertEquals(20, ant.pametAnt.get(0).cesta, 1e-9);
        AntC antC = new AntC(ctverec, 1, 1, 0, 0.1);
        antC.RunAnt();
        assertEquals(20, antC.pametAnt.get(0).cesta, 1e-9);
        // S leads to C or to a dead end; reaching C ends the walk, on a first step too
        for (int i = 0; i < 20; i++) {
            // S touches C and the free '.', and the walk is random, so it is repeated 20 times.
            // Each time the walk must end after the single first edge, and the ACS ant must raise
            // that edge's pheromone from 0.5 to 0.55.
            Graf slepa = Graf("SC", ".#");
            Ant a = new Ant(slepa, 1, 1);
            a.RunAnt();
            assertTrue(a.naselCestu);
            assertEquals(List.of(slepa.listHran.get(0)), a.pametAnt);
            slepa.listHran.forEach(h -> h.feromon = 0.5);
            AntC c = new AntC(slepa, 1, 1, 0.5, 0.1);
            c.RunAnt();
            assertTrue(c.naselCestu);
            assertEquals(0.55, slepa.listHran.get(0).feromon, 1e-9);
        }
    }

    /** Stands in for an ant: in iteration k it walks _hrana |_kroky[k]| times and reaches the goal when _kroky[k] > 0. */
    static Ant Mravenec(Edge _hrana, int... _kroky) {
        // Each RunAnt uses the next entry. For {2, -1} the ant walks the edge twice and reaches
        // the goal in iteration 1, then walks it once and fails in iteration 2.
        return new Ant() {
            int k = 0;
            @Override
            public void RunAnt() {
                for (int i = 0; i < Math.abs(_kroky[k]); i++) pametAnt.add(_hrana);
                naselCestu = _kroky[k++] > 0;
            }
        };
    }

    static AntC MravenecC(Edge _hrana, int... _kroky) {
        return new AntC() {
            int k = 0;
            @Override
            public void RunAnt() {
                for (int i = 0; i < Math.abs(_kroky[k]); i++) pametAnt.add(_hrana);
                naselCestu = _kroky[k++] > 0;
            }
        };
    }

    /** Solver k of the main window's list on _graf, with feromon 0.2, odparovani 0.1 and rank _rank. */
    static Thread Resic(int _k, Graf _graf, int _iterace, int _rank) {
        switch (_k) {
            case 0: return new AntsSolver(_graf, 1, 1, 1, 0.2, 0.1, _iterace, 100);
            case 1: return new AntsColonySolver(_graf, 1, 1, 1, 0.2, 0.1, _iterace, 0.1, 0.1);
            case 2: return new AntsSolverElitism(_graf, 1, 1, 1, 0.2, 0.1, _iterace, 10);
            case 3: return new AntsSolverMInMAx(_graf, 1, 1, 1, 0.2, 0.1, _iterace, 10);
            default: return new AntsSolverRBased(_graf, 1, 1, 1, 0.2, 0.1, _iterace, _rank);
        }
    }

    /** Runs _resic with ant i walking edge i of its graph as _kroky[i] says; its graph's edges follow the run. */
    @SuppressWarnings("unchecked")
    static List<Edge> Vyres(MainFrame _hlavni, Thread _resic, int[]... _kroky) throws Exception {
        // Reflection reads the public fields graf, listMravencu and refMain, which the five solver
        // classes each declare under the same names. Ant i is bound to edge i, and setting refMain
        // gives UpdateInformation a window to report to.
        Graf graf = (Graf) _resic.getClass().getField("graf").get(_resic);
        List<Object> mravenci = (List<Object>) _resic.getClass().getField("listMravencu").get(_resic);
        mravenci.clear();
        for (int i = 0; i < _kroky.length; i++) {
            mravenci.add(_resic instanceof AntsColonySolver ? MravenecC(graf.listHran.get(i), _kroky[i]) : Mravenec(graf.listHran.get(i), _kroky[i]));
        }
        _resic.getClass().getField("refMain").set(_resic, _hlavni);
        _resic.run();
        return graf.listHran;
    }

    @Test
    void bestPathIsShortestThatReachedGoal() throws Exception {
        MainFrame hlavni = new MainFrame();
        for (int k = 0; k < 5; k++) {
            // ant 0 fails after 20, ant 1 reaches the goal in 80 and the last ant in 40
            Thread resic = Resic(k, Graf("S...C"), 1, 5);
            // Steps of 20 give ant 0 a failed 20, ant 1 a length of 80 and ant 2 a length of 40,
            // so the expected best is 40.
            Vyres(hlavni, resic, new int[] {-1}, new int[] {4}, new int[] {2});
            assertEquals(40.0, hlavni.DejHodnoty(resic)[2], "algoritmus " + k);
            // no ant reaches the goal: no path
            resic = Resic(k, Graf("S...C"), 1, 5);
            Vyres(hlavni, resic, new int[] {-1});
            assertEquals(9999999.0, hlavni.DejHodnoty(resic)[2], "algoritmus " + k);
            assertNull(hlavni.DejHodnoty(resic)[3]);
        }
    }

    @Test
    void bestAntThatFailsLaterDepositsNoMore() throws Exception {
        MainFrame hlavni = new MainFrame();
        // ant 0 is best in the first iteration and fails in the second, when ant 1 is best
        List<Edge> hrany = Vyres(hlavni, Resic(1, Graf("S...C"), 2, 2), new int[] {2, -1}, new int[] {-1, 3});
        assertNotEquals(1.0, hrany.get(1).feromon);
        hrany = Vyres(hlavni, Resic(4, Graf("S...C"), 2, 2), new int[] {2, -1}, new int[] {-1, 3});
        assertEquals(0.99, hrany.get(0).feromon, 1e-9);
        assertEquals(1.01, hrany.get(1).feromon, 1e-9);
    }

    @Test
    void pheromoneEvaporatesAndRankedAntsDeposit() throws Exception {
        MainFrame hlavni = new MainFrame();
        int[][] mravenci = {{-1}, {4}, {2}};
        // Ant System: every edge loses odparovani, then each ant adds 1/length per edge walked
        List<Edge> hrany = Vyres(hlavni, Resic(0, Graf("S....C"), 1, 0), mravenci);
        assertEquals(0.9, hrany.get(3).feromon, 1e-9);
        assertEquals(0.95, hrany.get(1).feromon, 1e-9);
        // rank 2: the best adds 2/40 and its bonus 2/40, the second 1/80, on each edge walked
        hrany = Vyres(hlavni, Resic(4, Graf("S....C"), 1, 2), mravenci);
        assertEquals(0.9, hrany.get(3).feromon, 1e-9);
        // Edge 2 is walked twice by the best ant (length 40) and gains 2 × (2/40 + 2/40) = 0.2 on
        // top of 0.9.
        assertEquals(1.1, hrany.get(2).feromon, 1e-9);
        assertEquals(0.95, hrany.get(1).feromon, 1e-9);
        // rank 5, more than the ants that reached the goal: they all deposit
        hrany = Vyres(hlavni, Resic(4, Graf("S....C"), 1, 5), mravenci);
        // With rank 5, edge 2 gains 2 × (5/40 + 5/40) = 0.5 and edge 1 gains 4 × 4/80 = 0.2.
        assertEquals(1.4, hrany.get(2).feromon, 1e-9);
        assertEquals(1.1, hrany.get(1).feromon, 1e-9);
    }

    @Test
    void elitistRunsWhileFlagIsSet() throws Exception {
        AntsSolverElitism resic = new AntsSolverElitism(Graf("S.C"), 2, 1, 1, 0.2, 0.1, 1, 10);
        resic.refMain = new MainFrame();
        // While cas is true the solver keeps running, and the loop waits for at least two stat
        // entries. It also stops if the thread ends early, so the test cannot hang.
        resic.cas = true;
        resic.start();
        while (resic.isAlive() && resic.stat.size() < 2) {
            Thread.sleep(5);
        }
        resic.cas = false;
        resic.join();
        assertTrue(resic.stat.size() >= 2);
    }
}
