/*
 * Builds one file-browser pane as a Swing panel: a title bar, a toolbar, an editable path field, a
 * scrolling OxpTable, and a status strip with selected and total counts. Toolbar clicks and two
 * Swing timers all arrive at actionPerformed, which picks the action by event source. Back and
 * forward use the BrowserHistoryPath shared with the table. Reloads go either to the table's model
 * or to OxpCommandLauncher by command name. Search mode adds an OxpSearchPanel above the table and
 * sets isShowingSearch, which the search button and setPathAndTitle both read.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * The int key passed in is given to OxpTable and to system.setSelectedWindow on a click, so the
 * system can tell panes apart.
 */
public class OxpWindow extends JPanel implements ActionListener {
/*
	*********************************************************************
	*
	*	public static final fields
	*
	********************************************************************* 
*/
	public static final int SELECTED 		= 0;
	/**
	 * Read by setStatus here and in WinTitle; any other value leaves the colours unchanged.
	 */
	public static final int DESELECTED 		= 1;
	
	/**
	 * These qualify a byte count in setSelected and setTotal: UNKNOWN prefixes
	 * OxpUtil.cGreaterOrEqual, AROUND prefixes OxpUtil.cEstimates, and NONE and PRECISE add
	 * nothing.
	 */
	public static final int NONE 			= 0;
	public static final int UNKNOWN 		= 1;
	public static final int AROUND 			= 2;
	public static final int PRECISE 		= 3;

	/**
	 * Item kinds for makeNewItem: a directory, an empty .txt file, or an .html file with a
	 * skeleton.
	 */
	public static final int NEW_ITEM_DIR 	= 0;
	public static final int NEW_ITEM_TXT 	= 1;
	public static final int NEW_ITEM_HTML 	= 2;
	
/*
	*********************************************************************
	*
	*	private class fields
	*
	********************************************************************* 
*/
	private final int key;

	/**
	 * Enter reads the typed path if it exists, and Escape restores the table's current path.
	 */
	public JTextField path;
	public WinTitle title;
	
	/**
	 * Stays null until the first showSearch, which is why closeSearch checks it before use.
	 */
	private OxpSearchPanel pSearch;
	private TaskSearch taskSearch;
	/**
	 * Toggled by showSearch and closeSearch; it decides whether the search button opens or closes
	 * the search panel.
	 */
	private boolean isShowingSearch;
	
	private int status;
	
	private JLabel 				lSelected;
	private JLabel 				lTotal;
	private JScrollPane			pScroll;
	private JPanel 				pCenter;
	private JPanel 				pSouth;
	
	private OxpSystem system;
	
	private JButton[] bButton;
	
	private OxpTable table;
	
	/**
	 * Shared with the table, which receives it in the constructor, and it enables or disables the
	 * back and forward buttons.
	 */
	private BrowserHistoryPath bhPath;
	/**
	 * Fires once, one second after a path is rejected, so actionPerformed can restore the field's
	 * colour.
	 */
	private Timer pathIllegalTimer = new Timer(1000, this);
	
	/**
	 * Swing timers repeat by default, so actionPerformed stops this one after its first tick to
	 * get a single delayed call.
	 */
	private Timer autoSelectLastRowTimer = new Timer(100, this);
	
