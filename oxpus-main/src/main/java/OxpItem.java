import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

/**
 * <p>
 * OxpItem class represents an substance of a single item of a file or folder on the table.
 * </p>
 */
public class OxpItem {
    private static OxpSystem system;

    /**
     * <p>
     * Enum for row type
     * </p>
     */
    public enum Type {
        /**
         * <p>
         * Directory
         * </p>
         */
        DIRECTORY,
        /**
         * <p>
         * Executable
         * </p>
         */
        EXECUTABLE,
        /**
         * <p>
         * Document
         * </p>
         */
        DOCUMENT,
        /**
         * <p>
         * Text
         * </p>
         */
        TEXT,
        /**
         * <p>
         * Audio
         * </p>
         */
        AUDIO,
        /**
         * <p>
         * Compressed
         * </p>
         */
        COMPRESSED,
        /**
         * <p>
         * Data
         * </p>
         */
        DATA,
        /**
         * <p>
         * Image
         * </p>
         */
        IMAGE,
        /**
         * <p>
         * System
         * </p>
         */
        SYSTEM,
        /**
         * <p>
         * Video
         * </p>
         */
        VIDEO,
        /**
         * <p>
         * Other
         * </p>
         */
        OTHER,
        /**
         * <p>
         * Unavailable
         * </p>
         */
        UNAVAILABLE
    }

    /**
     * <p>
     * Enum for row category
     * </p>
     */
    public enum Category {
        /**
         * <p>
         * Directory
         * </p>
         */
        DIRECTORY,
        /**
         * <p>
         * Runnable
         * </p>
         */
        RUNNABLE,
        /**
         * <p>
         * Document
         * </p>
         */
        DOCUMENT,
        /**
         * <p>
         * Web
         * </p>
         */
        WEB,
        /**
         * <p>
         * Text
         * </p>
         */
        TEXT,
        /**
         * <p>
         * Audio
         * </p>
         */
        AUDIO,
        /**
         * <p>
         * Compressed
         * </p>
         */
        COMPRESSED,
        /**
         * <p>
         * Data
         * </p>
         */
        DATA,
        /**
         * <p>
         * Image
         * </p>
         */
        IMAGE,
        /**
         * <p>
         * System
         * </p>
         */
        SYSTEM,
        /**
         * <p>
         * Video
         * </p>
         */
        VIDEO,
        /**
         * <p>
         * Other
         * </p>
         */
        OTHER,
        /**
         * <p>
         * Unavailable
         * </p>
         */
        UNAVAILABLE
    }

    // Item information hash
    /**
     * <p>
     * Hash map that caches loaded icon images.<br/>
     * The key is the device name or the extension name.
     * </p>
     */
    public static HashMap iconBank = new HashMap(121, 0.5f);

    /**
     * <p>
     * Hash map that stores item data. Each data is accessed by the extension name.<br/>
     * The key is the extension name, and its value is the Item data.<br/>
     * These data is used in the method {@link #setInformation()}
     * </p>
     */
    public static HashMap iconHash = new HashMap(121, 0.5f);
    private static Item itemOther;
    private static Item itemUnavailable;

    // OxpProcess queue
    /**
     * <p>
     * Queue of icon loading tasks handled in the background.
     * </p>
     */
    public static Queue queue = new Queue();

    // instance members
    private OxpTableRow row;
    private String absPath = "";
    private String parent = "";
    private File file;

    // Info about real file system
    private long length = -1;
    private long lastModified = 0;

    // Static Information about each item (loaded statically)/////
    private String category = "";
    private String description = "";

    // Attributes of the file
    public boolean isDir = false;
    public boolean isFile = false;
    public boolean isHidden = false;
    public boolean canRead = false;
    public boolean canWrite = false;
    public boolean exists = false;
    public boolean isDevice = false;

    // When this Item is converted to/based on shortcut
    public boolean isShortcut = false;

    // only when this item is instance of device item
    public String deviceName;

    public ImageIcon icon;

    /**
     * <p>
     * The constructor for device item.<br/>
     * This takes absolute path information and creates an OxpItem instance that represents a
     * physical device.
     * </p>
     *
     * @param dev Device file object constructed from the device path
     */
    public OxpItem(File dev) {
        // The keeper
        system = OxpSystem.getInstance();

        // this is device
        isDevice = true;

        // get the absolute path
        absPath = dev.getAbsolutePath();

        // set the constant
        if (dev.exists()) {
            // real file should exist
            exists = true;

            // set the attributes
            if (dev.isDirectory()) {
                isDir = true;
                length = -1;
            }

            // get the device name
            deviceName = OxpSystem.getInstance().getDeviceName(dev);
        } else {
            // alternative name : path up to separator
            deviceName = OxpUtil.truncSeparator(absPath);
        }

        // preset
        icon = (ImageIcon) iconBank.get(deviceName);

        // The bank is shared across all device items, so a device name seen once never triggers
        // another system-icon lookup; a failed load (null icon) is not stored and will be retried
        // by the next item with that name.
        if (icon == null) {
            try {
                // ** load the native icon fo the device **//
                FileSystemView fsv = new FileSystemView() {

                    // FileSystemView is abstract and createNewFolder is its only abstract method,
                    // so this stub exists only to obtain getSystemIcon; it is never used to create
                    // folders.
                    public File createNewFolder(File containingDir) {
                        return null;
                    }
                };

                if (dev.exists()) {
                    // Get the system icon
                    icon = (ImageIcon) fsv.getSystemIcon(dev);
                } else {
                    // A device path that does not exist cannot be asked for a system icon, so the
                    // built-in "device" icon is used and later cached under the truncated path
                    // name.
                    icon = OxpSystem.getBuildinIcon("device");
                }
            } catch (Exception e) {

                // Any exception from the native lookup, including a ClassCastException if the
                // system icon is not an ImageIcon, falls back to the built-in icon and is logged
                // as a two-part report.
                OxpUtil.logWarningReport("Loading icon for device " + deviceName + " failed, using deafult icon...", this);
                icon = OxpSystem.getBuildinIcon("device");

                if (icon != null) {
                    OxpUtil.logWarningReportEnd("succeeded");
                } else {
                    OxpUtil.logWarningReportEnd("failed");
                }
            }

            // Store the icon object to the iconBank, so next time it won't need to load again
            if (icon != null) {
                // Keyed by deviceName, not the path, so two paths that resolve to the same device
                // name share one cached icon.
                iconBank.put(deviceName, icon);
            }
        }

        file = dev;
    }

