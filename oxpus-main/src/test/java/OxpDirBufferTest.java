/*
 * Unit tests for OxpDirBuffer, a bounded cache keyed by folder path that stores a listing Vector
 * and two extra values for each entry. Each test adds entries and reads them back through get,
 * exists and remove. The extras are read through getParam1 and getParam2, which report the most
 * recent get on that same buffer. The tests cover dropping the oldest entry at the 21st key, a
 * trailing separator in keys, extras kept per instance, and a stored listing that is isolated from
 * changes to the Vectors passed in or returned.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** The cache of the last 20 folder listings. */
public class OxpDirBufferTest {

    /**
     * Vector equality compares element by element, so two listings built from the same strings are
     * equal in assertEquals.
     */
    static Vector listing(String... rows) {
        Vector v = new Vector();
        for (String r : rows) v.add(r);
        return v;
    }

    @Test
    public void twentySlotsTheTwentyFirstReplacesTheOldest() {
        OxpDirBuffer buffer = new OxpDirBuffer();
        // i runs from 0 to 20 inclusive, which adds 21 distinct keys; with 20 slots, /d0, the
        // first one added, is dropped.
        for (int i = 0; i <= 20; i++) buffer.add("/d" + i, listing("r" + i), i, 100L * i);
        assertNull(buffer.get("/d0"));
        assertFalse(buffer.exists("/d0"));
        for (int i = 1; i <= 20; i++) assertEquals(listing("r" + i), buffer.get("/d" + i));
    }

    @Test
    public void keysIgnoreATrailingSeparatorAndAddingAgainReplaces() {
        OxpDirBuffer buffer = new OxpDirBuffer();
        buffer.add("/x/", listing("old"), 1, 1);
        // "/x/" and "/x" count as one key, so this add replaces the earlier listing.
        buffer.add("/x", listing("new"), 2, 2);
        assertEquals(listing("new"), buffer.get("/x/"));
        assertTrue(buffer.remove("/x/"));
        assertNull(buffer.get("/x"));
        // Once the key is gone, remove returns false.
        assertFalse(buffer.remove("/x"));
    }

    @Test
    public void extrasComeWithAHitAndAreMinusOneAfterAMiss() {
        OxpDirBuffer buffer = new OxpDirBuffer();
        buffer.add("/x", listing("a", "b"), 2, 42L);
        buffer.get("/x");
        assertEquals(2, buffer.getParam1());
        assertEquals(42L, buffer.getParam2());
        // A miss sets both extras to -1 instead of keeping the values from the earlier hit.
        assertNull(buffer.get("/y"));
        assertEquals(-1, buffer.getParam1());
        assertEquals(-1L, buffer.getParam2());
    }

    @Test
    public void eachBufferKeepsTheExtrasOfItsOwnLastGet() {
        OxpDirBuffer first = new OxpDirBuffer(), second = new OxpDirBuffer();
        first.add("/x", listing("a"), 1, 10L);
        second.add("/y", listing("b"), 2, 20L);
        first.get("/x");
        second.get("/y");
        assertEquals(1, first.getParam1());
        assertEquals(10L, first.getParam2());
        // A miss on second leaves first's extras unchanged, so the extras belong to each instance.
        second.get("/none");
        assertEquals(1, first.getParam1());
    }

    @Test
    public void theCacheKeepsItsOwnCopy() {
        OxpDirBuffer buffer = new OxpDirBuffer();
        Vector v = listing("a");
        buffer.add("/x", v, 1, 1);
        // Neither adding to the Vector after add nor adding to the one get returns may change the
        // stored listing "a".
        v.add("b");
        buffer.get("/x").add("c");
        assertEquals(listing("a"), buffer.get("/x"));
    }
}
