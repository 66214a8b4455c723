/*
 * Integration tests for the Settings menu of the running program. Each menu item is clicked
 * through reflection, and the in-memory OxpSystem.properties is then checked. Save, Restore
 * defaults and Load are checked against the ~/Oxpus/.octopus.cfg that the fixture wrote. The case
 * sensitive option is also checked against a real folder listing. Tests that turn
 * case.sensitive.sort on set it back to false before they end, because the program and its
 * settings are shared by every test in the JVM.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Settings menu, ~/Oxpus/.octopus.cfg and the case sensitive name order. */
public class SettingsTest {

    static Oxpus oxp;

    @BeforeClass
    public static void start() throws Exception {
        oxp = OxpusFixture.start();
    }

    static String property(String key) {
        return OxpSystem.properties.getProperty(key);
    }

    /**
     * click only posts the menu click, and idle lets it run before the property is read; the item
     * name serves as the assertion message.
     */
    static void set(String item, String key, String value) throws Exception {
        OxpusFixture.click(oxp, item);
        OxpusFixture.idle();
        assertEquals(item, value, property(key));
    }

    @Test
    public void eachLiveSettingWritesItsProperty() throws Exception {
        set("miWindowStateMaximized", "window.startup.state", "maximized");
        set("miWindowStateNormal", "window.startup.state", "normal");
        set("miDirAOptionDefault", "dir.a.startup.option", "default");
        set("miDirAOptionCustom", "dir.a.startup.option", "custom");
        set("miDirBOptionDefault", "dir.b.startup.option", "default");
        set("miDirBOptionCustom", "dir.b.startup.option", "custom");
        set("miUpdateNever", "update.check", "never");
        set("miUpdateOnceADay", "update.check", "onceaday");
        set("miLeftifyView", "leftify.view", "false");
        set("miLeftifyView", "leftify.view", "true");
        set("miCopyDate", "copy.date", "true");
        set("miCopyDate", "copy.date", "false");
        set("miCopyProtection", "copy.protection", "false");
        set("miCopyProtection", "copy.protection", "true");
        // The native icons item shows a dialog that must be answered before the property is read;
        // the fixture starts it at false.
        OxpusFixture.click(oxp, "miNativeIcons");
        OxpusFixture.answer("OK");
        assertEquals("true", property("load.native.icons"));
        OxpusFixture.click(oxp, "miNativeIcons");
        OxpusFixture.answer("OK");
        assertEquals("false", property("load.native.icons"));
    }

    @Test
    public void saveRestoreDefaultsAndLoadRoundTrip() throws Exception {
        set("miCaseSensitiveSort", "case.sensitive.sort", "true");
        OxpusFixture.click(oxp, "miSaveSettings");
        // Save writes the settings to the cfg file, and reading that file back with Properties
        // confirms both the changed and the fixture's values.
        assertEquals("Settings saved.", OxpusFixture.answer("OK"));
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(new File(OxpusFixture.home, "Oxpus/.octopus.cfg"))) {
            saved.load(in);
        }
        assertEquals("true", saved.getProperty("case.sensitive.sort"));
        assertEquals(OxpusFixture.dirA.getPath(), saved.getProperty("dir.a.startup"));

        OxpusFixture.click(oxp, "miRestoreSettings");
        assertEquals("Default settings restored", OxpusFixture.answer("OK"));
        assertEquals("false", property("case.sensitive.sort"));
        // Restoring defaults sets dir.a.startup to the user home, here the fixture's home folder,
        // and turns case.sensitive.sort off.
        assertEquals(OxpusFixture.home.getPath(), property("dir.a.startup"));

        OxpusFixture.click(oxp, "miLoadSettings");
        OxpusFixture.idle();
        // Load reads back the file saved above, so both values return.
        assertEquals("true", property("case.sensitive.sort"));
        assertEquals(OxpusFixture.dirA.getPath(), property("dir.a.startup"));
        set("miCaseSensitiveSort", "case.sensitive.sort", "false");
    }

    @Test
    public void caseSensitiveSortChangesTheNameOrder() throws Exception {
        OxpWindow b = OxpusFixture.win(2);
        File dir = OxpusFixture.folder("case");
        for (String n : new String[] {"cherry", "Banana", "apple"}) OxpusFixture.write(new File(dir, n), n);
        OxpusFixture.open(b, dir);
        // Without case sensitivity the order is apple, Banana, cherry; with it, upper case B comes
        // before the lower case names.
        assertEquals(Arrays.asList("apple", "Banana", "cherry"), OxpusFixture.names(b));
        set("miCaseSensitiveSort", "case.sensitive.sort", "true");
        // The reload relists the folder so the new setting takes effect, and done waits for that
        // task.
        OxpusFixture.done(OxpCommandLauncher.getInstance().launch("reload", "", b.getOxpTable()));
        assertEquals(Arrays.asList("Banana", "apple", "cherry"), OxpusFixture.names(b));
        set("miCaseSensitiveSort", "case.sensitive.sort", "false");
    }
}