    /**
     * <p>
     * The constructor that only takes path to the file or directory.<br/>
     * See {@link #OxpItem(String, OxpTableRow)} for more information.
     * </p>
     * @param path the absolute path of the file which need to be examined
     */
    public OxpItem(String path) {
        this(path, null);
    }

    /**
     * <p>
     * The constructor for file and folder item.<br/>
     * This constructor just sets the row information and calls action(String),
     * which does the actual process.
     * </p>
     *
     * @param path        The absolute path of the file which need to be examined
     * @param parentTable The row information represented by this object
     */
    public OxpItem(String path, OxpTableRow parentTable) {
        // The row may be null (see the single-argument constructor); it is handed unchanged to
        // queued icon tasks, so whatever consumes the queue must tolerate a null row.
        row = parentTable;
        // we'll do the rest of the job from the action method
        action(path);
    }

    /**
     * <p>
     * This is actual construct object method. All the job for managing OxpItem instance is done here.<br/>
     * It contains following tasks :
     * - Load icon image from the issued file/folder
     * - Store icon image to the bank and hash
     * - Get attributes of the file
     * - etc.
     * </p>
     *
     * @param path The absolute path for the file or folder.
     */
    public synchronized void action(String path) {
        // File system API interface
        class FileInfo extends FileSystemView {

            /**
             * Local subclass only to make FileSystemView instantiable; it is not referenced
             * further in this method.
             */
            public File createNewFolder(File containingDir) {
                return null;
            }
        }

        // The keeper
        system = OxpSystem.getInstance();

        // Construct a file from the given absolute path
        File fileObj = new File(path);

        // check if the file object is valid
        if (fileObj != null) {
            // Attributes
            if (fileObj.exists()) {
                // Attribute flags below are only ever set to true here, never reset (except exists
                // and isDir), so calling action() again on the same instance with a different path
                // can leave stale isFile, isHidden, canRead or canWrite values from the previous
                // path.
                exists = true;
            } else {
                exists = false;
            }

            absPath = fileObj.getAbsolutePath();

            if (fileObj.isDirectory()) {
                isDir = true;
                // Directories keep length -1 until setLength() stores a calculated size;
                // getLength() hides the value for directories regardless.
                length = -1;
            } else {
                isDir = false;
                // File.length() returns 0 for a path that does not exist, so missing files show
                // size 0, not -1.
                length = fileObj.length();
            }

            if (fileObj.isFile()) {
                isFile = true;
            }

            if (fileObj.isHidden()) {
                isHidden = true;
            }

            if (fileObj.canRead()) {
                canRead = true;
            }

            if (fileObj.canWrite()) {
                canWrite = true;
            }

            // value modification date
            lastModified = fileObj.lastModified();

            // === advanced feature : force native JVM icon ===
            if (OxpSystem.properties.getProperty("load.native.icons").equals("true")) {
                // setup basic information ( in order to immediate response from softwere )
                setInformation();

                // Queued icon loading is only attempted for existing paths; missing paths get the
                // "unavailable" icon from setInformation() and nothing is enqueued.
                if (exists) {
                    // === directory : load native icon in thread ===
                    if (isDir) {
                        // Interim icon shown until the background task replaces it; every existing
                        // directory is enqueued, because directory icons are never taken from the
                        // extension bank.
                        icon = system.getBuildinIcon("dir"); // for a while

                        // Add the task to the queue
                        QueueItem qi = new QueueItem(fileObj.getAbsolutePath(), getExt(), this, row, isDir);

                        // The task carries this instance and its row so the background loader can
                        // update the icon in place after construction has returned.
                        queue.add(qi); // enqueue

                        // === other file : access the Bank ===
                    } else if (!isDir && !getExt().toLowerCase().equals("exe") && !getExt().toLowerCase().equals("ico") && !getExt().toLowerCase().equals("cur") && !getExt().toLowerCase().equals("ani")) {
                        // find the same extention item
                        icon = (ImageIcon) iconBank.get(getExt());

                        // If there is no corresponding icon in the bank
                        if (icon == null) {
                            // use interim icon
                            icon = itemOther.getIcon();

                            // Add the task to the queue
                            QueueItem qi = new QueueItem(fileObj.getAbsolutePath(), getExt(), this, row, isDir);

                            // Only the first file of an unseen extension is guaranteed to be
                            // queued; once the loader stores an icon in iconBank under that
                            // extension, later files of the same type reuse it without a task.
                            queue.add(qi); // enqueue
                        }
                    } else {
                        // the file need to be load by the thread
                        // use interim icon
                        icon = itemOther.getIcon();

                        // Add the task to the queue
                        QueueItem qi = new QueueItem(fileObj.getAbsolutePath(), getExt(), this, row, isDir);

                        // exe, ico, cur and ani files are always queued individually and never
                        // read from the bank, since files sharing these extensions can each carry
                        // their own icon.
                        queue.add(qi); // enqueue
                    }
                }

                // === native icons switched off ===
            } else {

                // Store information without threading
                setInformation();
            }
        }

        // Assigned even when the native-icon branch queued work, so getFile() is usable
        // immediately; note the background task holds only the path string, not this File.
        file = fileObj;
    }

