/*
 * Holds the process-wide state of a two-pane file browser. It keeps one lazily built instance,
 * plus static settings, an icon bank, a clipboard, and per-pane path, total and selection figures
 * keyed by WIN1 and WIN2. Setters only record values in static fields; update() later pushes them
 * into the two windows on refOxp and reapplies the pane selection. It also loads and saves
 * settings, answers OS and device queries, and runs external plugins whose results are read back
 * from a file in the temp directory. Before getInstance, progressLabel and progressBar must be
 * set; loadSettings needs debug and the propertiesFile that the constructor builds.
 */
import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

public class OxpSystem {

  /**
   * The single instance, created by the first getInstance call and returned unchanged afterwards.
   */
  private static OxpSystem me = null;

  public static final String title = "Oxpus 0.85 beta";
  public static final String version = "0.85beta";

  /**
   * The constructor reads this only once, so it must be set before the first getInstance call for
   * the stderr choice to take effect.
   */
  public static boolean debugMode = false;
  public static DebugInfo debug = null;
  public static LogInfo log = null;
  public static HistoryInfo history = null;
  /**
   * Stays null until loadSettings or setDefaultSettings runs; initDefaultIcons and saveSettings
   * both depend on it being set.
   */
  public static Properties properties = null;
  public static final String propertiesName = "octopus.cfg";
  /**
   * Built by the constructor as home/Oxpus/ plus the file name, with a leading dot on Linux or
   * Unix. For example, home "/home/u" gives "/home/u/Oxpus/.octopus.cfg".
   */
  public static String propertiesFile = null;
  public static OxpDirBuffer buffer = null;



  /**
   * Keys for the two panes; every per-pane setter ignores any other value, and the getters return
   * null or 0 for it.
   */
  public static final int WIN1 = 1;
  public static final int WIN2 = 2;
  public static Oxpus refOxp = null;
  /**
   * Both widgets must be assigned before getInstance, which otherwise ends the process; the
   * constructor advances the bar by one per loading step.
   */
  public static JLabel progressLabel = null;
  public static JProgressBar progressBar = null;

  public static final int CB_ACTION_NONE = 0;
  public static final int CB_ACTION_CUT = 1;
  public static final int CB_ACTION_COPY = 2;
  public static final int CB_ACTION_DUPLICATE = 3;

  /**
   * Holds the entries of a pending clipboard operation, whose kind is one of the CB_ACTION
   * constants stored in clipBoardAction.
   */
  public static Vector clipBoard = new Vector();
  public static int clipBoardAction = CB_ACTION_NONE;

  /**
   * Filled from UIManager at construction; each one is null when the current look and feel has no
   * value for its key.
   */
  public Color activeTitleBackground ;
  public Color inactiveTitleBackground ;
  public Color activeTitleForground ;
  public Color inactiveTitleForground ;

  /**
   * Stays 0 until setSelectedWindow gets WIN1 or WIN2, and until then getSelectedWindow() returns
   * null.
   */
  private static int selected;



  private static String path1 = null;
  private static String path2 = null;

  /**
   * Entry count and byte length per pane; setTotal overwrites them, addTotal and decTotal adjust
   * them, and update shows them.
   */
  private static int totalNum1 = 0;
  private static int totalNum2 = 0;
  private static long totalLen1 = 0;
  private static long totalLen2 = 0;
  private static int totalAccurency1 = 0;
  private static int totalAccurency2 = 0;

  /**
   * Selection figures per pane, written together by setSelected and shown by update.
   */
  private static int selectedNum1 = 0;
  private static int selectedNum2 = 0;
  private static long selectedLen1 = 0;
  private static long selectedLen2 = 0;
  private static int selectedAccurency1 = 0;
  private static int selectedAccurency2 = 0;

  /**
   * A concrete FileSystemView used here only for getRoots and getSystemDisplayName;
   * createNewFolder is its one abstract method and just returns null.
   */
  class FileInfo extends FileSystemView {

