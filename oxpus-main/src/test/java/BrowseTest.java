/*
 * Drives pane 1 of the running application through folder navigation: Enter and Backspace, a typed
 * path, Back and Forward, Reload, Root, the device list and a folder that cannot be read. The
 * fixture starts the application once for the class, and the pane's state carries from one test to
 * the next. For that reason the tests open top themselves or open it again at the end. Loading a
 * folder finishes later on other threads, so the tests wait through arrive or waitFor before
 * reading the listing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

public class BrowseTest {

    /**
     * These are shared by every test: top holds the folder inner, which contains x.txt, and the
     * file y.txt.
     */
    static OxpWindow w;
    static File top, inner;

    @BeforeClass
    public static void start() throws Exception {
        OxpusFixture.start();
        w = OxpusFixture.win(1);
        top = OxpusFixture.folder("top");
        inner = OxpusFixture.mkdir(top, "inner");
        OxpusFixture.write(new File(inner, "x.txt"), "x");
        OxpusFixture.write(new File(top, "y.txt"), "y");
    }

    /**
     * This is polled from the test thread by waitFor until a load has set the path.
     */
    static String path() {
        return w.getOxpTable().currentPath;
    }

    /**
     * The path changes before the rows are refilled, so idle waits for the event queue to drain
     * before any listing is read.
     */
    static void arrive(File dir) throws Exception {
        OxpusFixture.waitFor(() -> dir.getPath().equals(path()));
        OxpusFixture.idle();
    }

    /**
     * The toolbar buttons are read from the window's private bButton array; the tests use index 1
     * for Back, 2 for Forward, 3 for Reload, 5 for Root and 6 for Device List.
     */
    static void button(int i) throws Exception {
        JButton b = ((JButton[]) OxpusFixture.field(w, "bButton"))[i];
        OxpusFixture.edt(b::doClick);
    }

    @Test
    public void enterOpensTheSelectedFolderAndBackspaceGoesToItsParent() throws Exception {
        OxpusFixture.open(w, top);
        OxpusFixture.select(w, "inner");
        OxpusFixture.key(w.getOxpTable().table, KeyEvent.VK_ENTER, 0);
        arrive(inner);
        assertEquals(Arrays.asList("x.txt"), OxpusFixture.names(w));
        // The path text field follows the pane's current folder.
        assertEquals(inner.getPath(), w.path.getText());

        OxpusFixture.key(w.getOxpTable().table, KeyEvent.VK_BACK_SPACE, 0);
        arrive(top);
        assertEquals(Arrays.asList("inner", "y.txt"), OxpusFixture.names(w));
    }

    @Test
    public void typedPathOpensAndAnUnknownOneIsRefused() throws Exception {
        OxpusFixture.open(w, top);
        OxpusFixture.edt(() -> w.path.setText(inner.getPath()));
        OxpusFixture.key(w.path, KeyEvent.VK_ENTER, 0);
        arrive(inner);

        // A typed path that does not exist must leave the pane in inner with its listing
        // unchanged; the sleep gives a wrong load time to happen before the checks.
        OxpusFixture.edt(() -> w.path.setText(new File(top, "missing").getPath()));
        OxpusFixture.key(w.path, KeyEvent.VK_ENTER, 0);
        Thread.sleep(300);
        assertEquals(inner.getPath(), path());
        assertEquals(Arrays.asList("x.txt"), OxpusFixture.names(w));
        // Escape puts the pane's real path back into the field and drops the typed text.
        OxpusFixture.key(w.path, KeyEvent.VK_ESCAPE, 0);
        assertEquals(w.getOxpTable().getPath(), w.path.getText());
    }

    @Test
    public void backAndForwardFollowTheHistory() throws Exception {
        OxpusFixture.open(w, top);
        OxpusFixture.open(w, inner);
        button(1); // Back
        arrive(top);
        button(2); // Forward
        arrive(inner);
        button(1);
        arrive(top);
        // After going back, opening a new path drops the forward entry, so Forward turns disabled.
        OxpusFixture.open(w, OxpusFixture.dirA); // a new path drops the forward entry
        JButton forward = ((JButton[]) OxpusFixture.field(w, "bButton"))[2];
        assertTrue(!forward.isEnabled());
    }

    @Test
    public void reloadShowsNewFilesAndRootListsTheRoot() throws Exception {
        File dir = OxpusFixture.folder("reload");
        OxpusFixture.open(w, dir);
        OxpusFixture.write(new File(dir, "late.txt"), "late");
        button(3); // Reload
        // Reload refills the listing later, so the test waits until the only name shown is the
        // file added after opening.
        OxpusFixture.waitFor(() -> OxpusFixture.names(w).equals(Arrays.asList("late.txt")));

        // Root lists "/", and the check expects a tmp entry there.
        button(5); // Root
        arrive(new File("/"));
        assertTrue(OxpusFixture.names(w).contains("tmp"));
    }

    @Test
    public void deviceListShowsTheRootsHomeAndTemporary() throws Exception {
        button(6); // Device List
        OxpusFixture.idle();
        assertTrue(w.getOxpTable().isShowingDevices());
        String user = System.getProperty("user.name");
        java.util.List<String> descriptions = OxpusFixture.onEdt(() -> {
            java.util.List<String> d = new java.util.ArrayList<>();
            // Column 6 of each row's data holds the description text, read on the event thread
            // from the model's row vector.
            for (Object row : w.getOxpTable().getModel().vec) d.add((String) ((OxpTableRow) row).data[6]);
            return d;
        });
        assertTrue(descriptions.contains(user + "'s Home"));
        assertTrue(descriptions.contains(user + "'s Temporary"));
        assertTrue(OxpusFixture.names(w).contains("home"));
        // The first row of the device list must have a name and not an empty one.
        assertNotEquals("", OxpusFixture.names(w).get(0));
        // The pane is left in top so the next test does not start on the device list.
        OxpusFixture.open(w, top);
    }

    @Test
    public void aFolderThatCannotBeListedAsksAgainUntilCancelOrTheDefault() throws Exception {
        OxpusFixture.open(w, top);
        String gone = new File(OxpusFixture.root, "gone").getPath();
        // readDir is launched directly on a folder that does not exist, so a dialog asks what to
        // do; Cancel keeps the pane in top.
        OxpTask t = OxpusFixture.onEdt(() -> OxpCommandLauncher.getInstance().launch("readDir", gone, w.getOxpTable()));
        OxpusFixture.answer("Cancel");
        OxpusFixture.done(t);
        assertEquals(top.getPath(), path());

        t = OxpusFixture.onEdt(() -> OxpCommandLauncher.getInstance().launch("readDir", gone, w.getOxpTable()));
        // Try Default opens the home folder instead, and only that path enters OxpSystem.buffer,
        // never the missing one.
        OxpusFixture.answer("Try Default");
        OxpusFixture.done(t);
        assertEquals(OxpusFixture.home.getPath(), path());
        assertTrue(OxpSystem.buffer.exists(OxpusFixture.home.getPath()));
        assertTrue(!OxpSystem.buffer.exists(gone));
    }

    @Test
    public void anEmptiedListingHasARendererForEveryColumn() throws Exception {
        OxpusFixture.open(w, top);
        OxpTable t = w.getOxpTable();
        // clearTable leaves the model with no rows, yet each column class must still resolve to a
        // renderer.
        OxpusFixture.edt(t::clearTable); // as a refill does before its first row
        for (int c = 0; c < t.getModel().getColumnCount(); c++) {
            int column = c;
            assertNotNull(OxpusFixture.onEdt(() -> t.table.getDefaultRenderer(t.getModel().getColumnClass(column))));
        }
        OxpusFixture.open(w, top);
    }
}
