/*
 * Builds a search form panel for an OxpWindow and starts file-name searches through
 * OxpCommandLauncher. The constructor lays out the controls and starts a one-shot Swing timer.
 * When the timer fires, actionPerformed fills the Search in list with device names from OxpSystem
 * and keeps a parallel array of their paths. Pressing Search swaps the Search button for Stop,
 * clears the window's table and launches a "search" command with a SearchListener, which adds each
 * visited File whose name contains the key to the window. The size and category controls are local
 * variables, created disabled and not read after the constructor.
 */
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class OxpSearchPanel extends JPanel
	implements ActionListener
{
	/**
	 * Shared OxpSystem instance; it supplies the device list and receives the "Found" status text.
	 */
	private OxpSystem system = OxpSystem.getInstance();

	/**
	 * Owning window: source of the current path, the file table and the search task, and target of
	 * found items and progress text.
	 */
	private OxpWindow w;

	private JButton bSearch;
	private JButton bStop;
	private JComboBox cbSearchFor;
	/**
	 * Index 0 is the window's path at construction time; items appended from index 1 are the
	 * entries of deviceNames, in order.
	 */
	private JComboBox cbSearchIn;
	private Checkbox cMatch;
	private Timer timer;
	/**
	 * Parallel arrays filled by createFreshDeviceVars: deviceNames[i] is the text shown in
	 * cbSearchIn and devicePaths[i] is the absolute path it resolves to.
	 */
	protected String[] deviceNames;
	protected String[] devicePaths;

	public OxpSearchPanel(OxpWindow nw)
	{
		super();

		w = nw;

		timer = new Timer(1, this); // Short one-shot delay before the device list is filled in.
		// Fires only once; actionPerformed also stops it and drops the reference.
		timer.setRepeats(false);

		Container cp = this;
		GridBagLayout gbl = new GridBagLayout();
		cp.setLayout(gbl);

		JLabel lSearchFor = new JLabel("Search for:");
		JLabel lSearchIn = new JLabel("Search in:");
		JLabel lSize = new JLabel("Size:");
		JLabel lCategory = new JLabel("Category:");

		cbSearchFor = new JComboBox();
		cbSearchFor.setEditable(true);
		// An empty first entry makes the editable box start blank; the typed text becomes the
		// selected item that search() reads as the key.
		cbSearchFor.addItem("");

		// Only the current path is added here; the device entries are
		// added in actionPerformed() once the timer has fired.
		cbSearchIn = new JComboBox();
		// Not editable, so the selection is either index 0 or a device name that getDevicePath can
		// resolve. For index 0, search() reads w.getPath() again, so the padded item text is never
		// used as a path.
		cbSearchIn.setEditable(false);
		cbSearchIn.addItem(w.getPath()+"              "); // Trailing spaces widen the combo box.

		cMatch = new Checkbox("Match Case");

		// Right side...
		JComboBox cbSize = new JComboBox();
		cbSize.setEditable(false);
		cbSize.addItem("Any Size");
		cbSize.addItem("At least");
		cbSize.addItem("At most");
		cbSize.setEnabled(false);

		JComboBox cbSizeUnit = new JComboBox();
		cbSizeUnit.setEditable(false);
		cbSizeUnit.addItem("Byte");
		cbSizeUnit.addItem("KiB");
		cbSizeUnit.addItem("MiB");
		cbSizeUnit.addItem("GiB");
		// Index 2 preselects MiB.
		cbSizeUnit.setSelectedIndex(2);
		cbSizeUnit.setEnabled(false);

		JTextField tfSize = new JTextField("");
		tfSize.setEnabled(false);

		JComboBox cbCategory = new JComboBox();
		cbCategory.setEditable(false);
		cbCategory.addItem("Any Category");
		cbCategory.addItem("Audio  (mp3, wav, wma, midi, ...)");
		cbCategory.addItem("Compressed  (zip, rar, tar, lha, ...)");
		cbCategory.addItem("Data  (bin, iso, db, dat, ...)");
		cbCategory.addItem("Directory");
		cbCategory.addItem("Document  (doc, pdf, html, sxw, ...)");
		cbCategory.addItem("Runnable  (exe, com, jar, acx)");
		cbCategory.addItem("Image  (gif, jpeg, bmp, eps, ...)");
		cbCategory.addItem("System  (sys, dll, drv, ...)");
		cbCategory.addItem("Text  (txt, asc, sub, xml, ...)");
		cbCategory.addItem("Video  (avi, mpeg, wmv, vob, ...)");
		cbCategory.setEnabled(false);

		// Bottom 2 buttons...
		bSearch = new JButton("Search");
		bSearch.addActionListener(this);

		bStop = new JButton("Stop");
		bStop.addActionListener(this);
		bStop.setVisible(false);

		GridBagConstraints c;

		// 1.Line.
		c = new GridBagConstraints();
		c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 2, 0, 0);
		c.weightx = 1;
		gbl.setConstraints(lSearchFor, c);
		cp.add(lSearchFor);

		c = new GridBagConstraints();
		// Spans columns 0 to 2 so the key field lines up with the three controls of the size row.
		c.gridx = 0; c.gridy = 1; c.gridwidth = 3; c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 2, 0, 2);
		c.weightx = 1;
		gbl.setConstraints(cbSearchFor, c);
		cp.add(cbSearchFor);

		c = new GridBagConstraints();
		c.gridx = 3; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(0, 2, 0, 2);
		c.weightx = 0;
		gbl.setConstraints(cMatch, c);
		cp.add(cMatch);

		// 2.Line.
		c = new GridBagConstraints();
		c.gridx = 0; c.gridy = 2; c.gridwidth = 1; c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 2, 0, 0);
		c.weightx = 1;
		gbl.setConstraints(lSize, c);
		cp.add(lSize);

		// 3.Line.
		c = new GridBagConstraints();
		c.gridx = 0; c.gridy = 3; c.gridwidth = 1; c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 2, 0, 2);
		c.weightx = 1;
		gbl.setConstraints(cbSize, c);
		cp.add(cbSize);

		c = new GridBagConstraints();
		c.gridx = 1; c.gridy = 3; c.gridwidth = 1; c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 2, 0, 2);
		c.weightx = 1;
		gbl.setConstraints(tfSize, c);
		cp.add(tfSize);

		c = new GridBagConstraints();
		c.gridx = 2; c.gridy = 3; c.gridwidth = 1; c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 2, 0, 2);
		c.weightx = 1;
		gbl.setConstraints(cbSizeUnit, c);
		cp.add(cbSizeUnit);

		// 4.Line.
		c = new GridBagConstraints();
		c.gridx = 0; c.gridy = 4; c.gridwidth = 1; c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 2, 0, 0);
		c.weightx = 1;
		gbl.setConstraints(lSearchIn, c);
		cp.add(lSearchIn);

		c = new GridBagConstraints();
		c.gridx = 1; c.gridy = 4; c.gridwidth = 1; c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 2, 0, 0);
		c.weightx = 1;
		gbl.setConstraints(lCategory, c);
		cp.add(lCategory);

		// 5.Line.
		c = new GridBagConstraints();
		c.gridx = 0; c.gridy = 5; c.gridwidth = 1; c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 2, 4, 2);
		c.weightx = 1;
		gbl.setConstraints(cbSearchIn, c);
		cp.add(cbSearchIn);

		c = new GridBagConstraints();
		c.gridx = 1; c.gridy = 5; c.gridwidth = 2; c.gridheight = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 2, 4, 2);
		c.weightx = 1;
		gbl.setConstraints(cbCategory, c);
		cp.add(cbCategory);

		// Buttons.
		c = new GridBagConstraints();
		// Search and Stop share cell (3,5); actionPerformed and stop() keep one of them visible at
		// a time. A gridheight of 0 equals GridBagConstraints.REMAINDER, so each is the last cell
		// in column 3.
		c.gridx = 3; c.gridy = 5; c.gridwidth = 1; c.gridheight = 0;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(0, 2, 12, 2);
		gbl.setConstraints(bSearch, c);
		cp.add(bSearch);

		c = new GridBagConstraints();
		c.gridx = 3; c.gridy = 5; c.gridwidth = 1; c.gridheight = 0;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(0, 2, 12, 2);
		gbl.setConstraints(bStop, c);
		cp.add(bStop);

		new InternalFrameAdapter()
		{
			public void internalFrameClosing(InternalFrameEvent e)
			{
				buttonClose();
			}
		};

		setVisible(true);

		// Started last, once cbSearchIn exists, because the timer's handler appends items to it.
		timer.start();
	}

	/**
	 * Tells the three event sources apart by identity: the Search button, the Stop button and the
	 * one-shot timer.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == bSearch)
		{
			// The buttons are swapped before search() runs, so Stop is already showing while the
			// command is launched.
			bSearch.setVisible(false);
			bStop.setVisible(true);
			search();
		}
		else if(e.getSource() == bStop)
		{
			stop();
		}
		else if(e.getSource() == timer)
		{
			timer.stop();
			// Clearing the field means a later event can no longer match the timer branch.
			timer = null;
			// Later, after timer's event...
			initSearchInComboBoxFresh();
		}
	}

	/**
	 * Stops any running search and restores the buttons first. Then it tells the window the search
	 * has stopped, asks it to close the search and hides this panel.
	 */
	private void buttonClose()
	{
		stop();
		w.searchStopped();
		w.closeSearch();
		setVisible(false);
		validate();
	}

	public void requestFocus()
	{
		// Focus requests are ignored.
	}

	/** Adds the current device entries to the "Search in" combo box. **/
	protected void initSearchInComboBoxFresh()
	{
		// Rebuilds both arrays from the current device list, then appends the names after the
		// existing items without removing any.
		createFreshDeviceVars();
		for(String name : deviceNames) cbSearchIn.addItem(name);
	}

	private void createFreshDeviceVars()
	{
		// Each device is shown by its OxpSystem name, or by its absolute path when that name is
		// empty.
		File[] devices = system.getDevices();
		deviceNames = new String[devices.length];
		devicePaths = new String[devices.length];
		for(int i=0; i<devices.length; ++i)
		{
			String item = system.getDeviceName(devices[i]);
			if(item.equals("")) item=devices[i].getAbsolutePath();
			deviceNames[i] = item;
			devicePaths[i] = devices[i].getAbsolutePath();
		}
	}

	/**
	 * Linear search of deviceNames for an exact match that returns the path at the same index. The
	 * first match wins when names repeat, and null is returned when nothing matches.
	 */
	private String getDevicePath(String name)
	{
		for(int i=0; i<deviceNames.length; ++i)
		{
			String n = deviceNames[i];
			String p = devicePaths[i];
			if(n.equals(name)) return p;
		}
		return null;
	}

	public void setSearchVisible(boolean v)
	{
		bSearch.setVisible(v);
	}

	public void setStopVisible(boolean v)
	{
		bStop.setVisible(v);
	}

	public void setStatus(String s)
	{
		w.setPathText(s);
	}

	/**
	 * Restores the Search button and stops the window's search task if there is one; with no task
	 * it only resets the buttons.
	 */
	public void stop()
	{
		bSearch.setVisible(true);
		bStop.setVisible(false);
		if(w.getTaskSearch()!=null) w.getTaskSearch().stop();
	}

	/**
	 * Clears the results table, stores the key and the Match Case state in a new listener,
	 * resolves the directory to search, and passes both to OxpCommandLauncher under the command
	 * name "search".
	 */
	public void search()
	{
		System.out.println("SEARCH");

		SearchListener listener = new SearchListener();
		OxpTable tab = w.getOxpTable();

		tab.clearTable(); // Clears w's file table.

		String key = (String)cbSearchFor.getSelectedItem();
		listener.setSearchString(key);

		System.out.println(""+key);

		System.out.println("LAUNCH");
		String dirName;
		// Index 0 means the window's current path, read at this point; any other index is a device
		// name that is mapped back to its absolute path.
		if(cbSearchIn.getSelectedIndex()==0)
		{
			dirName = w.getPath();
		}
		else
		{
			dirName = (String)cbSearchIn.getSelectedItem();
			dirName = getDevicePath(dirName);
		}
		OxpCommandLauncher.getInstance().launch(
			"search",
			new LaunchParams().createSearch(dirName, listener, w));

		System.out.println("BACK!");
	}

	/**
	 * Callback for one search: the launched search calls dirEntryAction for each entry it visits,
	 * and each entry's name is compared with the key fixed when the search began.
	 */
	class SearchListener implements DirRecursiveListener
	{
		private String searchFor = ""; // Cached copy.
		private String fileName = "";  // Cached copy. For possible case ignoring.
		private boolean match; // Match Case as it was when the search began.

		public void setSearchString(String s)
		{
			// Match Case is read once here, so toggling the checkbox during a running search does
			// not change how entries are compared.
			match = cMatch.getState();
			if(match) searchFor = s;
			else searchFor = s.toLowerCase();
		}

		public void dirEntryAction(File file)
		{
			// Every visited entry is shown in the window's path text as progress.
			setStatus(""+file);

			// Compare key (search for) string with file (entry) name.
			if(match) fileName = OxpUtil.getName(file);
			else fileName = OxpUtil.getName(file).toLowerCase();

			// Plain substring test. Example: the key "Rep" with Match Case off is stored as "rep";
			// the file name "Report.TXT" lowers to "report.txt", indexOf returns 0, and the file
			// is added. An empty key matches every entry, because indexOf of the empty string is
			// 0.
			if(fileName.indexOf(searchFor)>=0) // Found!
			{
				w.addFoundItem(file);
				system.setStatus("Found: "+fileName);
			}
		}
	}
}
