import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Starts Oxpus once per JVM the way its users do, Main.main("-start"), on temporary folders:
 * user.home holds Oxpus/.octopus.cfg, whose start folders A and B the fixture fills, and
 * java.io.tmpdir holds today's oxpChecked.dat, so the start-up update check stays off the network.
 * Surefire forks one JVM per test class.
 */
public class OxpusFixture {

    public static File root, home, dirA, dirB;
    public static Oxpus oxp;

    /** Starts the program with the default settings, changed by "key=value" lines. */
    public static synchronized Oxpus start(String... settings) throws Exception {
        if (oxp != null) return oxp;
        root = Files.createTempDirectory("oxpus").toFile().getCanonicalFile();
        home = mkdir(root, "home");
        File tmp = mkdir(root, "tmp");
        dirA = mkdir(root, "a");
        dirB = mkdir(root, "b");
        write(new File(dirA, "f1.txt"), "hello");
        write(new File(dirA, "f2.html"), "<html></html>");
        mkdir(dirA, "sub");
        write(new File(dirB, "notes.txt"), "");
        mkdir(dirB, "docs");
        System.setProperty("user.home", home.getPath());
        System.setProperty("java.io.tmpdir", tmp.getPath() + File.separator);
        // A test that sets update.check deals with the start-up check itself.
        if (!String.join("\n", settings).contains("update.check="))
            write(new File(tmp, "oxpChecked.dat"), "" + System.currentTimeMillis());
        StringBuilder cfg = new StringBuilder()
            .append("window.startup.state=normal\n")
            .append("dir.a.startup.option=custom\ndir.a.startup=").append(dirA).append('\n')
            .append("dir.b.startup.option=custom\ndir.b.startup=").append(dirB).append('\n')
            .append("view.free.space.as.adapted=true\nview.file.size.as.adapted=false\n")
            .append("case.sensitive.sort=false\nload.native.icons=false\nleftify.view=true\n")
            .append("remember.view.on.parent=true\nremember.view.on.history=true\n")
            .append("check.destination.on.copy=true\ncopy.date=false\ncopy.protection=true\n")
            .append("update.check=onceaday\n");
        for (String s : settings) cfg.append(s).append('\n');
        write(new File(mkdir(home, "Oxpus"), ".octopus.cfg"), cfg.toString());
        Main.main(new String[] {"-start"});
        oxp = OxpSystem.refOxp;
        waitFor(() -> dirB.getPath().equals(oxp.oWin2.getOxpTable().currentPath));
        idle();
        return oxp;
    }

    public static File mkdir(File parent, String name) {
        File f = new File(parent, name);
        f.mkdirs();
        return f;
    }

    public static File write(File f, String text) throws Exception {
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    /** A new empty folder under the fixture's root. */
    public static File folder(String name) {
        return mkdir(root, name);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Waits until the event queue has run all that was posted before. */
    public static void idle() throws Exception {
        Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> { });
    }

    public static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        idle();
    }

    public static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try { result.set(c.call()); } catch (Exception e) { throw new RuntimeException(e); }
        });
        return result.get();
    }

    /** Runs a job that may open a modal dialog, without waiting for it. */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /**
     * Waits for a task the launcher returned to finish and, where a progress timer polls it, for
     * the timer's last tick, whose stop() sets canceled; then for the views to settle.
     */
    public static OxpTask done(OxpTask task) throws Exception {
        if (task != null) {
            waitFor(task::isDone);
            if (task.getMonitorType() != OxpTask.MONITOR_TYPE_NONE) waitFor(() -> (Boolean) field(task, "canceled"));
        }
        Thread.sleep(400); // the progress timers poll the tasks
        idle();
        return task;
    }

    /**
     * Waits for the paste, cut or duplicate that a click started to end: its progress timer's last
     * tick empties the clipboard, and a later Copy or Cut must not be emptied by it.
     */
    public static void pasted() throws Exception {
        idle(); // the click has run, and the clipboard is the one the task empties
        waitFor(OxpSystem.clipBoard::isEmpty);
        idle(); // the tick that emptied it has run to its end
    }

    public static OxpWindow win(int key) {
        return key == 1 ? oxp.oWin1 : oxp.oWin2;
    }

    /** Lists dir in the window through the launcher, as opening a folder does. */
    public static void open(OxpWindow w, File dir) throws Exception {
        done(OxpCommandLauncher.getInstance().launch("readDir", dir.getPath(), w.getOxpTable()));
    }

    public static List<String> names(OxpWindow w) throws Exception {
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (Object row : w.getOxpTable().getModel().vec) names.add(((OxpTableRow) row).getName());
            return names;
        });
    }

    public static String total(OxpWindow w) throws Exception {
        return onEdt(() -> ((JLabel) field(w, "lTotal")).getText());
    }

    public static String selected(OxpWindow w) throws Exception {
        return onEdt(() -> ((JLabel) field(w, "lSelected")).getText());
    }

    /** Selects the rows with these names, as clicks do, and makes w the selected window. */
    public static void select(OxpWindow w, String... names) throws Exception {
        List<String> all = names(w);
        edt(() -> {
            javax.swing.JTable t = w.getOxpTable().table;
            t.clearSelection();
            for (String n : names) t.addRowSelectionInterval(all.indexOf(n), all.indexOf(n));
            OxpSystem.getInstance().setSelectedWindow(w.getKey());
        });
    }

    /** Presses and releases a key on a component, as typing does. */
    public static void key(Component c, int keyCode, int modifiers) throws Exception {
        edt(() -> {
            long now = System.currentTimeMillis();
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** The text of the status line under the panes. */
    public static String status() throws Exception {
        return onEdt(() -> ((JLabel) field(oxp.status, "text")).getText());
    }

    /** Clicks a menu item or button that a class keeps in a private field. */
    public static void click(Object owner, String name) throws Exception {
        AbstractButton b = (AbstractButton) field(owner, name);
        later(b::doClick);
        Thread.sleep(100);
    }

    public static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Answers the showing dialog that has a button with this text, and returns its message. */
    public static String answer(String button) throws Exception {
        AtomicReference<AbstractButton> found = new AtomicReference<>();
        AtomicReference<String> text = new AtomicReference<>();
        waitFor(() -> onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    AbstractButton b = find(w, button);
                    if (b != null) {
                        found.set(b);
                        text.set(String.valueOf(((javax.swing.JOptionPane) find(w, javax.swing.JOptionPane.class)).getMessage()));
                        return true;
                    }
                }
            }
            return false;
        }));
        waitFor(OxpusFixture::dialogsWaiting);
        edt(found.get()::doClick);
        return text.get();
    }

    /**
     * True once every thread but the event thread that shows a modal dialog waits in it. A click
     * before that is lost: the option pane resets its value when its shown event comes, and a
     * dialog hidden before show() enters its wait never returns.
     */
    private static boolean dialogsWaiting() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            String frames = Arrays.toString(t.getValue());
            if (frames.contains("java.awt.Dialog.show(") && !t.getKey().getName().startsWith("AWT-EventQueue")
                && !(frames.contains("java.awt.WaitDispatchSupport.enter(") && t.getKey().getState() == Thread.State.WAITING))
                return false;
        }
        return true;
    }

    private static AbstractButton find(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = find((Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static Component find(Container c, Class<?> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) return k;
            if (k instanceof Container) {
                Component f = find((Container) k, type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
