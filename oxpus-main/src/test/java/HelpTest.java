/*
 * Tests the Help menu. What's New must open a frame of class OxpDialog$WhatsNewFrame whose text
 * area shows doc/What's New.txt exactly. Home Page must launch a browser on etc/Oxpus.html under
 * the working directory, checked through the file named by the MOZILLA_RECORD environment
 * variable.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Help menu; the tests run with the repo root as working directory. */
public class HelpTest {

    static Oxpus oxp;

    @BeforeClass
    public static void start() throws Exception {
        oxp = OxpusFixture.start();
    }

    @Test
    public void whatsNewShowsTheDocFile() throws Exception {
        OxpusFixture.click(oxp, "miWhatsNew");
        OxpusFixture.waitFor(() -> frame() != null);
        String shown = OxpusFixture.onEdt(() -> ((JTextArea) OxpusFixture.field(frame(), "text")).getText());
        // The shown text must match the file character for character.
        assertEquals(new String(Files.readAllBytes(new File("doc/What's New.txt").toPath())), shown);
        assertTrue(shown.startsWith("Oxpus 0.85 beta"));
        OxpusFixture.edt(() -> frame().dispose());
    }

    /**
     * This scans every window for a showing one of that class, and returns null until it appears,
     * so waitFor can poll it.
     */
    static Window frame() {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w.getClass().getName().equals("OxpDialog$WhatsNewFrame")) return w;
        return null;
    }

    @Test
    public void homePageRunsMozillaOnTheEtcPage() throws Exception {
        // The record file is deleted first so that its presence can only come from this click.
        File record = new File(System.getenv("MOZILLA_RECORD"));
        record.delete();
        OxpusFixture.click(oxp, "miHome");
        OxpusFixture.waitFor(record::exists);
        // The file can exist before its writer has finished, so the test waits briefly before
        // reading it.
        Thread.sleep(200);
        File page = new File(System.getProperty("user.dir"), "etc" + File.separator + "Oxpus.html");
        assertEquals(page.getPath(), new String(Files.readAllBytes(record.toPath())).trim());
        assertTrue(page.isFile());
    }
}
