/*
 * Runs copy, cut and paste end to end between two panes: a shows the source folder and b the
 * destination. Copy or Cut on the menu fills OxpSystem.clipBoard with a's selection, and Paste
 * launches a task for pane b. The test thread answers each dialog the task raises, then waits
 * through pasted or done before it checks the files on disk and the refreshed listings. The
 * replace dialog offers Yes, replace, No, skip, All, None and Cancel. Yes and No each decide one
 * file, while All and None decide every remaining conflict.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class CopyTest {

    static Oxpus oxp;
    static OxpWindow a, b;

    @BeforeClass
    public static void start() throws Exception {
        oxp = OxpusFixture.start();
        a = OxpusFixture.win(1);
        b = OxpusFixture.win(2);
    }

    @Test
    public void pasteOfAnExistingAndANewFileShowsTheNewOne() throws Exception {
        File from = OxpusFixture.folder("from"), to = OxpusFixture.folder("to");
        OxpusFixture.write(new File(from, "f1.txt"), "new");
        OxpusFixture.write(new File(from, "f10.txt"), "ten");
        OxpusFixture.write(new File(to, "f1.txt"), "old");
        OxpusFixture.open(a, from);
        OxpusFixture.open(b, to);

        // Only f1.txt exists in to, so exactly one replace question comes up and f10.txt is copied
        // without asking.
        OxpusFixture.select(a, "f1.txt", "f10.txt");
        OxpusFixture.click(oxp, "miCopy");
        OxpusFixture.select(b);
        OxpusFixture.click(oxp, "miPasteHere");
        OxpusFixture.answer("Yes, replace");
        OxpusFixture.pasted();
        OxpusFixture.waitFor(() -> OxpusFixture.names(b).contains("f10.txt"));

        // The listing puts f1.txt before f10.txt, and the status line counts both.
        assertEquals(Arrays.asList("f1.txt", "f10.txt"), OxpusFixture.names(b));
        assertTrue(OxpusFixture.total(b).startsWith(" Tot: 2 items"));
        assertEquals("new", text(new File(to, "f1.txt")));
    }

    /**
     * This returns null for a missing file, which lets contents show a file that was never copied.
     */
    static String text(File f) throws Exception {
        return f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath())) : null;
    }

    @Test
    public void copyAFolderWithItsTreeThenCutAFile() throws Exception {
        File from = OxpusFixture.folder("tree-from"), to = OxpusFixture.folder("tree-to");
        File tree = OxpusFixture.mkdir(from, "tree");
        OxpusFixture.write(new File(tree, "x.txt"), "x");
        OxpusFixture.write(new File(OxpusFixture.mkdir(tree, "deep"), "y.txt"), "y");
        OxpusFixture.write(new File(from, "m.txt"), "move me");
        OxpusFixture.open(a, from);
        OxpusFixture.open(b, to);

        // A folder is copied with everything under it, down to deep/y.txt, and the source tree is
        // kept.
        OxpusFixture.select(a, "tree");
        OxpusFixture.click(oxp, "miCopy");
        OxpusFixture.select(b);
        OxpusFixture.click(oxp, "miPasteHere");
        OxpusFixture.pasted();
        OxpusFixture.waitFor(() -> OxpusFixture.names(b).equals(Arrays.asList("tree")));
        assertEquals("y", text(new File(to, "tree/deep/y.txt")));
        assertEquals("x", text(new File(to, "tree/x.txt")));
        assertTrue(new File(tree, "deep/y.txt").exists());

        OxpusFixture.select(a, "m.txt");
        // Cut followed by Paste moves the file: it shows up in b, leaves a's listing and no longer
        // exists in from.
        OxpusFixture.click(oxp, "miCut");
        OxpusFixture.select(b);
        OxpusFixture.click(oxp, "miPasteHere");
        OxpusFixture.pasted();
        OxpusFixture.waitFor(() -> OxpusFixture.names(b).contains("m.txt"));
        OxpusFixture.waitFor(() -> !OxpusFixture.names(a).contains("m.txt"));
        assertEquals("move me", text(new File(to, "m.txt")));
        assertFalse(new File(from, "m.txt").exists());
    }

    @Test
    public void pasteIntoAFolderAndDuplicateAFile() throws Exception {
        File from = OxpusFixture.folder("into-from"), to = OxpusFixture.folder("into-to");
        OxpusFixture.write(new File(from, "d.txt"), "dup");
        File box = OxpusFixture.mkdir(to, "box");
        OxpusFixture.open(a, from);
        OxpusFixture.open(b, to);

        OxpusFixture.select(a, "d.txt");
        OxpusFixture.click(oxp, "miCopy");
        OxpusFixture.select(b, "box");
        // Paste Into on b's table targets the selected folder box, not b's current folder, so b
        // still lists only box; the length check waits for the 3 characters of "dup".
        OxpusFixture.click(b.getOxpTable(), "miPasteInto");
        OxpusFixture.pasted();
        OxpusFixture.waitFor(() -> new File(box, "d.txt").length() == 3);
        assertEquals(Arrays.asList("box"), OxpusFixture.names(b));

        OxpusFixture.select(a, "d.txt");
        // Duplicate copies within the same folder and puts (1) before the extension: d.txt becomes
        // d(1).txt.
        OxpusFixture.click(a.getOxpTable(), "miDuplicate");
        OxpusFixture.pasted();
        OxpusFixture.waitFor(() -> OxpusFixture.names(a).equals(Arrays.asList("d.txt", "d(1).txt")));
        assertEquals("dup", text(new File(from, "d(1).txt")));
    }

    /** Copies x1, x2 and x3 onto a folder that holds x1 and x2 already. */
    static OxpTask pasteThree(String name, File to) throws Exception {
        File from = OxpusFixture.folder(name + "-from");
        for (String n : new String[] {"x1", "x2", "x3"}) OxpusFixture.write(new File(from, n), "new");
        for (String n : new String[] {"x1", "x2"}) OxpusFixture.write(new File(to, n), "old");
        OxpusFixture.open(a, from);
        OxpusFixture.open(b, to);
        OxpusFixture.select(a, "x1", "x2", "x3");
        OxpusFixture.click(oxp, "miCopy");
        // idle lets the copy command finish filling the clipboard before the paste reads it.
        OxpusFixture.idle();
        // The paste is launched directly so the caller gets the task and can wait on it with done
        // after answering dialogs.
        return OxpusFixture.onEdt(() -> OxpCommandLauncher.getInstance().launch("pasteHere", OxpSystem.clipBoard, b.getOxpTable()));
    }

    @Test
    public void continueIntoAnExistingFolderCopiesItsFilesThere() throws Exception {
        File from = OxpusFixture.folder("cont-from"), to = OxpusFixture.folder("cont-to");
        OxpusFixture.write(new File(OxpusFixture.mkdir(from, "d"), "new.txt"), "new");
        OxpusFixture.write(new File(OxpusFixture.mkdir(to, "d"), "old.txt"), "old");
        OxpusFixture.open(a, from);
        OxpusFixture.open(b, to);
        OxpusFixture.select(a, "d");
        OxpusFixture.click(oxp, "miCopy");
        OxpusFixture.idle();
        // The existing folder d raises a question, and Continue merges into it: new.txt is added,
        // old.txt is kept and the source stays as it was.
        OxpTask t = OxpusFixture.onEdt(() -> OxpCommandLauncher.getInstance().launch("pasteHere", OxpSystem.clipBoard, b.getOxpTable()));
        OxpusFixture.answer("Continue");
        OxpusFixture.done(t);
        assertEquals("new", text(new File(to, "d/new.txt")));
        assertEquals("old", text(new File(to, "d/old.txt")));
        assertEquals("new", text(new File(from, "d/new.txt")));
    }

    /** The pane at the root pastes to "/", so the destination ends in a separator. */
    @Test
    public void replacingAFileWithItselfKeepsItsText() throws Exception {
        File dir = OxpusFixture.folder("self");
        File f = OxpusFixture.write(new File(dir, "s.txt"), "keep");
        // The task copies s.txt onto its own path, which the trailing separator makes the
        // destination; the last argument is passed as false.
        TaskCopy copy = new TaskCopy(new java.util.Vector<>(Arrays.asList(f.getPath())), dir.getPath() + File.separator, "Copying...", false);
        // The progress window starts through later because the replace dialog it raises would
        // otherwise block the test thread before it can answer.
        OxpusFixture.later(() -> new OxpProgress(copy).start());
        OxpusFixture.answer("Yes, replace");
        OxpusFixture.done(copy);
        assertEquals("keep", text(f));
    }

    static List<String> contents(File to) throws Exception {
        return Arrays.asList(text(new File(to, "x1")), text(new File(to, "x2")), text(new File(to, "x3")));
    }

    @Test
    public void replaceDialogAnswers() throws Exception {
        File to = OxpusFixture.folder("all-to");
        OxpTask t = pasteThree("all", to);
        // All replaces x1 and x2 without a second question, and x3 is copied because it is new.
        OxpusFixture.answer("All");
        OxpusFixture.done(t);
        assertEquals(Arrays.asList("new", "new", "new"), contents(to));

        to = OxpusFixture.folder("none-to");
        t = pasteThree("none", to);
        // None keeps x1 and x2 old and still copies x3, so b lists all three.
        OxpusFixture.answer("None");
        OxpusFixture.done(t);
        assertEquals(Arrays.asList("old", "old", "new"), contents(to));
        assertEquals(Arrays.asList("x1", "x2", "x3"), OxpusFixture.names(b));

        to = OxpusFixture.folder("no-to");
        t = pasteThree("no", to);
        // No skips x1 only, and the next question comes for x2, which Yes replaces.
        OxpusFixture.answer("No, skip");
        OxpusFixture.answer("Yes, replace");
        OxpusFixture.done(t);
        assertEquals(Arrays.asList("old", "new", "new"), contents(to));

        to = OxpusFixture.folder("cancel-to");
        t = pasteThree("cancel", to);
        // Cancel stops at the first conflict, so x1 and x2 stay old and x3 is never copied, which
        // text reports as null.
        OxpusFixture.answer("Cancel");
        OxpusFixture.done(t);
        assertEquals(Arrays.asList("old", "old", null), contents(to));
    }
}
