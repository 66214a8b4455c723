/*
 * Integration tests for the search panel of pane B. search() opens a folder, clears the selection,
 * opens the panel from the miSearch menu item, sets its search text and match-case box through
 * reflection, and clicks Search. searched() waits for the pane's search task and the " Done!"
 * status, and found() returns the result names sorted so the checks do not depend on the order
 * found. Each search is followed by closeSearch, so the next one starts from a plain folder view.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** View > Search: by name substring in the pane's folder and below it. */
public class SearchTest {

    static Oxpus oxp;
    static OxpWindow b;

    @BeforeClass
    public static void start() throws Exception {
        oxp = OxpusFixture.start();
        b = OxpusFixture.win(2);
    }

    /** Opens dir, shows the search panel and searches it for text. */
    static Object search(File dir, String text, boolean matchCase) throws Exception {
        OxpusFixture.open(b, dir);
        // Selecting no names clears the selection and makes b the selected window, so the Search
        // menu item acts on pane B.
        OxpusFixture.select(b);
        OxpusFixture.click(oxp, "miSearch");
        OxpusFixture.idle();
        Object panel = OxpusFixture.field(b, "pSearch");
        OxpusFixture.edt(() -> {
            // field throws checked exceptions that a Runnable cannot pass on, so they are wrapped
            // in RuntimeException.
            try {
                ((JComboBox) OxpusFixture.field(panel, "cbSearchFor")).setSelectedItem(text);
                ((Checkbox) OxpusFixture.field(panel, "cMatch")).setState(matchCase);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        OxpusFixture.click(panel, "bSearch");
        return panel;
    }

    /** Waits for the search to end by itself. */
    static void searched() throws Exception {
        OxpusFixture.idle();
        // done waits for the search task to finish and for the last tick of its progress timer
        // before the status is read.
        OxpusFixture.done(b.getTaskSearch());
        assertEquals(" Done!", OxpusFixture.status());
    }

    static List<String> found() throws Exception {
        List<String> names = OxpusFixture.names(b);
        Collections.sort(names);
        return names;
    }

    static void closeSearch() throws Exception {
        OxpusFixture.edt(b::closeSearch);
    }

    @Test
    public void nameSubstringWithAndWithoutMatchCase() throws Exception {
        File dir = OxpusFixture.folder("s");
        for (String n : new String[] {"Alpha.txt", "alphabet.txt", "other.txt"}) OxpusFixture.write(new File(dir, n), n);
        OxpusFixture.write(new File(OxpusFixture.mkdir(dir, "sub"), "ALPHA2.txt"), "");

        Object panel = search(dir, "alpha", false);
        searched();
        // Without match case, "alpha" finds Alpha.txt, alphabet.txt and sub/ALPHA2.txt but not
        // other.txt; once the search ends, Search is visible again and Stop is hidden.
        assertEquals(Arrays.asList("ALPHA2.txt", "Alpha.txt", "alphabet.txt"), found());
        assertTrue(((JButton) OxpusFixture.field(panel, "bSearch")).isVisible());
        assertFalse(((JButton) OxpusFixture.field(panel, "bStop")).isVisible());
        closeSearch();

        search(dir, "Alpha", true);
        searched();
        // With match case, only Alpha.txt contains "Alpha" exactly; ALPHA2.txt and alphabet.txt
        // differ in case.
        assertEquals(Arrays.asList("Alpha.txt"), found());
        closeSearch();

        search(dir, "zzz", false);
        searched();
        // An empty result still leaves one placeholder row in the listing.
        assertEquals(Arrays.asList("(No items to show)"), OxpusFixture.names(b));
        closeSearch();
    }

    @Test
    public void stopEndsASearch() throws Exception {
        File dir = OxpusFixture.folder("big");
        // 4000 empty files keep the search running long enough for Stop, clicked after 300 ms, to
        // land mid-search; fewer than 4000 rows shows it ended early.
        for (int i = 0; i < 4000; i++) new File(dir, "hit" + i).createNewFile();
        Object panel = search(dir, "hit", false);
        Thread.sleep(300);
        OxpusFixture.click(panel, "bStop");
        OxpusFixture.waitFor(() -> " Search stopped!".equals(OxpusFixture.status()));
        assertTrue(OxpusFixture.names(b).size() < 4000);
        assertTrue(((JButton) OxpusFixture.field(panel, "bSearch")).isVisible());
        closeSearch();
    }
}
