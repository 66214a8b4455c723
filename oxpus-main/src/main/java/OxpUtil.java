import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Garden for static utilities...
 */
public class OxpUtil {

  /**
   * One shared NumberFormat; each format method resets its fraction digits before use, because
   * formatToAdaptedBytes changes them.
   */
  private static NumberFormat nf = NumberFormat.getInstance();

  private static String sep = java.io.File.separator;

  private OxpUtil() {}

  /**
   * Centers a JFrame onScreen
   * @param frame JFrame - the window to be centered on.
   */
  public static void centerFrame(JFrame frame) {
    Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    // Dividing the height by 3 puts the window above the vertical center.
    frame.setLocation( (size.width - frameSize.width) / 2,
                      (size.height - frameSize.height) / 3);
  }

  private static int waitChar = 0;
  private static int waitChar2 = 0;
  private static char[] waitChars = {'|', '/', '-', '\\'};

  /**
   * Moves to the next of the four spinner characters on every call, wrapping 3 to 0; the first
   * call returns '/'.
   */
  public static char getWaitChar() {
    waitChar++;
    if (waitChar >= 4) {
      waitChar = 0;
    }
    return waitChars[waitChar];
  }

  /**
   * Cycles 1, 2, 3, 0 dots on successive calls.
   */
  public static String getWaitDots() {
    String s = "";
    waitChar2++;
    if (waitChar2 >= 4) {
      waitChar2 = 0;
    }
    for (int i = 0; i < waitChar2; i++) {
      s += ".";
    }
    return s;
  }


  /**
   * Format a number to bytes. This is the std-routine to format each
   * item's length information when add an item or updating.
   *
   * @param bytes - number of bytes that should be dispayed as bytes
   * @return the formatted byte count, or "" for negative values
   */
  public static String formatToBytes(long bytes) {
    String sLength = "";
    nf.setMaximumFractionDigits(0);
    nf.setMinimumFractionDigits(0);
    if (bytes >= 0) {
      sLength = nf.format(bytes) + " byte";
    }
    return sLength;
  }

  /**
   * Format a number of bytes to KiB, rounded up to whole KiB.
   *
   * @param bytes - number of bytes that should be dispayed as kBytes
   * @return format long to kByte
   */
  public static String formatToKBytes(long bytes) {
    double dLength = bytes;
    String sLength = "";
    nf.setMaximumFractionDigits(0);
    nf.setMinimumFractionDigits(0);
    if (bytes > 0) {
      // Rounds up to whole KiB: 1 byte gives "1 KiB", 1024 bytes "1 KiB", 1025 bytes "2 KiB".
      sLength = sLength +
          nf.format(Math.ceil(dLength / 1024));
    }
    else if (bytes == -1) {
      return "";
    }
    else {
      sLength += "0";
    }
    return sLength + " KiB";
  }

  /**
   * Format a byte number to a readable size value, automatically adapted to
   * next larger unit.
   *
   * @param bytes long
   * @return String
   */
  public static String formatToAdaptedBytes(long bytes) {
    final String[] szBaseUnit = {"B", "KiB", "MiB", "GiB", "TiB", "PiB", "EiB",
        "ZiB", "YiB"};
    String sLength = "";
    double temp = 0;
    int digits = 0;

    nf.setMaximumFractionDigits(0);
    nf.setMinimumFractionDigits(0);

    if (bytes > 0) {
      // Only KiB through TiB are tried; values of 1024 TiB or more fall out of the loop and the
      // method returns null.
      for (int i = 1; i < 5; i++) { // max. TByte is enough
        temp = bytes / Math.pow(1024, i);
        if (temp < 1024) { // fits in this unit
          // Keeps about three significant digits: 5.2 shows two decimals as "5.20", 52.3 shows one
          // as "52.3", 523 shows none. Sizes under 1 KiB also land here, as "0.49 KiB".
          digits = 3 - ("" + ( (long) temp)).length();
          if (digits >= 0) { // if < 0 leave the default
            nf.setMaximumFractionDigits(digits);
            nf.setMinimumFractionDigits(digits);
          }
          sLength = nf.format(temp) + " " + szBaseUnit[i];
          return sLength;
        }
      }
    }
    else if (bytes < 0) {
      return "";
    }
    else {
      return "0 b";
    }
    return null;
  }

  /**
   * Counts the binary digits of a positive value: 8 gives "4", 0 or a negative value gives "0".
   */
  public static String formatToLog2(long bytes) {
    int i = 0;
    while (bytes > 0) {
      i++;
      bytes /= 2;
    }
    return "" + i;
  }

