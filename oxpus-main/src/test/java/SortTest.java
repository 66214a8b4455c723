/*
 * Integration tests for sorting pane A by clicking column headers. The click is sent as a
 * MouseEvent at the centre of the header cell, and fireDataChanged then refreshes the rows.
 * Repeated clicks on one column go from ascending to descending and back to name order. The tests
 * check size order over many equal sizes and name order with both folders and files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.Test;

public class SortTest {

    static OxpWindow w;

    @BeforeClass
    public static void start() throws Exception {
        OxpusFixture.start();
        w = OxpusFixture.win(1);
    }

    /** Clicks the header of a model column, as the user does. */
    static void clickHeader(int column) throws Exception {
        OxpusFixture.edt(() -> {
            JTableHeader h = w.getOxpTable().table.getTableHeader();
            Rectangle r = h.getHeaderRect(column);
            h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            // The model is refreshed in the same event-thread call as the click, so items() and
            // names() read the new order.
            w.fireDataChanged();
        });
    }

    static List<OxpItem> items() throws Exception {
        return OxpusFixture.onEdt(() -> {
            List<OxpItem> items = new ArrayList<>();
            for (Object row : w.getOxpTable().getModel().vec) items.add(((OxpTableRow) row).getItem());
            return items;
        });
    }

    @Test
    public void sizeSortWithTiesKeepsSizeOrderBothWays() throws Exception {
        File dir = OxpusFixture.folder("many");
        // i % 8 gives lengths 0 to 7 from the seven-character string, so each length is shared by
        // 75 of the 600 files and there are many ties.
        for (int i = 0; i < 600; i++) OxpusFixture.write(new File(dir, String.format("f%03d", i)), "0123456".substring(0, i % 8));
        for (int i = 0; i < 40; i++) OxpusFixture.mkdir(dir, "d" + i);
        OxpusFixture.open(w, dir);

        clickHeader(OxpTableRow.COLUMN_SIZE); // ascending
        List<OxpItem> items = items();
        assertEquals(640, items.size());
        // Ascending puts the 40 folders in rows 0 to 39; the size check starts with rows 40 and
        // 41, so it compares files only.
        for (int i = 0; i < 40; i++) assertTrue(items.get(i).isDir());
        for (int i = 41; i < 640; i++) assertTrue(items.get(i - 1).length() <= items.get(i).length());

        clickHeader(OxpTableRow.COLUMN_SIZE); // descending: the files largest first, the folders last
        items = items();
        // Descending lists the files largest first in rows 0 to 599 and the folders last, in rows
        // 600 to 639.
        for (int i = 1; i < 600; i++) assertTrue(items.get(i - 1).length() >= items.get(i).length());
        for (int i = 600; i < 640; i++) assertTrue(items.get(i).isDir());
        // A third click returns to name order, so later tests in the shared window start from it.
        clickHeader(OxpTableRow.COLUMN_SIZE); // back to name order
    }

    @Test
    public void nameSortAscendingAndDescending() throws Exception {
        File dir = OxpusFixture.folder("names");
        for (String n : new String[] {"b.txt", "c.txt", "a.txt"}) OxpusFixture.write(new File(dir, n), n);
        OxpusFixture.mkdir(dir, "zdir");
        OxpusFixture.mkdir(dir, "adir");
        OxpusFixture.open(w, dir);
        clickHeader(OxpTableRow.COLUMN_NAME);
        // Ascending name order puts the folders before the files, each group sorted by name.
        assertEquals(java.util.Arrays.asList("adir", "zdir", "a.txt", "b.txt", "c.txt"), OxpusFixture.names(w));
        clickHeader(OxpTableRow.COLUMN_NAME);
        // Descending reverses the whole list, so the files now come before the folders.
        assertEquals(java.util.Arrays.asList("c.txt", "b.txt", "a.txt", "zdir", "adir"), OxpusFixture.names(w));
        clickHeader(OxpTableRow.COLUMN_NAME);
        assertEquals(java.util.Arrays.asList("adir", "zdir", "a.txt", "b.txt", "c.txt"), OxpusFixture.names(w));
    }
}