    /**
     * <p>
     * Prepare rendering data such as image icons, descriptions, etc.<br/>
     * The information is collected from the hash {@link #iconHash}
     * </p>
     */
    public void setInformation() {
        // If the icon hash is empty, make the icon hash
        if (iconHash.isEmpty()) {
            // The extension table is built lazily by the first item that needs it; itemOther and
            // itemUnavailable are also created here, so any path that reads them before this first
            // call would see null.
            makeIconHash();
        }

        if (exists == true) {
            Item item;

            // Directory
            if (isDir == true) {
                // gain the item object
                item = (Item) iconHash.get("dir");

                // exceptions / recycled(trash-can) at the root gets a special description
                if (getName().toLowerCase().equals("recycled") && OxpUtil.isRoot(OxpUtil.parseOnlyPath(absPath))) {
                    // Only matches a folder named "recycled" (any case) directly under a
                    // filesystem root; the description set here is overwritten below unless the
                    // directory item has an empty description, which the "dir" entry does.
                    description = "Windows Recycle Bin";
                }

                // exceptions / trash folder at the root gets a special description
                if (getName().equals(".Trash-root") && OxpUtil.isRoot(OxpUtil.parseOnlyPath(absPath))) {
                    description = "Linux/Unix Recycle Bin";
                }

                // Get the icon info item from the hashtable
            } else {
                // compare the file name and the extension list
                String ext = getExt().toLowerCase();

                // get the item
                item = (Item) iconHash.get(ext);

                // If null, then set the null item
                if (item == null) {
                    item = itemOther;
                }
            }

            // Checked for directories too, but getFirstName() returns "" for directories, so only
            // files whose base name starts with "readme" (any case) get this icon.
            if (getFirstName().toLowerCase().startsWith("readme")) {
                // exceptions / 'cause readme file should have special icon
                icon = system.getBuildinIcon("readme");
            } else {
                // Get icon image from the item
                icon = item.getIcon();
            }

            // if there is no description in the item, keep the current description
            if (item.hasNoDescription()) {
                // An empty item description leaves the existing description untouched, which is
                // what lets the recycle-bin descriptions set above survive for directories.
                category = item.getCategory();
            } else {
                category = item.getCategory();
                description = item.getDescription();
            }
        } else {
            // Unavailable(Non-existing)
            icon = itemUnavailable.icon;
            // Missing paths get category "Unavailable" and description "(No access to this file)"
            // from the UNAVAILABLE case in Item's constructor.
            category = itemUnavailable.getCategory();
            description = itemUnavailable.getDescription();
        }
    }

    /**
     * <p>
     * Set built in icon and the description
     * </p>
     */
    public void setBuildinIcon() {
        // Sets only icon and description; category is left as it was.
        if (exists == true) {
            // compare the file name and the extension list
            String ext = getExt().toLowerCase();

            // Directory
            if (isDir == true) {
                icon = system.getBuildinIcon("dir");
            } else {
                // Use built-in file icon
                icon = system.getBuildinIcon("file");
                description = "Other";
            }
        } else {
            // Unavailable(Non-existing)
            icon = system.getBuildinIcon("special");
            description = "Unavailable";
        }
    }

    /**
     * <p>
     * get the item instance by finding the hash with extention.
     * </p>
     *
     * @param ext The extention of the file
     * @return Item object, or null if none is registered
     */
    public Item getItem(String ext) {
        // Extensions are stored in lower case, so callers must lower-case ext first; returns null
        // before makeIconHash() has run or for an unknown extension.
        return (Item) iconHash.get(ext);
    }

