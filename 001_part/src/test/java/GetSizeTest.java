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
        assertEquals("", sizeCell("box"));

        OxpusFixture.select(a, "box", "small");
        OxpusFixture.click(a.getOxpTable(), "miGetSize");
        OxpusFixture.waitFor(() -> "(1 KiB)".equals(sizeCell("small")));
        assertEquals("(3 KiB)", sizeCell("box"));
        assertEquals("", sizeCell("none"));
    }
}