  /**
   * Adds an osdependend file separator char to the end of the path
   * if missing, else java.io.File behaves peculiar.
   *
   * @param path String, may be supressed the last path separator
   * @return String
   */
  public static String addSeparator(String path) {
    if (!path.endsWith(sep)) {
      path += sep;
    }
    return path;
  }

  /**
   * Adds a dot to the end of the string if missing.
   *
   * @param path String
   * @return String
   */
  public static String addDot(String path) {
    if (!path.endsWith(".")) {
      path += ".";
    }
    return path;
  }

  /**
   * Tests if the specified path is a root belonging to a device.
   *
   */
  public static boolean isRoot(String path) {
    String _path = addSeparator(path.toLowerCase());
    // Lower-casing both sides makes the comparison ignore case. On Linux or Unix the root is
    // always "/".
    String _root = addSeparator(parseRootFromPath(_path).toLowerCase());
    return _root.equals(_path);
  }

  /**
   * Parse the root/the device oft from a String (path/filename)
   *
   * @param path String - filename. If only a root is send it returns the root
   * @return String - the root
   */
  public static String parseRootFromPath(String path) {
    char sep = java.io.File.separatorChar;
    final int length = path.length();

    if (length > 0) {
      if (OxpSystem.isLinux() || OxpSystem.isUnix()) {
        return "/";
      }
      else { // For Windows-OSs and all others
        // The root is everything before the first separator, for example "C:" from "C:\dir"; a
        // path with no separator returns "".
        for (int i = 0; i < length; i++) {
          if (path.charAt(i) == sep) {
            return path.substring(0, i);
        }
      }
    }
      }
    return "";
  }

  /**
   * Parse a first name from a String (eg. filename)
   *
   * @param string String - filename.ext or rootname:
   * @return String - the name parsed (going from left to right)
   */
  public static String parseForeName(String string) {
    char point = '.';
    final int length = string.length();

    if (length > 0) {
      for (int i = 0; i < length; i++) {
        if (string.charAt(i) == point) {
          return string.substring(0, i);
        }
      }
    }
    return string;
  }

  /**
   * Parse a name from a String (eg. filename)
   *
   * @param string String - filename.ext
   * @return String - the name parsed (going from right to left)
   */
  public static String parseAllForeNames(String string) {
    char point = '.';
    final int length = string.length();

    if (length > 0) {
      for (int i = length - 1; i >= 0; i--) {
        if (string.charAt(i) == point) {
          return string.substring(0, i);
        }
      }
    }
    return string;
  }

  /**
   * Parse an extension from a name (String)
   *
   * @param string String - path + filename
   * @return String - the extension
   */
  public static String parseExtension(String string) {
    final int end = string.length();
    int begin = 0; // maybe no dot is available...
    final char c = '.';
    for (int i = end - 1; i >= 0; i--) { // search from right to left
      if (string.charAt(i) == c) {
        begin = i; // dot was found, all behind it is the extension
        break;
      }
    }
    // A dot at index 0 also counts as "no extension", so ".profile" gives "".
    if (begin == 0) {
      return "";
    }
    return string.substring(begin + 1, end);
  }

  /**
   * Parse an extension from a name (String). Same as parseExtension() but with
   * dot.
   *
   * @param string String - path + filename
   * @return String - the extension
   */
  public static String parseExtensionWithDot(String string) {
    final int end = string.length();
    int begin = 0; // maybe no dot is available...
    final char c = '.';
    for (int i = end - 1; i >= 0; i--) { // search from right to left
      if (string.charAt(i) == c) {
        begin = i; // dot was found, all behind it is the extension
        break;
      }
    }
    if (begin == 0) {
      return "";
    }
    return string.substring(begin, end);
  }

  /**
   * Grabs ony the Path in a filename (e.g. from File.getAbsolutePath())
   *
   * @param path String
   * @return String
   */
  public static String parseOnlyPath(String path) {
    // A path that ends with the separator is returned unchanged.
    if (!path.endsWith(sep)) {
      int length = path.length();
      for (int i = length - 1; i >= 0; i--) {
        if (path.charAt(i) == java.io.File.separatorChar) {
          return path.substring(0, i);
        }
      }
    }
    return path;
  }

  public static String[] toStringArray(Vector vec) {
    String[] string = null;
    if (vec != null) {
      string = new String[vec.size()];
      for (int i = 0; i < vec.size(); i++) {
        string[i] = (String) vec.get(i);
      }
    }
    else {
      string = new String[0];
    }
    return string;
  }

  public static String toSingleString(String[] string) {
    String str = "";
    if (string != null) {
      for (int i = 0; i < string.length; i++) {
        // Each element is followed by a space, so the result ends with a trailing space.
        str += string[i] + " ";
      }
    }
    return str;
  }