    /**
     * <p>
     * The method that makes a hash table for storing the file information by its extension.<br/>
     * These information will be loaded in {@link #setInformation()} method when constructing
     * the item.
     * </p>
     */
    private void makeIconHash() {
        // Miscellaneous / Dummy item
        itemOther = new Item(system.getBuildinIcon("file"), Category.OTHER); // Dummy
        // These two fallback items are kept outside the hash so that an unknown extension cannot
        // collide with them.
        itemUnavailable = new Item(system.getBuildinIcon("special"), Category.UNAVAILABLE);

        // Directory
        Item item = new Item(system.getBuildinIcon("dir"), Category.DIRECTORY);
        // "dir" is a reserved key used for directories; getExt() returns "" for directories, so no
        // real extension lookup reaches this entry by accident.
        iconHash.put("dir", item);

        // Runnable
        Item exeClass = new Item(system.getBuildinIcon("exe"), Category.RUNNABLE);
        iconHash.put("exe", exeClass);
        // Keys mapped to the same Item object share it, so a later setDescription on that object
        // would change every such key; each new description therefore starts from clone().
        iconHash.put("com", exeClass);

        // Java
        item = exeClass.clone();
        item.setDescription("Java VM (Java Archive)");
        iconHash.put("jar", item);

        // Atari ST Executable
        item = item.clone();
        item.setDescription("Atari ST");
        iconHash.put("acx", item);

        // Windows Installer Package
        item = item.clone();
        item.setDescription("Windows Installer Package");
        iconHash.put("msi", item);

        // Documents
        Item doc = new Item(system.getBuildinIcon("doc"), Category.DOCUMENT);
        iconHash.put("doc", doc);
        iconHash.put("mcw", doc);
        iconHash.put("wps", doc);

        // Template
        Item doc_template = doc.clone();
        doc_template.setDescription("Template");
        iconHash.put("stw", doc_template);
        iconHash.put("vor", doc_template);

        // Win - OOoffice writer
        item = doc_template.clone();
        item.setDescription("OpenOffice.org/Staroffice Writer");
        iconHash.put("sxw", item);

        // Rich Text Format
        item = item.clone();
        item.setDescription("Rich Text Format");
        iconHash.put("rtf", item);

        // OpenOffice OOoffice
        item = item.clone();
        item.setDescription("OpenOffice.org");
        iconHash.put("sdw", item);

        // Adobe Acrobat
        item = item.clone();
        item.setDescription("Portable Document Format");
        iconHash.put("pdf", item);

        item = item.clone();
        item.setDescription("Active Server");
        iconHash.put("asa", item);

        item = item.clone();
        item.setDescription("Excel Worksheet");
        iconHash.put("xls", item);

        // Web - html, htm, css, dhtml(javascript,vb)
        Item html = new Item(system.getBuildinIcon("html"), Category.WEB);
        item = html.clone();
        item.setDescription("Web page");
        iconHash.put("html", item);
        iconHash.put("htm", item);

        iconHash.put("htl", item);
        iconHash.put("ahtm", item);
        iconHash.put("ahtml", item);
        iconHash.put("phtml", item);
        iconHash.put("shtm", item);
        iconHash.put("htx", item);

        // INTERNET SHORTCUT
        iconHash.put("url", item);

        // Web - Active Server Page
        item = item.clone();
        item.setDescription("Active Server Page");
        iconHash.put("asp", item);

        // asp.net
        item = item.clone();
        item.setDescription("ASP.NET Source File");
        iconHash.put("aspx", item);

        // Web - Cascading Style Sheet
        item = item.clone();
        item.setDescription("Hypertext Cascading Style Sheet");
        iconHash.put("css", item);

        // Web - Java Server Page
        item = item.clone();
        item.setDescription("Java Server Page");
        iconHash.put("jsp", item);

        // Text
        Item txt = new Item(system.getBuildinIcon("text"), Category.TEXT);
        iconHash.put("txt", txt);
        iconHash.put("asc", txt);
        iconHash.put("ascii", txt);
        iconHash.put("nfo", txt);
        iconHash.put("diz", txt);

        item = txt.clone();
        item.setDescription("Information");
        iconHash.put("1st", item);

        // ini
        item = item.clone();
        item.setDescription("Initialization/Configuration");
        iconHash.put("ini", item);

        // inf
        item = item.clone();
        item.setDescription("Information or Setup");
        iconHash.put("inf", item);

        item = item.clone();
        item.setDescription("Extensible Markup Language");
        iconHash.put("xml", item);

        item = item.clone();
        item.setDescription("DOS Batch");
        iconHash.put("bat", item);

        item = item.clone();
        item.setDescription("Batch/Command Script");
        iconHash.put("cmd", item);

        item = item.clone();
        item.setDescription("Dictionary");
        iconHash.put("dic", item);

        item = item.clone();
        item.setDescription("Log");
        iconHash.put("log", item);

        item = item.clone();
        item.setDescription("Chinese");
        iconHash.put("zw", item);

        item = item.clone();
        item.setDescription("ASP.NET Web Handler File");
        iconHash.put("ashx", item);

        item = item.clone();
        item.setDescription("Configuration");
        iconHash.put("cfg", item);

        item = item.clone();
        item.setDescription("DOS text");
        iconHash.put("tx8", item);

        // Microsoft VB Script ( text )
        item = item.clone();
        item.setDescription("VBScript");
        iconHash.put("vbs", item);

        item = item.clone();
        item.setDescription("VBScript Encoded");
        iconHash.put("vbe", item);

        item = item.clone();
        item.setDescription("Windows Script");
        iconHash.put("wsf", item);

        item = item.clone();
        item.setDescription("Windows Script Host");
        iconHash.put("wsh", item);

        item = item.clone();
        item.setDescription("Subtitle");
        iconHash.put("sub", item);
        iconHash.put("srt", item);
        iconHash.put("ssa", item);

        // Source Code
        item = item.clone();
        item.setDescription("Source Code");
        iconHash.put("hs", item);
        iconHash.put("pas", item);

        iconHash.put("cs", item); // C#

        iconHash.put("s", item); // Source Code

        iconHash.put("php", item); // PHP - PHPDocument : php3, php4, ph3, ph4
        iconHash.put("php3", item);
        iconHash.put("php4", item);
        iconHash.put("ph3", item);
        iconHash.put("ph4", item);

        // JavaScript Source Code
        item = item.clone();
        item.setDescription("JavaScript Source Code");
        iconHash.put("js", item);

        // JavaScript Encoded
        item = item.clone();
        item.setDescription("JavaScript Encoded");
        iconHash.put("jse", item);

        // Some basic Script
        item = item.clone();
        item.setDescription("Basic Source Code");
        iconHash.put("bas", item);

        item = item.clone();
        item.setDescription("Java Source Code");
        iconHash.put("jav", item);

        item = item.clone();
        item.setDescription("Java Source Code");
        iconHash.put("java", item);

        item = item.clone();
        item.setDescription("Assembler Source Code");
        iconHash.put("asm", item);

        // A86
        item = item.clone();
        item.setDescription("A86 Assembler Source Code");
        iconHash.put("a86", item);

        // C/C++
        item = item.clone();
        item.setDescription("C++ Source Code");
        iconHash.put("cpp", item);

        // C Source code
        item = item.clone();
        item.setDescription("C Source Code");
        iconHash.put("c", item);

        // C++ Disassembly
        item = item.clone();
        item.setDescription("C++ Assembly Source");
        iconHash.put("zfs", item);

        // Perl
        item = item.clone();
        item.setDescription("Perl Source Code");
        iconHash.put("pl", item);

        // Matlab
        item = item.clone();
        item.setDescription("Matlab Source Code");
        iconHash.put("m", item);

        // Audio
        Item audio = new Item(system.getBuildinIcon("audio"), Category.AUDIO);
        iconHash.put("wav", audio);
        iconHash.put("wave", audio);
        iconHash.put("aiff", audio);
        iconHash.put("midi", audio);
        iconHash.put("rmf", audio);
        iconHash.put("mp1", audio);
        iconHash.put("mp2", audio);
        iconHash.put("mp3", audio);
        iconHash.put("wma", audio);
        iconHash.put("au", audio);
        iconHash.put("pcm", audio);

        item = audio.clone();
        item.setDescription("Free Lossless Audio Codec");
        iconHash.put("flac", item);

        item = item.clone();
        item.setDescription("MP3 Playlist");
        iconHash.put("m3u", item);

        item = item.clone();
        item.setDescription("Shorten Audio Compression");
        iconHash.put("shn", item);

        item = item.clone();
        item.setDescription("Sound");
        iconHash.put("snd", item);

        item = item.clone();
        item.setDescription("Ogg Vorbis Codec Compressed WAV");
        iconHash.put("ogg", item);

        // Archived, Text Archive, Zip Archive
        Item zip = new Item(system.getBuildinIcon("archive"), Category.COMPRESSED);
        zip.setDescription("Archive");
        iconHash.put("arc", zip);

        iconHash.put("arj", zip);
        iconHash.put("arq", zip);
        iconHash.put("zip2", zip);
        iconHash.put("zipx", zip);
        iconHash.put("cab", zip);

        iconHash.put("tar", zip);

        iconHash.put("lzx", zip);

        iconHash.put("zoo", zip);
        iconHash.put("gz", zip);
        iconHash.put("tgz", zip);
        iconHash.put("bh", zip);
        iconHash.put("uue", zip);
        iconHash.put("bz2", zip);
        iconHash.put("xxe", zip);
        iconHash.put("z", zip);

        iconHash.put("z01", zip);
        iconHash.put("z02", zip);
        iconHash.put("z03", zip);
        iconHash.put("z04", zip);
        iconHash.put("z05", zip);
        iconHash.put("z06", zip);
        iconHash.put("z07", zip);
        iconHash.put("z08", zip);
        iconHash.put("z09", zip);
        // Keys such as "??_" and "a??" are plain strings; HashMap does no pattern matching, so
        // they only match an extension spelled exactly that way.
        iconHash.put("??_", zip);

        item = zip.clone();
        item.setDescription("7-Zip Compressed File");
        iconHash.put("7z", item);

        // Archived 3
        item = item.clone();
        item.setDescription("Archive");
        iconHash.put("ace", item);

        // Archived 4
        item = item.clone();
        item.setDescription("Archive");
        iconHash.put("ha", item);

        // Normal Zip files
        item = item.clone();
        item.setDescription("Zip Archive");
        iconHash.put("zip", item);

        // rar
        item = item.clone();
        item.setDescription("RAR Archive");
        iconHash.put("rar", item);

        // lha/lzh/lzs/lz0?
        item = item.clone();
        item.setDescription("LHA Compressed Archive");
        iconHash.put("lha", item);

        item = item.clone();
        item.setDescription("LHA Compressed Archive");
        iconHash.put("lhz", item);

        // .sit
        item = item.clone();
        item.setDescription("StuffIt");
        iconHash.put("sit", item);

        item = item.clone();
        item.setDescription("Lorin Vaskel");
        iconHash.put("zz", item);

        item = item.clone();
        item.setDescription("ASCII Encoded");
        iconHash.put("zze", item);

        item = item.clone();
        item.setDescription("Amiga");
        iconHash.put("zom", item);

        item = item.clone();
        item.setDescription("Amiga Yabba");
        iconHash.put("y", item);

        item = item.clone();
        item.setDescription("YAC");
        iconHash.put("yz", item);

        item = item.clone();
        item.setDescription("DeepFreezer");
        iconHash.put("yz1", item);

        item = item.clone();
        item.setDescription("Browser Extension Archive");
        iconHash.put("xpi", item);

        item = item.clone();
        item.setDescription("Uuencoded");
        // "uue" was already mapped to the generic archive item above; this put replaces it, so
        // "uue" ends with the "Uuencoded" description.
        iconHash.put("uue", item);
        iconHash.put("uu", item);

        item = item.clone();
        item.setDescription("Voice");
        iconHash.put("ad2", item);
        iconHash.put("ad3", item);

        item = item.clone();
        item.setDescription("Archive Section");
        iconHash.put("a00", item);
        iconHash.put("a01", item);
        iconHash.put("a02", item);
        iconHash.put("a03", item);
        iconHash.put("a04", item);
        iconHash.put("a05", item);
        iconHash.put("a06", item);
        iconHash.put("a07", item);
        iconHash.put("a08", item);
        iconHash.put("a09", item);
        iconHash.put("a??", item);

        // Data
        Item data = new Item(system.getBuildinIcon("data"), Category.DATA);
        iconHash.put("dat", data);
        iconHash.put("data", data);
        iconHash.put("nrg", data);
        iconHash.put("nri", data);
        iconHash.put("nr3", data);
        iconHash.put("nrw", data);

        // data Item only
        item = data.clone();
        item.setDescription("Any Automatic Backup");
        iconHash.put("abk", item);

        item = item.clone();
        item.setDescription("DC++ Incomplete Download");
        iconHash.put("antifrag", item);

        item = item.clone();
        item.setDescription("Palm Address Book Database");
        iconHash.put("aba", item);

        item = item.clone();
        item.setDescription("ANSI Graphic/Text");
        iconHash.put("ans", item);

        item = item.clone();
        item.setDescription("CD Image/Game/Uninstall");
        iconHash.put("iso", item);

        item = item.clone();
        item.setDescription("Binary/CD Image/MacBinary Archive");
        iconHash.put("bin", item);

        item = item.clone();
        item.setDescription("Java Bytecode");
        iconHash.put("class", item);

        item = item.clone();
        item.setDescription("CD-Image Description File");
        iconHash.put("cue", item);

        // DEB
        item = item.clone();
        item.setDescription("Debian Linux Package");
        iconHash.put("deb", item);

        // Database data
        item = item.clone();
        item.setDescription("Database");
        iconHash.put("db", item);

        item = item.clone();
        item.setDescription("yEnc Encoded");
        iconHash.put("ync", item);

        item = item.clone();
        item.setDescription("Cryptic");
        iconHash.put("ypt", item);

        item = item.clone();
        item.setDescription("Authorware Shocked Packet");
        iconHash.put("ass", item);

        item = item.clone();
        item.setDescription("Office AutoCorrect List");
        iconHash.put("acl", item);

        item = item.clone();
        item.setDescription("Amiga Disk File");
        iconHash.put("adf", item);

        item = item.clone();
        item.setDescription("AMOS");
        iconHash.put("amw", item);

        item = item.clone();
        item.setDescription("Commodore 64 Disk Image/Game ROM");
        iconHash.put("d64", item);

        item = item.clone();
        item.setDescription("Read Only Memory Image");
        iconHash.put("rom", item);

        item = item.clone();
        item.setDescription("Packaged Graphics");
        iconHash.put("pk4", item);

        item = item.clone();
        item.setDescription("Windows Rollback File");
        iconHash.put("rbf", item);

        item = item.clone();
        item.setDescription("Backup/Saved");
        iconHash.put("sav", item);

        item = item.clone();
        item.setDescription("Swap/Temporary/Backup");
        iconHash.put("swp", item);

        item = item.clone();
        item.setDescription("Table");
        iconHash.put("tbl", item);

        item = item.clone();
        item.setDescription("Super Nintendo emulator");
        iconHash.put("zs1", item);
        iconHash.put("zs2", item);
        iconHash.put("zs3", item);

        item = item.clone();
        item.setDescription("Temporary");
        iconHash.put("tmp", item);
        iconHash.put("&&&", item);
        iconHash.put("~~~", item);
        iconHash.put("~_~", item);
        iconHash.put("~", item);

        // Graphic file and Bitmap
        Item bmp = new Item(system.getBuildinIcon("image"), Category.IMAGE);
        iconHash.put("gif", bmp);
        iconHash.put("jpg", bmp);
        iconHash.put("jpeg", bmp);
        iconHash.put("jpe", bmp);
        iconHash.put("bmp", bmp);
        iconHash.put("rle", bmp);
        iconHash.put("pct", bmp);
        iconHash.put("png", bmp);
        iconHash.put("tif", bmp);
        iconHash.put("tiff", bmp);
        iconHash.put("vda", bmp);
        iconHash.put("icb", bmp);
        iconHash.put("vst", bmp);
        iconHash.put("iff", bmp);
        iconHash.put("cur", bmp);
        iconHash.put("ybm", bmp);
        iconHash.put("yip", bmp);
        iconHash.put("yif", bmp);
        iconHash.put("thn", bmp);

        // Windows icon
        item = bmp.clone();
        item.setDescription("Windows Icon");
        // "cur" stays in the shared image item and "ico" gets its own copy; action() queues both
        // individually rather than trusting any cached icon.
        iconHash.put("ico", item);

        // Amiga animation
        item = item.clone();
        item.setDescription("Amiga IFF Animation");
        iconHash.put("anim", item);

        item = item.clone();
        item.setDescription("Italian graphic format");
        iconHash.put("agg", item);

        item = item.clone();
        item.setDescription("Illustrator Vector Graphic");
        iconHash.put("ai", item);

        item = item.clone();
        item.setDescription("PC Paintbrush Bitmap Graphic");
        iconHash.put("pcx", item);

        item = item.clone();
        item.setDescription("Raw Alpha Bytes Bitmap");
        iconHash.put("alpha", item);

        item = item.clone();
        item.setDescription("Encapsulated PostScript");
        iconHash.put("eps", item);

        item = item.clone();
        item.setDescription("Photoshop Format");
        iconHash.put("psd", item);

        item = item.clone();
        item.setDescription("Truevision Targa Graphic");
        iconHash.put("tga", item);

        item = item.clone();
        item.setDescription("Bitmap Graphic");
        iconHash.put("ysp", item);

        item = item.clone();
        item.setDescription("Windows Metafile");
        iconHash.put("wmf", item);

        item = item.clone();
        item.setDescription("Extended (Enhanced) Windows Metafile");
        iconHash.put("emf", item);

        // registry, system configuration
        Item sys = new Item(system.getBuildinIcon("system"), Category.SYSTEM);
        item = sys.clone();
        item.setDescription("System Configuration/Device Driver");
        iconHash.put("sys", item);

        item = item.clone();
        item.setDescription("Dynamic Link Library");
        iconHash.put("dll", item);

        item = item.clone();
        item.setDescription("Device Driver");
        iconHash.put("drv", item);

        item = item.clone();
        item.setDescription("ActiveX");
        iconHash.put("ocx", item);

        item = item.clone();
        item.setDescription("Registry Data");
        iconHash.put("reg", item);

        item = item.clone();
        item.setDescription("Disk Volume Identification");
        iconHash.put("zbs", item);

        item = item.clone();
        item.setDescription("CHKDSK/SCANDISK Output");
        iconHash.put("chk", item);

        // Video format
        Item video = new Item(system.getBuildinIcon("media"), Category.VIDEO);
        iconHash.put("divx", video);
        iconHash.put("wmv", video);
        iconHash.put("mov", video);
        iconHash.put("asf", video);

        item = video.clone();
        item.setDescription("Audio Video Interleave");
        iconHash.put("avi", item);

        item = item.clone();
        item.setDescription("WinDVD File");
        iconHash.put("az", item);

        item = item.clone();
        item.setDescription("DVD Video Movie File");
        iconHash.put("vob", item);

        // MPEG family
        item = item.clone();
        item.setDescription("MPEG Movie");
        iconHash.put("mpg", item);
        iconHash.put("mpeg", item);
        iconHash.put("mpe", item);
        iconHash.put("mpa", item);

        item = item.clone();
        item.setDescription("ZSNES Movie");
        iconHash.put("zmv", item); // zm1,...,zm9
        iconHash.put("zm1", item);
        iconHash.put("zm2", item);
        iconHash.put("zm3", item);
        iconHash.put("zm4", item);
        iconHash.put("zm5", item);
        iconHash.put("zm6", item);
        iconHash.put("zm7", item);
        iconHash.put("zm8", item);
        iconHash.put("zm9", item);

        // Miscellaneous

        item = new Item(system.getBuildinIcon("file"), Category.OTHER);

        item = item.clone();
        item.setDescription("Amiga Metafile");
        iconHash.put("amff", item);

        item = item.clone();
        item.setDescription("Amiga");
        iconHash.put("amiga", item);

        item = item.clone();
        item.setDescription("Backup");
        iconHash.put("bak", item);

        item = item.clone();
        item.setDescription("Backup File");
        iconHash.put("{pb", item);

        item = item.clone();
        item.setDescription("Crack File");
        iconHash.put("cr", item);

        item = item.clone();
        item.setDescription("Include");
        iconHash.put("inc", item);

        item = item.clone();
        item.setDescription("Old/Previous");
        iconHash.put("old", item);

        item = item.clone();
        item.setDescription("PowerPoint Slideshow");
        iconHash.put("pps", item);

        item = item.clone();
        item.setDescription("Windows Shortcut");
        // Lower-case "lnk" is what getExt() produces, so mixed-case shortcut extensions also
        // match.
        iconHash.put("lnk", item);

        item = item.clone();
        item.setDescription("Settings");
        iconHash.put("settings", item);
    }

