import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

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

        OxpusFixture.select(a, "f1.txt", "f10.txt");
        OxpusFixture.click(oxp, "miCopy");
        OxpusFixture.select(b);
        OxpusFixture.click(oxp, "miPasteHere");
        OxpusFixture.answer("Yes, replace");
        OxpusFixture.waitFor(() -> OxpusFixture.names(b).contains("f10.txt"));

        assertEquals(Arrays.asList("f1.txt", "f10.txt"), OxpusFixture.names(b));
        assertTrue(OxpusFixture.total(b).startsWith(" Tot: 2 items"));
        assertEquals("new", new String(java.nio.file.Files.readAllBytes(new File(to, "f1.txt").toPath())));
    }
}