    public File createNewFolder(File p) {
      return null;
    }
  }

  /**
   * Written by getDevices, which sets the freshness flag to true each time it lists devices.
   */
  private static File[] lastDevices = null;
  private static boolean isDevicesFresh = false;


  public static String statusText = "";

  /**
   * Fills iconDefaultBank with the bundled gifs from the gfx resource folder and needs properties
   * to be loaded first. When load.native.icons is "true", the "dir" and "file" entries are instead
   * system icons taken from a dummy folder and file in the temp directory.
   */
  public void initDefaultIcons() {
    boolean loadNativeIcons = false;
    if ("true".equals(properties.getProperty("load.native.icons"))) {
      loadNativeIcons = true;
    }
    String GFX = "gfx";
    iconDefaultBank.put("oxpus", new ImageIcon(getResource(GFX, "IconOxpus.gif")));
    iconDefaultBank.put("oxpus32x32", new ImageIcon(getResource(GFX, "IconOxpus32x32.gif")));
    iconDefaultBank.put("devices", new ImageIcon(getResource(GFX, "IconDevices.gif")));
    iconDefaultBank.put("device", new ImageIcon(getResource(GFX, "IconDevice.gif")));
    iconDefaultBank.put("exe", new ImageIcon(getResource(GFX, "IconExe.gif")));
    iconDefaultBank.put("special", new ImageIcon(getResource(GFX, "IconSpecial.gif")));

    File f1 = null;
    File f2 = null;
    FileSystemView fsv = FileSystemView.getFileSystemView();

    // Native icons are taken from a temporary dummy directory and file
    if (loadNativeIcons) {
      // With a temp directory of "/tmp" this gives "/tmp/Oxpus/dir"; mkdirs makes the folder exist
      // so the system can return an icon for it.
      f1 = new File(getTempUserDirectory() + File.separator. concat("Oxpus") + File.separator + "dir");
      f1.mkdirs();
      Icon iiDir = fsv.getSystemIcon(f1);
      iconDefaultBank.put("dir", iiDir);
    } else {
      iconDefaultBank.put("dir", new ImageIcon(getResource(GFX, "IconDir.gif")));
    }

    if (loadNativeIcons) {
      // The dummy file lives inside the dummy folder. If it cannot be created or queried, the
      // catch falls back to the bundled file icon.
      f2 = new File(getTempUserDirectory() + File.separator. concat("Oxpus") + File.separator + "dir" + File.separator + "file");
      try {
        f2.createNewFile();
        Icon iiFile = fsv.getSystemIcon(f2);
        iconDefaultBank.put("file", iiFile);
      } catch (Exception e) {
        iconDefaultBank.put("file", new ImageIcon(getResource(GFX, "IconFile.gif")));
      }
    } else {
      iconDefaultBank.put("file", new ImageIcon(getResource(GFX, "IconFile.gif")));
    }

    {
      // The file goes before the directory that holds it.
      File x = f2;
      if (x != null)
        x.delete();
      x = f1;
      if (x != null)
        x.delete();
    }

    if (loadNativeIcons) {
      iconDefaultBank.put("html", new ImageIcon(getResource(GFX, "IconWinHtml.gif")));
    } else {
      iconDefaultBank.put("html", new ImageIcon(getResource(GFX, "IconHtml.gif")));
    }

    iconDefaultBank.put("empty", new ImageIcon(getResource(GFX, "IconEmpty.gif")));
    iconDefaultBank.put("archive", new ImageIcon(getResource(GFX, "IconArchive.gif")));
    iconDefaultBank.put("audio", new ImageIcon(getResource(GFX, "IconAudio.gif")));
    iconDefaultBank.put("batch", new ImageIcon(getResource(GFX, "IconBatch.gif")));
    iconDefaultBank.put("data", new ImageIcon(getResource(GFX, "IconData.gif")));
    iconDefaultBank.put("doc", new ImageIcon(getResource(GFX, "IconDoc.gif")));
    iconDefaultBank.put("image", new ImageIcon(getResource(GFX, "IconImage.gif")));
    iconDefaultBank.put("media", new ImageIcon(getResource(GFX, "IconMedia.gif")));
    iconDefaultBank.put("pdf", new ImageIcon(getResource(GFX, "IconPdf.gif")));
    iconDefaultBank.put("readme", new ImageIcon(getResource(GFX, "IconReadMe.gif")));
    iconDefaultBank.put("text", new ImageIcon(getResource(GFX, "IconText.gif")));
    iconDefaultBank.put("system", new ImageIcon(getResource(GFX, "IconSystem.gif")));
    iconDefaultBank.put("favorite", new ImageIcon(getResource(GFX, "IconFavorite.gif")));
    iconDefaultBank.put("cursor.load.32x32", new ImageIcon(getResource(GFX, "cursor.load.32x32.gif")));

    // Reads the html entry back and shares it in OxpItem.iconBank under three extensions, so items
    // ending in html, htm or htl all show the same icon.
    ImageIcon htmlIcon = OxpSystem.getBuildinIcon("html");
    OxpItem.iconBank.put("html", htmlIcon);
    OxpItem.iconBank.put("htm", htmlIcon);
    OxpItem.iconBank.put("htl", htmlIcon);
  }