    /**
     * <p>
     * Get absolute path of the file or folder represented in this item.
     * </p>
     *
     * @return The absolute path string of the item
     */
    public String getAbsolutePath() {
        return absPath;
    }

    /**
     * <p>
     * Get only the name of the file or folder ( without path )
     * </p>
     *
     * @return The name of the item
     */
    public String getName() {
        // Devices and shortcuts use the stored device name
        if (isDevice || isShortcut) {
            // Get the device name
            return deviceName;
        } else {
            // Takes everything after the last separator; with no separator the whole path is
            // returned, and a path ending in a separator yields "".
            int begin = 0;
            char separator = File.separatorChar;

            // scan and split name from the string
            for (int i = absPath.length() - 1; i >= 0; i--) {
                // Check the one separator
                if (absPath.charAt(i) == separator) {
                    begin = i + 1;// exclude the separator itself
                    break;
                }
            }

            return absPath.substring(begin, absPath.length());
        }
    }

    /**
     * <p>
     * Get the extension of the file.<br/>
     * The result is all lower characters.
     * </p>
     *
     * @return The extension string
     */
    public String getExt() {
        String ext;
        if (isDevice) {
            ext = "(dev)";
        } else if (isDir == true) {
            ext = "";
        } else {
            // Lower-cased here, so callers comparing against lower-case literals (as action()
            // does) see the same value; devices report "(dev)" and directories "".
            ext = OxpUtil.parseExtension(getName()).toLowerCase();
        }

        return ext;
    }

