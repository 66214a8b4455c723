/*
 * Tests the Erase command in pane a and the Delete key in both panes. Each action raises a
 * confirmation that the test thread answers through the fixture, which returns the dialog's
 * message for checks. A No answer must leave the file in place. A Yes answer erases files and
 * whole folder trees. The Delete key offers Erase in its place, and with nothing selected it warns
 * instead.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Permanently Delete > Erase!, and the Delete key, which offers Erase outside Windows. */
public class EraseTest {

    static OxpWindow a, b;

    @BeforeClass
    public static void start() throws Exception {
        OxpusFixture.start();
        a = OxpusFixture.win(1);
        b = OxpusFixture.win(2);
    }

    @Test
    public void eraseFilesAndFoldersAfterYesAndNothingAfterNo() throws Exception {
        File dir = OxpusFixture.folder("erase");
        File f = OxpusFixture.write(new File(dir, "f.txt"), "f");
        File d = OxpusFixture.mkdir(dir, "d");
        OxpusFixture.write(new File(OxpusFixture.mkdir(d, "deeper"), "g.txt"), "g");
        OxpusFixture.open(a, dir);

        OxpusFixture.select(a, "f.txt");
        OxpusFixture.click(a.getOxpTable(), "miErase");
        OxpusFixture.answer("No");
        // The sleep gives an erase that wrongly went ahead time to act before the file is checked.
        Thread.sleep(300);
        assertTrue(f.exists());

        OxpusFixture.select(a, "d", "f.txt");
        OxpusFixture.click(a.getOxpTable(), "miErase");
        // The message counts the selected items, 2 here, even though d holds a nested folder with
        // a file.
        assertTrue(OxpusFixture.answer("Yes").startsWith("2 item(s) will be erased"));
        // An emptied folder shows a single placeholder row instead of no rows.
        OxpusFixture.waitFor(() -> OxpusFixture.names(a).equals(Arrays.asList("(This directory is empty)")));
        assertEquals(0, dir.list().length);
    }

    @Test
    public void deleteKeyOffersEraseInstead() throws Exception {
        File dir = OxpusFixture.folder("delete");
        File f = OxpusFixture.write(new File(dir, "f.txt"), "f");
        OxpusFixture.open(a, dir);
        OxpusFixture.select(a, "f.txt");
        // The key press is posted through later because the dialog it opens blocks the event
        // thread until the test thread answers.
        OxpusFixture.later(() -> a.getOxpTable().table.dispatchEvent(new KeyEvent(a.getOxpTable().table,
            KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
        // The first dialog starts with "Can't delete!", and after Yes a second confirmation must
        // also be answered Yes before the file goes.
        assertTrue(OxpusFixture.answer("Yes").startsWith("Can't delete!"));
        OxpusFixture.answer("Yes");
        OxpusFixture.waitFor(() -> !f.exists());
    }

    @Test
    public void deleteWithNothingSelectedWarns() throws Exception {
        OxpusFixture.later(() -> b.getOxpTable().table.dispatchEvent(new KeyEvent(b.getOxpTable().table,
            KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
        // Pane b has had no row selected in this class, so Delete only warns and the listing keeps
        // its rows.
        assertEquals("No items(s) selected!", OxpusFixture.answer("OK"));
        assertFalse(OxpusFixture.names(b).isEmpty());
    }
}
