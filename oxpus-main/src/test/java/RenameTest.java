/*
 * Integration tests that rename items in the second pane of the running program the way a user
 * does: F2 on the selected row opens the name cell editor, the new text is typed in and the edit
 * is committed. Each test opens its own folder under the fixture root, waits for the pane's
 * listing to change, and then checks the files on disk. Renaming onto an existing name must leave
 * both files untouched after its dialog. Renaming in the Favorites view changes the file under
 * ~/Oxpus/Favorites.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rename by editing the name cell after F2. */
public class RenameTest {

    /**
     * Pane B, shared by every test in the class; the program starts once per JVM.
     */
    static OxpWindow b;

    @BeforeClass
    public static void start() throws Exception {
        OxpusFixture.start();
        b = OxpusFixture.win(2);
    }

    /**
     * from must already be listed in b, because select looks the row up by name.
     */
    static void rename(String from, String to) throws Exception {
        OxpusFixture.select(b, from);
        JTable t = b.getOxpTable().table;
        OxpusFixture.key(t, KeyEvent.VK_F2, 0);
        // F2 opened the editor on the event thread, so the text is set and committed there;
        // stopCellEditing passes the new name on to the rename.
        OxpusFixture.edt(() -> {
            ((JTextField) t.getEditorComponent()).setText(to);
            t.getCellEditor().stopCellEditing();
        });
    }

    @Test
    public void renameAFileInAFolder() throws Exception {
        File dir = OxpusFixture.folder("ren");
        OxpusFixture.write(new File(dir, "old.txt"), "x");
        OxpusFixture.open(b, dir);
        rename("old.txt", "new.txt");
        // The rename does not finish at once, so the listing is polled until it shows the new
        // name.
        OxpusFixture.waitFor(() -> OxpusFixture.names(b).equals(Arrays.asList("new.txt")));
        assertTrue(new File(dir, "new.txt").isFile());
        assertFalse(new File(dir, "old.txt").exists());
    }

    @Test
    public void renameOntoAnotherItemReplacesNothing() throws Exception {
        File dir = OxpusFixture.folder("ren-taken");
        OxpusFixture.write(new File(dir, "a.txt"), "a");
        OxpusFixture.write(new File(dir, "b.txt"), "b");
        OxpusFixture.open(b, dir);
        rename("a.txt", "b.txt");
        // Renaming onto b.txt brings up a dialog; after OK and the "Ready." status, both files
        // must still hold their own contents.
        OxpusFixture.answer("OK");
        OxpusFixture.waitFor(() -> "Ready.".equals(OxpusFixture.status().trim()));
        assertEquals("a", CopyTest.text(new File(dir, "a.txt")));
        assertEquals("b", CopyTest.text(new File(dir, "b.txt")));
    }

    @Test
    public void renameAFavorite() throws Exception {
        File favorites = new File(OxpusFixture.home, "Oxpus/Favorites");
        OxpusFixture.write(new File(favorites, "place"), OxpusFixture.dirA.getPath() + "\n");
        // Clicking the ninth button in pane B's bButton array must list the Favorites folder, as
        // the next assertion checks.
        OxpusFixture.edt(((JButton[]) OxpusFixture.field(b, "bButton"))[8]::doClick);
        assertEquals(Arrays.asList("place"), OxpusFixture.names(b));
        rename("place", "better");
        OxpusFixture.waitFor(() -> OxpusFixture.names(b).equals(Arrays.asList("better")));
        assertTrue(new File(favorites, "better").isFile());
        assertFalse(new File(favorites, "place").exists());
        // The home folder is shared by every test in the JVM, so the favorite is removed again.
        new File(favorites, "better").delete();
    }
}