    /**
     * <p>
     * Get the fore name of the file.
     * </p>
     *
     * @return The first name string
     */
    public String getFirstName() {
        String firstName;
        if (isDevice) {
            firstName = "(dev)";
        } else if (isDir == true) {
            firstName = "";
        } else {
            // Devices give "(dev)" and directories "", so readme detection in setInformation()
            // only ever applies to files.
            firstName = OxpUtil.parseForeName(getName());
        }

        return firstName;
    }

    /**
     * <p>
     * Get the path except for the name.
     * </p>
     *
     * @return The path with separator but without name
     */
    public String getOnlyPath() {
        if (isDevice) {
            return getAbsolutePath();
        } else {
            int begin = 0;
            char separator = File.separatorChar;
            String path = getAbsolutePath();

            // scan and split name from the string
            for (int i = path.length() - 1; i >= 0; i--) {
                // Check the one separator
                if (path.charAt(i) == separator) {
                    // Exception / path : *:xxxx*** or /xxxxx*** (Linux)
                    if (i == 2 && path.charAt(1) == ':') {
                        begin = i + 1;// for windows path
                    } else {
                        // Elsewhere the separator is cut off here, then addSeparator restores a
                        // single trailing one; for "/home/a.txt" this gives "/home" plus
                        // separator.
                        begin = i;// exclude separator
                    }

                    break;
                }
            }

            // With no separator at all begin stays 0, so the result is whatever addSeparator makes
            // of an empty string.
            return OxpUtil.addSeparator(path.substring(0, begin));
        }
    }