  public static String quoteElement(String s) {
    if (s != null) {
      s = "\"" + s + "\"";
    }
    return s;
  }

  /**
   * Simply quotes every String in the string array
   *
   * @param string String - the String Array to quote
   * @return String[]
   */
  public static String[] quoteElements(String[] string) {
    if (string != null) {
      for (int i = 0; i < string.length; i++) {
        // Changes the passed array in place; a null element becomes "\"null\"".
        string[i] = "\"" + string[i] + "\"";
      }
    }
    return string;
  }

  /**
   * Determines the type of the reported object. Nothing is logged.
   *
   * @param message String
   * @param object Object
   */
  public static void logWarningReport(final String message,
                                      final Object object) {
    String type = "";
    if (object instanceof OxpItem) {
      type = "OxpItem";
    }
    if (object instanceof OxpTable) {
      type = "OxpTable";
    }
    if (object instanceof OxpTable.MyTableModel) {
      type = "OxpTable.MyTableModel";
    }
  }

  public static void logWarningReportEnd(final String message) {
  }

  public static void logWarning(final String message, final Object object) {
    logWarningReport(message, object);
  }

  /**
   * Strip the trailing file separator from a path string
   * @param path String
   * @return String
   */
  public static String truncSeparator(final String path) {
    if (path == null) {
      return null;
    }
    String s = path;
    if (s.endsWith(java.io.File.separator)) {
      s = s.substring(0, s.length() - 1);
    }
    return s;
  }

  /**
   * Blends an given color with its "brighted" color equivalent
   *
   * @param c Color - the color to blend against
   * @return Color - the blended color
   */
  public static Color blendColor(Color c) {
    int r0 = c.getRed();
    int g0 = c.getGreen();
    int b0 = c.getBlue();
    Color c1 = c.brighter();
    int r1 = c1.getRed();
    int g1 = c1.getGreen();
    int b1 = c1.getBlue();
    return new Color( ( (r0 + r1) / 2), ( (g0 + g1) / 2), ( (b0 + b1) / 2));
  }

  /**
   * Just return non-bold 12 Label Font.
   *
   * @return Font
   */
  public static Font fontLabel() {
    return new Font("", Font.PLAIN, 12);
  }

  /**
   * Just return 12 LabelBold Font.
   *
   * @return Font
   */
  public static Font fontLabelBold() {
    return new Font("", Font.BOLD, 12);
  }

  /**
   * Removes files with the same absolute path, keeping the first occurrence.
   *
   * @param direct File[] - direct array to discard the clones (e. g. an array from listFiles())
   * @return File[] - the array without duplicates
   */
  public static File[] discardClones(File[] direct) {
    Vector vec = new Vector();
    String sdestPath = "";
    String stoBeAdded = "";
    boolean add;
    int i;
    // Compares every pair, which is O(n²); order is kept and the first occurrence of each path
    // wins.
    for (i = 0; i < direct.length; i++) {
      stoBeAdded = direct[i].getAbsolutePath();
      add = true;
      // loop list to find out if element is not already in list
      for (int j = 0; j < vec.size(); j++) {
        sdestPath = ( (File) vec.get(j)).getAbsolutePath();
        if (stoBeAdded.equals(sdestPath)) {
          add = false;
        }
      }
      if (add) {
        vec.add(direct[i]);
      }
    }

    File[] result = new File[vec.size()];
    for (int j = 0; j < vec.size(); j++) {
      result[j] = (File) vec.get(j);
    }
    return result;
  }

  public static boolean addToFavorites(String filename) {
    File dir = new java.io.File(filename);
    if (!dir.isDirectory()) {
      return false;
    }
    // assure that the folder exists:
    new File(OxpSystem.getHomeDirectory() + sep + "Oxpus" + sep + "Favorites").mkdirs();
    String name = OxpUtil.parseForeName(OxpUtil.getName(filename));
    // A root such as "C:\" has an empty name part, so the name is built from the path with the
    // characters that are illegal in filenames stripped.
    if (name.equals("")) {
      // e. g. <Root> of <Device>
      name = filterString("Device " + filename);
    }
    File file = getNewFile(OxpSystem.getHomeDirectory() + sep + "Oxpus" +
                           sep + "Favorites", name, "");
    // The favorite is a file whose first line is the target directory, read back by favorites().
    return printToFile(filename, file, false); // no-append
  }

  public static boolean removeFavorite(String name) {
    return new File(OxpSystem.getHomeDirectory() + sep + "Oxpus" + sep + "Favorites" + sep + name).delete();
  }

