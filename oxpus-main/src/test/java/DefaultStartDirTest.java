/*
 * Starts the application with dir.a.startup.option=default and checks that pane 1 opens in the
 * fixture's home folder. That folder is expected to contain the application's own Oxpus folder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class DefaultStartDirTest {

    @BeforeClass
    public static void start() throws Exception {
        OxpusFixture.start("dir.a.startup.option=default");
    }

    @Test
    public void defaultOptionStartsThePaneInTheHomeFolder() throws Exception {
        OxpWindow a = OxpusFixture.win(1);
        assertEquals(OxpusFixture.home.getPath(), a.getOxpTable().currentPath);
        assertTrue(OxpusFixture.names(a).contains("Oxpus"));
    }
}
