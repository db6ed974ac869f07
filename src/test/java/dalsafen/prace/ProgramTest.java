package dalsafen.prace;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ProgramTest {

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
            SwingUtilities.invokeAndWait(() -> { hlavni.comboResic.setSelectedIndex(index); hlavni.SpustResic(); });
            hlavni.beh.join();
            Object[] hodnoty = hlavni.DejHodnoty(hlavni.resic);
            assertTrue((Double) hodnoty[2] < 9999999, "algoritmus " + k);
            assertFalse(((List<?>) hodnoty[3]).isEmpty());
            assertTrue(hlavni.series1.getItemCount() > 0);
        }
        SwingUtilities.invokeAndWait(hlavni::validate);
        assertTrue(hlavni.tlacitkoStart.isEnabled());
        assertTrue(hlavni.labelMapa.getWidth() >= 700, "mapa oriznuta na " + hlavni.labelMapa.getWidth());
    }

    @Test
    void missingGoalRunsNothing() throws Exception {
        Editor editor = new Editor();
        MainFrame hlavni = Okna(editor);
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
        File soubor = Files.createTempFile("mapa", ".xml").toFile();
        editor.UlozMapu(soubor);
        Editor druhy = new Editor();
        druhy.refMainFrame = hlavni;
        druhy.NactiMapu(soubor);
        assertEquals(new Point(50, 250), druhy.mapa.start);
        assertEquals(new Point(650, 250), druhy.mapa.cil);
        assertEquals(editor.mapa.SeznamPrekazek, druhy.mapa.SeznamPrekazek);
        assertEquals(2, druhy.mapa.pole3D[3][4]);
        druhy.PredejMapu();
        assertEquals(2, hlavni.aktualniMapa.pole3D[3][4]);
        assertNotSame(druhy.mapa, hlavni.aktualniMapa);
    }

    @Test
    void openObstacleWithTwoVerticesIsDropped() {
        Editor editor = new Editor();
        editor.comboRezim.setSelectedIndex(2);
        editor.Klik(new Point(10, 10));
        editor.Klik(new Point(50, 10));
        editor.UzavriPrekazku();
        assertTrue(editor.mapa.SeznamPrekazek.isEmpty());
    }

    @Test
    void logIsAppendedAndSettingsWrittenOnce() throws Exception {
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
        dalsafen.prace.Test test = new dalsafen.prace.Test();
        Mapa mapa = Editor.KopieMapy(hlavni.aktualniMapa);
        mapa.run();
        test.mapa = mapa;
        test.refMain = hlavni;
        test.pocetMravencu = 2;
        hlavni.resic = test;
        hlavni.mapaBehu = mapa;
        long pred = test.novySoubor.length();
        test.TestujAlfaBeta(1, 1);
        String zprava = Files.readString(test.novySoubor.toPath()).substring((int) pred);
        assertTrue(zprava.matches("(?s)<table.*<tr><td>\\d+</td></tr>.*</table>\\s*"));
    }
}
