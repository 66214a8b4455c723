/*
 * Checks File > New in pane b, opened on an empty folder with no row selected. Each click creates
 * the item, and once a name is taken the next item gets (1), placed before any extension. The
 * created HTML file must hold the expected page skeleton.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** File > New: Directory, Text File and HTML File. */
public class NewItemTest {

    static Oxpus oxp;
    static OxpWindow b;

    @BeforeClass
    public static void start() throws Exception {
        oxp = OxpusFixture.start();
        b = OxpusFixture.win(2);
    }

    @Test
    public void newItemsTakeTheNextFreeName() throws Exception {
        File dir = OxpusFixture.folder("new");
        OxpusFixture.open(b, dir);
        OxpusFixture.select(b);
        // idle after each click lets the item be created and listed before the next click looks
        // for a free name.
        for (String item : new String[] {"miNewDir", "miNewDir", "miNewTxt", "miNewTxt", "miNewHtml"}) {
            OxpusFixture.click(oxp, item);
            OxpusFixture.idle();
        }
        assertTrue(new File(dir, "new Directory").isDirectory());
        assertTrue(new File(dir, "new Directory(1)").isDirectory());
        assertTrue(new File(dir, "new Text.txt").isFile());
        assertTrue(new File(dir, "new Text(1).txt").isFile());
        assertEquals(Arrays.asList("new Directory", "new Directory(1)", "new Text.txt", "new Text(1).txt", "new HTML.html"),
            OxpusFixture.names(b));
        assertTrue(OxpusFixture.total(b).startsWith(" Tot: 5 items"));

        // The HTML file starts from a template with an Untitled title and a white page with black
        // text.
        String html = new String(Files.readAllBytes(new File(dir, "new HTML.html").toPath()));
        assertTrue(html.startsWith("<html>"));
        assertTrue(html.contains("<title>Untitled</title>"));
        assertTrue(html.contains("<body bgcolor=\"#FFFFFF\" text=\"#000000\">"));
        assertTrue(html.trim().endsWith("</html>"));
    }
}