	/**
	 * Background of the path field saved before it turns yellow.
	 */
	private Color pathOriginColor;


/*
	*
	*	windows
	*
	*
*/
	public OxpWindow(int _key) {
		super();
		
		key = _key;
		// Each new window updates the shared progress label and advances the progress bar by one.
		system = OxpSystem.getInstance();
		
		this.setLayout(new BorderLayout());
		
		JPanel panel = new JPanel();
				
		system.progressLabel.setText("Loading window...");
		
		bhPath = new BrowserHistoryPath();
		// The table must exist before the path field, because the field's first text is
		// table.currentPath.
		table = new OxpTable(key, bhPath);
		system.progressBar.setValue(system.progressBar.getValue() + 1);
		
		pScroll = new JScrollPane(table, 
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		// The scrolled view is the OxpTable wrapper, so the header comes explicitly from the inner
		// JTable table.table.
		pScroll.setColumnHeaderView(table.table.getTableHeader());
		pCenter = new JPanel();
		pCenter.setLayout(new BorderLayout());
		pCenter.add(pScroll, BorderLayout.CENTER);
		
		pSouth = new JPanel();
		
		this.add(panel, BorderLayout.NORTH);
		this.add(pCenter, BorderLayout.CENTER);
		this.add(pSouth, BorderLayout.SOUTH);

		// One row and two columns, so the Selected and Total labels split the width evenly.
		pSouth.setLayout(new GridLayout(1, 2));
			
		lSelected = new JLabel(" Selected");
		lSelected.setForeground(system.activeTitleForground);
		lSelected.setFont(OxpUtil.fontLabel());
		// A 1×1 minimum lets the layout shrink the window without being held back by the label
		// text.
		lSelected.setMinimumSize(new Dimension(1, 1));
		lTotal = new JLabel(" Total");
		lTotal.setForeground(system.activeTitleForground);
		lTotal.setFont(OxpUtil.fontLabel());
		lTotal.setMinimumSize(new Dimension(1, 1));
		pSouth.add(lSelected);
		pSouth.add(lTotal);
		
		panel.setLayout(new BorderLayout());

		title = new WinTitle("", "");
		title.setMinimumSize(new Dimension(1, 1));
		JPanel panel1 = new JPanel();
		panel1.setMinimumSize(new Dimension(1, 1));
		panel1.setLayout(new BoxLayout(panel1,BoxLayout.X_AXIS));
		
		// Button indices: 0 test, 1 back, 2 forward, 3 reload, 4 parent, 5 root, 6 devices, 7
		// search, 8 favorites; actionPerformed relies on these indices.
		this.bButton = new JButton[9];
		String[] tooltips = new String[9];

		//test
		this.bButton[0] = new JButton("Test");
			
		//back
		this.bButton[1] = new JButton(system.getBuildinIcon("arrowLeft"));
		tooltips[1] = "Back";

		//forward
		this.bButton[2] = new JButton(system.getBuildinIcon("arrowRight"));
		tooltips[2] = "Forward";

		//reload		
		this.bButton[3] = new JButton(system.getBuildinIcon("reload"));
		tooltips[3] = "Reload Directory";		
			
		//parent		
		this.bButton[4] = new JButton(system.getBuildinIcon("parent"));
		tooltips[4] = "Parent Directory";
		
		//root		
		if (system.isUnix()) {
			this.bButton[5] = new JButton(system.getBuildinIcon("rootUnix"));
		}
		else {
			this.bButton[5] = new JButton(system.getBuildinIcon("root"));
		}
		tooltips[5]= "Root Directory"; 
		
		//devices
		this.bButton[6] = new JButton(system.getBuildinIcon("buttonDevices"));
		tooltips[6]= "Device List";

		//search		
		this.bButton[7] = new JButton(system.getBuildinIcon("search"));
		tooltips[7] = "Search";
				
		//favorites
		this.bButton[8] = new JButton(system.getBuildinIcon("buttonFavorites"));
		tooltips[8] = "Favorite Directories";
		
		// Starting at 1 skips the Test button, so it gets no listener and is not added to the
		// toolbar.
		for (int i = 1; i < bButton.length; i++) {
			this.bButton[i].setPreferredSize(new Dimension(26, 26));
			this.bButton[i].setMaximumSize(new Dimension(26, 26));
			this.bButton[i].setEnabled(true);
			this.bButton[i].setFont(new Font("", Font.PLAIN, 10));
			this.bButton[i].setToolTipText(tooltips[i]);
			bButton[i].addActionListener(this);
			panel1.add(bButton[i]);
			
			// Gaps after forward, reload and devices split the toolbar into groups.
			if ((i == 2) || (i == 3) || (i == 6)) panel1.add(Box.createHorizontalStrut(13));
			

		}

		//test
		this.bButton[0].setPreferredSize(new Dimension(70, 26));
		this.bButton[0].setMaximumSize(new Dimension(70, 26));		
		// Back and forward start disabled; once they are handed to bhPath at the end of the
		// constructor, the history sets them.
		this.bButton[0].setEnabled(false);
		//back
		this.bButton[1].setEnabled(false);
		//forward
		this.bButton[2].setEnabled(false);

		path = new JTextField(table.currentPath);
		final KeyAdapter pathKeyListener = new KeyAdapter() {
		
			public void keyReleased(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {
					// The separator is added first, so the existence check and the read both use
					// the directory form of the path.
					String s = OxpUtil.addSeparator(path.getText());
					if (OxpUtil.exists(s)) {
						command_ReadDirectory(s);
						table.requestFocus();
					}
					else {
						// The original color is captured unless an earlier rejection is still
						// shown, so the timer restores the field's own color, not the yellow.
						if (!pathIllegalTimer.isRunning())
							pathOriginColor = path.getBackground();
						// Yellow marks a path that does not exist; the one-shot timer turns it
						// back after a second.
						path.setBackground(Color.yellow);
						pathIllegalTimer.setRepeats(false);
						pathIllegalTimer.start();
					}
				}
				// Escape throws away the edit by reloading the text from the table.
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
					path.setText(table.getPath());
				}
			}
		};
		path.addKeyListener(pathKeyListener);
		
		panel.add(title, BorderLayout.NORTH);
		panel.add(panel1, BorderLayout.CENTER);
		panel.add(path, BorderLayout.SOUTH);
		

		

		
		EtchedBorder labelBorder = new EtchedBorder(EtchedBorder.RAISED);
		EtchedBorder titleBorder = new EtchedBorder(EtchedBorder.LOWERED);
		lSelected.setBorder(labelBorder);
		lTotal.setBorder(labelBorder);
		title.setBorder(titleBorder);
		this.setBorder(new BevelBorder(BevelBorder.RAISED));

		// A single click makes this pane the selected window through its key; a double click
		// launches a reload of its table.
		this.addMouseListener(new MouseAdapter() {
		
			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() == 1) {
					system.debug.println("window - simpel click");
					system.setSelectedWindow(key);
				} else
				if (event.getClickCount() == 2) {
					system.debug.println("window - double click");
					OxpCommandLauncher.getInstance().launch("reload", "", table);					
				}
			}
		});

		// Called only after the table exists, because the step size is the table's row height.
		this.initScrollSpeed();
		bhPath.setWatchedButtond(bButton[1], bButton[2]);		
	}
	
	/**
	 * One row height per arrow click on both bars; for example, a 16-pixel row scrolls 16 pixels.
	 */
	public void initScrollSpeed() {
		JScrollBar vs = pScroll.getVerticalScrollBar();
		JScrollBar hs = pScroll.getHorizontalScrollBar();
		JTable t = table.table;
		vs.setUnitIncrement(t.getRowHeight());
		hs.setUnitIncrement(t.getRowHeight());
	}
		
	/**
	 * The view must switch to search before setIcon reads the selected view; the table is then
	 * cleared so results start from empty.
	 */
	public void showSearch() {
		bButton[7].setSelected(true);
		pSearch = new OxpSearchPanel(this);
		table.selectBrowserView("search");
		title.setIcon(table.getSelectedBrowserView());
		table.setSearchColumnSizes();
		pCenter.add(pSearch, BorderLayout.NORTH);
		this.getOxpTable().clearTable();
		isShowingSearch = true;
	}
	
	/**
	 * Stops the running search, switches the view back to dir and reflows the layout; it does
	 * nothing while pSearch is still null.
	 */
	public void closeSearch() {
		if (pSearch != null) {
			pSearch.stop();
			bButton[7].setSelected(false);
			table.selectBrowserView("dir");
			title.setIcon(table.getSelectedBrowserView());
			table.setSearchColumnSizes();
			pCenter.remove(pSearch);
			this.validate();
			isShowingSearch = false;
		}	
	}
	public boolean isShowingSearch() {
		return isShowingSearch;
	}
	
	/**
	 * Needs pSearch, so it is only valid after showSearch; it shows the search control again and
	 * hides stop.
	 */
	public void searchDone() {
		system.setStatus("Done!");		
		pSearch.setSearchVisible(true);
		pSearch.setStopVisible(false);
	}
	
	public void searchStopped() {
		system.setStatus("Search stopped!");
	}
	
	public void setTaskSearch(TaskSearch _taskSearch) {
		this.taskSearch = _taskSearch;
	}
	
	public TaskSearch getTaskSearch() {
		return taskSearch;
	}
	
	/**
	 * Unlike addItem, this only appends the row and does not touch the directory buffer.
	 */
	public void addANewRow(File file) {
		OxpItem item = new OxpItem(file.getAbsolutePath());
		OxpTableRow tableRow = new OxpTableRow(item);
		this.getOxpTable().getModel().addANewRow(tableRow);
	}
	
	public void addANewRow(OxpTableRow oxpTableRow) {
		this.getOxpTable().getModel().addANewRow(oxpTableRow);
	}
	
	/**
	 * Every check is separate and compares the event source with a button or timer, so one event
	 * runs exactly the branch for its source.
	 */
	public void actionPerformed(ActionEvent event) {
		system.debug.println("window button clicked");
		
		if (event.getSource() == bButton[0]) {
			system.debug.println("button Test pressed");
			leftifyView();
		}
		
		if (event.getSource() == bButton[1]) {		
			// goBack returns null when there is nothing to go back to; any open search is closed
			// before the earlier view is shown again.
			BrowserHistoryPathItem item = bhPath.goBack();
			if (item != null) {
				closeSearch();
				if (item.isFavorites()) {
					// Passing true sets ignoreBrowserHistoryPath for the favorites and devices
					// reads; directories are read through the justReadDir command.
					favorites(true);
				}
				else if (item.isDevices()) {
					devices(true);
				}
				else if (item.isDir()) {
					OxpCommandLauncher.getInstance().launch("justReadDir", item.getPath(), table);					
				}
			}
		}
		
		if (event.getSource() == bButton[2]) {
			// Same as Back, but walks forward through bhPath.
			BrowserHistoryPathItem item = bhPath.goForward();
			if (item != null) {
				closeSearch();
				if (item.isFavorites()) {
					favorites(true);
				}
				else if (item.isDevices()) {
					devices(true);
				}
				else if (item.isDir()) {
					OxpCommandLauncher.getInstance().launch("justReadDir", item.getPath(), table);					
				}
			}
		}
		
		if (event.getSource() == bButton[3]) {
			command_Reload();
		}
		
		if (event.getSource() == bButton[4]) {
			parent();
		}
		
		if (event.getSource() == bButton[5]) {
			command_ReadRoot();
		}
		
		if (event.getSource() == bButton[6]) {
			command_ReadDevices();
		}
		
		if (event.getSource() == bButton[7]) {
			// The search button toggles the search panel, based on isShowingSearch.
			if (isShowingSearch) {
				closeSearch();
			}
			else {
				showSearch();
			}
		}
		
		if (event.getSource() == bButton[8]) {
			favorites();
		}
		
		// The saved colour is restored and the timer stopped, so a later rejection starts a fresh
		// one-second period.
		if (event.getSource() == pathIllegalTimer) {
			path.setBackground(pathOriginColor);
			pathIllegalTimer.stop();
		}
		
		if (event.getSource() == autoSelectLastRowTimer) {
			autoSelectLastRow();
			autoSelectLastRowTimer.stop();
		}
	}

	public OxpTable getOxpTable() {
		return table;
	}

	public int getKey() {
		return key;
	}
	
	public String getPath() {
		// The separator is added to the table's current path, matching the form the path field
		// uses.
		return OxpUtil.addSeparator(table.currentPath);
	}
	
	public int getTableRowCount() {
		return table.getModel().getRowCount();
	}
	
	public void fireDataChanged() {
		table.getModel().fireTableDataChanged();
	}
	
	/**
	 * Both bars go to the top-left, and the data-changed event makes the table repaint.
	 */
	public void resetScrollers() {
		JScrollBar hs = pScroll.getHorizontalScrollBar();
		JScrollBar vs = pScroll.getVerticalScrollBar();
		vs.setValue(0);
		hs.setValue(0);
		table.getModel().fireTableDataChanged();
	}
	
	public void scrollToBottom() {
		JScrollBar hs = pScroll.getHorizontalScrollBar();
		JScrollBar vs = pScroll.getVerticalScrollBar();
		// The scroll bar clamps the value, so asking for the maximum lands on the last visible
		// page.
		vs.setValue(vs.getMaximum());
		hs.setValue(0);
		table.getModel().fireTableDataChanged();
		
	}

	public void leftifyView() {
		JScrollBar hs = pScroll.getHorizontalScrollBar();		
		hs.setValue(0);
		table.getModel().fireTableDataChanged();
	}

	public void parent() {
		// After reading the parent, the view scrolls left only when the leftify.view property is
		// "true".
		table.getModel().readParent();
		if (OxpSystem.properties.getProperty("remember.view.on.parent").equals("true")) {
			this.pScroll.getVerticalScrollBar();
		}
		if (system.properties.getProperty("leftify.view").equals("true")) {
			leftifyView();
		}
	}
	
	public void root() {
		// Unlike command_ReadRoot, this skips the leftify.view check.
		table.getModel().readRoot();
	}
	
	public void devices() {
		devices(false);
	}
	
	public void devices(boolean ignoreBrowserHistoryPath) {
		table.getModel().readDevices(ignoreBrowserHistoryPath);
	}
	
	public void selectAll() {
		OxpTable.MyTableModel _model = table.getModel();
		JTable t = table.table;
		t.selectAll();
		// After changing the selection, countSelected updates the model's counts and system.update
		// refreshes the display.
		_model.countSelected();
		system.update();
	}
	
	public void selectNone() {
		OxpTable.MyTableModel _model = this.table.getModel();
		JTable t = this.table.table;
		int j = _model.vec.size();
		// The guard skips an empty model, where the range would end at -1.
		if (j != 0)
			t.removeRowSelectionInterval(0, j - 1);
		_model.countSelected();
		system.resetAttributes();
		system.update();
	}
	
	public void selectInvert() {
		OxpTable.MyTableModel _model = this.table.getModel();
		JTable t = this.table.table;
		// Example: five rows with {1,3} selected are all selected, then 1 and 3 are removed,
		// leaving {0,2,4}.
		int ai[] = t.getSelectedRows();
		t.selectAll();
		if (ai != null) {
			for (int i = 0; i < ai.length; i++) {
				int j = ai[i];
				t.removeRowSelectionInterval(j, j);
			}
		}
		_model.countSelected();
		system.update();
	}
	
	public synchronized void command_Reload() {
		OxpCommandLauncher.getInstance().launch("reload", "", table);
	}


	public synchronized void command_ReadDevices() {
		// Any search is closed and the title icon switched before the device list is read; the
		// view is always scrolled left afterward.
		OxpTable.MyTableModel model = table.getModel();
		closeSearch();
		title.setIcon("devices");
		model.readDevices();
		leftifyView();
	}


	
	//reads the root directory and, if configured, scrolls the view to the left.
	public synchronized void command_ReadRoot() {
		table.getModel().readRoot();
		if (system.properties.getProperty("leftify.view").equals("true")) {
			leftifyView();
		} 
	}
		
	public synchronized void command_ReadDirectory(String path) {
		command_ReadDirectory(path, false, false);
	}
		
	/**
	 * table.currentPath is read after readDir, so the free-space command gets the root of the
	 * directory just loaded.
	 */
	public synchronized void command_ReadDirectory(String path, boolean fast, boolean fromAccessclick) {	
		OxpCommandLauncher command = OxpCommandLauncher.getInstance();
		table.getModel().readDir(path, fast, fromAccessclick);
		String rootpath = table.currentPath;
		resetScrollers();
		command.launch("freeDiskSpace", OxpUtil.parseRootFromPath(rootpath), table.getOxpTable());
	}
	
	
	/**
	 * Maps the item type to a base name and extension, asks OxpUtil.getNewFile for a file in the
	 * current directory, and creates it on disk.
	 */
	public void makeNewItem(int newItemType) {
		
		String title = "";
		String extension = "";
		
		switch (newItemType) {
			case NEW_ITEM_DIR: 
				title = "new Directory";
				extension = "";
				break;
			case NEW_ITEM_TXT:
				title = "new Text";
				extension = ".txt";
				break;
			case NEW_ITEM_HTML: 
				title = "new HTML";
				extension = ".html";
				break;
		}
		
		// The table is switched back to the directory view before the new item is added.
		table.selectBrowserView("dir");
		
		if (newItemType == NEW_ITEM_DIR) {
			File newFile = OxpUtil.getNewFile(table.currentPath, title, extension);
			try {
				// If mkdir fails or no name is available, the exception branch skips adding a row.
				if (newFile != null && newFile.mkdir()) {
					this.addItem(newFile);
				}
				else throw new Exception();
			}
			catch (Exception dbe) {
				// creation failures are ignored
			}			
		}
		else {
			File newFile = OxpUtil.getNewFile(table.currentPath, title, extension);
			try {
				if (newFile != null && newFile.createNewFile()) {
					// An HTML file gets a skeleton page; the .txt file stays empty.
					if (newItemType == NEW_ITEM_HTML) {
						//add html tags
						PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(newFile)));
			
						writer.println("<html>");
						writer.println("<head>");
						writer.println("<title>Untitled</title>");
						writer.println("<meta http-equiv=\"content-type\" content=\"text/html; charset=iso-8859-1\">");
						writer.println("</head>");
						writer.println("");
						writer.println("<body bgcolor=\"#FFFFFF\" text=\"#000000\">");
						writer.println("");
						writer.println("</body>");
						writer.println("</html>");
						writer.flush();
						writer.close();
					}
					this.addItem(newFile);
				}
				else throw new Exception();
			}
			catch (Exception fe) {
				// creation failures are ignored
			}
		}
		
		// The timer starts whether or not creation worked, and about 100 ms later it selects the
		// last row.
		autoSelectLastRowTimer.start();
		
	}
	
	public void autoSelectLastRow() {
		this.scrollToBottom();
		OxpTable.MyTableModel model = table.getModel();
		// The last row is the row count minus one, so five rows select row 4.
		int lastRow = model.getRowCount() - 1;
		model.setRowSelectionInterval(lastRow, lastRow);	
	}
	
	public void addToFavorites(String path) {
		// OxpUtil.addToFavorites reports success, which picks the info dialog with the favorites
		// icon or a warning.
		if (OxpUtil.addToFavorites(path)) {
			OxpDialog.message("Directory added to Favorites.", new ImageIcon(system.getResource("gfx", "DialogFavorite32x32.gif")));
		}
		else {
			OxpDialog.warning("Item NOT added.");
		}
	}
	
	public void removeFavorite(String path) {
		if (!OxpUtil.removeFavorite(path)) {
			OxpDialog.warning("Favorite could NOT be removed!");
		}
		else {
			// The favorites list is only re-read after a successful removal, so the table drops
			// the removed entry.
			table.getModel().readFavorites();
		}
	}
	
	public void favorites() {
		favorites(false);
	}
	
	public void favorites(boolean ignoreBrowserHistoryPath) {
		// Any search is closed and the icon switched before the favorites are read.
		closeSearch();
		title.setIcon("favorites");
		table.getModel().readFavorites(ignoreBrowserHistoryPath);
	}
	

	// ********************************************************************* 
	// *	public void  
	// *	--------------------------------------------------------------
	// *	
	// *	- removeItem()
	// *	- addItem()
	// *	
	// ********************************************************************* 
	
	public void addItem(File file) {
		// The new row goes through the model's addRow, and the path's directory buffer entry is
		// dropped so the next read sees the change.
		OxpItem item = new OxpItem(file.getAbsolutePath());
		OxpTableRow tableRow = new OxpTableRow(item);
		
		getOxpTable().getModel().addRow(tableRow);
		OxpSystem.removeDirBufferOfFilePath(file.getAbsolutePath());
	}
	
	public void addFoundItem(File file) {
		OxpItem item = new OxpItem(file.getAbsolutePath());
		OxpTableRow tableRow = new OxpTableRow(item);
		
		// Search results go through addANewRow, but the directory buffer entry is still dropped as
		// in addItem.
		getOxpTable().getModel().addANewRow(tableRow);
		OxpSystem.removeDirBufferOfFilePath(file.getAbsolutePath());
	}
	
	public void removeItem(String path) {
		getOxpTable().getModel().removeRow(path);
	}
	
	public Vector getSelectedItems() {
		return table.getModel().getSelectedItems();
	}
	
	public void setPathText(String pathString) {
		//prepares the path panel
		path.setText(pathString);
	}
	
	public void setPathAndTitle(String pathString) {
		// A null path changes nothing, and the path field is left alone while a search is shown.
		if (pathString != null) {
			if (!isShowingSearch) {
				path.setText(pathString);
				this.setPathText(pathString);
			}
			// The title is the path's root; when that is empty, the current view names it, and the
			// later checks win, so search beats favorites and devices.
			String titleText = OxpUtil.parseRootFromPath(pathString);
			if (titleText.equals("")) {
				if (table.isShowingDevices()) {
					titleText = "Devices";
				}
				if (table.isShowingFavorites()) {
					titleText = "Favorites";
				}
				if (isShowingSearch()) {
					titleText = "Search";
				}
			}

			// This only stores the text; the label changes at the next setStatus call.
			title.prepareTitleLabel(titleText);
		}
	}
	
	public void setStatus(int status) {
		// The status also goes to the title bar, and the status strip's background follows it.
		this.status = status;
		title.setStatus(status);
		if (status == SELECTED) { 
			pSouth.setBackground(system.activeTitleBackground);
		} else if (status == DESELECTED) {
			pSouth.setBackground(system.inactiveTitleBackground);
		}
	}
	
	public void setSelected(int nr, long bytes) {
		setSelected(nr, bytes, OxpWindow.NONE);
	}

	public void setSelected(int nr, long bytes, int status) {
		// Example: nr 3, bytes 2048 and AROUND give " Sel: 3 items, " plus the estimate sign, a
		// space and the formatted size; a negative byte count leaves the size out.
		String s = "";
		switch (status) {
			case OxpWindow.NONE: 
				s = "";
				break;
			case OxpWindow.UNKNOWN: 
				s = "" + OxpUtil.cGreaterOrEqual + " ";
				break;
			case OxpWindow.AROUND: 
				s = "" + OxpUtil.cEstimates + " ";
				break;
			case OxpWindow.PRECISE: 
				s = "";
				break;
		}
		if (bytes >= 0) {
			lSelected.setText(" Sel: " + nr + " items, "
				+ s + OxpUtil.formatToKBytes(bytes));
		}
		else {
			lSelected.setText(" Sel: " + nr + " items");
		}
	}
	
	
	public void setTotal(int nr, long bytes) {
		setTotal(nr, bytes, OxpWindow.NONE);
	}
	
	public void setTotal(int nr, long bytes, int status) {
		// Same formatting as setSelected but for the Tot label; an unknown status value adds no
		// prefix.
		String s = "";
		switch (status) {
			case OxpWindow.NONE: 
				s = "";
				break;
			case OxpWindow.UNKNOWN: 
				s = "" + OxpUtil.cGreaterOrEqual + " ";
				break;
			case OxpWindow.AROUND: 
				s = "" + OxpUtil.cEstimates + " ";
				break;	
			case OxpWindow.PRECISE: 
				s = "";
				break;
		}
		if (bytes >= 0) {
			this.lTotal.setText(" Tot: " + nr + " items, "
				+ s + OxpUtil.formatToKBytes(bytes));
		}
		else {
			this.lTotal.setText(" Tot: " + nr + " items");		
		}
	}
	