  public static boolean renameFavorite(String oldName, String newName) {
    return new File(OxpSystem.getHomeDirectory() + sep + "Oxpus" + sep + "Favorites" + sep + oldName).renameTo(new File( OxpSystem.getHomeDirectory() + sep + "Oxpus" + sep + "Favorites" + sep + newName ));
  }
  /**
   * Returns an array of all "favorites"  - shortcuts defined in the /Oxpus/Favorites/ dir.
   *
   * @return OxpItem[]
   */
  public static OxpItem[] favorites() {
    try {
      // listFiles gives null if the folder is missing; the resulting exception makes the method
      // return null, not an empty array.
      File[] attribs = new File(OxpSystem.getHomeDirectory() + sep +
                                "Oxpus" + sep + "Favorites").listFiles();
      OxpItem[] favs = new OxpItem[attribs.length];
      for (int i = 0; i < attribs.length; i++) {
        favs[i] = new OxpItem(attribs[i]);
        favs[i].convertToShortcut(readFirstLine(attribs[i]));
      }
      return favs;
    }
    catch (Exception e) {
      return null;
    }
  }

  public static String readFirstLine(File file) {
    // If the file can't be opened, reader is null and readLine throws, so the method returns null.
    try (BufferedReader reader = openAsTextFile(file)) {
      return reader.readLine();
    }
    catch (Exception e) {
      return null;
    }
  }

