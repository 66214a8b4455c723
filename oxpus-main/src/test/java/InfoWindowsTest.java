/*
 * Tests the info windows. Ctrl with F10, F11 or F12 on pane a's table shows the debug, log or
 * history window, and the same key hides it again. The history window keeps only the latest
 * operation: starting a new operation clears the text and writes "*cleared*" at the top.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/** Ctrl+F10, F11 and F12 toggle the debug, log and history windows. */
public class InfoWindowsTest {

    static OxpWindow a;

    @BeforeClass
    public static void start() throws Exception {
        OxpusFixture.start();
        a = OxpusFixture.win(1);
    }

    /**
     * The key goes to the table with the Ctrl mask, as a user's shortcut would.
     */
    static void ctrl(int key) throws Exception {
        OxpusFixture.key(a.getOxpTable().table, key, InputEvent.CTRL_DOWN_MASK);
    }

    @Test
    public void ctrlFunctionKeysToggleTheInfoWindows() throws Exception {
        ctrl(KeyEvent.VK_F10);
        assertTrue(OxpSystem.debug.frame.isVisible());
        ctrl(KeyEvent.VK_F11);
        assertTrue(OxpSystem.log.frame.isVisible());
        ctrl(KeyEvent.VK_F12);
        assertTrue(OxpSystem.history.frame.isVisible());
        // A second press of each key hides its window again.
        ctrl(KeyEvent.VK_F10);
        ctrl(KeyEvent.VK_F11);
        ctrl(KeyEvent.VK_F12);
        assertFalse(OxpSystem.debug.frame.isVisible());
        assertFalse(OxpSystem.log.frame.isVisible());
        assertFalse(OxpSystem.history.frame.isVisible());
    }

    @Test
    public void historyHoldsTheLastOperation() throws Exception {
        File dir = OxpusFixture.folder("hist");
        OxpusFixture.write(new File(OxpusFixture.mkdir(dir, "box"), "f"), "12345");
        OxpusFixture.write(new File(dir, "r.txt"), "");
        OxpusFixture.open(a, dir);
        OxpusFixture.select(a, "r.txt");
        JTable t = a.getOxpTable().table;
        OxpusFixture.key(t, KeyEvent.VK_F2, 0);
        // F2 starts editing the name, and stopping the edit without a change still records a
        // Rename operation.
        OxpusFixture.edt(() -> t.getCellEditor().stopCellEditing());
        assertTrue(OxpSystem.history.text.getText().contains("Operation Rename:"));

        OxpusFixture.select(a, "box");
        OxpusFixture.click(a.getOxpTable(), "miGetSize");
        OxpusFixture.waitFor(() -> OxpSystem.history.text.getText().contains("bytes ok."));
        String history = OxpSystem.history.text.getText();
        assertFalse(history.contains("Operation Rename:"));
        // The record of Get Size names the folder and its total of 5 bytes, which comes from file
        // f.
        assertEquals("*cleared* \nOperation GetSize:\nCalculate \"" + new File(dir, "box") + "\"...  5 bytes ok.\n", history);
    }
}