    /**
     * <p>
     * Get the row information of this file item.
     * </p>
     *
     * @return The row data
     */
    public OxpTableRow getRow() {
        return row;
    }

    /**
     * <p>
     * Set the length (mostly for the directory size after calculate process)
     * </p>
     */
    public void setLength(long len) {
        length = len;
    }

    /**
     * <p>
     * Convert the current directory instance to the shortcut instance
     * </p>
     */
    public void convertToShortcut(String newAbsPath) {
        // Convert from directory instance to shortcut
        isShortcut = true;

        // update
        isDevice = false;
        // A shortcut is treated as a directory whose getName() returns deviceName, so deviceName
        // must be set for the shortcut to show a name; it is not assigned here.
        isDir = true;
        isFile = false;
        absPath = newAbsPath;
        // Length 1 is a marker value, not a size; getLength() still shows "" because isDir is
        // true.
        length = 1;
        icon = system.getBuildinIcon("favorite");
    }

    /**
     * <p>
     * Get the length
     * </p>
     */
    public long length() {
        return length;
    }

    /**
     * <p>
     * Get the file for the item
     * </p>
     */
    public File getFile() {
        File fileFix;

        try {
            // normalize the path
            fileFix = file.getCanonicalFile();
        } catch (Exception e) {
            fileFix = file.getAbsoluteFile();
        }

        return fileFix;
    }

    /**
     * <p>
     * Get the length in String format. Directories give an empty string.
     * </p>
     */
    public String getLength() {
        String len;

        // directory has no size
        if (isDir == true) {
            len = "";
        } else {
            // Raw byte count with no unit or grouping, e.g. a 2048-byte file gives "2048".
            len = "" + length;
        }

        return len;
    }

    /**
     * <p>
     * Get the date string for last modified
     * </p>
     */
    public String getLastModified() {
        Date date;
        // lastModified is 0 for a missing path, so such items show the epoch formatted in the
        // default locale and time zone.
        date = new Date(lastModified);

        return DateFormat.getDateTimeInstance().format(date);
    }

    /**
     * <p>
     * Content modified value
     * </p>
     */
    public long lastModified() {
        return lastModified;
    }

    /**
     * <p>
     * Get the category for type.
     * </p>
     *
     * @return The category string
     */
    public String getCategory() {
        return category;
    }

    /**
     * <p>
     * Get the description of the item.
     * </p>
     *
     * @return The description string
     */
    public String getDescription() {
        return description;
    }

    /**
     * <p>
     * Get the attributes of the item.
     * </p>
     *
     * @return The attribute string
     */
    public String getAttributes() {
        String att = "";

        // read or unreadable (user)
        if (canRead == true) {
            // Always two letters, then optional H and N; e.g. a readable, read-only, hidden,
            // missing file gives "RPHN", a normal writable file "RW".
            att += "R";
        } else {
            att += "U";
        }

        // writable or protected (owner)
        if (canWrite == true) {
            att += "W";
        } else {
            att += "P";
        }

        // Mark as hidden
        if (isHidden == true) {
            att += "H";
        }

        // The file does not exists
        if (exists == false) {
            att += "N";
        } else {
            att += "";
        }

        return att;
    }

