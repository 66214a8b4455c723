/*
 * Checks Get Size on folders: each selected folder gets its tree's total written into the Size
 * cell as "(n KiB)". A folder that is not selected keeps an empty cell. The total is counted on a
 * separate task, so the tests wait for the cell text or for the task to finish.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** Get Size of selected folders writes "(n KiB)" into their Size cell. */
public class GetSizeTest {

    static OxpWindow a;

    @BeforeClass
    public static void start() throws Exception {
        OxpusFixture.start();
        a = OxpusFixture.win(1);
    }

    /**
     * The row is found by name in the shown listing, and the cell is read from the model on the
     * event thread.
     */
    static Object sizeCell(String name) throws Exception {
        int row = OxpusFixture.names(a).indexOf(name);
        return OxpusFixture.onEdt(() -> a.getOxpTable().getModel().getValueAt(row, OxpTableRow.COLUMN_SIZE));
    }

    @Test
    public void getSizeOfSelectedFolders() throws Exception {
        File dir = OxpusFixture.folder("size");
        File box = OxpusFixture.mkdir(dir, "box");
        OxpusFixture.write(new File(box, "k2"), new String(new char[2048]));
        OxpusFixture.write(new File(OxpusFixture.mkdir(box, "in"), "k1"), new String(new char[1024]));
        OxpusFixture.write(new File(OxpusFixture.mkdir(dir, "small"), "b"), "12345");
        OxpusFixture.mkdir(dir, "none");
        OxpusFixture.open(a, dir);
        // Folders show an empty Size cell until they are sized.
        assertEquals("", sizeCell("box"));

        OxpusFixture.select(a, "box", "small");
        OxpusFixture.click(a.getOxpTable(), "miGetSize");
        // The count rounds up to whole KiB: small holds 5 characters and shows 1 KiB, while box
        // holds 2048 + 1024 = 3072 characters and shows exactly 3 KiB.
        OxpusFixture.waitFor(() -> "(1 KiB)".equals(sizeCell("small")));
        assertEquals("(3 KiB)", sizeCell("box"));
        assertEquals("", sizeCell("none"));
    }

    @Test
    public void countsInBothPanesAtOnceEachSizeTheirOwnRow() throws Exception {
        File dir = OxpusFixture.folder("size-a"), other = OxpusFixture.folder("size-b");
        for (String n : new String[] {"a1", "a2", "a3"}) OxpusFixture.mkdir(dir, n);
        File many = OxpusFixture.mkdir(dir, "many");
        for (int i = 0; i < 600; i++) OxpusFixture.write(new File(many, "f" + i), "12");
        OxpusFixture.write(new File(OxpusFixture.mkdir(other, "one"), "b"), "12345");
        OxpWindow b = OxpusFixture.win(2);
        OxpusFixture.open(a, dir);
        OxpusFixture.open(b, other);
        OxpusFixture.select(b, "one");
        OxpusFixture.select(a, "many");
        // Both counts are launched in one event thread call so they run at the same time, and each
        // must write only into its own pane's rows.
        OxpTask[] counts = OxpusFixture.onEdt(() -> new OxpTask[] {
            OxpCommandLauncher.getInstance().launch("getSize", "", a.getOxpTable()),
            OxpCommandLauncher.getInstance().launch("getSize", "", b.getOxpTable())});
        OxpusFixture.done(counts[0]);
        OxpusFixture.done(counts[1]);
        // many holds 600 files of 2 characters, 1200 in all, which rounds up to 2 KiB; one in pane
        // b holds 5 characters, which rounds up to 1 KiB.
        assertEquals("(2 KiB)", sizeCell("many"));
        assertEquals("(1 KiB)", OxpusFixture.onEdt(() -> b.getOxpTable().getModel().getValueAt(0, OxpTableRow.COLUMN_SIZE)));
    }
}