  /**
   * Loads the toolbar button images; the constructor calls this, so they are present once the
   * instance exists.
   */
  public void loadDefaultImages() {

    iconDefaultBank.put("arrowLeft", new ImageIcon(getResource("gfx", "ButtonArrowLeft.gif")));
    iconDefaultBank.put("arrowRight", new ImageIcon(getResource("gfx", "ButtonArrowRight.gif")));
    iconDefaultBank.put("reload", new ImageIcon(getResource("gfx", "ButtonReload.gif")));
    iconDefaultBank.put("parent", new ImageIcon(getResource("gfx", "ButtonParent.gif")));
    iconDefaultBank.put("root", new ImageIcon(getResource("gfx", "ButtonRoot.gif")));
    iconDefaultBank.put("rootUnix", new ImageIcon(getResource("gfx", "ButtonRootUnix.gif")));
    iconDefaultBank.put("buttonDevices", new ImageIcon(getResource("gfx", "ButtonDevices.gif")));
    iconDefaultBank.put("search", new ImageIcon(getResource("gfx", "ButtonSearch.gif")));
    iconDefaultBank.put("buttonFavorites", new ImageIcon(getResource("gfx", "ButtonFavorites.gif")));
  }

  /**
   * Created when the class loads, so entries can be added before the instance exists. Its capacity
   * is 17 with a load factor of 0.5, so it grows once it holds more than 8 entries.
   */
  public static HashMap iconDefaultBank = new HashMap(17, 0.5f);

  /**
   * Runs once from getInstance. It silences stderr unless in debug mode, loads button images,
   * creates the Favorites folder, builds propertiesFile, creates the directory buffer and reads
   * the title colors.
   */
  private OxpSystem() {
    // Outside debug mode standard error is thrown away, so writes to it go nowhere.
    if (!debugMode)
      System.setErr(new PrintStream(new OutputStream() {
        public void write(int b) {
        }
      }));

    progressLabel.setText("Loading icons...");
    progressBar.setValue(progressBar.getValue() + 1);
    progressLabel.setText("Loading images...");
    loadDefaultImages();
    progressBar.setValue(progressBar.getValue() + 1);

    // mkdirs also creates the Oxpus parent folder, so the directory of propertiesFile exists
    // before saveSettings writes to it.
    new File(getHomeDirectory() + File.separator + "Oxpus" + File.separator + "Favorites").mkdirs();
    propertiesFile = getHomeDirectory() + File.separator + "Oxpus" + File.separator;
    if (isLinux() || isUnix()) {
      propertiesFile += "." + propertiesName;
    } else {
      propertiesFile += propertiesName;
    }
    buffer = new OxpDirBuffer();
    grabColors();
  }

