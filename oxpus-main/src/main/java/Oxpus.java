/*
 * Builds the main panel of a two-pane file browser: two OxpWindow panes side by side in a split
 * pane, a status bar below them, and a menu bar that the caller must install itself. All state is
 * shared through the OxpSystem singleton: the settings Properties, the clipboard, the progress bar
 * and the selected window. Settings flow one way into the menu. updateSettings parses the
 * properties into the b flags, and addItemsToMenu reads those flags as the initial check and radio
 * states. Clicks in actionPerformed write a property and then call updateSettings again. The
 * constructor calls initMenu, which creates only empty top-level menus; addItemsToMenu or
 * reInitMenus must run afterwards to fill them.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

/**
 * <p><strong>RESPONSIBILITY<strong></p>
 * <p>Creates whole Oxpus GUI plus its menu.</p>
 */
class Oxpus extends JPanel implements ActionListener {

    /**
     * Shared application singleton. It is assigned in the constructor, and every method here reads
     * settings, icons, the clipboard and the selected window through it.
     */
    private OxpSystem system = null;
    /**
     * The two browser panes. oWin1 is the left component of the split pane and starts as the
     * selected pane; oWin2 is the right one.
     */
    public OxpWindow oWin1 = null;
    public OxpWindow oWin2 = null;
    /**
     * Status bar added to the bottom of this panel's BorderLayout.
     */
    public OxpStatus status;

    // Menu /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private JMenuBar menuBar;
    /**
     * Five top-level menus built by initMenu. Index 0 is File, 1 Edit, 2 View, 3 Settings and 4
     * Help, and addItemsToMenu relies on this fixed order.
     */
    private JMenu menu[]; // The categorized menu

    // File
    private JMenuItem miNewDir;
    /**
     * Item fields are replaced with new objects on every addItemsToMenu call. actionPerformed
     * matches e.getSource() against them by identity, so they always refer to the items currently
     * shown.
     */
    private JMenuItem miNewTxt;
    private JMenuItem miNewHtml;
    private JMenuItem miRename;
    private JMenuItem miAddToFavorites;
    private JMenuItem miExit;
    // Edit
    private JMenuItem miCut;
    private JMenuItem miCopy;
    private JMenuItem miPasteHere;
    private JMenuItem miAll;
    private JMenuItem miNone;
    private JMenuItem miInvert;
    // View
    private JMenuItem miParent;
    private JMenuItem miRoot;
    private JMenuItem miDevices;
    private JMenuItem miSearch;
    private JMenuItem miFavorites;
    private JMenuItem miReload;
    // Settings - Startup
    private JMenuItem miWindowStateNormal;
    private JMenuItem miWindowStateMaximized;
    private JMenuItem miDirAOptionDefault;
    private JMenuItem miDirAOptionLast;
    private JMenuItem miDirAOptionCustom;
    private JMenuItem miDirABrowse;
    private JMenuItem miDirBOptionDefault;
    private JMenuItem miDirBOptionLast;
    private JMenuItem miDirBOptionCustom;
    private JMenuItem miDirBBrowse;
    // Settings - View
    private JMenuItem miFreeSpaceAsAdapted;
    private JMenuItem miFileSizeAsAdapted;
    // Settings - Browsing
    private JMenuItem miCaseSensitiveSort;
    private JMenuItem miNativeIcons;
    private JMenuItem miLeftifyView;
    private JMenuItem miRememberViewOnParent;
    private JMenuItem miRememberViewOnHistory;
    // Settings - Copy/Move
    private JMenuItem miCheckDestination;
    private JMenuItem miCopyDate;
    private JMenuItem miCopyProtection;
    // Settings - Updates
    private JMenuItem miUpdateOnceADay;
    private JMenuItem miUpdateNever;
    // Settings - ---
    private JMenuItem miRestoreSettings;
    private JMenuItem miLoadSettings;
    private JMenuItem miSaveSettings;
    // Help
    private JMenuItem miUpdateCheck;
    private JMenuItem miSysProp;
    private JMenuItem miWhatsNew;
    private JMenuItem miHome;
    private JMenuItem miFeedback;
    private JMenuItem miDownload;
    private JMenuItem miFaq;
    private JMenuItem miAbout;

    // Menu variables
    boolean bWindowStateNormal = false;
    /**
     * Cached copies of the settings properties. updateSettings rewrites them, addItemsToMenu uses
     * them as the initial selected state of the items, and the toggle handlers read them to decide
     * which value to write next.
     */
    boolean bWindowStateMaximized = false;
    boolean bDirAOptionDefault = false;
    boolean bDirAOptionLast = false;
    boolean bDirAOptionCustom = false;
    /**
     * Custom startup directory for pane A as last parsed. It is embedded in the Custom item's
     * label when the menu is built.
     */
    String sDirA = "";
    boolean bDirBOptionDefault = false;
    boolean bDirBOptionLast = false;
    boolean bDirBOptionCustom = false;
    String sDirB = "";
    boolean bFreeSpaceAsAdapted = false;
    boolean bFileSizeAsAdapted = false;
    boolean bCaseSensitiveSort = false;
    boolean bNativeIcons = false;
    boolean bLeftifyView = false;
    boolean bRememberViewOnParent = false;
    boolean bRememberViewOnHistory = false;
    boolean bCheckDestination = false;
    boolean bCopyDate = false;
    boolean bCopyProtection = false;
    boolean bUpdateOnceADay = false;
    boolean bUpdateNever = false;
    // End menu variables ///////////////////////////////////////////////////////////////////////////////////////////////


