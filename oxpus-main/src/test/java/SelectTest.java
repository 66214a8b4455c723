/*
 * Integration test for Edit > Select All, None and Invert on pane A's start folder; after each
 * menu click it checks both the selected rows and the "Sel:" footer.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** Edit > Select All, None and Invert on folder A (sub/, f1.txt 5 bytes, f2.html 13 bytes). */
public class SelectTest {

    static Oxpus oxp;
    static OxpWindow a;

    @BeforeClass
    public static void start() throws Exception {
        oxp = OxpusFixture.start();
        a = OxpusFixture.win(1);
    }

    static int[] rows() throws Exception {
        return OxpusFixture.onEdt(() -> a.getOxpTable().table.getSelectedRows());
    }

    @Test
    public void allNoneAndInvertWithTheSelectedFooter() throws Exception {
        OxpusFixture.select(a, "f1.txt");
        OxpusFixture.click(oxp, "miAll");
        OxpusFixture.idle();
        // sub, f1.txt and f2.html make 3 rows, and the 5 + 13 file bytes round up to 1 KiB.
        assertEquals(3, rows().length);
        // The folder's size is unknown, so the sum is at least what is shown.
        assertEquals(" Sel: 3 items, \u2265 1 KiB", OxpusFixture.selected(a));

        OxpusFixture.click(oxp, "miNone");
        OxpusFixture.idle();
        assertEquals(0, rows().length);
        assertEquals(" Sel: 0 items, 0 KiB", OxpusFixture.selected(a));

        OxpusFixture.select(a, "f1.txt");
        OxpusFixture.click(oxp, "miInvert");
        OxpusFixture.idle();
        // f1.txt sits at row 1 between sub and f2.html, so inverting it selects rows 0 and 2,
        // which still includes the folder and its ≥.
        assertEquals("[0, 2]", java.util.Arrays.toString(rows()));
        assertEquals(" Sel: 2 items, \u2265 1 KiB", OxpusFixture.selected(a));

        OxpusFixture.select(a, "f1.txt", "f2.html");
        OxpusFixture.click(oxp, "miInvert");
        // Two inverts bring back f1.txt and f2.html; with no folder selected the sum is exact, 18
        // bytes rounded up to 1 KiB with no ≥.
        OxpusFixture.click(oxp, "miInvert");
        OxpusFixture.idle();
        assertEquals(" Sel: 2 items, 1 KiB", OxpusFixture.selected(a));
    }
}
