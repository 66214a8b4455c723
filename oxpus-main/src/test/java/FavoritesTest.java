/*
 * Walks through favorites in pane a. Adding a file is refused, while adding a folder creates an
 * entry file under home/Oxpus/Favorites named after the folder, whose first line holds the
 * folder's path. The Favorites view lists those entries. Enter on an entry opens the folder it
 * points to, and Delete in that view removes the entry file, which leaves the list empty.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/** Favorites: add a folder, show them, open one, remove one. */
public class FavoritesTest {

    static Oxpus oxp;
    static OxpWindow a;

    @BeforeClass
    public static void start() throws Exception {
        oxp = OxpusFixture.start();
        a = OxpusFixture.win(1);
    }

    @Test
    public void addShowOpenAndRemove() throws Exception {
        File dir = OxpusFixture.folder("favs");
        File place = OxpusFixture.mkdir(dir, "place");
        OxpusFixture.write(new File(place, "inside.txt"), "");
        OxpusFixture.write(new File(dir, "note.txt"), "");
        // The entry file takes the folder's name, and its first line is the folder's full path.
        File favorite = new File(OxpusFixture.home, "Oxpus/Favorites/place");
        OxpusFixture.open(a, dir);

        OxpusFixture.select(a, "note.txt");
        OxpusFixture.click(oxp, "miAddToFavorites");
        // Only folders can be added, so note.txt is refused with a message.
        assertEquals("Item NOT added.", OxpusFixture.answer("OK"));
        OxpusFixture.select(a, "place");
        OxpusFixture.click(oxp, "miAddToFavorites");
        assertEquals("Directory added to Favorites.", OxpusFixture.answer("OK"));
        assertEquals(place.getPath(), OxpUtil.readFirstLine(favorite));

        OxpusFixture.click(oxp, "miFavorites");
        OxpusFixture.idle();
        assertTrue(a.getOxpTable().isShowingFavorites());
        assertEquals(Arrays.asList("place"), OxpusFixture.names(a));

        OxpusFixture.select(a, "place");
        OxpusFixture.key(a.getOxpTable().table, KeyEvent.VK_ENTER, 0);
        OxpusFixture.waitFor(() -> place.getPath().equals(a.getOxpTable().currentPath));
        OxpusFixture.idle();
        assertEquals(Arrays.asList("inside.txt"), OxpusFixture.names(a));

        OxpusFixture.click(oxp, "miFavorites");
        OxpusFixture.select(a, "place");
        // Delete in the Favorites view removes the entry file, not the folder place itself.
        OxpusFixture.key(a.getOxpTable().table, KeyEvent.VK_DELETE, 0);
        assertFalse(favorite.exists());
        assertEquals(Collections.emptyList(), OxpusFixture.names(a));
    }
}