  public static BufferedReader openAsTextFile(File file) {
    try {
      return new BufferedReader(new FileReader(file));
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Prints the string as one line to the file.
   *
   * @param string String
   * @param file File
   * @param append boolean
   * @return boolean
   */
  public static boolean printToFile(String string, File file,
                                    boolean append) {
    try {
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file, append)));
      pw.println(string);
      pw.flush();
      pw.close();
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * Filter out wrong characters from String, e. g. for full filenames. A filename can't
   * have the characters, needed for code or part of code: \ / : * ? " < > |
   *
   * @param string String
   * @return String
   */
  public static String filterString(String string) {
    char[] filterChars = {
        '\\', '/', ':', '*', '?',
        '"', '<', '>', '|'
    };
    String str = "";
    for (int i = 0; i < string.length(); i++) {
      char c = string.charAt(i);
      boolean add = true;
      for (int j = 0; j < filterChars.length; j++) {
        if (c == filterChars[j]) {
          add = false;
        }
      }
      if (add) {
        str += c;
      }
    }
    return str;
  }

  /**
   * Returns a single String in a Vector
   *
   * @param string String
   * @return Vector
   */
  public static Vector asVector(String string) {
    Vector vec = new Vector(1);
    vec.add(string);
    return vec;
  }

  /**
   * Constructs a non-existing new name if path/filename already exists by
   * appending a counter (1), (2), ... to the prefix:
   *
   * ..."Directory" ...
   * ..."Directory(1)" ...
   * ..."Directory(2)" ...
   *
   * @param path String
   * @param prefix String
   * @param extension String
   * @return String
   */
  public static String getNewFileName(String path, String prefix,
                                      String extension) {
    return getNewFile(path, prefix, extension).getName();
  }

  /**
   * Returns non-existing File object to create relative to and by path, prefix and
   * an extension.
   *
   * @param path String
   * @param prefix String
   * @param extension String
   * @return File
   */
  public static File getNewFile(String path, String prefix,
                                String extension) {

    try {
      path = truncSeparator(path);
      path += java.io.File.separator;

      File file = new File(path + prefix + extension);
      int i = 1; // counter appended while the file already exists
      // Counter suffix before the extension: "a.txt", then "a(1).txt", "a(2).txt".
      while (file.exists()) {
        file = new File(path + prefix + "(" + i++ + ")" + extension);
      }
      return file;
    }
    catch (Exception ex) {
    }
    return null;
  }

  /**
   * Return only the filename of an or a device name of an absolute path. This can
   * be simple a " >=1:\" then the device name is returned.
   *
   * @param file File - a file or device
   * @return String - the filename
   */
  public static String getName(File file) {
    return getName(file.getAbsolutePath());
  }

  public static String getName(String path) {
    if (path != null) {
      int begin = 0; // maybe no separator is available...
      int length = path.length();
      char c = java.io.File.separatorChar;
      for (int i = length - 1; i >= 0; i--) { // search from right to left
        if (path.charAt(i) == c) {
          // With no separator found, begin stays 0 and the whole string is returned.
          begin = i + 1; // i'm on separator...
          break;
        }
      }
      return path.substring(begin, path.length());
    }
    else {
      return null;
    }
  }

  /**
   * Append-only queues. The counters mark how many entries have already been sent, and only
   * clearItemChangesBuffers resets them.
   */
  private static Vector vAddedItemsToWindow = new Vector();
  private static Vector vRemovedItemsFromWindow = new Vector();
  private static int addedItemsToWindow = 0;
  private static int removedItemsFromWindow = 0;

  /**
   * Queues an item to be added to the selected windows on the next
   * fireItemChangesToWindow().
   *
   * @param oxpItem OxpItem - the item
   */
  public static synchronized void addItemToWindow(OxpItem oxpItem) {
    if (oxpItem != null) {
      vAddedItemsToWindow.add(oxpItem);
    }
    else {
      OxpSystem.getInstance();
      OxpSystem.debug.println("Warning: addItemToWindow(null)");
    }
  }

  public static synchronized void removeItemFromWindow(OxpItem oxpItem) {
    vRemovedItemsFromWindow.add(oxpItem);
  }

  public static synchronized void clearItemChangesBuffers() {
    vAddedItemsToWindow.clear();
    vRemovedItemsFromWindow.clear();
    addedItemsToWindow = 0;
    removedItemsFromWindow = 0;
  }

  /**
   * Processes the each of the windows with the items queued in the item addition and
   * deletion buffers.
   */
  public static synchronized void fireItemChangesToWindow() {
    OxpSystem sys = OxpSystem.getInstance();
    OxpWindow[] sw = new OxpWindow[2]; // dual mode used
    sw[0] = sys.getSelectedWindow(OxpSystem.WIN1);
    sw[1] = sys.getSelectedWindow(OxpSystem.WIN2);

    int size = vAddedItemsToWindow.size();
    // Only entries added since the last call are processed, so calling again without new items
    // does nothing.
    if (size > addedItemsToWindow) { // process only new added items to vector
      for (int p = addedItemsToWindow; p < size; p++) {
        OxpItem item = (OxpItem) vAddedItemsToWindow.get(p);
        addedItemsToWindow++;

        // what windows are affected by this change?
        for (int i = 0; i < sw.length; i++) {
          String itemPath = item.getOnlyPath();
          String windowPath = sw[i].getPath();
          // Paths are matched without regard to case only on Windows.
          if (OxpSystem.isWindows()) {
            itemPath = itemPath.toLowerCase();
            windowPath = windowPath.toLowerCase();
          }
          if (itemPath.equals(windowPath)) {
            sw[i].addItem(item.getFile());
          }
          // Runs for every window after every item, not only for windows whose path matched.
          sw[i].fireDataChanged();
        }
      }
    }

    size = vRemovedItemsFromWindow.size();
    if (size > removedItemsFromWindow) {
      for (int p = removedItemsFromWindow; p < size; p++) {
        OxpItem item = (OxpItem) vRemovedItemsFromWindow.get(p);
        removedItemsFromWindow++;

        // in what windows is the item
        for (int i = 0; i < sw.length; i++) {
          String itemPath = item.getOnlyPath();
          String windowPath = sw[i].getPath();
          if (OxpSystem.isWindows()) {
            itemPath = itemPath.toLowerCase();
            windowPath = windowPath.toLowerCase();
          }
          if (itemPath.equals(windowPath)) {
            sw[i].removeItem(item.getName());
          }
        sw[i].fireDataChanged();

        }
      }
    }
    // Called even when there were no new changes.
    sys.update();
  }

  /**
   * Tests if the file exists
   *
   * @param filename String - to be tested filename
   * @return boolean
   */
  public static boolean exists(String filename) {
    return (new File(filename)).exists();
  }

  public static void setCustomCursor(Container container, ImageIcon iconCursor) {
    // the cursor is only set if the image fits into the best cursor size
    try {
      Image im = iconCursor.getImage();
      int w = im.getWidth(null);
      int h = im.getHeight(null);
      Toolkit tk = OxpSystem.refOxp.getToolkit();
      // getBestCursorSize may return 0x0 when custom cursors are not supported; then nothing is
      // set.
      Dimension d = tk.getBestCursorSize(w, h);
      if (w <= d.getWidth() &&
          h <= d.getHeight()) {
        Cursor cu = tk.createCustomCursor(im, new Point(0, 0),
                                          "Custom Cursor");
        container.setCursor(cu);
      }
    }
    catch (Exception e) {
    }
  }

  public final static char cAlmost = 0x2248;

  public final static char cAlmostOrEqual = 0x224A;

  public final static char cEstimates = 0x2259;

  public final static char cGreaterOrEqual = 0x2265;

  public final static char cLessOrQual = 0x2264;



}
