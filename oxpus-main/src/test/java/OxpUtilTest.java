/*
 * Unit tests for OxpUtil's static helpers: byte counts shown in KiB and in an adapted unit,
 * splitting file names and paths, picking an unused file name in a folder, stripping characters
 * that names may not contain, and removing duplicate File entries. The expected strings assume an
 * English locale, as the grouping comma in "2,048 KiB" shows. getNewFile checks real files, so
 * that test runs in a JUnit temporary folder.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The formats and parsers the panes and jobs rest on (the tests run in an English locale). */
public class OxpUtilTest {

    /**
     * TemporaryFolder creates a fresh folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void kibFormatRoundsUpToWholeKiB() {
        assertEquals("0 KiB", OxpUtil.formatToKBytes(0));
        assertEquals("", OxpUtil.formatToKBytes(-1));
        // 1 and 1024 bytes both give 1 KiB and 1025 gives 2 KiB, so the value is bytes / 1024
        // rounded up; a negative size gives an empty string.
        assertEquals("1 KiB", OxpUtil.formatToKBytes(1));
        assertEquals("1 KiB", OxpUtil.formatToKBytes(1024));
        assertEquals("2 KiB", OxpUtil.formatToKBytes(1025));
        assertEquals("2,048 KiB", OxpUtil.formatToKBytes(2048 * 1024));
    }

    @Test
    public void adaptedFormatKeepsAboutThreeDigits() {
        assertEquals("0 b", OxpUtil.formatToAdaptedBytes(0));
        assertEquals("", OxpUtil.formatToAdaptedBytes(-5));
        // 500 / 1024 is about 0.488, shown as 0.49 KiB: values under 1 KiB still use KiB. The
        // cases below show the decimals dropping as the number grows: 1.50, then 52.3 for 53555 /
        // 1024 ≈ 52.30, then 300.
        assertEquals("0.49 KiB", OxpUtil.formatToAdaptedBytes(500));
        assertEquals("1.50 KiB", OxpUtil.formatToAdaptedBytes(1536));
        assertEquals("52.3 KiB", OxpUtil.formatToAdaptedBytes(53555));
        assertEquals("300 KiB", OxpUtil.formatToAdaptedBytes(300 * 1024));
        assertEquals("5.00 MiB", OxpUtil.formatToAdaptedBytes(5L * 1024 * 1024));
        // 2L << 40 is 2 × 2^40 bytes, which is exactly 2 TiB.
        assertEquals("2.00 TiB", OxpUtil.formatToAdaptedBytes(2L << 40));
        // The KiB format after the adapted one still shows no fraction.
        assertEquals("1 KiB", OxpUtil.formatToKBytes(1024));
    }

    @Test
    public void extensionAndPathParts() {
        assertEquals("txt", OxpUtil.parseExtension("a.txt"));
        // Only the text after the last dot counts as the extension; a name whose only dot comes
        // first, or a name with no dot, gives "".
        assertEquals("gz", OxpUtil.parseExtension("/x/archive.tar.gz"));
        assertEquals("", OxpUtil.parseExtension(".profile"));
        assertEquals("", OxpUtil.parseExtension("noext"));
        assertEquals(".gz", OxpUtil.parseExtensionWithDot("archive.tar.gz"));
        // parseAllForeNames removes only the last extension, while parseForeName cuts at the first
        // dot.
        assertEquals("archive.tar", OxpUtil.parseAllForeNames("archive.tar.gz"));
        assertEquals("archive", OxpUtil.parseForeName("archive.tar.gz"));
        assertEquals("/home", OxpUtil.parseOnlyPath("/home/a.txt"));
        // A path that ends in the separator, or a bare name with no separator, comes back
        // unchanged.
        assertEquals("/home/", OxpUtil.parseOnlyPath("/home/"));
        assertEquals("name", OxpUtil.parseOnlyPath("name"));
        assertEquals("a.txt", OxpUtil.getName("/home/a.txt"));
        assertEquals("/home", OxpUtil.truncSeparator("/home/"));
    }

    @Test
    public void newFileNamesCountUpBeforeTheExtension() throws Exception {
        File dir = tmp.getRoot();
        assertEquals(new File(dir, "a.txt"), OxpUtil.getNewFile(dir.getPath(), "a", ".txt"));
        new File(dir, "a.txt").createNewFile();
        new File(dir, "a(1).txt").createNewFile();
        // Because a.txt and a(1).txt exist, the counter moves on to (2); a folder path ending in
        // the separator gives the same file.
        assertEquals(new File(dir, "a(2).txt"), OxpUtil.getNewFile(dir.getPath() + File.separator, "a", ".txt"));
        assertEquals("a(2).txt", OxpUtil.getNewFileName(dir.getPath(), "a", ".txt"));
    }

    @Test
    public void filterStringDropsCharactersNotAllowedInNames() {
        assertEquals("Device C", OxpUtil.filterString("Device C:\\"));
        // Each of \ / : * ? " < > | is removed, while letters and spaces are kept.
        assertEquals("abcdefghij", OxpUtil.filterString("a\\b/c:d*e?f\"g<h>i|j"));
    }

    @Test
    public void discardClonesKeepsTheFirstOfEachPath() {
        File a = new File("/a"), b = new File("/b"), c = new File("/c");
        // Duplicates are found by equal paths; the first of each stays in place and later ones are
        // dropped.
        assertArrayEquals(new File[] {a, b, c},
            OxpUtil.discardClones(new File[] {a, b, new File("/a"), c, new File("/b")}));
    }
}
