/*
 * Starts the program once through OxpusFixture before any test. It then checks the files each of
 * the two panes lists, their total and selection lines, and the first pane's path field, and that
 * standard error still takes writes after the start.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

    @BeforeClass
    public static void start() throws Exception {
        OxpusFixture.start();
    }

    @Test
    public void bothPanesListTheirStartFoldersWithTotals() throws Exception {
        OxpWindow a = OxpusFixture.win(1), b = OxpusFixture.win(2);
        assertEquals(Arrays.asList("sub", "f1.txt", "f2.html"), OxpusFixture.names(a));
        assertEquals(" Tot: 3 items, 1 KiB", OxpusFixture.total(a));
        assertEquals(Arrays.asList("docs", "notes.txt"), OxpusFixture.names(b));
        assertEquals(" Tot: 2 items, 0 KiB", OxpusFixture.total(b));
        assertEquals(" Sel: 0 items, 0 KiB", OxpusFixture.selected(b));
        assertEquals(OxpusFixture.dirA.getPath(), a.path.getText());
    }

    @Test
    public void standardErrorStillTakesWritesOutsideDebugMode() {
        System.err.println("written after -start");
        // Passes as long as neither write throws; it asserts nothing about where the output ends
        // up.
        new Exception("a stack trace after -start").printStackTrace();
    }
}