    // Constructors /////////////////////////////////////////////////////////////////////////////////////////////////////


    public Oxpus() {
        // Loading splash screen progress
        system.progressBar.setValue(system.progressBar.getValue() + 1);

        // The singleton is fetched here and settings are loaded before the icons and both panes
        // are created. Each later step advances the splash progress bar by one.
        system = OxpSystem.getInstance();
        system.progressBar.setValue(system.progressBar.getValue() + 1);

        system.loadSettings();

        system.progressLabel.setText("Loading icons..");

        system.initDefaultIcons();
        system.progressBar.setValue(system.progressBar.getValue() + 1);

        // Initialize Windows
        oWin1 = new OxpWindow(OxpSystem.WIN1);
        system.progressBar.setValue(system.progressBar.getValue() + 1);
        oWin2 = new OxpWindow(OxpSystem.WIN2);
        system.progressBar.setValue(system.progressBar.getValue() + 1);

        // Sets border layout
        this.setLayout(new BorderLayout());
        system.progressBar.setValue(system.progressBar.getValue() + 1);

        // Initialize Content
        JSplitPane tableSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, oWin1, oWin2);
        // The resize weight of 0.5 gives each pane half of any change in width. For example,
        // widening the window by 100 pixels adds 50 pixels to each side.
        tableSplitPane.setDividerLocation(0.5);
        tableSplitPane.setResizeWeight(0.5);
        tableSplitPane.setDividerSize(7);
        tableSplitPane.setOneTouchExpandable(true);
        system.progressBar.setValue(system.progressBar.getValue() + 1);

        //Add content to the window.
        this.add(tableSplitPane, BorderLayout.CENTER);
        system.progressBar.setValue(system.progressBar.getValue() + 1);

        // Setup Status Bar
        status = new OxpStatus(OxpUtil.fontLabel());
        status.resetAttributes();
        this.add(status, BorderLayout.SOUTH);

        // Sets initial status and ID's to Windows A/B
        oWin1.setStatus(OxpWindow.SELECTED);
        oWin2.setStatus(OxpWindow.DESELECTED);
        system.progressBar.setValue(system.progressBar.getValue() + 1);
        system.progressBar.setValue(system.progressBar.getValue() + 1);

        // Initialize Menu
        menu = initMenu();

