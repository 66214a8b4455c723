/*
 * Unit tests of BrowserHistoryPath and OptionGroup, run without the application. The history keeps
 * a list and a position in it: addPath adds after the position and drops any forward entries,
 * while goBack and goForward move the position and return null past either end. The watched
 * buttons are enabled only when a move that way is possible. Entries written as "%devices" and
 * "%favorites" are recognised by isDevices and isFavorites. An OptionGroup starts with its first
 * name selected, and it refuses an unknown name while keeping the current selection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;

import org.junit.Test;

/** The Back/Forward history of a pane, and the option group that holds a pane's view. */
public class BrowserHistoryPathTest {

    @Test
    public void backAndForwardWithTheWatchedButtons() {
        BrowserHistoryPath h = new BrowserHistoryPath();
        JButton back = new JButton(), forward = new JButton();
        h.setWatchedButtond(back, forward);
        // With a single entry there is nowhere to go, so both buttons stay disabled.
        h.addPath("/a");
        assertFalse(back.isEnabled());
        assertFalse(forward.isEnabled());
        h.addPath("/b");
        h.addPath("%devices");
        assertTrue(back.isEnabled());

        assertEquals("/b", h.goBack().getPath());
        assertTrue(forward.isEnabled());
        assertEquals("/a", h.goBack().getPath());
        assertFalse(back.isEnabled());
        assertNull(h.goBack());

        assertEquals("/b", h.goForward().getPath());
        assertTrue(back.isEnabled());
        assertTrue(h.goForward().isDevices());
        assertFalse(forward.isEnabled());
        assertNull(h.goForward());
    }

    @Test
    public void aNewPathAfterGoingBackDropsTheForwardEntries() {
        BrowserHistoryPath h = new BrowserHistoryPath();
        h.addPath("/a");
        h.addPath("/b");
        h.addPath("/c");
        h.goBack();
        h.goBack();
        // Two steps back put the position on /a, so adding here drops /b and /c and leaves only /a
        // and %favorites.
        h.addPath("%favorites");
        assertNull(h.goForward());
        assertEquals("/a", h.goBack().getPath());
        assertTrue(h.goForward().isFavorites());
        assertNull(h.goForward());
    }

    @Test
    public void optionGroupKeepsOneSelected() {
        OptionGroup g = new OptionGroup(new String[] {"dir", "devices", "empty"});
        assertEquals("dir", g.getSelected());
        assertTrue(g.select("empty"));
        assertTrue(g.isSelected("empty"));
        assertFalse(g.isSelected("dir"));
        assertFalse(g.select("search"));
        assertEquals("empty", g.getSelected());
        assertFalse(g.isSelected("search"));
    }
}