  protected void grabColors() {

    activeTitleBackground = UIManager.getColor ("InternalFrame.activeTitleBackground");
    inactiveTitleBackground = UIManager.getColor ("InternalFrame.inactiveTitleBackground");
    activeTitleForground = UIManager.getColor("textHighlightText");
    inactiveTitleForground = UIManager.getColor("textInactiveText");
  }

  /**
   * Exits the process when the progress widgets are not set. It is the only place the private
   * constructor is called.
   */
  public static OxpSystem getInstance() {

    if (me == null) {
      if (progressLabel == null || progressBar == null) {
        System.out.println("OxpSystem is not initiated!");
        System.exit(0);
        return null;
      }
      me = new OxpSystem();
    }
    return me;
  }

  public static void print(String message) {

    if (debugMode)
      System.out.print(message);
  }

  public static void println(String message) {

    print(message + "\n");
  }

  /**
   * The OK/Cancel answer is discarded, so either button only closes the dialog.
   */
  public static void warningMessage(String message) {

    JOptionPane.showConfirmDialog(OxpSystem.refOxp, message, "Warning",
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
  }

  public static void errorMessage() {

    JOptionPane.showConfirmDialog(OxpSystem.refOxp,
       "Something went wrong!", "Error", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
  }

  public void update() {

    update(false);
  }

  /**
   * Does nothing while refOxp is null. Each existing window gets its path, selection and totals
   * from the static fields, and on Windows the free-space plugin can also be run for the root of
   * each path. The last step reapplies the stored selection, which touches both windows once
   * selected is WIN1 or WIN2.
   */
  public void update(boolean freeDiskSpaceOn) {

    if (refOxp == null) return;

    OxpCommandLauncher launcher = OxpCommandLauncher.getInstance();

    if (refOxp.oWin1 != null) {

      refOxp.oWin1.setPathAndTitle(path1);
      refOxp.oWin1.setSelected(selectedNum1, selectedLen1, selectedAccurency1);
      refOxp.oWin1.setTotal(totalNum1, totalLen1);
      if (freeDiskSpaceOn && isWindows() ) {

        launcher.launch("freeDiskSpace", OxpUtil.parseRootFromPath(path1), refOxp.oWin1.getOxpTable());
      }
    }
    if (refOxp.oWin2 != null) {

      refOxp.oWin2.setPathAndTitle(path2);
      refOxp.oWin2.setSelected(selectedNum2, selectedLen2, selectedAccurency2);
      refOxp.oWin2.setTotal(totalNum2, totalLen2);
      if (freeDiskSpaceOn && isWindows() ) {

        launcher.launch("freeDiskSpace", OxpUtil.parseRootFromPath(path2), refOxp.oWin2.getOxpTable());
      }
    }
    setSelectedWindow(selected);
  }

  /**
   * Stores each pane's current table rows in the directory buffer with its path and totals; refOxp
   * and both windows must already exist.
   */
  public void updateDirBuffers() {

    Vector v = refOxp.oWin1.getOxpTable().getModel().getVector();
    buffer.add(path1, v, totalNum1, totalLen1);
    v = refOxp.oWin2.getOxpTable().getModel().getVector();
    buffer.add(path2, v, totalNum2, totalLen2);
  }

  /**
   * Sets one pane to SELECTED and the other to DESELECTED; any other key leaves both panes and the
   * field unchanged.
   */
  public void setSelectedWindow(int win) {

    if (win == OxpSystem.WIN1) {
      refOxp.oWin1.setStatus(OxpWindow.SELECTED);
      refOxp.oWin2.setStatus(OxpWindow.DESELECTED);
      selected = OxpSystem.WIN1;
    } else if (win == OxpSystem.WIN2) {
      refOxp.oWin1.setStatus(OxpWindow.DESELECTED);
      refOxp.oWin2.setStatus(OxpWindow.SELECTED);
      selected = OxpSystem.WIN2;
    }
  }

  public OxpWindow getSelectedWindow() {

    if (selected == OxpSystem.WIN1) {
      return refOxp.oWin1;
    }
    if (selected == OxpSystem.WIN2) {
      return refOxp.oWin2;
    }
    return null;
  }

  /**
   * Looks a pane up by key, whatever the current selection is.
   */
  public OxpWindow getSelectedWindow(int win) {

    if (win == OxpSystem.WIN1) {
      return refOxp.oWin1;
    } else if (win == OxpSystem.WIN2) {
      return refOxp.oWin2;
    }
    return null;
  }

  /**
   * Compares by identity and returns 0 when neither pane matches; a null argument matches a pane
   * whose window is still null.
   */
  public int getWindowKey(OxpWindow win) {

    if (win == getSelectedWindow(OxpSystem.WIN1))
      return OxpSystem.WIN1;
    if (win == getSelectedWindow(OxpSystem.WIN2))
      return OxpSystem.WIN2;
    return 0;
  }

  /**
   * Only records the path; the window title changes on the next update().
   */
  public void setPath(String path, int win) {

    String newPath = path;
    if (win == OxpSystem.WIN1) {
      path1 = newPath;
    } else if (win == OxpSystem.WIN2) {
      path2 = newPath;
    }
  }

  public void setTotal(int totalNum, long totalLen, int win) {

    if (win == OxpSystem.WIN1) {
      totalNum1 = totalNum;
      totalLen1 = totalLen;
    } else if (win == OxpSystem.WIN2) {
      totalNum2 = totalNum;
      totalLen2 = totalLen;
    }
  }

  /**
   * Applies deltas without any bounds. For example, 10 entries of 4096 bytes after decTotal(1,
   * 1024, WIN1) become 9 entries of 3072 bytes.
   */
  public void addTotal(int totalNum, long totalLen, int win) {

    if (win == OxpSystem.WIN1) {
      totalNum1 = totalNum1 + totalNum;
      totalLen1 = totalLen1 + totalLen;
    } else if (win == OxpSystem.WIN2) {
      totalNum2 = totalNum2 + totalNum;
      totalLen2 = totalLen2 + totalLen;
    }
  }

  public void decTotal(int totalNum, long totalLen, int win) {

    if (win == OxpSystem.WIN1) {
      totalNum1 = totalNum1 - totalNum;
      totalLen1 = totalLen1 - totalLen;
    } else if (win == OxpSystem.WIN2) {
      totalNum2 = totalNum2 - totalNum;
      totalLen2 = totalLen2 - totalLen;
    }
  }

  /**
   * The accuracy value defaults to OxpWindow.NONE.
   */
  public void setSelected(int selectedNum, long selectedLen, int win) {

    setSelected(selectedNum, selectedLen, win, OxpWindow.NONE);
  }

  /**
   * The accuracy value is stored next to the count and length and passed on to the window's
   * setSelected by update.
   */
  public void setSelected(int selectedNum, long selectedLen, int win, int accurency) {

    if (win == OxpSystem.WIN1) {
      selectedNum1 = selectedNum;
      selectedLen1 = selectedLen;
      selectedAccurency1 = accurency;
    } else if (win == OxpSystem.WIN2) {
      selectedNum2 = selectedNum;
      selectedLen2 = selectedLen;
      selectedAccurency2 = accurency;
    }
  }

  /**
   * Ignored while refOxp is null, unlike the attribute methods below, which use refOxp.status
   * directly.
   */
  public void setStatus(String status) {

    if (refOxp != null) {

      refOxp.status.setText(status);
    }
  }

  public void resetAttributes() {

    refOxp.status.resetAttributes();
  }

  public void setAttributes(boolean readOnly, boolean hidden, boolean system, boolean archive) {

    refOxp.status.setAttributes(readOnly, hidden, system, archive);
  }

  public void setAttributes(OxpItem item) {

    refOxp.status.setAttributes(item);
  }

  public boolean isDevicesFresh() {

    return isDevicesFresh;
  }

  /**
   * Lists the devices again through getDevices rather than returning the stored lastDevices array.
   */
  public synchronized File[] getLastDevices() {

    return getDevices();
  }

  /**
   * Joins the FileSystemView roots with File.listRoots, which can give roots.length + aux.length
   * entries. OxpUtil.discardClones then filters the joined array before it is stored and returned.
   */
  public synchronized File[] getDevices() {

    FileInfo fileSystemView = new FileInfo();
    File[] roots = fileSystemView.getRoots();

    File[] aux = File.listRoots();

    File[] devices = new File[roots.length + aux.length];
    System.arraycopy(roots, 0, devices, 0, roots.length);
    System.arraycopy(aux, 0, devices, roots.length, aux.length);


    File[] result = OxpUtil.discardClones(devices);
    lastDevices = result;
    isDevicesFresh = true;
    return result;
  }

  /**
   * Returns null for a null file; otherwise it returns the system display name, which can be an
   * empty string.
   */
  public synchronized String getDeviceName(File file) {

    if (file != null) {

      FileInfo fileSystemView = new FileInfo();
      return fileSystemView.getSystemDisplayName(file);
    }
    return null;
  }

  /**
   * Lists the devices itself, so names[i] belongs to the i-th device of that listing. An empty
   * display name is replaced by the device's absolute path.
   */
  public String[] getDeviceNames() {

    File[] devices = getDevices();
    String[] names = new String[devices.length];
    for (int i = 0; i < devices.length; i ++) {
      String name = getDeviceName(devices[i]);
      if (name.equals(""))
        name = devices[i].getAbsolutePath();
      names[i] = name;
    }
    return names;
  }

  /**
   * Resolves dir/resource relative to this class's package through the class loader, giving null
   * when the resource does not exist.
   */
  public URL getResource(String dir, String resource) {

    return this.getClass().getResource(dir + "/" + resource);
  }

  /**
   * Returns null for an unknown key, and also when the entry is an Icon that is not an ImageIcon,
   * such as a native "dir" or "file" icon, because the failed cast is caught.
   */
  public static ImageIcon getBuildinIcon(String key) {

    try {
      return (ImageIcon)OxpSystem.iconDefaultBank.get(key);
    } catch(Exception e) {
      return null;
    }
  }

  /**
   * Returns false on any exception, including when properties or propertiesFile is still null.
   */
  public static boolean saveSettings() {

    try {
      FileOutputStream out = new FileOutputStream(propertiesFile);
      properties.store(
          out,
          "Oxpus Properties");
      out.close();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * A successfully read file replaces properties entirely, so keys missing from it are not filled
   * from the defaults. Any read failure installs the defaults instead, so properties is set
   * afterwards in both cases.
   */
  public static void loadSettings() {

    debug.println("->loadSettings()");
    Properties p = new Properties();
    try {
      FileInputStream in = new FileInputStream(propertiesFile);
      p.load(in);
      in.close();
    } catch (Exception e) {
      debug.println(" loading settings: FAILED" + "\n" + " using default settings");
      setDefaultSettings();
      debug.println("--loadSettings()");
      return;
    }
    debug.println(" loading settings: ok");
    properties = p;
    debug.println("--loadSettings()");
  }

  /**
   * Builds a fresh set of defaults and replaces properties with it. Both start directories are the
   * user's home, and native icons are enabled only when isWindows() is true.
   */
  public static void setDefaultSettings() {

    debug.println("->setDefaultSettings()");
    Properties p = new Properties();

    p.put("window.startup.state", "normal");

    p.put("dir.a.startup.option", "custom");
    p.put("dir.a.startup", getHomeDirectory());

    p.put("dir.b.startup.option", "custom");
    p.put("dir.b.startup", getHomeDirectory());


    p.put("view.free.space.as.adapted", "true");
    p.put("view.file.size.as.adapted", "false");

    p.put("case.sensitive.sort", "false");

    if (isWindows()) {
      p.put("load.native.icons", "true");
    } else {
      p.put("load.native.icons", "false");
    }
    p.put("leftify.view", "true");

    p.put("remember.view.on.parent", "true");
    p.put("remember.view.on.history", "true");
    p.put("date.format", "dd/mm/yy");
    p.put("date.substitute", "true");
    p.put("12.hour.clock", "false");
    p.put("check.destination.on.copy", "true");
    p.put("copy.date", "false");
    p.put("copy.protection", "true");

    p.put("update.check", "onceaday");

    p.put("plugin.response.delay", "2000");
    p.put("plugin.response.intervall", "100");

    OxpSystem.properties = p;
    debug.println("--setDefaultSettings()");
  }


  public static String getWorkingDirectory() {

return System.getProperty("user.dir");
  }

  public static String getHomeDirectory() {

    return System.getProperty("user.home");
  }

  public static String getUserName() {

    return System.getProperty("user.name");
  }

  public static String getOsName() {

    return System.getProperty("os.name");
  }

  public static String getOsArch() {

    return System.getProperty("os.arch");
  }

  public static String getOsVersion() {

    return System.getProperty("os.version");
  }

  public static String getTempUserDirectory() {

    return System.getProperty("java.io.tmpdir");
  }

  public static long getFreeMemory() {

    return getFreeMemory(true);
  }

  /**
   * System.gc is only a request; the result is the free part of the current heap, not of the
   * maximum heap.
   */
  public static long getFreeMemory(boolean forceGarbageCollecting) {

    if (forceGarbageCollecting)
      System.gc();
    return Runtime.getRuntime().freeMemory();
  }

  public static long getTotalMemory() {

    return Runtime.getRuntime().totalMemory();
  }

  public static long getMaximumMemory() {

    return Runtime.getRuntime().maxMemory();
  }

  /**
   * Matches "Windows " with its trailing space in the first 8 characters; a shorter or null
   * os.name throws, and the catch turns that into false.
   */
  public static boolean isWindows() {

    try {
      if (getOsName().substring(0, 8).equals("Windows "))
        return true;
    } catch (Exception e) {}
    return false;
  }

  public static boolean isLinux() {
    try {
      if (getOsName().substring(0, 5).equals("Linux"))
        return true;
    } catch (Exception e) {}
    return false;
  }

  /**
   * Covers Linux as well, so the constructor's isLinux() || isUnix() test gives the same result as
   * isUnix() alone.
   */
  public static boolean isUnix() {
    try {
      final String osName = getOsName();
      if (osName.startsWith("Linux") || osName.startsWith("FreeBSD") ||
          osName.startsWith("OpenBSD") || osName.startsWith("NetBSD") ||
          osName.startsWith("Solaris"))
        return true;
    } catch (Exception e) {}
    return false;
  }

  /**
   * Deletes the old log file in the temp directory and then starts plug-ins/win/<name> with the
   * two parameters. Runtime.exec(String) splits the command on whitespace, so a parameter
   * containing spaces becomes several arguments. True only means the process was started, not that
   * the plugin finished.
   */
  public static synchronized boolean runPlugin(String name, String param1, String param2, OxpWindow win) {

    final String call1 = name + " " +
        param1 + " " + param2 + "";

    final String logName = "octgnrl.txt";
    String tempDir = getTempUserDirectory();
    (new File(tempDir + File.separator + logName)).delete();

    boolean succeeded = false;
    try {

      Runtime.getRuntime().exec("plug-ins" + File.separator  + "win" + File.separator + call1);
      succeeded = true;
    } catch (Exception e) {}
    return succeeded;
  }

  /**
   * Waits up to 3000 ms, checking every 100 ms.
   */
  public static String getPluginReturnValue(String callName) throws Exception {

    return getPluginReturnValue(callName, 3000, 100);
  }

  /**
   * Joins callName straight onto the temp directory with no separator added. It returns null when
   * the result file never appears or cannot be parsed, and "" when no matching line is found.
   */
  private static String getPluginReturnValue(String callName, int maxResponseTime,
      int timeIntervall) throws Exception {

    String ret = "";

    String tempDir = getTempUserDirectory();

    String callFile = tempDir. concat(callName);
    long tim = System.currentTimeMillis();

    // wait until the plugin has written its result file or the time is up
    do {
      // The loop always sleeps at least once, even if the file is already there.
      try {
        Thread.sleep(timeIntervall);
      } catch (Exception e) {}
    } while (!(new File(callFile)).exists() && (System.currentTimeMillis() - tim < maxResponseTime));

    // the result file is ini-like: "[Section]" lines followed by "Return = value"
    BufferedReader br = null;
    String line;
    String section = null, key = null, op = null, value = null;
    try {
      br = new BufferedReader(new FileReader(callFile));
      for (;;) {
        line = br.readLine();
        if (line == null) break;
        // The key keeps its value from earlier lines; op and value are read anew for each line, so
        // a "Return =" line without a value gives null.
        op = value = null;
        StringTokenizer st = new StringTokenizer(line);
        if (st.hasMoreTokens())
          key = st.nextToken();
        if (st.hasMoreTokens())
          op = st.nextToken();
        if (st.hasMoreTokens())
          value = st.nextToken();
        // A blank first line leaves key null, and a Return line before any section leaves section
        // null; both throw, and the catch then gives null.
        if (key.charAt(0) == '[' && key.charAt(key.length() - 1) == ']')
          section = key;
        // Only the first token after "=" is kept, and a later matching line replaces an earlier
        // one. For example, "[FreeDiskSpace]" followed by "Return = 12345" gives "12345".
        if (key.equals("Return") && "=".equals(op) &&
            section.equals("[FreeDiskSpace]"))
          ret = value;
        if (key.equals("Return") && "=".equals(op) &&
            section.equals("[Delete]"))
          ret = value;
      }
    } catch (Exception e) {
      ret = null;
    } finally {
      // An IOException from close propagates to the caller through the declared throws clause.
      if (br != null)
        br.close();
    }
    return ret;
  }

  /**
   * Shows the new-version message when one is found. Otherwise it shows "no updates" only for a
   * manual check with a working connection, and shows the error dialog whenever anyError() is
   * true, manual or not.
   */
  public static void checkForUpdates(Component comp, boolean manually) {

    CheckUpdate cu = new CheckUpdate();
    boolean upd = cu.isNewVersionAvailable(manually);
    if (upd) {
      JOptionPane.showMessageDialog(
          comp,
          "A new version is available!",
          "New Version",
          JOptionPane.INFORMATION_MESSAGE);
    } else {
      if (manually )
        if (cu.successConnection())
        JOptionPane.showMessageDialog(
            comp,
            "No new updates found!",
            "No Updates",
            JOptionPane.INFORMATION_MESSAGE);
      if (cu.anyError())
        JOptionPane.showMessageDialog(
            comp,
            "Checking for updates failed. Check manually instead. \n\n(Connection to internet failed or server file not found.)",
            "Check failed",
            JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Removes the buffer entry for the folder that holds the given file, using OxpUtil.parseOnlyPath
   * to drop the file name.
   */
  public static boolean removeDirBufferOfFilePath(String filePath) {

    return buffer.remove(OxpUtil.parseOnlyPath(filePath));
  }

  public static boolean removeDirBufferOfPath(String path) {
    // The path goes through OxpUtil.truncSeparator before removal; true or false comes straight
    // from the buffer.
    return buffer.remove(OxpUtil.truncSeparator(path));
  }
}