        // Get last known devices -list
        system.getLastDevices();
    }


    // Methods //////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Formats menu item and its surroundings
    private void attachItem(Object target) {
        // JMenu is a subclass of JMenuItem, so submenus also take this branch and receive the font
        // and this listener. Each call adds one more listener, so an item passed in twice runs
        // actionPerformed twice per click. Objects that are neither menu items nor a menu bar are
        // ignored.
        if (target instanceof JMenuItem) {
            JMenuItem item = (JMenuItem) target;
            item.setFont(new Font("", Font.PLAIN, 12));
            item.setForeground(Color.black);

            // Register a listener for the menu item
            item.addActionListener(this);
        } else if (target instanceof JMenuBar) {
            JMenuBar bar = (JMenuBar) target;
            bar.setFont(new Font("", Font.PLAIN, 12));

        }
    }

    // Creates whole categorized menu
    public JMenu[] initMenu() {
        // Each call creates a new bar and new menus and overwrites menuBar. A frame holding the
        // previous bar would therefore keep showing the old one.
        menuBar = new JMenuBar();
        attachItem(menuBar);

        //Build the first menu(s).
        String titles[] = {"File", "Edit", "View", "Settings", "Help"};
        JMenu menus[] = new JMenu[titles.length];
        // The loop order fixes the index of each title, which addItemsToMenu and removeMenuItems
        // depend on.
        for (int i = 0; i < menus.length; i++) {
            menus[i] = new JMenu(titles[i]);
            attachItem(menus[i]);
            menuBar.add(menus[i]);
        }
        return menus;
    }

    // Reloads the menu items and the popup menus of both tables
    public void reInitMenus() {
        // Removes all old menu contents
        removeMenuItems();

        // Add items again to the menus
        addItemsToMenu();

        // Reinit popup
        oWin1.getOxpTable().reInitPopupMenu();
        // Both panes' table popup menus are rebuilt too, so a change such as the icon bank reaches
        // the popups as well as the menu bar.
        oWin2.getOxpTable().reInitPopupMenu();
    }

    // Removes all menu items from the menu
    public void removeMenuItems() {

        // removeAll empties each top-level menu but keeps the menus in the bar. The item fields
        // still point to the detached items until addItemsToMenu assigns new ones.
        for (int i = 0; i < menu.length; i++) {
            menu[i].removeAll();
        }

    }

    // Reads the menu states from the settings properties
    public void updateSettings() {
        // Parses the shared properties into the b flags, one key at a time and in a fixed order.
        // The flags change only in memory; the menu items show them only after the next rebuild.
        system.debug.println("->updateSettings()");
        system.log.print("updateSettings()...");
        Properties p = system.properties;
        try {
            // Startup values
            if ((p.getProperty("window.startup.state")).equals("normal")) {
                bWindowStateNormal = true;
                bWindowStateMaximized = false;
            } else {
                bWindowStateNormal = false;
                bWindowStateMaximized = true;
            }
            // Anything that is neither "default" nor "last" counts as custom. The flags are reset
            // first, so only the stored option is set.
            bDirAOptionDefault = bDirAOptionLast = bDirAOptionCustom = false;
            if ((p.getProperty("dir.a.startup.option")).equals("default")) {
                bDirAOptionDefault = true;
            } else if ((p.getProperty("dir.a.startup.option")).equals("last")) {
                bDirAOptionLast = true;
            } else {
                bDirAOptionCustom = true;
            }
            sDirA = p.getProperty("dir.a.startup");
            bDirBOptionDefault = bDirBOptionLast = bDirBOptionCustom = false;
            if ((p.getProperty("dir.b.startup.option")).equals("default")) {
                bDirBOptionDefault = true;
            } else if ((p.getProperty("dir.b.startup.option")).equals("last")) {
                bDirBOptionLast = true;
            } else {
                bDirBOptionCustom = true;
            }
            sDirB = p.getProperty("dir.b.startup");

            // View values
            if ((p.getProperty("view.free.space.as.adapted")).equals("true"))
                bFreeSpaceAsAdapted = true;
            else
                bFreeSpaceAsAdapted = false;
            // Each boolean key counts as true only for the exact lowercase string true. For
            // example, TRUE or yes leaves the flag false.
            if ((p.getProperty("view.file.size.as.adapted")).equals("true"))
                bFileSizeAsAdapted = true;
            else
                bFileSizeAsAdapted = false;

            // Browsing values
            if ((p.getProperty("case.sensitive.sort")).equals("true"))
                bCaseSensitiveSort = true;
            else
                bCaseSensitiveSort = false;

            if ((p.getProperty("load.native.icons")).equals("true"))
                bNativeIcons = true;
            else
                bNativeIcons = false;

            if ((p.getProperty("leftify.view")).equals("true"))
                bLeftifyView = true;
            else
                bLeftifyView = false;

            if ((p.getProperty("remember.view.on.parent")).equals("true"))
                bRememberViewOnParent = true;
            else
                bRememberViewOnParent = false;

            if ((p.getProperty("remember.view.on.history")).equals("true"))
                bRememberViewOnHistory = true;
            else
                bRememberViewOnHistory = false;

            // Copy/Move values
            if ((p.getProperty("check.destination.on.copy")).equals("true"))
                bCheckDestination = true;
            else
                bCheckDestination = false;

            if ((p.getProperty("copy.date")).equals("true"))
                bCopyDate = true;
            else
                bCopyDate = false;

            if ((p.getProperty("copy.protection")).equals("true"))
                bCopyProtection = true;
            else
                bCopyProtection = false;

            // Updates values
            if ((p.getProperty("update.check")).equals("never")) {
                bUpdateOnceADay = false;
                bUpdateNever = true;
            } else {
                // Any stored value other than never, such as onceaday, selects the daily check.
                bUpdateOnceADay = true;
                bUpdateNever = false;
            }
            system.log.print("OK");
        } catch (Exception e) {
            // Reached when a key is missing, because calling equals on the null returned by
            // getProperty throws. The flags parsed before that key keep their new values, and all
            // later flags keep their previous ones.
            system.log.print("failed");
        }
        system.debug.println("--updateSettings()");
    }

    // Attaches items to menu
    public void addItemsToMenu() {

        updateSettings(); // needed for setting stored boolean values into new menu items

        // menu is null until initMenu has run. In that case nothing is built and every item field
        // keeps its previous object.
        if (menu != null) {
            // File
            JMenu menu_New = new JMenu("New");
            // The New submenu's icons come from the default icon bank that initDefaultIcons fills.
            // Reloading that bank and rebuilding therefore changes these icons.
            miNewDir = menu_New.add(new MyMenuItem(
                    ((ImageIcon) system.iconDefaultBank.get("dir")), " Directory")
                    );
            attachItem(miNewDir);
            miNewTxt = menu_New.add(new MyMenuItem(
                    ((ImageIcon) system.iconDefaultBank.get("text")), " Text File (.txt)")
                    );
            attachItem(miNewTxt);
            miNewHtml = menu_New.add(new MyMenuItem(
                    ((ImageIcon) system.iconDefaultBank.get("html")), " HTML File (.html)")
                    );
            attachItem(miNewHtml);
            menu[0].add(menu_New);
            attachItem(menu_New);
            menu[0].addSeparator();
            // JMenu.add(String) creates a new item and returns it. Keeping the item in the field
            // is what lets actionPerformed recognise it later.
            miRename = menu[0].add("Rename");
            attachItem(miRename);
            miAddToFavorites = menu[0].add("Add to Favorites");
            attachItem(miAddToFavorites);
            menu[0].addSeparator();
            miExit = menu[0].add("Exit");
            attachItem(miExit);

            // Edit
            miCut = menu[1].add("Cut");
            attachItem(miCut);
            miCopy = menu[1].add("Copy");
            attachItem(miCopy);
            miPasteHere = menu[1].add("Paste Here");
            attachItem(miPasteHere);
            menu[1].addSeparator();
            miAll = menu[1].add("Select All");
            attachItem(miAll);
            miNone = menu[1].add("Select None");
            attachItem(miNone);
            miInvert = menu[1].add("Select Invert");
            attachItem(miInvert);

            // View
            miParent = menu[2].add("Parent");
            attachItem(miParent);
            miRoot = menu[2].add("Root");
            attachItem(miRoot);
            miDevices = menu[2].add("Device List/Roots");
            attachItem(miDevices);
            menu[2].addSeparator();
            miSearch = menu[2].add("Search");
            attachItem(miSearch);
            miFavorites = menu[2].add("Favorites");
            attachItem(miFavorites);
            menu[2].addSeparator();
            miReload = menu[2].add("Reload");
            attachItem(miReload);

            // Settings
            int settings = 3;

            // - Startup
            JMenu menu_Startup = new JMenu("Startup");
            attachItem(menu_Startup);
            // The Settings sections go into menu[settings], which is index 3. That index must match
            // the "Settings" position set up in initMenu.
            menu[settings].add(menu_Startup);

            JMenu menu_WindowState = new JMenu("Window State");
            attachItem(menu_WindowState);
            // The initial radio state comes from the flags parsed just above. After a successful
            // parse exactly one of Normal and Maximized is true, so one of them starts selected.
            miWindowStateNormal = menu_WindowState.add(new JRadioButtonMenuItem(
                    " Normal", bWindowStateNormal)
                    );
            miWindowStateMaximized = menu_WindowState.add(new JRadioButtonMenuItem(
                    " Maximized", bWindowStateMaximized)
                    );
            menu_Startup.add(menu_WindowState);
            // The group keeps at most one option selected in the display. The matching property is
            // written only by the handler in actionPerformed.
            ButtonGroup bgrp_WindowState = new ButtonGroup();
            bgrp_WindowState.add(miWindowStateNormal);
            bgrp_WindowState.add(miWindowStateMaximized);
            // End menu_WindowState

            JMenu menu_DirAStartup = new JMenu("Dir A");
            attachItem(menu_DirAStartup);
            miDirAOptionDefault = menu_DirAStartup.add(new JRadioButtonMenuItem(
                    " Default Directory", bDirAOptionDefault)
                    );
            miDirAOptionLast = menu_DirAStartup.add(new JRadioButtonMenuItem(
                    " Last Directory", bDirAOptionLast)
                    );
            // The label embeds the custom path as parsed. The Browse handler later rewrites this
            // text directly in the same format.
            miDirAOptionCustom = menu_DirAStartup.add(new JRadioButtonMenuItem(
                    " Custom: \"" + sDirA + "\"", bDirAOptionCustom)
                    );
            menu_DirAStartup.addSeparator();
            // Browse is a plain item outside the radio group; choosing it opens the directory
            // chooser in actionPerformed.
            miDirABrowse = menu_DirAStartup.add("Browse...");
            menu_Startup.add(menu_DirAStartup);
            ButtonGroup bgrp_DirAStartup = new ButtonGroup();
            bgrp_DirAStartup.add(miDirAOptionDefault);
            bgrp_DirAStartup.add(miDirAOptionLast);
            bgrp_DirAStartup.add(miDirAOptionCustom);
            // End menu_DirAStartup


            JMenu menu_DirBStartup = new JMenu("Dir B");
            attachItem(menu_DirBStartup);
            miDirBOptionDefault = menu_DirBStartup.add(new JRadioButtonMenuItem(
                    " Default Directory", bDirBOptionDefault)
                    );
            miDirBOptionLast = menu_DirBStartup.add(new JRadioButtonMenuItem(
                    " Last Directory", bDirBOptionLast)
                    );
            miDirBOptionCustom = menu_DirBStartup.add(new JRadioButtonMenuItem(
                    " Custom \"" + sDirB + "\"", bDirBOptionCustom)
                    );
            menu_DirBStartup.addSeparator();
            miDirBBrowse = menu_DirBStartup.add("Browse...");
            menu_Startup.add(menu_DirBStartup);
            ButtonGroup bgrp_DirBStartup = new ButtonGroup();
            bgrp_DirBStartup.add(miDirBOptionDefault);
            bgrp_DirBStartup.add(miDirBOptionLast);
            bgrp_DirBStartup.add(miDirBOptionCustom);
            // End menu_DirBStartup
            // End menu_Startup

            // - View
            JMenu menu_View = new JMenu("View");
            attachItem(menu_View);
            menu[settings].add(menu_View);
            // A check box menu item flips its own selected state before its action fires. The
            // handler writes the opposite of the cached flag, so the property and the check mark
            // end up in agreement.
            miFreeSpaceAsAdapted = menu_View.add(new JCheckBoxMenuItem(
                    " Free Space in Adapted Form", bFreeSpaceAsAdapted)
                    );
            miFileSizeAsAdapted = menu_View.add(new JCheckBoxMenuItem(
                    " File Size in Adapted Form", bFileSizeAsAdapted)
                    );
            // End menu_View


            // - Browsing
            JMenu menu_Browsing = new JMenu("Browsing");
            attachItem(menu_Browsing);
            menu[settings].add(menu_Browsing);
            // Like the other check boxes in this submenu, these get their listener in the block
            // after the disabled items, not here.
            miCaseSensitiveSort = menu_Browsing.add(new JCheckBoxMenuItem(
                    " Case Sensitive Sort (no effect in Windows)", bCaseSensitiveSort)
                    );
            miNativeIcons = menu_Browsing.add(new JCheckBoxMenuItem(
                    " Load System Icons when Possible", bNativeIcons)
                    );
            miLeftifyView = menu_Browsing.add(new JCheckBoxMenuItem(
                    " Always Leftify View on new Contents", bLeftifyView)
                    );
            miRememberViewOnParent = menu_Browsing.add(new JCheckBoxMenuItem(
                    " Remember View on Parent", bRememberViewOnParent)
                    );
            miRememberViewOnHistory = menu_Browsing.add(new JCheckBoxMenuItem(
                    " Remember View on History", bRememberViewOnHistory)
                    );
            // End menu_Browsing


            // - Copy/Move
            JMenu menu_CopyMove = new JMenu("Copy/Move");
            attachItem(menu_CopyMove);
            menu[settings].add(menu_CopyMove);
            miCheckDestination = menu_CopyMove.add(new JCheckBoxMenuItem(
                    " Check Free Space on Destination", bCheckDestination)
                    );
            // The Copy/Move check boxes are attached right away, so they are absent from the later
            // block of attachItem calls.
            attachItem(miCheckDestination);
            miCopyDate = menu_CopyMove.add(new JCheckBoxMenuItem(
                    " Copy Date (unchecked sets present time)", bCopyDate)
                    );
            attachItem(miCopyDate);
            miCopyProtection = menu_CopyMove.add(new JCheckBoxMenuItem(
                    " Copy Protection attribute", bCopyProtection)
                    );
            attachItem(miCopyProtection);
            // End menu_CopyMove


            // - Updates
            JMenu menu_Updates = new JMenu("Updates");
            attachItem(menu_Updates);
            menu[settings].add(menu_Updates);
            // The Updates radio items are attached both here and again in the later block of
            // attachItem calls.
            miUpdateOnceADay = menu_Updates.add(new JRadioButtonMenuItem(
                    " Check Once a Day", bUpdateOnceADay)
                    );
            attachItem(miUpdateOnceADay);
            miUpdateNever = menu_Updates.add(new JRadioButtonMenuItem(
                    " Check Never", bUpdateNever)
                    );
            attachItem(miUpdateNever);
            ButtonGroup bgrp_Updates = new ButtonGroup();
            bgrp_Updates.add(miUpdateOnceADay);
            bgrp_Updates.add(miUpdateNever);
            // End menu_Updates
            

            menu[settings].addSeparator();
            // These three plain items receive their listener and the font in the later block of
            // attachItem calls.
            miRestoreSettings = menu[settings].add("Restore Default Settings");
            miLoadSettings = menu[settings].add("Load Settings");
            miSaveSettings = menu[settings].add("Save Settings");

            // Help
            miUpdateCheck = menu[4].add("Check for Updates");
            attachItem(miUpdateCheck);
            miSysProp = menu[4].add("System Properties...");
            attachItem(miSysProp);
            miWhatsNew = menu[4].add("What's New...");
            attachItem(miWhatsNew);
            menu[4].addSeparator();
            miHome = menu[4].add("Oxpus Home Page");
            attachItem(miHome);
            // The web-page items are enabled only when OxpSystem reports Windows. A disabled menu
            // item fires no action, so on other systems they appear greyed out.
            if (OxpSystem.isWindows()){
                miHome.enable(true);
            } else {
                miHome.enable(false);
            }

            miDownload = menu[4].add("Download");
            attachItem(miDownload);
            if (OxpSystem.isWindows()){
                miDownload.enable(true);
            } else {
                miDownload.enable(false);
            }


            miFaq = menu[4].add("FAQ");
            attachItem(miFaq);
            if (OxpSystem.isWindows()){
                miFaq.enable(true);
            } else {
                miFaq.enable(false);
            }

            miFeedback = menu[4].add("Bug report / Feedback");
            attachItem(miFeedback);
            if (OxpSystem.isWindows()){
                miFeedback.enable(true);
            } else {
                miFeedback.enable(false);
            }


            menu[4].addSeparator();
            miAbout = menu[4].add("About Oxpus...");
            attachItem(miAbout);


            // These features are disabled for now
            miDirAOptionLast.setEnabled(false);
            miDirBOptionLast.setEnabled(false);
            miFreeSpaceAsAdapted.setEnabled(false);
            miFileSizeAsAdapted.setEnabled(false);
            miRememberViewOnParent.setEnabled(false);
            miRememberViewOnHistory.setEnabled(false);
            miCheckDestination.setEnabled(false);

            // Add registered action listeners for menu items that currently have no
            // listeners for them. Otherwise these menu items wouldn't do anything
            // when they are activated!
            attachItem(miWindowStateNormal);
            attachItem(miWindowStateMaximized);
            attachItem(miDirAOptionDefault);
            attachItem(miDirAOptionLast);
            attachItem(miDirAOptionCustom);
            attachItem(miDirABrowse);
            attachItem(miDirBOptionDefault);
            attachItem(miDirBOptionLast);
            attachItem(miDirBOptionCustom);
            attachItem(miDirBBrowse);
            attachItem(miCaseSensitiveSort);
            attachItem(miNativeIcons);
            attachItem(miLeftifyView);
            attachItem(miUpdateOnceADay);
            attachItem(miUpdateNever);
            attachItem(miRestoreSettings);
            attachItem(miLoadSettings);
            attachItem(miSaveSettings);

            // Initialization of tips (their values and short helps)
            miWindowStateNormal.setToolTipText("Start Oxpus window as normalized");
            miWindowStateMaximized.setToolTipText("Start Oxpus window as maximized");
            miDirAOptionDefault.setToolTipText("On startup load default directory into browser A");
            miDirAOptionLast.setToolTipText("On startup load last directory into browser A");
            miDirAOptionCustom.setToolTipText("On startup load this directory into browser A");
            miDirABrowse.setToolTipText("Choose new user directory");
            miDirBOptionDefault.setToolTipText("On startup load default directory into browser B");
            miDirBOptionLast.setToolTipText("On startup load last directory into browser B");
            miDirBOptionCustom.setToolTipText("On startup load this directory into browser A");
            miDirBBrowse.setToolTipText("Choose new user directory");
            miFreeSpaceAsAdapted.setToolTipText("Show FREE space in Kb or in adapted form (bytes, Kb, MB, GB, etc)");
            miFileSizeAsAdapted.setToolTipText("Show ITEM size in Kb or in adapted form (bytes, Kb, MB, GB, etc)");
            miCaseSensitiveSort.setToolTipText("Use case sensitive sort for directory listings. (no effect in Windows)");
            miNativeIcons.setToolTipText("Use system icons when possible (slows directory reading a bit)");
            miLeftifyView.setToolTipText("Always leftify view in browser on new contents (Parent/Root)");
            miRememberViewOnParent.setToolTipText("Remember browser's view position on Parent (ex. when clicking Parent)");
            miRememberViewOnHistory.setToolTipText("Remember browser's view position on Back/Forward (ex. when clicking the history buttons)");
            miCheckDestination.setToolTipText("Check destination's free space before starting copy");
            miCopyDate.setToolTipText("Copy date aswell");
            miCopyProtection.setToolTipText("Copy Read Only/Protection attribute aswell");
            miRestoreSettings.setToolTipText("Restore default settings");
            miSaveSettings.setToolTipText("Save settings");


            // Register accelerators
            miParent.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0));
            miRename.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        }
    }


    // The place where all menu buttons are actionPerformed
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    public void actionPerformed(ActionEvent e) {
        // Dispatches on the event source by identity, and the first matching branch wins. Sources
        // that match no field, such as the submenus that also received this listener, fall through
        // and do nothing. Setting changes modify the shared Properties in memory only.
        system.debug.println("actionPerformed()");
        OxpCommandLauncher cmd= OxpCommandLauncher.getInstance();

        Properties p = system.properties;

        // File
        if (e.getSource() == miNewDir) {
            // The launcher runs commands by name; the New, Select and navigation items only pass a
            // command string.
            cmd.launch("newDir");
        } else if (e.getSource() == miNewTxt) {
            cmd.launch("newTxt");
        } else if (e.getSource() == miNewHtml) {
            cmd.launch("newHtml");
        } else if (e.getSource() == miRename) {
            // Rename starts in-place editing of the selected row in whichever pane is currently
            // selected.
            system.getSelectedWindow().getOxpTable().editSelectedRow();
        } else if (e.getSource() == miAddToFavorites) {
            cmd.launch("addToFavorites", "", system.getSelectedWindow().getOxpTable());
        } else if (e.getSource() == miExit) {
            // Ends the JVM at once with status 0.
            System.exit(0);
        }

        // Edit
        else if (e.getSource() == miCut) {
            // Cut and Copy differ only in the clipBoardAction tag. Both replace the clipboard with
            // the current selection and move nothing until Paste Here. For example, three selected
            // rows give the status message "3 item(s) in Clip Board."
            OxpWindow w = system.getSelectedWindow();
            // Get selected files to OxpIO vector
            system.clipBoard = w.getOxpTable().getModel().getSelectedItems();
            system.clipBoardAction = OxpSystem.CB_ACTION_CUT;
            system.setStatus(system.clipBoard.size() + " item(s) in Clip Board.");
        } else if (e.getSource() == miCopy) {
            OxpWindow w = system.getSelectedWindow();
            // Get selected files to OxpIO vector
            system.clipBoard = w.getOxpTable().getModel().getSelectedItems();
            system.clipBoardAction = OxpSystem.CB_ACTION_COPY;
            system.setStatus(system.clipBoard.size() + " item(s) in Clip Board.");
        } else if (e.getSource() == miPasteHere) {
            OxpTable table = system.getSelectedWindow().getOxpTable();
            // The clipboard is passed to the launcher together with the selected pane's table as
            // the paste target; this branch does not clear it.
            cmd.launch("pasteHere", system.clipBoard, table);
        } else if (e.getSource() == miAll) {
            cmd.launch("all");
        } else if (e.getSource() == miNone) {
            cmd.launch("none");
        } else if (e.getSource() == miInvert) {
            cmd.launch("invert");
        }

        // View
        else if (e.getSource() == miParent) {
            cmd.launch("parent");
        } else if (e.getSource() == miRoot) {
            cmd.launch("root");
        } else if (e.getSource() == miDevices) {
            cmd.launch("devices");
        } else if (e.getSource() == miSearch) {
            cmd.launch("search");
        } else if (e.getSource() == miFavorites) {
            cmd.launch("favorites");
        } else if (e.getSource() == miReload) {
            // Reload calls the selected window directly instead of going through the launcher.
            system.getSelectedWindow().command_Reload();
        }

        // Settings
        else if (e.getSource() == miWindowStateNormal) {
            system.debug.println("actionPerformed: miWindowStateNormal");
            // Radio handlers store the option string and then re-parse it into the flags. The
            // ButtonGroup has already moved the visible selection.
            p.put("window.startup.state", "normal");
            updateSettings();
        } else if (e.getSource() == miWindowStateMaximized) {
            system.debug.println("actionPerformed : miWindowStateMaximized");
            p.put("window.startup.state", "maximized");
            updateSettings();
        } else if (e.getSource() == miDirAOptionDefault) {
            p.put("dir.a.startup.option", "default");
            updateSettings();
        } else if (e.getSource() == miDirAOptionLast) {
            p.put("dir.a.startup.option", "last");
            updateSettings();
        } else if (e.getSource() == miDirAOptionCustom) {
            p.put("dir.a.startup.option", "custom");
            updateSettings();
        } else if (e.getSource() == miDirABrowse) {
            // Open directory chooser
            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle("Choose A startup directory");
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fc.setFileHidingEnabled(false);
            // The chooser opens at the stored A directory and lists only directories, hidden ones
            // included. On approval it stores the new path and rewrites the Custom label in the
            // same format used when building the menu. For example, choosing /data/docs gives the
            // label  Custom: "/data/docs".
            fc.setCurrentDirectory(new File(p.getProperty("dir.a.startup", "custom")));
            int r = fc.showDialog(this, "Choose");
            // Cancelling leaves the property and the label unchanged. This branch does not select
            // the Custom option or call updateSettings, so sDirA catches up only at the next
            // parse.
            if (r == JFileChooser.APPROVE_OPTION) {
                String newCustomDir = fc.getSelectedFile().getPath();
                p.setProperty("dir.a.startup", newCustomDir);
                miDirAOptionCustom.setText(" Custom: \"" + newCustomDir + "\"");
            }
        } else if (e.getSource() == miDirBOptionDefault) {
            p.put("dir.b.startup.option", "default");
            updateSettings();
        } else if (e.getSource() == miDirBOptionLast) {
            p.put("dir.b.startup.option", "last");
            updateSettings();
        } else if (e.getSource() == miDirBOptionCustom) {
            p.put("dir.b.startup.option", "custom");
            updateSettings();
        } else if (e.getSource() == miDirBBrowse) {
            // Open directory chooser
            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle("Choose B startup directory");
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fc.setFileHidingEnabled(false);
            fc.setCurrentDirectory(new File(p.getProperty("dir.b.startup", "custom")));
            int r = fc.showDialog(this, "Choose");
            if (r == JFileChooser.APPROVE_OPTION) {
                String newCustomDir = fc.getSelectedFile().getPath();
                p.setProperty("dir.b.startup", newCustomDir);
                // The B label is rebuilt without a colon, which matches the format used when the
                // menu is built.
                miDirBOptionCustom.setText(" Custom \"" + newCustomDir + "\"");
            }
        } else if (e.getSource() == miCaseSensitiveSort) {
            system.debug.println("actionPerformed: miCaseSensitiveSort");
            // The new value is the opposite of the cached flag. For example, if bCaseSensitiveSort
            // is false, true is stored and updateSettings then sets the flag to true.
            if (bCaseSensitiveSort) {
                system.properties.put("case.sensitive.sort", "false");
            } else {
                system.properties.put("case.sensitive.sort", "true");
            }
            updateSettings();
        } else if (e.getSource() == miNativeIcons) {
            if (bNativeIcons) {
                system.properties.put("load.native.icons", "false");
            } else {
                system.properties.put("load.native.icons", "true");
            }
            updateSettings();
            // The icon bank is reloaded and the menus and popups rebuilt, so the New submenu and
            // the table popups pick up the changed icon source right away.
            system.initDefaultIcons();
            reInitMenus();
            JOptionPane.showMessageDialog(this,
                    "The change will take effect on the next new browser\n" +
                    "contents. (On Parent/Root/Reload etc.)");
        } else if (e.getSource() == miLeftifyView) {
            if (bLeftifyView) {
                system.properties.put("leftify.view", "false");
            } else {
                system.properties.put("leftify.view", "true");
            }
            updateSettings();
        }

        // Settings - Copy/Move
        else if (e.getSource() == miCopyDate) {
            if (bCopyDate) {
                system.properties.put("copy.date", "false");
            } else {
                system.properties.put("copy.date", "true");
            }
            updateSettings();
        } else if (e.getSource() == miCopyProtection) {
            if (bCopyProtection) {
                system.properties.put("copy.protection", "false");
            } else {
                system.properties.put("copy.protection", "true");
            }
            updateSettings();
        }

        // Settings - Updates
        else if (e.getSource() == miUpdateOnceADay) {
            p.put("update.check", "onceaday");
            updateSettings();
        } else if (e.getSource() == miUpdateNever) {
            p.put("update.check", "never");
            updateSettings();
        }


        // Settings - ---
        else if (e.getSource() == miRestoreSettings) {
            // The items are removed first and rebuilt after the defaults are set, so every check
            // and radio state comes from the restored properties. Unlike reInitMenus, this branch
            // leaves the table popups as they are.
            removeMenuItems();
            system.setDefaultSettings();
            addItemsToMenu();
            JOptionPane.showMessageDialog(this, "Default settings restored");
        } else if (e.getSource() == miLoadSettings) {
            // The same remove, change and rebuild sequence as Restore, but it reloads the
            // properties through loadSettings instead.
            removeMenuItems();
            system.loadSettings();
            addItemsToMenu();
        } else if (e.getSource() == miSaveSettings) {
            // saveSettings reports success as a boolean, and that result chooses between the
            // confirmation dialog and the warning dialog.
            if (system.saveSettings()) {
                JOptionPane.showMessageDialog(this, "Settings saved.");
            } else {
                JOptionPane.showMessageDialog(this, "Settings could NOT be saved.", "Saving failed!", JOptionPane.WARNING_MESSAGE);
            }
        }

        // Help
        else if (e.getSource() == miUpdateCheck) {
            system.checkForUpdates(this, true);
        } else if (e.getSource() == miSysProp) {
            // Builds a multi-line report from standard JVM system properties and shows it in an
            // information dialog.
            String message = "\n";
            message += "OS name:  " + System.getProperty("os.name") + "\n";
            message += "OS version:  " + System.getProperty("os.version") + "\n";
            message += "OS architecture:  " + System.getProperty("os.arch") + "\n";
            message += "\n";
            message += "User name:  " + System.getProperty("user.name") + "\n";
            message += "User home directory:  " + System.getProperty("user.home") + "\n";
            message += "\n";
            message += "Java RE vendor:  " + System.getProperty("java.vendor") + "\n";
            message += "Java RE version:  " + System.getProperty("java.version") + "\n";
            JOptionPane.showMessageDialog(
                    this, //Component
                    message + "\n", //Text
                    "System Properties", //Title
                    JOptionPane.INFORMATION_MESSAGE);

        } else if (e.getSource() == miWhatsNew) {
            // Open WhatsNew dialog
            OxpDialog.getInstance(this).whatsNew();
        } else if (e.getSource() == miHome) {
            // Launch current browser to Oxpus Home Page
            if (OxpSystem.isWindows()){
                // On Windows the launcher is asked to execute a .url file from the etc directory
                // under the working directory. The Linux/Unix check below is a separate if, so the
                // two branches are tested independently.
                String etcDir = OxpUtil.addSeparator(system.getWorkingDirectory()) + "etc";
                etcDir = OxpUtil.addSeparator(etcDir);

                cmd.launch("execute", etcDir + "Oxpus.url", null);
            }

            if (OxpSystem.isLinux() || OxpSystem.isUnix()){
                String etcDir = OxpUtil.addSeparator(system.getWorkingDirectory() + File.separator + "etc");
                // On Linux or Unix the launcher gets a command line that starts mozilla with the
                // HTML page from the same etc directory.
                cmd.launch("cli", "mozilla " + etcDir + "Oxpus.html", null);
            }
        }

        else if (e.getSource() == miFeedback) {
            // Launch current browser to Feedback page
            if (OxpSystem.isWindows()){
                // The same two-branch pattern as Home Page, with the Feedback page files.
                String etcDir = OxpUtil.addSeparator(system.getWorkingDirectory()) + "etc";
                etcDir = OxpUtil.addSeparator(etcDir);

                cmd.launch("execute", etcDir + "Feedback.url", null);
            }

            if (OxpSystem.isLinux() || OxpSystem.isUnix()){
                String etcDir = OxpUtil.addSeparator(system.getWorkingDirectory() + File.separator + "etc");
                cmd.launch("cli", "mozilla " + etcDir + "Feedback.html", null);
            }
        }

        else if (e.getSource() == miDownload) {
            // Launch current browser to Download
            if (OxpSystem.isWindows()){
                // The same two-branch pattern as Home Page, with the Download page files.
                String etcDir = OxpUtil.addSeparator(system.getWorkingDirectory()) + "etc";
                etcDir = OxpUtil.addSeparator(etcDir);

                cmd.launch("execute", etcDir + "Download.url", null);
            }

            if (OxpSystem.isLinux() || OxpSystem.isUnix()){
                String etcDir = OxpUtil.addSeparator(system.getWorkingDirectory() + File.separator + "etc");
                cmd.launch("cli", "mozilla " + etcDir + "Download.html", null);
            }
        }

        else if (e.getSource() == miFaq) {
            // Launch current browser to FAQ page
            if (OxpSystem.isWindows()){
                // The same two-branch pattern as Home Page, with the FAQ page files.
                String etcDir = OxpUtil.addSeparator(system.getWorkingDirectory()) + "etc";
                etcDir = OxpUtil.addSeparator(etcDir);

                cmd.launch("execute", etcDir + "FAQ.url", null);
            }

            if (OxpSystem.isLinux() || OxpSystem.isUnix()){
                String etcDir = OxpUtil.addSeparator(system.getWorkingDirectory() + File.separator + "etc");
                cmd.launch("cli", "mozilla " + etcDir + "faq.html", null);
            }
        }


        else if (e.getSource() == miAbout) {
            // Open About dialog with Oxpus icon
            String aboutMessage = "\n";
            aboutMessage += "Oxpus 0.85 beta" + "\n\n";
            aboutMessage += "Design, graphics and programming by J. Q. Developer.\n\n";
            aboutMessage += "This software is freeware, free to use and distribute for personal purpose only.\n\n";
            aboutMessage += "(Oxpus may not be used in/for any commercial interests before contacting\n";
            aboutMessage += "J. Q. Developer. See more at www.filebrowser.example)\n\n";
            aboutMessage += "Thanks for bug testing, ideas and feedback:\n";
            aboutMessage += "Alex Tester, Bea Tester, Chris Tester, Dana Tester, Eli Tester.\n\n";
            JOptionPane.showMessageDialog(
                    this, //Component
                    aboutMessage + "Copyright \u00a9 2005 J. Q. Developer. All rights reserved.\n\n", //Text
                    "About Oxpus", //Title
                    JOptionPane.INFORMATION_MESSAGE,
                    system.getBuildinIcon("oxpus32x32")
                    );
        }
    }

    /**
     * Returns the bar from the latest initMenu call. The constructor adds only the split pane and
     * the status bar to this panel, so the caller must install this bar on its frame.
     */
    public JMenuBar getMenuBar() {
        return menuBar;
    }

}