    /**
     * <p>
     * Check if the current item is directory instance.
     * </p>
     *
     * @return true if directory, or false
     */
    public boolean isDir() {
        return isDir;
    }

    /**
     * <p>
     * Check the item is drive.
     * </p>
     *
     * @return true if device or false (not device)
     */
    public boolean isDevice() {
        return isDevice;
    }

    /**
     * <p>
     * Check if the item is readable (for current user).
     * </p>
     *
     * @return true if readable or false
     */
    public boolean canRead() {
        return canRead;
    }

    /**
     * <p>
     * Check if the item is writable (for owner).
     * </p>
     *
     * @return true if writable or false
     */
    public boolean canWrite() {
        return canWrite;
    }

    /**
     * <p>
     * Check if the item is hidden
     * </p>
     *
     * @return true if hidden or false
     */
    public boolean isHidden() {
        return isHidden;
    }

    /**
     * <p>
     * Check if the item exists.
     * </p>
     *
     * @return true if existing or false
     */
    public boolean exists() {
        return exists;
    }

    // *** structures used only in here ***
    // ////////////////////////////////////////////////////////////////////////////

    /**
     * <p>
     * Item data structure class.
     * </p>
     */
    protected class Item {

        /**
         * <p>
         * Item.icon
         * </p>
         */
        ImageIcon icon;

        /**
         * <p>
         * Item.category
         * </p>
         */
        String category;

        /**
         * <p>
         * Item.description
         * </p>
         */
        String description = "";

        /**
         * <p>
         * Item constructor (without description)
         * </p>
         */
        Item(ImageIcon ic, Category cg) {
            this(ic, cg, "");
        }

        /**
         * <p>
         * Item constructor (with string type category)
         * </p>
         */
        Item(ImageIcon ic, String category, String desc) {
            // Takes the category as a display string; clone() uses this constructor so the
            // resolved text is copied without converting back to the enum.
            this.icon = ic;
            this.category = category;
            this.description = desc;
        }

        /**
         * <p>
         * Item constructor
         * </p>
         */
        Item(ImageIcon ic, Category cg, String desc) {
            this.icon = ic;
            this.description = desc;

            // Maps each Category to its display text; Type is a separate enum and is not accepted
            // here.
            switch (cg) {
                case DIRECTORY:
                    category = "Directory";
                    break;
                case RUNNABLE:
                    category = "Runnable";
                    break;
                case DOCUMENT:
                    category = "Document";
                    break;
                case WEB:
                    category = "Web";
                    break;
                case TEXT:
                    category = "Text";
                    break;
                case AUDIO:
                    category = "Audio";
                    break;
                case COMPRESSED:
                    category = "Compressed";
                    break;
                case DATA:
                    category = "Data";
                    break;
                case IMAGE:
                    category = "Image";
                    break;
                case VIDEO:
                    category = "Video";
                    break;
                case SYSTEM:
                    category = "System";
                    break;
                case OTHER:
                    category = "Other";
                    break;
                case UNAVAILABLE:
                    category = "Unavailable";
                    // Only UNAVAILABLE forces a description, overriding any desc passed in; as the
                    // last case it needs no break.
                    description = "(No access to this file)";
            }
        }

        /**
         * <p>
         * Set the description
         * </p>
         */
        void setDescription(String desc) {
            description = desc;
        }

        /**
         * <p>
         * Get the icon
         * </p>
         */
        ImageIcon getIcon() {
            return icon;
        }

        /**
         * <p>
         * Get the category
         * </p>
         */
        String getCategory() {
            return category;
        }

        /**
         * <p>
         * Get the description
         * </p>
         */
        String getDescription() {
            return description;
        }

        /**
         * <p>
         * Check desctription
         * </p>
         */
        boolean hasNoDescription() {
            // An empty description is what setInformation() uses to keep a description already set
            // on the OxpItem.
            if (description.equals("")) {
                return true;
            }

            return false;
        }

        /**
         * <p>
         * Get the copy of this item
         * </p>
         */
        public Item clone() {
            // Returns a new Item sharing the same ImageIcon; only the strings can then differ from
            // the original.
            return new Item(icon, category, description);
        }
    }

    /**
     * <p>
     * QueueItem data structure class.
     * </p>
     */
    protected class QueueItem {

        /**
         * <p>
         * QueueItem.file
         * </p>
         */
        protected String file; // Absolute path

        /**
         * <p>
         * QueueItem.ext
         * </p>
         */
        protected String ext; // Extension

        /**
         * <p>
         * QueueItem.item
         * </p>
         */
        protected OxpItem item;

        /**
         * <p>
         * QueueItem.row
         * </p>
         */
        protected OxpTableRow row;

        /**
         * <p>
         * QueueItem.isDir
         * </p>
         */
        protected boolean isDir;

        /**
         * <p>
         * QueueItem.QueueItem
         * </p>
         */
        QueueItem(String filePath, String extension, OxpItem item, OxpTableRow row) {
            // This form always records the task as a file, not a directory.
            this(filePath, extension, item, row, false);
        }

        /**
         * <p>
         * QueueItem.QueueItem
         * </p>
         */
        QueueItem(String filePath, String extension, OxpItem item, OxpTableRow row, Boolean isDir) {
            file = filePath;
            ext = extension;
            this.item = item;
            this.row = row;
            // Auto-unboxing: a null Boolean passed here would throw NullPointerException.
            this.isDir = isDir;
        }

        /**
         * <p>
         * QueueItem.getFile
         * </p>
         */
        protected String getFile() {
            return file;
        }

        /**
         * <p>
         * QueueItem.getExt
         * </p>
         */
        protected String getExt() {
            return ext;
        }

        /**
         * <p>
         * QueueItem.getItem
         * </p>
         */
        protected OxpItem getItem() {
            return item;
        }

        /**
         * <p>
         * QueueItem.getRow
         * </p>
         */
        protected OxpTableRow getRow() {
            return row;
        }

        /**
         * <p>
         * QueueItem.isDir
         * </p>
         */
        protected boolean isDir() {
            return isDir;
        }
    }
}
