/*
 * Tests the loader from outside and inside. The first test builds a small program jar under
 * bin/Main.jar in a temporary folder, runs OxpusLoader in a separate JVM with that folder as
 * working directory, and checks that the program was started with the single argument -start. The
 * second test writes the private static checkedVersion field through reflection and then calls the
 * private isVersionOk method, so each call checks whatever version string was set just before it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OxpusLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A small bin/Main.jar stands for the program: it writes its arguments to started.txt. */
    @Test
    public void startsBinMainJarWithStart() throws Exception {
        File dir = tmp.newFolder("oxpus");
        File src = tmp.newFolder("src");
        Files.write(new File(src, "Main.java").toPath(), ("public class Main { public static void main(String[] a)"
            + " throws Exception { java.nio.file.Files.write(java.nio.file.Paths.get(\"started.txt\"),"
            + " String.join(\" \", a).getBytes()); } }").getBytes());
        // The compiler returns 0 on success; --release 8 makes a class file that any JVM from 8 up
        // can load, and -d puts Main.class beside its source.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "--release", "8", "-d", src.getPath(), new File(src, "Main.java").getPath()));
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "Main");
        new File(dir, "bin").mkdir();
        // The Main-Class attribute makes the jar runnable on its own; Main is in the default
        // package, so its single entry sits at the jar root.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "bin/Main.jar")), mf)) {
            jar.putNextEntry(new JarEntry("Main.class"));
            jar.write(Files.readAllBytes(new File(src, "Main.class").toPath()));
        }

        // The same JDK and the test classpath are used, so the child JVM finds OxpusLoader without
        // extra setup.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process loader = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "OxpusLoader")
            .directory(dir).inheritIO().start();
        // The loader's exit does not show that the program has written its file, so the loop below
        // polls for it.
        loader.waitFor();

        File started = new File(dir, "started.txt");
        // This tries at most 200 times with 50 ms between tries, about 10 seconds, and stops at
        // the first non-empty content.
        for (int i = 0; i < 200 && started.length() == 0; i++) Thread.sleep(50);
        // Main joins its arguments with spaces, so the exact text "-start" means one argument and
        // nothing else.
        assertEquals("-start", new String(Files.readAllBytes(started.toPath())));
    }

    @Test
    public void versionCheckNeedsJava15() throws Exception {
        // Versions 1.5 and later pass, including a plain "17", while 1.4 in any form and an
        // unparsable string are refused.
        assertTrue(versionOk("1.5"));
        assertTrue(versionOk("1.8"));
        assertTrue(versionOk("17"));
        assertFalse(versionOk("1.4"));
        assertFalse(versionOk("1.4.2"));
        assertFalse(versionOk("x"));
    }

    private static boolean versionOk(String version) throws Exception {
        Field f = OxpusLoader.class.getDeclaredField("checkedVersion");
        f.setAccessible(true);
        f.set(null, version);
        Method m = OxpusLoader.class.getDeclaredMethod("isVersionOk");
        m.setAccessible(true);
        return (Boolean) m.invoke(null);
    }
}