/*
	*
	*	inner classes
	*
	*
*/	

	class WinTitle extends JPanel {
		
	    private ImageIcon icon;
	    private String title;
	    private String size;
	    private JLabel lTitle;
		private JLabel lSize;

		/**
		 * A title row with an icon label on the left and a free-space label on the right, coloured
		 * with the active title foreground.
		 */
		public WinTitle(String titleString, String sizeString) {
			super();
			this.setLayout(new BorderLayout());
			// The starting icon is the default bank's "device" entry, the same key that setIcon
			// uses for the dir view.
			icon = (ImageIcon) OxpSystem.iconDefaultBank.get("device");
			lTitle = new JLabel("", icon, SwingConstants.LEFT);
			lSize = new JLabel("");
			this.add(lTitle, BorderLayout.WEST);
			this.add(lSize, BorderLayout.EAST);
			lTitle.setForeground(system.activeTitleForground);
			lSize.setForeground(system.activeTitleForground);
			prepareTitleLabel(titleString);
			setSizeLabel(sizeString);		
		}
		
		public void prepareTitleLabel(String text) {
			// Only a leading space is added and the text stored; setStatus puts it on the label.
			title = " " +  text;
		}
			
		public void setIcon(ImageIcon icon) {
			lTitle.setIcon(icon);
		}
		
		public void setIcon(String browserView) {
			// Each known view name maps to a built-in icon key; any other name uses an empty key.
			String iconKey = "";
			if (browserView.equals("search"))
				iconKey = "search";
			else
			if (browserView.equals("favorites"))
				iconKey = "buttonFavorites";
			else
			if (browserView.equals("devices"))
				iconKey = "devices";
			else
			if (browserView.equals("dir"))
				iconKey = "device";
			
			lTitle.setIcon(system.getBuildinIcon(iconKey));
		}

		public void setSizeLabel(String sizeString) {
			size = sizeString;
			// An empty size shows a single space; otherwise " free " is added, as in "12 MB free
			// ".
			if (size.equals("")) {
				lSize.setText(" ");
			}
			else {
				lSize.setText(size + " free ");
			}
		}
	
		public void setStatus(int status) {
			// Both states copy the stored title into the label; only the background differs.
			if (status == SELECTED) {
				this.setBackground(system.activeTitleBackground);
				lTitle.setText(title);
			} else if (status == DESELECTED) {
				this.setBackground(system.inactiveTitleBackground);
				lTitle.setText(title);
			}
		}
	}
}
