/*
 * Shows one file-browser pane as a Swing JTable whose inner table model holds the rows in a Vector
 * of OxpTableRow objects. The model fills that vector from a directory listing or the shared
 * directory cache, from the device list, or from favorites, and reports path, selection and totals
 * to the static OxpSystem. When native icons are enabled, it then works through OxpItem's queue to
 * swap in system icons. Mouse clicks, the Backspace, F2, Enter and Delete keys, popup menu items
 * and header clicks become named commands for OxpCommandLauncher, or reorder the vector through
 * OxpTableRow's per-key sort settings. The field selectedRow, kept by a selection listener, ties
 * menu and key actions to a row. The device list is mirrored in static fields so any instance can
 * show it again at once while a one-shot timer rebuilds it.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Also an ActionListener, so every popup item and the device timer report to the one
 * actionPerformed below, which tells them apart by comparing the event source with the stored
 * fields.
 */
public class OxpTable extends JPanel implements ActionListener {
	/**
	 * Identifies this pane in OxpSystem calls such as setSelected, setTotal and setPath, and in
	 * OxpTableRow's per-key sort settings; the model is built with the same value.
	 */
	public final int key;
	/**
	 * Static, so every pane shares it; each constructor assigns it again from
	 * OxpSystem.getInstance().
	 */
	public static OxpSystem system;
	public JTable table;
	public String parentPath;
	/**
	 * Holds -1 except inside editSelectedRow; isCellEditable compares each row against it, so
	 * outside that method no cell can be edited.
	 */
	public int editableRow=-1;
	/**
	 * Lowest selected row index as last reported by the selection listener, and also set by
	 * setValueAt; starts at -1, and an empty selection leaves the old value in place.
	 */
	private int selectedRow= -1 ;
	/**
	 * Set to dir.getPath() by readDir and to "" by the device and favorites views; an empty path
	 * passed to readDir falls back to this value.
	 */
	protected String currentPath;
	/**
	 * Browsing history: readDir and the device and favorites readers add an entry unless they are
	 * called with isFromHistory set to true.
	 */
	private BrowserHistoryPath bhPath;
	private DefaultTableCellRenderer rightRenderer;
	/**
	 * Field initializers run before the constructor body, so the menu and all the menu item fields
	 * it assigns already exist when the constructor registers listeners.
	 */
	private JPopupMenu popupMenu = initPopupMenu();
	private boolean DEBUG = false;
	/**
	 * The selected option decides which rows are read and which popup items are shown; readDir
	 * switches it to "empty" when a folder has no entries.
	 */
	private OptionGroup browserView; // select DIR, DEV, FAVORITES.
	//Tasks
	private Timer timerDevice;
	/**
	 * All are assigned by initPopupMenu; since actionPerformed matches items by reference,
	 * rebuilding the menu replaces these references too.
	 */
	private JMenuItem miOpen,miParent, miAll, miNone, miInvert, 
	miCut, miCopy, miPasteInto, miPasteHere, miDuplicate, miDelete, miErase,miProperties, miGetSize;
	private JMenuItem miNewDir, miNewTxt, miNewHtml;
	private JMenu mNew;
	private JMenu mSelect;
	private JMenu mDeletePerm;
	private JMenuItem miRename; 
	private JMenuItem miAddToFavorites;
	private JMenuItem miSeparator;
    /**
     * Same object as table.getModel(); the timer branch uses this field, while other code casts
     * the table's model.
     */
    private MyTableModel myTableModel;

    /**
     * Steps run in a fixed order: the model exists before the JTable, the header is handed back to
     * the model for sort clicks, rightRenderer is built before setColumnSizes installs it, and key
     * bindings and mouse listeners come last. Each step bumps the shared progress bar by one.
     */
    public OxpTable(int key, BrowserHistoryPath bhPath) {
    	super();
    	this.key = key;
    	this.bhPath = bhPath;
		system = OxpSystem.getInstance();
        
        //timer: used to refresh the device list.
        timerDevice = new Timer(1, this);
        // With a delay of 1 ms and no repeats, a single start produces one rebuild on the event
        // thread shortly after.
        timerDevice.setRepeats(false); // go once

        // The strings passed to select and isSelected elsewhere in this class must match these
        // names exactly.
        String[] s = {"dir","devices","empty", "favorites", "search"};
        browserView = new OptionGroup(s);

        // One row with any number of columns, so the single table added below fills the panel.
        setLayout(new GridLayout(1, 0));

        system.progressLabel.setText("Loading table...");
        system.progressBar.setValue(system.progressBar.getValue() + 1);

        // Create an instance of MyTableModel
        myTableModel = new MyTableModel(key);
        system.progressBar.setValue(system.progressBar.getValue() + 1);
        
        // The model constructor has already bumped the progress bar and set the label to "Loading
        // dir...".
        table = new JTable(myTableModel);
        // setTableHeader adds the model's header mouse handler and wraps the header renderer so
        // sort arrows appear.
        myTableModel.setTableHeader(table.getTableHeader());

        system.progressBar.setValue(system.progressBar.getValue() + 1);
      
        //set preferred size.
        table.setPreferredScrollableViewportSize(new Dimension(100, 70));
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        // Fixed row height of 17 pixels for every row.
        table.setRowHeight(17);
        
        system.progressBar.setValue(system.progressBar.getValue() + 1);
        
        // Installed by the column sizing methods on the columns flagged in their isRightAligned
        // arrays; values are shown through toString.
        rightRenderer = new DefaultTableCellRenderer() {
        	public void setValue(Object a) {
        		setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        		if(a != null)
        			setText(a.toString());
        	}
        } ;
        
        system.progressBar.setValue(system.progressBar.getValue() + 1);

        //Fix columns size
        setColumnSizes();
        
        //Setup Listener
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
			public void valueChanged(ListSelectionEvent e) {                        
	            // Adjusting events during a drag are skipped, so only the final selection updates
	            // selectedRow; with several rows selected the topmost index is kept.
	            if (e.getValueIsAdjusting()) return;
	            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	            if (!lsm.isSelectionEmpty()) 
                    selectedRow = lsm.getMinSelectionIndex();
	        }
        });

        //Setup Listener
        //A) Parent, <Backspace>
        AbstractAction parentAction = new AbstractAction() {
        // readParent lists the parent folder, or the device list when the current folder has no
        // parent, as at a filesystem root.
        public void actionPerformed(ActionEvent e) {
			((MyTableModel)table.getModel()).readParent();
			}};

		//B) Rename, <F2>
        AbstractAction renameAction = new AbstractAction() {
        @Override
			public void actionPerformed(ActionEvent e) {
			    editSelectedRow();
			}};

		//C) Open/Execute, <ENTER>
        AbstractAction executeAction = new AbstractAction() {
        @Override
			public void actionPerformed(ActionEvent e) {
				performeDoubleClick();
			}};

		//D) Delete, <DEL>
        AbstractAction deleteAction = new AbstractAction() {
        @Override
			public void actionPerformed(ActionEvent e) {
				performeKeyDelete();
				}};

        system.progressBar.setValue(system.progressBar.getValue() + 1);

		// These go into the table's focused input map, so the four keys act only while the table
		// has focus; each name links a keystroke to its action in the action map.
		table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,0),"parent");
		table.getActionMap().put("parent", parentAction);
		//
		table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F2,0),"rename");
		table.getActionMap().put("rename", renameAction);
		//
		table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),"execute");
		table.getActionMap().put("execute", executeAction);
		//
		table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0),"delete");
		table.getActionMap().put("delete", deleteAction);
		//
		table.addKeyListener(Main.getKeyListener());

        // Add the table to this panel.
        add(table);

        //Mouse Listener
        MouseAdapter tableMouseListener = new MouseAdapter() {
        // A double click also delivers a click event with count 1 first, so a double click sets
        // the attribute panel for the row and then opens it.
        public void mouseClicked(final MouseEvent e) {
	         // A single left click goes by the row under the pointer, not by the selection.
	         if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
				 performeClick(e);
			}

	         // Execute
	         if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
				 performeDoubleClick();
			}

         	 // Right
	         if (SwingUtilities.isRightMouseButton(e) ) {
	        	 // The popup is set up in three passes: enableAvailableMenuItems restores
	        	 // defaults, the lines below narrow them by view, selection and clipboard, and
	        	 // unableAllMenuItems runs last when no item is under selectedRow.
	        	 system.debug.println("right click");
				 // Get the row (in table array)	    			  
				 int row = table.rowAtPoint( new Point(e.getX(), e.getY()) );
		         // Row lookups below index this model's vec by table row, which matches the model
		         // order as no row sorter is installed.
		         MyTableModel tModel = (MyTableModel)table.getModel(); 
	    		 //Enable all and make it visible
		         enableAvailableMenuItems();

		         //Select the clicked row if it is not selected yet.
		         if( ((row >= 0) && !table.isRowSelected(row)) ) {
		         		// Right-clicking an unselected row replaces the selection with it, while
		         		// right-clicking inside the selection keeps a multi-row selection. The
		         		// selection listener runs during this call, so selectedRow already holds
		         		// the clicked row below.
		         		table.setRowSelectionInterval(row, row);
		         }
		         
				 // In the "empty" view the only row is the placeholder, so actions on items are
				 // turned off.
				 mSelect.setEnabled( !browserView.isSelected("empty"));
				 miCut.setEnabled( !browserView.isSelected("empty"));
				 miCopy.setEnabled( !browserView.isSelected("empty") );
				 miDuplicate.setEnabled( !browserView.isSelected("empty"));
				 miRename.setEnabled( !browserView.isSelected("empty"));
				 miAll.setEnabled( !browserView.isSelected("empty"));
				 miNone.setEnabled( !browserView.isSelected("empty"));
				 miInvert.setEnabled( !browserView.isSelected("empty"));
				 mDeletePerm.setEnabled( !browserView.isSelected("empty"));
				 miDelete.setEnabled( !browserView.isSelected("empty") );
				 miErase.setEnabled( !browserView.isSelected("empty"));
				 miGetSize.setEnabled( !browserView.isSelected("empty"));
				 miProperties.setEnabled( false );

				 // Get Size is then enabled only if at least one selected row is a directory; for
				 // example, a file and a folder selected together enable it.
				 int[] selectedRows = table.getSelectedRows();
				 int numOfRows = selectedRows.length;
				 
				 //Check if dir is selected
				 miGetSize.setEnabled( false);
				 // The loop exits at the first directory found.
				 if(numOfRows >= 0) {
					for(int ti=0; ti < numOfRows; ti++) {
						if(((OxpTableRow)tModel.vec.elementAt(selectedRows[ti]) ).getItem().isDir) {
							miGetSize.setEnabled( true);
							break;
						}
					}			
				 }
				 //Paste
				 miPasteHere.setEnabled( false);
				 // Paste Here needs only a non-empty clipboard, even in the empty view; Paste Into
				 // also needs exactly one selected row under the pointer that is a directory on
				 // disk, outside the empty view.
				 miPasteInto.setEnabled( false);
	   	     	 // system.clipBoard holds the absolute path strings recorded by Cut, Copy or
	   	     	 // Duplicate.
	   	     	 if (system.clipBoard.size() != 0) {
	   	     		miPasteHere.setEnabled( true);
					if(row >= 0)
						if(table.getSelectedRows().length == 1 ) {
							OxpTableRow oxpTableRow = (OxpTableRow)tModel.vec.elementAt(row);
							File file = new File(oxpTableRow.getItem().getAbsolutePath());
							if(file.isDirectory() && ( !browserView.isSelected("empty") ))   
								miPasteInto.setEnabled( true);
						}
				 }
				 
				//add to favorites
				if((!browserView.isSelected("empty")) && (getClickedSelectedItem() != null)) {
					// Add to Favorites is offered only for a directory item outside the empty
					// view.
					if(getClickedSelectedItem().isDir())
						miAddToFavorites.setEnabled( true);
					else
						miAddToFavorites.setEnabled( false);
				}
				else
					miAddToFavorites.setEnabled( false);

				// With no item under selectedRow, the actions on items are turned off, while
				// folder-level items such as Parent, New and Paste Here keep the state set above.
				if(getClickedSelectedItem() == null)
					unableAllMenuItems();
	    		 
	    		 //LAST ACTION: UPDATE MENU
	    		 system.setSelectedWindow(tModel.key);
				// The menu opens at the click point, relative to the clicked component.
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
        }

        // After a left-button release the selection totals are counted again, so dragging a
        // selection updates the totals once it ends.
        public void mouseReleased(final MouseEvent e) {
	         // This should update Oxpus Items
        	 if( (e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK ) {
        		 // The test checks the BUTTON1 bit of the event's modifiers.
        		 system.debug.println("left released");
				 //call MyTableModel to update attributes.
				 MyTableModel myModel = (MyTableModel)table.getModel();
    			 //Current window
    			 system.setSelectedWindow(myModel.key);
				 // countSelected sends the count, byte total and precision of the selection to
				 // OxpSystem and calls update.
				 myModel.countSelected();
				 system.resetAttributes();
        	 }
        }
        };
        table.addMouseListener(tableMouseListener);
        system.progressBar.setValue(system.progressBar.getValue() + 1);
    }
    
    public MyTableModel getModel() {
    	return (MyTableModel)table.getModel();
    }
    
    //Oxpus Menu support.
    private void unableAllMenuItems() {
        // Disables only actions on items; Parent, Select, New, Paste Here, Get Size and Erase are
        // not touched here.
        miOpen.setEnabled(false);
        miCut.setEnabled(false);
		miCopy.setEnabled(false);
		miDuplicate.setEnabled(false);
        miPasteInto.setEnabled(false);
        miRename.setEnabled(false);
		miAddToFavorites.setEnabled(false);
        miDelete.setEnabled(false);
        mDeletePerm.setEnabled(false);
        miProperties.setEnabled(false);
    }

    /**
     * Puts every item back to its default state before each popup, because the favorites branch
     * hides items and renames Delete, and those changes would otherwise persist.
     */
    private void enableAvailableMenuItems() {
		miCut.setEnabled(true); miCut.setVisible(true);
		miCopy.setEnabled(true); miCopy.setVisible(true);
		miDuplicate.setEnabled(true); miDuplicate.setVisible(true);
		miPasteHere.setEnabled(true); miPasteHere.setVisible(true);
		miPasteInto.setEnabled(true); miPasteInto.setVisible(true);
		mNew.setEnabled(true); mNew.setVisible(true);
		miAddToFavorites.setEnabled(true); miAddToFavorites.setVisible(true);
		miDelete.setText("Delete");
		
    	// Outside favorites, Delete starts enabled only when system.isWindows() is true.
    	if( system.isWindows() ) {
    		miDelete.setEnabled(true);
    	}
    	else {
    		miDelete.setEnabled(false);
    	}
    	miDelete.setVisible(true);
		mDeletePerm.setEnabled(true); mDeletePerm.setVisible(true);
    	// Favorites hide copy, paste, new, add-to-favorites and permanent delete; Delete becomes
    	// "Remove from Favorites" and is enabled on every platform.
    	if(browserView.isSelected("favorites")) {
			miCut.setVisible(false);
			miCopy.setVisible(false);
			miDuplicate.setVisible(false);
			miPasteHere.setVisible(false);
			miPasteInto.setVisible(false);
			mNew.setVisible(false);
			miAddToFavorites.setVisible(false);
			miDelete.setText("Remove from Favorites");
			miDelete.setEnabled(true);
			mDeletePerm.setVisible(false);
    	}
    }

    /**
     * Gives inner and anonymous classes a way to pass this pane, since inside them this refers to
     * the inner object.
     */
    public OxpTable getOxpTable() {
    	return this;
    }
    private void performeClick(MouseEvent e) {
		itemClicked(e);
    }

    /**
     * Opens the row at selectedRow, not the row under the pointer; directories go to the launcher
     * as "readDir" and other items as "execute", and the empty view does nothing.
     */
    private void performeDoubleClick( ){
	    system.debug.println("double click");
	    MyTableModel m =  (MyTableModel)table.getModel();
	    // In the empty view the only row is the placeholder, which has nothing to open.
	    if(!browserView.isSelected("empty")) {
		    // selectedRow is -1 until a row was selected; nothing is opened then.
		    if(selectedRow >= 0 && selectedRow < m.vec.size()) {
			    OxpTableRow oxpTableRow = (OxpTableRow)m.vec.elementAt(selectedRow);
				// The choice between listing and running rests on the item's isDir flag alone.
				if( oxpTableRow.getItem().isDir ) {
			    	OxpCommandLauncher.getInstance().launch("readDir", oxpTableRow.getItem().getAbsolutePath(), getOxpTable());
				}
				else {
			    	OxpCommandLauncher.getInstance().launch("execute", oxpTableRow.getItem().getAbsolutePath(), getOxpTable());
				}
		    }
		}

    }
    
    /**
     * Delete key handler: in favorites it launches "removeFavorite" with an empty string argument;
     * otherwise "delete" gets the absolute paths of all selected rows.
     */
    private void performeKeyDelete() {
	    MyTableModel m =  (MyTableModel)table.getModel();
		OxpCommandLauncher oxpCommandLauncher = OxpCommandLauncher.getInstance();
		Vector selectedItems = m.getSelectedItems();
    	// The same choice as the popup's Delete item in actionPerformed.
    	if(browserView.isSelected("favorites")) {
			oxpCommandLauncher.launch("removeFavorite","", this);
    	}
    	else {
	    	oxpCommandLauncher.launch("delete", selectedItems,this);
    	}
    }
    
    /**
     * Empties the old New submenu, then builds a fresh popup; every menu item field is reassigned,
     * so actionPerformed matches the new items.
     */
    public void reInitPopupMenu() {
    	mNew.removeAll();
    	popupMenu = initPopupMenu();
    }
    
	/**
	 * Builds the Select, New and Permanently Delete submenus first, then the popup in display
	 * order; each MyMenuItem is constructed with this pane, whose actionPerformed dispatches on
	 * the source.
	 */
	public JPopupMenu initPopupMenu() {
	    //Menu: SELECT
		mSelect= new JMenu("Select");
		miAll = mSelect.add(new MyMenuItem("All", this));
		miAll.setEnabled(true);
		miNone = mSelect.add(new MyMenuItem("None",this));
		miNone.setEnabled(true);
		miInvert = mSelect.add(new MyMenuItem("Invert", this));
		miInvert.setEnabled(true);
		// Submenus copy font and background from a plain item so they look like the other entries.
		mSelect.setFont(miAll.getFont());
		mSelect.setBackground(miAll.getBackground());
		//Popup Menu Itself 
	    JPopupMenu pm = new JPopupMenu("Action");

	    mNew = new JMenu("New");
	    // Icons come from system.iconDefaultBank under the keys "dir", "text" and "html" and are
	    // cast to ImageIcon.
	    ImageIcon icon = (ImageIcon)system.iconDefaultBank.get("dir");
	    miNewDir = mNew.add(new MyMenuItem(icon," Directory", this));
	    miNewDir.setEnabled(true);
	    icon = (ImageIcon)system.iconDefaultBank.get("text");
	    miNewTxt = mNew.add(new MyMenuItem(icon," Text File (.txt)",this));
	    miNewTxt.setEnabled(true);
	    icon = (ImageIcon)system.iconDefaultBank.get("html");
	    miNewHtml = mNew.add(new MyMenuItem(icon," HTML File (.html)", this));
	    miNewHtml.setEnabled(true);
	    mNew.setFont(miAll.getFont());
		mNew.setBackground(miAll.getBackground());
	    
	    mDeletePerm = new JMenu("Permanently Delete");
	    miErase = mDeletePerm.add(new MyMenuItem("Erase!", this));
	    miErase.setEnabled(true);
	    mDeletePerm.setFont(miAll.getFont());
		mDeletePerm.setBackground(miAll.getBackground());
	    
	    miOpen = pm.add(new MyMenuItem("Open", this));
	    miOpen.setEnabled(true);
	    pm.addSeparator();
	    miParent = pm.add(new MyMenuItem("Parent", this));
	    miParent.setEnabled(true);
	    // The accelerators here label the items; the keystrokes themselves are bound in the
	    // constructor's input map.
	    miParent.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,0));
        pm.add(mSelect);
        miGetSize = pm.add(new MyMenuItem("Get Size", this));
	  	pm.addSeparator();
	    miCut = pm.add(new MyMenuItem("Cut", this));
	    miCut.setEnabled(true);
	    miCopy = pm.add(new MyMenuItem("Copy", this));
	    miCopy.setEnabled(true);
	    miDuplicate = pm.add(new MyMenuItem("Duplicate", this));
	    miPasteInto = pm.add(new MyMenuItem("Paste Into", this));
	    miPasteHere = pm.add(new MyMenuItem("Paste Here",this));
	  	pm.addSeparator();
			pm.add(mNew);
	    miRename = pm.add(new MyMenuItem("Rename", this));
	    miRename.setEnabled(true);
	    miRename.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F2,0));
	    miAddToFavorites = pm.add(new MyMenuItem("Add to Favorites", this));
	    miAddToFavorites.setEnabled(true);
	  	pm.addSeparator(); 	
	    miDelete = pm.add(new MyMenuItem("Delete", this));
	    miDelete.setAccelerator(javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
	    pm.add(mDeletePerm);
	  	pm.addSeparator();
	    miProperties = pm.add(new MyMenuItem("Properties",this));
 	    miProperties.setEnabled(false);
	    return pm;
	}

    /** Returns the selected item, or null if there is none. */
    public OxpItem getClickedSelectedItem() {
		// Any failure, such as selectedRow still -1 or past the end of vec after a shorter
		// listing, is caught and turned into null.
		try {
    	    return ((OxpTableRow)((MyTableModel)table.getModel()).vec.elementAt(selectedRow)).getItem();
		}
		catch (Exception e) {
	    	return null;
		}
	}

    /**
     * Same lookup as getClickedSelectedItem but returns the row; a failed lookup yields null.
     */
    public OxpTableRow getClickedSelectedRow() {
		try {
	    	
    	    return (OxpTableRow)((MyTableModel)table.getModel()).vec.elementAt(selectedRow);
		}	
	    catch (Exception e) {return null;}
    }

    /**
     * Sends the item under the pointer to the attribute panel; a click on blank space below the
     * rows launches "none" instead.
     */
    private void itemClicked(MouseEvent e) {
		// rowAtPoint gives -1 for points outside every row, which selects the else branch.
		int row = table.rowAtPoint( new Point(e.getX(), e.getY()) );  
		system.debug.println("mouse clicked, row: " + row);
		if(row >= 0) {
		    OxpTableRow oxpTableRow = (OxpTableRow)((MyTableModel)table.getModel()).vec.elementAt(row);
			//Fill up attributes in the attribute panel.
            system.setAttributes(oxpTableRow.getItem() );
		}
		else {
			// Same command as the popup's Select > None.
			OxpCommandLauncher.getInstance().launch("none");
		}
    }
     
    //editRow by GUI (JTable)
    public void editSelectedRow() {
		//check if empty or not.
		int editRow = table.getSelectedRow();
		// JTable's getSelectedRow gives the lowest selected row, or -1 when nothing is selected,
		// in which case no editor opens.
		if(editRow != -1) {
            editableRow = editRow;
		    // editableRow is set just long enough for isCellEditable to allow the editor.
		    table.editCellAt(editableRow, OxpTableRow.COLUMN_NAME);
		    table.transferFocus();
            // Reset right after the editor opens, so no other cell becomes editable; the open
            // editor stays until it commits through setValueAt.
            editableRow=-1;
		}
    }

    /**
     * Dispatches on e.getSource(). Open is tested in its own if, so for Open the else-if chain
     * still runs and matches nothing further. Navigation, creation and selection items launch
     * named commands; the final else handles items that work on the selection or the clipboard,
     * and the device timer.
     */
    public void actionPerformed(ActionEvent e) {
		//POPUP MENU
		system.debug.println("popupMenuItem clicked");
		
		MyTableModel m =  (MyTableModel)table.getModel();
		OxpTableRow oxpTableRow;
		OxpCommandLauncher oxpCommandLauncher = OxpCommandLauncher.getInstance();
		// Open behaves like a double click and uses selectedRow.
		if(e.getSource() == miOpen) {
			this.performeDoubleClick();
		}

		if(e.getSource() == miParent) {
			oxpCommandLauncher.launch("parent");
		}
		else if(e.getSource() == miNewDir ) {
			oxpCommandLauncher.launch("newDir");
		}
		else if(e.getSource() == miNewTxt ) {
			oxpCommandLauncher.launch("newTxt");
		}
		else if(e.getSource() == miNewHtml ) {
			oxpCommandLauncher.launch("newHtml");
		}
		else if(e.getSource() == miRename ) {
		    editSelectedRow();
		}
		else if(e.getSource() == miAddToFavorites) {
			oxpCommandLauncher.launch("addToFavorites", "", this);
		}
		else if(e.getSource() == miAll ) {
			oxpCommandLauncher.launch("all");
		}
		else if(e.getSource() == miNone ) {
			oxpCommandLauncher.launch("none");
		}
		else if(e.getSource() == miInvert ) {
			oxpCommandLauncher.launch("invert");
		}
		else  {
			// Absolute paths of the selected rows, in ascending row order; computed for every
			// source that reaches this branch, the timer included.
			Vector vec = m.getSelectedItems();
			// Cut and Copy only record the paths and the kind of action in system.clipBoard and
			// clipBoardAction; nothing moves until a paste command runs.
			if(e.getSource() == miCut ) {
				system.clipBoard = m.getSelectedItems();
				system.clipBoardAction = OxpSystem.CB_ACTION_CUT;
				system.setStatus(system.clipBoard.size() + " item(s) in Clip Board.");
			}
			else if(e.getSource() == miCopy ) {
				system.clipBoard = m.getSelectedItems();
				system.clipBoardAction = OxpSystem.CB_ACTION_COPY;
				system.setStatus(system.clipBoard.size() + " item(s) in Clip Board.");
			}
			else if(e.getSource() == miDuplicate ) {
				// Duplicate also records the selection in the clipboard, but launches its command
				// at once.
				system.clipBoard = m.getSelectedItems();
				system.clipBoardAction = OxpSystem.CB_ACTION_DUPLICATE;
				oxpCommandLauncher.launch("duplicate", system.clipBoard, this);
			}
			else if(e.getSource() == miPasteInto ) {
				// Both paste commands receive the recorded path vector; which folder is the target
				// is left to the command.
				oxpCommandLauncher.launch("pasteInto", system.clipBoard, this);
			}
			else if(e.getSource() == miPasteHere ) {
				oxpCommandLauncher.launch("pasteHere", system.clipBoard, this);
			}
			else if(e.getSource() == miGetSize ) {
				oxpCommandLauncher.launch("getSize", "", this);
			}
			else if(e.getSource() == miDelete) {
				oxpTableRow = (OxpTableRow)m.vec.elementAt(selectedRow);
				// In favorites, Delete removes the favorite entry instead of deleting files.
				if(browserView.isSelected("favorites")) {
				    oxpCommandLauncher.launch("removeFavorite","", this);
				}
				else {
				    oxpCommandLauncher.launch("delete", vec, this);
				}
			}
			else if(e.getSource() == miErase) {
				oxpCommandLauncher.launch("erase", "", this);
			}
			else if(e.getSource() == miProperties) {
				oxpTableRow = (OxpTableRow)m.vec.elementAt(selectedRow);
				oxpCommandLauncher.launch("properties", oxpTableRow.getItem().getAbsolutePath(), this.getOxpTable());
			}
			//TASKS
			else if(e.getSource() == timerDevice) {
	    		// Stopped before the rebuild; isFromHistory is true, so the rebuild adds no
	    		// history entry.
	    		timerDevice.stop();
	    		myTableModel.makeDeviceList(system.getDevices(),true);
	    	}
		}
    }
    /** getKey returns the key of this table. */
    public int getKey() {
        return key;    
    }

    /**
     * In the device and favorites views currentPath is "", and that value is passed to
     * OxpUtil.addSeparator.
     */
    public String getPath() {
        return OxpUtil.addSeparator(currentPath);
    }

    public boolean isShowingDir() {
		return browserView.isSelected("dir");
    }
    public boolean isShowingDevices() {
		return browserView.isSelected("devices");
    }

    public boolean isShowingFavorites() {
		return browserView.isSelected("favorites");
    }

    /**
     * Each array has eleven entries, applied by view column position up to table.getColumnCount(),
     * so the model must not have more than eleven columns. A negative minimum becomes 1 and a
     * negative maximum 800, leaving the column resizable; equal minimum and maximum fix the width,
     * and 0 for both hides the column. For example, column 0 is fixed at 21 pixels and column 1 is
     * hidden.
     */
    public void setColumnSizes() {
	 	//Fix sizes            
        int preferredWidth[] = {21, 0 , 200, 40, 100, 65, 115, 200, 130, 60, 110};
        int minWidth[] = {21,0 , -1 , -1 , -1, -1, -1, -1, -1, 0, -1};
        int maxWidth[] = {21,0, -1 , -1 , -1, -1, -1, -1, -1, 0, -1};
        boolean isRightAligned[] = { false, false, false, false, true, false, false, false, false, false, true};
        TableColumn column = null;
        
        // Columns are read from the column model, so a user-reordered column receives the settings
        // of the position it now occupies.
        for(int i=0; i < table.getColumnCount(); i++) {
            column = table.getColumnModel().getColumn(i);
            // The same clamping steps repeat in each of the four sizing methods.
            if(minWidth[i] >=0)
                column.setMinWidth(minWidth[i]);
            else 
                column.setMinWidth(1);
            if(maxWidth[i] >=0)
                column.setMaxWidth(maxWidth[i]);
            else 
                column.setMaxWidth(800);
            if(isRightAligned[i]) column.setCellRenderer(rightRenderer);
            column.setPreferredWidth(preferredWidth[i]);
        }
    }

/**
 * Same scheme as setColumnSizes, but columns 3, 8, 9 and 10 also get 0 for both limits, so the
 * device view shows only columns 0, 2, 4, 5, 6 and 7.
 */
public void setDeviceColumnSizes() {
    //Fix sizes            
    int preferredWidth[] = 	  {   21, 0, 200, 40, 100, 65,  115, 200, 130, 60, 110};
    int minWidth[] = 		  {   21, 0, -1  , 0,  -1,  -1,  -1,  -1, 0, 0, 0};
    int maxWidth[] = 	  	  {   21, 0, -1  , 0,  -1,  -1,  -1,  -1, 0, 0, 0};
    boolean isRightAligned[] =  {false, false, false, false, true, false, false, false, false, false, true};
    TableColumn column = null;
    
    for(int i=0; i < table.getColumnCount(); i++) {
        column = table.getColumnModel().getColumn(i);
        if(minWidth[i] >=0)
            column.setMinWidth(minWidth[i]);
        else 
            column.setMinWidth(1);
        if(maxWidth[i] >=0)
            column.setMaxWidth(maxWidth[i]);
        else 
            column.setMaxWidth(800);
        if(isRightAligned[i]) column.setCellRenderer(rightRenderer);
        column.setPreferredWidth(preferredWidth[i]);
    }
}


/**
 * Same as setColumnSizes except column 9, which becomes resizable with a preferred width of 200
 * instead of staying hidden.
 */
public void setSearchColumnSizes() {
    //Fix sizes            
    int preferredWidth[] = 	  {   21, 0, 200 , 40, 100, 65,  115, 200, 130, 200,  110};
    int minWidth[] = 		  {   21, 0, -1  , -1, -1, -1,  -1, -1, -1, -1, -1};
    int maxWidth[] = 		  {   21, 0, -1  , -1, -1, -1,  -1, -1, -1, -1, -1};
    boolean isRightAligned[] =  {false, false, false, false, true, false, false, false, false, false, true};
    TableColumn column = null;
    
    for(int i=0; i < table.getColumnCount(); i++) {
        column = table.getColumnModel().getColumn(i);
        if(minWidth[i] >=0)
            column.setMinWidth(minWidth[i]);
        else 
            column.setMinWidth(1);
        if(maxWidth[i] >=0)
            column.setMaxWidth(maxWidth[i]);
        else 
            column.setMaxWidth(800);
        if(isRightAligned[i]) column.setCellRenderer(rightRenderer);
        column.setPreferredWidth(preferredWidth[i]);
    }
}

/**
 * Only columns 0, 2, 6 and 9 stay visible, with column 0 fixed at 21 pixels; every other column
 * gets 0 for both limits.
 */
public void setFavoritesColumn() {
    //Fix sizes            
    int preferredWidth[] = 	  	{   21, 0, 200, 40, 100, 65, 100, 200, 130, 200, 110};
    int minWidth[] =			{   21, 0, -1 , 0,   0, 0,  -1, 0, 0, -1,  0};
    int maxWidth[] =  		   	{   21, 0, -1, 0,   0,  0,  -1, 0, 0, -1,  0};
    boolean isRightAligned[] =  {false, false, false, false, true, false, false, false, false, false, true};
    TableColumn column = null;
    
    for(int i=0; i < table.getColumnCount(); i++) {
        column = table.getColumnModel().getColumn(i);
        if(minWidth[i] >=0)
            column.setMinWidth(minWidth[i]);
        else 
            column.setMinWidth(1);
        if(maxWidth[i] >=0)
            column.setMaxWidth(maxWidth[i]);
        else 
            column.setMaxWidth(800);
        if(isRightAligned[i]) column.setCellRenderer(rightRenderer);
        column.setPreferredWidth(preferredWidth[i]);
    }
    //need this otherwise, header will be wrong...
    table.getTableHeader().revalidate();
}

    public void selectBrowserView(String s) {
    	browserView.select(s);
    }
    
    public String getSelectedBrowserView() {
    	return browserView.getSelected();
    }
    
    /**
     * Empties the rows and resets this pane's selection and totals in OxpSystem; the view option
     * is not changed.
     */
    public void clearTable() {
    	myTableModel.vec.clear();
        myTableModel.fireTableDataChanged();
    	system.setSelected(0,0,key);
	    // The size argument is -1, as in the device and favorites views.
	    system.setTotal(0, -1, key);
	    system.update();
    }
    /*
    ******************************
    MyTableModel
    ******************************
    */
    class MyTableModel extends AbstractTableModel {
        /**
         * Copy of the outer pane's key, passed to OxpSystem and OxpTableRow calls made from the
         * model.
         */
        public final int key;
        /**
         * Sort directions kept in each Directive; the header click handler cycles through these
         * three values with modular arithmetic.
         */
        public static final int DESCENDING = -1;
        public static final int NOT_SORTED = 0;
        public static final int ASCENDING = 1;

        private SortedSet model;
        
        /**
         * Set by readDir from File.getParent(); null at a filesystem root, which readParent turns
         * into the device view.
         */
        private String parent; // "parent dir" e.g.: D:\
        
        private JTableHeader tableHeader;

        private MouseListener mouseListener;

        /**
         * Directive objects in priority order; a directive's index sets its arrow size, and
         * Ctrl-clicks append further directives.
         */
        private List sortingColumns = new ArrayList();

        /**
         * Row storage read by getRowCount and getValueAt; readDir and restoreTableData replace the
         * whole object, so other code must not hold on to an older reference.
         */
        public Vector vec = new Vector(200);

        public MyTableModel(int key) {
        	super();
        	this.key =  key;
	        mouseListener = new MouseHandler();
		    system.progressLabel.setText("Loading dir...");
		    system.progressBar.setValue(system.progressBar.getValue() + 1);
        }

        /**
         * Needs to be called once after the JTable exists; the constructor does this with the
         * table's own header.
         */
        public void setTableHeader(JTableHeader tableHeader) {
        	this.tableHeader = tableHeader;
	        this.tableHeader.addMouseListener(mouseListener);
	        this.tableHeader.setDefaultRenderer( new SortableHeaderRenderer( this.tableHeader.getDefaultRenderer()));
        }

        public Vector getVector() { return vec;}
        public int getSelectedRow() {return selectedRow;} // from oxpTable variable. (Updated by selectedListener)
      
        // Return the icon for the given column or null if this column
        // has the EMPTY_DIRECTIVE.
        protected Icon getHeaderRendererIcon(int column, int size) {
            // Columns with no directive get the EMPTY_DIRECTIVE sentinel, so the identity check
            // below tells them apart.
            Directive directive = getDirective(column);
            
            if (directive == OxpTable.EMPTY_DIRECTIVE)
                return null;
           
            // The arrow is sized from the header font and shrinks with the directive's position in
            // sortingColumns.
            return new Arrow(directive.direction == DESCENDING, size, sortingColumns.indexOf(directive));
        }

        /**
         * Linear search by model column index; falls back to the shared EMPTY_DIRECTIVE, whose
         * direction 0 makes getSortingStatus report NOT_SORTED.
         */
        private Directive getDirective(int column) {
            for (int i = 0; i < sortingColumns.size(); i++) {
                Directive directive = (Directive) sortingColumns.get(i);
                if (directive.column == column) {
                    return directive;
                }
            }
            
	        // Returning the sentinel instead of null lets callers compare by reference without
	        // null checks.
	        return OxpTable.EMPTY_DIRECTIVE;
        }
       
        public int getSortingStatus(int column) {
            return getDirective(column).direction;
        }
      
        private void clearSortingState() {
        }

        /**
         * Repaints rows and header so the sort arrows match sortingColumns.
         */
        private void sortingStatusChanged() {
            clearSortingState();
            fireTableDataChanged();
            tableHeader.repaint();
        }

        /**
         * Replaces any directive held for the column; NOT_SORTED only removes it, and any other
         * status appends a new directive at the lowest priority.
         */
        public void setSortingStatus(int column, int status) {
            Directive directive = getDirective(column);
            
            if (directive != OxpTable.EMPTY_DIRECTIVE) {
                sortingColumns.remove(directive);
            }
            // The new directive goes to the end of the list, so its arrow is the smallest one
            // drawn.
            if (status != NOT_SORTED) {
                sortingColumns.add(new Directive(column, status));
            }
            sortingStatusChanged();
        }
        
        public void setRowSelectionInterval(int index1, int index2) {
        	table.setRowSelectionInterval(index1,index2);
        }
        
        /**
         * Drops all directives, which removes every arrow on the next header repaint.
         */
        private void cancelSorting() {
            sortingColumns.clear();
            sortingStatusChanged();
        }
       
        /**
         * The empty path makes readDir reuse currentPath, and isReload skips the cache so the
         * folder is listed from disk.
         */
        public void reload() {
		    readDir("", false, true);
        }

        public void readDir(String path) {
		    readDir(path, false, false);
        }
        
        /**
         * Works in three phases: resolve the path and take either a cached listing or a new
         * listFiles result; build, sort and publish the rows and totals; then, if native icons are
         * enabled, work through OxpItem.queue, which is cleared before listing, to set icons. It
         * is synchronized on the model, so two calls for the same pane do not interleave, and the
         * cursor is set back to default on each return path that ends the read.
         */
        public synchronized void readDir(String path, boolean isFromHistory, boolean isReload){
	        OxpSystem.refOxp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    Vector buffer = null;
		    int directoryCounter; 
		    long directorySize;
		    File dir = null;
            // Column widths are reset first, since a device or favorites view may have hidden
            // columns.
            setColumnSizes();
		    browserView.select("dir");
		    // On Windows both "" and a lone separator mean the current folder; on Linux and Unix
		    // only "" does, so "/" still lists the root.
		    if(OxpSystem.isWindows() && (path.equals("") || path.equals(File.separator))) {
		    	path = currentPath;
		    }
		    if( (OxpSystem.isLinux() || OxpSystem.isUnix()) && path.equals("")) {
		    	path = currentPath;
		    }
		    //THEN OX THE DIR LIST
		    authenticateDir:{
				// A labelled block; the returns inside it end the whole method, skipping the icon
				// phase. The history entry is added before the listing is known to succeed.
				File[] list = null;
				directoryCounter = 0; 
				directorySize = 0;
			    //put new directory to history
				if(isFromHistory == false) bhPath.addPath(path);
		 		//get a buffer if not reload.
				if(isReload == false) {
            		// Only non-reload reads consult the cache; the entry's count and byte total
            		// come with it through getParam1 and getParam2. On reload, buffer stays null
            		// and the folder is read from disk.
            		buffer = system.buffer.get(path);
            		directoryCounter = system.buffer.getParam1();
            		directorySize = system.buffer.getParam2();	            	    
		 		}
		    	//Now clear Queue, as it may rest.
		        OxpItem.queue.clear();
		 		//Used to access File methods
		 		dir =  new File(path);
		 		// new File never returns null, so reading always takes the else branch.
		 		if(dir == null) {
		 			return;
		 		}
		 		else {
		 			list = null;
		 			if(buffer == null) {
		 				// File.listFiles gives null when the path is not a directory or cannot be
		 				// read, which starts the retry dialog.
		 				list = dir.listFiles();
				 		if(list == null) {
				 			//ALERT user that access for the dir failed.
				 			while(true) {
				 				// Asks for another path until one can be listed; an empty or
				 				// cancelled answer ends the read with the default cursor restored.
				 				String newPath;
								newPath = OxpDialog.unableToOpenDirDialog(path);
								// Cancel stops the reading.
								if(newPath == null || newPath.equals("")) {
									OxpSystem.refOxp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
									return;
								}
								// The listing is cached and shown under the folder really read.
								path = newPath;
								dir = new File(newPath);
								try {
									// Waits 500 ms before each new attempt to list the folder.
									Thread.sleep(500);
								}
								catch (Exception e) {}
				 				// A null result repeats the dialog with the new path.
				 				list = dir.listFiles();
								if( list != null) break;
				 			}	
			 			}
		 			}
		 			else {
		 				// The cache hands out its own copy, so later changes to vec leave the
		 				// cache entry as it is.
		 				vec=buffer;
		 				// Cached rows are sorted again under this pane's sort settings; list stays
		 				// null, so the row building below is skipped.
		 				OxpTableRow.setCurrentSortIndex(key);
		 				Collections.sort(vec);
				        fireTableDataChanged();
		 			}
		 			//NB, list is set to 'null' when the list is drawn
		 			if(list != null) {
		 				// Clears the rows in place before refilling them.
		 				vec.clear();
		 				// The count is the number of entries returned; the byte total only adds
		 				// positive lengths, so for example lengths 10, 0 and -1 give 10.
		 				directoryCounter = list.length;
		 				directorySize = 0;
						for(int i =0; i < directoryCounter; i++) {
	        				OxpItem item;
	    					OxpTableRow oxpTableRow = new OxpTableRow();
	        				// The canonical path resolves links and relative parts; if it throws,
	        				// the absolute path is used instead.
	        				try {
	            				item = new OxpItem(list[i].getCanonicalPath(), oxpTableRow);
	        				}
	        				catch (Exception e) {
	            				item = new OxpItem(list[i].getAbsolutePath(), oxpTableRow);
	        				}
	 						oxpTableRow.setItem(item);
				  			vec.add(oxpTableRow);
	        				//calculate directory size
	 						if(item.length() > 0)
	 							directorySize += item.length();
			 			}//end for loop.
		 				//if directory is empty.
		 				if(directoryCounter == 0) {
		 					// An empty folder shows a single placeholder row and switches to the
		 					// "empty" view; the count stays 0.
		 					OxpTableRow oxpTableRow = OxpTableRow.getEmptyRow();
		 					oxpTableRow.setEmpty(true);
					  		browserView.select("empty");
				  			vec.add(oxpTableRow);
						}
						// Sets this pane's key as the current sort index right before each sort,
						// as sortTable does after storing the order and column for the key.
						OxpTableRow.setCurrentSortIndex(key);
			 			Collections.sort(vec);
				        fireTableDataChanged();
						// Empty listings are never cached, so such a folder is read from disk
						// again on the next visit.
						if(!browserView.isSelected("empty"))
					        system.buffer.add(path,vec, directoryCounter,directorySize);
		 			}
		 		}
		 		//Set parent path.
			    parent = dir.getParent();
			 	// parentPath is the public copy of parent; both are null at a filesystem root.
			 	parentPath = parent;
			 	currentPath =dir.getPath(); 
		 		// The path that was actually listed, which after the retry dialog can differ from
		 		// the one requested, is the one published and, above, cached.
		 		system.setPath(dir.getPath(),key);
		 		system.setSelected(0,0,key);
                system.setTotal(directoryCounter, directorySize, key);
                system.update();
            }//end of authenticateDir
            
        // Rows are already on screen with their first icons; this phase swaps in native icons item
        // by item.
        if(system.properties.getProperty("load.native.icons").equals("true")) {
            //Replace Buildin Icon with Native Icons
			system.setStatus("Loading icons...");
			if(system.isWindows())
				OxpUtil.setCustomCursor(system.refOxp,system.getBuildinIcon("cursor.load.32x32"));
			else
				system.refOxp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // FileSystemView is abstract with createNewFolder abstract, so a local subclass is
            // needed to call the inherited getSystemIcon.
            class FileInfo extends FileSystemView {
                @Override
                public File createNewFolder(File dir) {
                    return null;
                } 
            }

		    //class OxpItem holds the Queue.
			ImageIcon tempIcon;
    		Queue queue = OxpItem.queue;
    		FileInfo fileInfo =  new FileInfo();
    		// next() returning null ends the loop, so the queue is drained in order.
    		OxpItem.QueueItem qItem = (OxpItem.QueueItem)queue.next();
    		OxpItem item;
    		OxpTableRow oxpTableRow;
            // The cast to ImageIcon can fail inside the try blocks; the catch then falls back to
            // the built-in "dir" or "file" icon.
            while(null != qItem) {
                String ext = qItem.getExt().toLowerCase();
                //Dir and programs need special handling
                tempIcon = (ImageIcon)OxpItem.iconBank.get(ext);
                // Directories and exe, cur, ico and ani files are looked up one by one and never
                // stored in iconBank, so each such file gets its own icon.
                if( qItem.isDir() || ext.equals("exe") || ext.equals("cur")
                    || ext.equals("ico") || ext.equals("ani") ) { 
                    try {
                        tempIcon = (ImageIcon)fileInfo.getSystemIcon(new File(qItem.getFile()));
                    }        
                    catch (Exception fe) {
                        if(qItem.isDir())  tempIcon = system.getBuildinIcon("dir");
                        else               tempIcon = system.getBuildinIcon("file");
                    }
                } //if no icon in the bank, get it from the system
                else if(tempIcon == null) {
                    // Other extensions are looked up once and then stored in iconBank by
                    // lower-case extension; for example, only the first ".txt" file asks the
                    // system and later ones reuse the cached icon.
                    try {
                        tempIcon = (ImageIcon)fileInfo.getSystemIcon(new File(qItem.getFile()));
                    }        
                    catch (Exception fe) {
                        if(qItem.isDir())  tempIcon = system.getBuildinIcon("dir");
                        else               tempIcon = system.getBuildinIcon("file");
                    }
                    // A built-in fallback icon is cached too, so that extension is not looked up
                    // again.
                    OxpItem.iconBank.put(ext, tempIcon);
                    try { Thread.sleep(2); }                        
                    catch (Exception e) {}
                } 
            	//THIS WILL ADJUST THE ICON IN THE DIR TABLE
	    		item = qItem.getItem();
	    		// Each queue entry links an item to its table row, so the icon can be set on both.
	    		oxpTableRow = qItem.getRow();
                item.icon = tempIcon;
    			oxpTableRow.setIcon(tempIcon);
        		// The whole table is repainted after each icon, so icons appear one at a time.
        		fireTableDataChanged();
			    qItem = (OxpItem.QueueItem)queue.next();
            }
			OxpSystem.refOxp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }//end if(....icons
        System.gc();
        OxpSystem.refOxp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        system.setStatus("Ready.");
		// Both panes' models refresh, whichever pane did the reading.
		system.refOxp.oWin1.getOxpTable().getModel().fireTableDataChanged();
		system.refOxp.oWin2.getOxpTable().getModel().fireTableDataChanged();
    }
        
    public void readDevices() {
    	    readDevices(false);
    }

    /**
     * With a fresh device list the rows are built from system.getLastDevices(); otherwise the
     * mirrored list is shown at once and the timer rebuilds it.
     */
    public void readDevices(boolean isFromHistory) {
	    File[] devices = system.getLastDevices();
	    // makeDeviceList also refreshes the static mirror used by showLastDeviceList.
	    if(system.isDevicesFresh()) {
		    makeDeviceList(devices,isFromHistory);
	    }
	    else {
	    	showLastDeviceList(isFromHistory);
	    }
    }
    
    /**
     * Shows the mirrored device list without reading devices, then starts the one-shot timer,
     * whose handler calls makeDeviceList with system.getDevices() and isFromHistory true.
     */
    public void showLastDeviceList(boolean isFromHistory) {
        browserView.select("devices");
        setDeviceColumnSizes();
        restoreTableData(isFromHistory);
        currentPath= "";
        system.setSelected(0,0,key);
        // The total counts every mirrored row, including the home and temporary entries, with a
        // size of -1.
        system.setTotal(vec.size(), -1, key);
        system.resetAttributes();
        system.update();
       	// Start Timer...
       	timerDevice.start();
    }

    /**
     * Builds one row per device, then adds the home and temporary folders and, on Unix, "/mnt";
     * for example two Windows drives give four rows. The result is published to OxpSystem and
     * stored in the mirror.
     */
    protected void makeDeviceList(File[] devices, boolean isFromHistory) {
        //Create a list of devices OxpTableRow's
		OxpSystem.refOxp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    int len = devices.length;
	    //Clear screen
        browserView.select("devices");
	    setDeviceColumnSizes();
		// Timer-driven rebuilds pass true, so only user navigation adds a history entry.
		if(! isFromHistory) {
	    	bhPath.addPath(BrowserHistoryPath.CODE_DEVICES);
	    }
	    //Make Vector ready
		int totalSize = 0;
	    vec.clear();
	    OxpItem item;
		OxpTableRow oxpTableRow;
		// Device rows keep the order of the given array; the list is not sorted.
		for(int count=0; count < len; count++) {
	    	item = new OxpItem(devices[count]);
	    	oxpTableRow = new OxpTableRow(item);
            //Set description: e.g: System Drive C:
            oxpTableRow.setDescription(item.getDescription());
            
            //insert category seperator, Dev - Dir
            if(OxpSystem.isWindows())
            	if(count == 0) {
            		// On Windows only the first device row carries the "Directory" category.
            		oxpTableRow.setCategory("Directory");
            	}

            vec.add(oxpTableRow);
	    }

        //Add Home directory
       	item = new OxpItem(system.getHomeDirectory());
	    // The home and temporary rows get a description built from the user name.
	    oxpTableRow = new OxpTableRow(item);
        oxpTableRow.setDescription(OxpSystem.getUserName() + "'s Home");
        vec.add(oxpTableRow);

    	//Add Temporary directory
       	item = new OxpItem(system.getTempUserDirectory());
	    oxpTableRow = new OxpTableRow(item);
        oxpTableRow.setDescription(OxpSystem.getUserName() + "'s Temporary");
        vec.add(oxpTableRow);
        
        //Add /mnt directory
        if(OxpSystem.isUnix()) {
        	// The "/mnt" row has no description, only the "Directory" category.
        	item = new OxpItem("/mnt");
        	oxpTableRow = new OxpTableRow(item);
        	oxpTableRow.setCategory("Directory");
        	vec.add(oxpTableRow);
        }

        fireTableDataChanged();
        currentPath= "";
        system.setSelected(0,0,key);
        system.setTotal(vec.size(), -1, key);
        system.resetAttributes();
        system.update();
        // Stored last, so the mirror holds the complete list, extra folders included.
        storeTableData();
        OxpSystem.refOxp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Keeps the device rows and view name in static fields shared by every pane, overwriting any
     * earlier mirror.
     */
    protected void storeTableData() {
        OxpTable.selectedBrowserViewMirrow = browserView.getSelected();
        // Vector.clone is shallow: the vector is new but the row objects are shared with this
        // model.
        OxpTable.vecMirrow = (Vector)vec.clone();
    }

    /**
     * With no mirror yet, the rows are simply cleared; otherwise a copy of the mirrored rows
     * becomes vec and the view ends on "devices".
     */
    protected void restoreTableData(boolean isFromHistory) {
    	if(OxpTable.vecMirrow == null)
	    	vec.clear();
	    else {
        	// The mirrored view name is selected first and then overridden by "devices".
        	browserView.select(OxpTable.selectedBrowserViewMirrow);
	    	// A copy of the mirror becomes vec, so a later listing in this model leaves the
	    	// mirror as it is.
	    	vec = (Vector)OxpTable.vecMirrow.clone();
        	browserView.select("devices");
	    }
	    // The history entry follows the mirrored view name, so a mirror taken in favorites would
	    // add a favorites entry.
	    if(! isFromHistory) {
	    	if(OxpTable.selectedBrowserViewMirrow.equals("devices"))
	    		bhPath.addPath(BrowserHistoryPath.CODE_DEVICES);
	    	if(OxpTable.selectedBrowserViewMirrow.equals("favorites"))
	    		bhPath.addPath(BrowserHistoryPath.CODE_FAVORITES);
	    }
	    fireTableDataChanged();
    }
    
    public void readFavorites() {
    	readFavorites(false);
    }
    
    /**
     * Rows come from OxpUtil.favorites(), are sorted, and shown with the favorites column layout;
     * currentPath becomes "".
     */
    public void readFavorites(boolean isFromHistory) {
        OxpSystem.refOxp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    int counter = 0;
    	browserView.select("favorites");
    	vec.clear();
	    if(! isFromHistory) {
	    	bhPath.addPath(BrowserHistoryPath.CODE_FAVORITES);
	    }
    	// The number of favorites becomes the total shown, with a size of -1.
    	OxpItem[] favorites = OxpUtil.favorites();
    	counter = favorites.length;
    	for(int i=0; i < counter; i++) {
        	vec.add(new OxpTableRow(favorites[i]));
    	}
		// Unlike readDir, no sort index is set here; the sort uses whatever key was set last.
		Collections.sort(vec);
        fireTableDataChanged();
		setFavoritesColumn();
		currentPath= "";
	    system.resetAttributes();
        system.setSelected(0,0,key);
        system.setTotal(counter, -1, key);
        system.update();
        OxpSystem.refOxp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * At a root, parent is null and Backspace or Parent leads to the device list.
     */
    public void readParent() {
	    if(parent == null)	readDevices();
	    else if(parent != null) readDir(parent);
    }
   
    /**
     * Only acts in the directory view; the root comes from OxpUtil.parseRootFromPath with a
     * separator appended.
     */
    public void readRoot() {
	    if( isShowingDir() )  {
		    readDir(OxpUtil.parseRootFromPath(currentPath) + File.separator);
		    }
    } 
   
    /**
     * Returns absolute path strings, not rows, in ascending row order; an empty selection gives an
     * empty vector.
     */
    public Vector getSelectedItems() {
    	int[] selectedRows = table.getSelectedRows();
    	int numOfRows = selectedRows.length;
    	Vector vec = new Vector();
	    OxpTableRow oxpTableRow;
    	if(numOfRows >= 0) {
        	for(int i=0; i < numOfRows; i++) {
        	    // The local vec collects paths, so the model's rows are reached through this.vec.
        	    oxpTableRow = (OxpTableRow)this.vec.elementAt(selectedRows[i]);
        	    vec.add(oxpTableRow.getItem().getAbsolutePath());
    		}
    	}
    	return vec;
    }
   
    /**
     * Counts selected rows and bytes and picks a precision. Example: two files of 10 and 20 bytes
     * give countedDirs 2 and PRECISE; a file plus a folder of known size give 1 of 2 and AROUND;
     * any folder of size -1 sets countedDirs to -(rows+1), and later files can add at most rows-1,
     * so it stays negative and gives UNKNOWN.
     */
    public void countSelected() {
        int countedDirs = 0;
        long totalBytes = 0;
    	long totalFileSize = 0;
	    int selectType = OxpWindow.NONE;
		int numOfRows = 0;
    	OxpTableRow oxpTableRow;
    	int[] selectedRows = table.getSelectedRows();
    	numOfRows = selectedRows.length;
    	if(numOfRows >= 0) {
    			for(int i=0; i < numOfRows; i++) {
				    try {
						// A selected index past the end of vec ends the method without reporting
						// anything.
						oxpTableRow = (OxpTableRow)vec.elementAt(selectedRows[i]);
				    }
				    catch(Exception e) {
				    return; }
				    totalFileSize = oxpTableRow.getItem().length();
				    // Folders add their known size but never raise countedDirs, which is what
				    // keeps a mixed selection below numOfRows.
				    if(oxpTableRow.getItem().isDir) {
				    	//a directory with unknown size (-1) marks the selection as not fully counted
				        if(totalFileSize >= 0) {
				        	countedDirs += 0;
				            totalBytes += totalFileSize;
				        }
				        else countedDirs = -numOfRows-1;
				    }
				    else {
				        // A file with a negative length adds nothing, which also makes the
				        // selection AROUND.
				        if(totalFileSize >= 0) {
				            countedDirs++;
				            totalBytes += totalFileSize;

				        }
				            
				    }
				}
            // UNKNOWN means some directory size is unknown, PRECISE means every selected row is a
            // file of known size, AROUND is the mixed case; an empty selection gives PRECISE
            // because 0 == 0.
            if( countedDirs < 0) selectType = OxpWindow.UNKNOWN;
            else if ( countedDirs == numOfRows) selectType = OxpWindow.PRECISE; 
            else                         selectType = OxpWindow.AROUND; 
		}
	    // The count passed on is the number of selected rows, folders included.
	    system.setSelected(numOfRows, totalBytes,key, selectType);
	    system.update();
    }

        // These are displayed in underneath header.
    private String[] columnNames = OxpTableRow.columnNames;


    /**
     * Appends without sorting and repaints the whole table; the total grows by one item and by its
     * length, or by 0 when the length is not positive.
     */
    public void addANewRow(OxpTableRow oxpTableRowToAdd) {
	    vec.add(oxpTableRowToAdd);
        fireTableDataChanged();
	    // Lengths of zero or less add no bytes, as in readDir's byte total.
	    if( oxpTableRowToAdd.getLength() > 0 ) 
            system.addTotal(1, oxpTableRowToAdd.getLength(), key);
	    else 
            system.addTotal(1, 0, key);
    	system.update();
    }
// Maybe use "insert row" instead of process the whole vector?	
// Could be very time consuming !!!
	public void addRow(OxpTableRow oxpTableRowToAdd) {
		// The placeholder row of an empty folder is removed first and the view returns to "dir".
		if( ((OxpTableRow)vec.get(0)).isEmpty()) {
	    	vec.removeElementAt(0);
		    fireTableDataChanged();
	    	browserView.select("dir");
		}
	    // The new row goes at the end without sorting.
	    vec.add(oxpTableRowToAdd);		
		// Reports the single new row at the end as inserted.
		fireTableRowsInserted(vec.size() - 1, vec.size() - 1);
	    if(oxpTableRowToAdd.getLength() > 0) 
            system.addTotal(1, oxpTableRowToAdd.getLength(), key);
	    else  system.addTotal(1, 0, key);
	    system.update();
	}

    /**
     * Matches rows by getName() against the given string and lowers the shared totals for a
     * removed row; when the list ends up with no rows, the placeholder row is added.
     */
    public void removeRow(String pathName) {	    
	    OxpTableRow oxpTableRowToRemove ;
	    for(int i=0; i < vec.size(); i++) {
	        oxpTableRowToRemove = (OxpTableRow)vec.get(i);
	        // The comparison uses the row's name, which must match exactly, including case.
	        if ( pathName.equals( oxpTableRowToRemove.getName())) {
		        vec.removeElementAt(i);
		        fireTableDataChanged();
		        // The byte total drops by the row's length only when it is positive, matching
		        // addRow.
		        if( oxpTableRowToRemove.getLength() > 0) 
                    system.decTotal(1, oxpTableRowToRemove.getLength(), key);
    		    else system.decTotal(1, 0, key);
    		    system.update();
	        }
	    }
	    // The placeholder keeps the table from showing no rows at all.
	    if( vec.size() == 0 ) {
		    vec.add(OxpTableRow.getEmptyRow());
	    }
    }

    /**
     * The count comes from OxpTableRow.columnNames and must match the eleven entries of the width
     * arrays.
     */
    public int getColumnCount() {
	    return columnNames.length;
    }

    public int getRowCount() {
	    return vec.size();
    }

	@Override
    public String getColumnName(int col) {
	    return columnNames[col];
    }

    /**
     * Out-of-range rows give null; the column indexes the row's data array directly.
     */
    public Object getValueAt(int row, int col) {
        OxpTableRow oxpTableRow;
        try {
            // A failed lookup for any reason, such as a row past the end, is caught and returns
            // null.
            oxpTableRow = (OxpTableRow)vec.elementAt(row);    
	    }
        catch (Exception e) { return null; }
    	return oxpTableRow.data[col];
    }

	@Override
    public Class getColumnClass(int c) {
	    try {
	    	// The column class is taken from row 0; with no rows, or a null cell, it is Object,
	    	// whose default renderer paints any value.
	    	return getValueAt(0, c).getClass();
		}
		catch (Exception e) { return Object.class; }
	}

	// Only the name column of the row being renamed is editable.
    @Override
	public boolean isCellEditable(int row, int col) {
    	if( (row == editableRow) && (col == OxpTableRow.COLUMN_NAME) ) {
    	    return true;
	    }
    	else {
    	    return false;
	    }
    }

	/**
	 * In favorites the entry is renamed through OxpUtil and the list is read again. Otherwise the
	 * "rename" command gets a two-element vector: the row, then the destination File built from
	 * the item's folder, a separator and the new name. For example, /home/a/x.txt edited to y.txt
	 * gives /home/a/y.txt.
	 */
	@Override
    public void setValueAt(Object value, int row, int col) {	
	    // The table is not updated here; a rename command is launched instead.
	    OxpCommandLauncher oxpCommandLauncher = OxpCommandLauncher.getInstance();
	    // The edited row becomes selectedRow, whatever the selection listener last stored.
	    selectedRow = row;
        // The favorite is identified by the row's name, not by its path.
        if (isShowingFavorites()) {
            OxpUtil.renameFavorite(((OxpTableRow)vec.get(row)).getName(), (String)value); 
	        readFavorites();
        }
        else {
	    // This local vec shadows the model's rows, which is why the next line names
	    // MyTableModel.this.vec.
	    Vector vec = new Vector();
    	OxpTableRow oxpTableRow = (OxpTableRow)OxpTable.MyTableModel.this.vec.get(row);
    	String nameToRenameFrom = oxpTableRow.getName();
		OxpItem oxpItem = oxpTableRow.getItem();
		String srcPath = oxpItem.getFile().getPath();
		// The destination is built from the typed text as given, with no check of the new name.
		String dstPath = oxpItem.getOnlyPath() + File.separator + value;
		File dstFile = new File(dstPath);
		vec.add(oxpTableRow);
		vec.add(dstFile);
		// The launcher receives the row first and the destination File second.
		oxpCommandLauncher.launch("rename",vec,getOxpTable());
        }
    }

    // The class variable, MyTableModel
    private class MouseHandler extends MouseAdapter {
        /**
         * Turns a header click into a sort: the x position gives a view column, which is mapped to
         * its model index, so sorting follows the model even after columns are moved. Without Ctrl
         * all directives are dropped first; with Ctrl the others are kept.
         */
        public void mouseClicked(MouseEvent e) {
            //Connect MouseEvent to Column.
            TableColumnModel columnModel = ((JTableHeader) e.getSource()).getColumnModel();
            int fromViewColumn = columnModel.getColumnIndexAtX(e.getX());
		    // A click outside any header column yields no column; nothing is sorted then.
		    if (fromViewColumn == -1) {
                return;
            }
            // getModelIndex maps the moved view column back to the model's index.
            int column = columnModel.getColumn(fromViewColumn).getModelIndex();
		    if (column == -1) { 
                return;                               
            }

            // Read before cancelSorting, so cycling continues from the column's previous state
            // even when other directives are cleared.
            int status = getSortingStatus(column);

            // A plain click clears every directive; a Ctrl-click keeps them.
            if (!e.isControlDown()) cancelSorting();

            // Cycle the sorting states through {NOT_SORTED, ASCENDING, DESCENDING} or
            // {NOT_SORTED, DESCENDING, ASCENDING} depending on whether shift is pressed.
            status = status + (e.isShiftDown() ? -1 : 1);
            // Signed modulo back into {-1, 0, 1}: adding 4 keeps the operand positive. Example:
            // DESCENDING (-1) with shift gives -2, and (-2+4)%3-1 = 1 wraps it to ASCENDING;
            // ASCENDING (1) without shift gives 2, and (2+4)%3-1 = -1 wraps it to DESCENDING.
            status = (status + 4) % 3 - 1; // signed mod, returning {-1, 0, 1}
            setSortingStatus(column, status);
            sortTable(column,status);
        }
 }
     // Sorts the rows by the given column and direction.
     public void sortTable(int column, int status) {
        // Maps model column indexes to OxpTableRow sort keys; the size and exact size columns both
        // sort by size, and any other column sorts by name.
        int sortBy;
        // Maps view-model column indexes to OxpTableRow sort keys; the size and exact size columns
        // both sort by size, and unknown columns sort by name.
        switch(column) {
            case OxpTableRow.COLUMN_NAME: sortBy = OxpTableRow.SORT_BY_NAME; break;
            case OxpTableRow.COLUMN_EXT: sortBy = OxpTableRow.SORT_BY_EXT; break;
            case OxpTableRow.COLUMN_SIZE:
            case OxpTableRow.COLUMN_EXACT_SIZE: sortBy = OxpTableRow.SORT_BY_SIZE; break;
            case OxpTableRow.COLUMN_TYPE: sortBy = OxpTableRow.SORT_BY_TYPE; break;
            case OxpTableRow.COLUMN_DESCRIPTION: sortBy = OxpTableRow.SORT_BY_DESCRIPTION; break;
            case OxpTableRow.COLUMN_MODIFIED: sortBy = OxpTableRow.SORT_BY_DATE; break;
            case OxpTableRow.COLUMN_ATTRIBUTES: sortBy = OxpTableRow.SORT_BY_ATTRIBUTES; break;
            case OxpTableRow.COLUMN_PATH: sortBy = OxpTableRow.SORT_BY_PATH; break;
            default: sortBy = OxpTableRow.SORT_BY_NAME; break;
        }
        // The third click of a cycle, NOT_SORTED, falls back to ascending name order.
        if(status == NOT_SORTED) {
        	sortBy = OxpTableRow.SORT_BY_NAME;
        	status = ASCENDING;
        }
        // Set Order and Compare by (1=Name; 2=EXT; 3 = SIZE; 4=DATE) 5 = Format. 
        //first desc 2. order by (asc, desc)
        OxpTableRow.setSortOrder(key, status);
        //second sort
        OxpTableRow.setSortBy(key, sortBy);
	 	// Stores order and key for this pane first, then makes the key current just before
	 	// sorting, as readDir does.
	 	OxpTableRow.setCurrentSortIndex(key);
  	    Collections.sort(vec);
     }
     
     // Header renderer that adds the sort arrow icon.
     private class SortableHeaderRenderer implements TableCellRenderer {
         /**
          * The header's original renderer, which still draws the text and border.
          */
         private TableCellRenderer tableCellRenderer;
         
         public SortableHeaderRenderer(TableCellRenderer tableCellRenderer) {
             this.tableCellRenderer = tableCellRenderer;
         }
         
         /**
          * Lets the wrapped renderer build the component, then adds the sort arrow only when it is
          * a JLabel, with the text placed left of the icon.
          */
         public Component getTableCellRendererComponent(JTable table, Object value,
                 boolean isSelected, boolean hasFocus, int row, int column) {
             Component c = tableCellRenderer.getTableCellRendererComponent(
                 table, value, isSelected, hasFocus, row, column);
            
             if (c instanceof JLabel) {
                 JLabel l = (JLabel) c;
                 l.setHorizontalTextPosition(JLabel.LEFT);
                 // The view column is converted to its model index because directives are stored
                 // by model column.
                 int modelColumn = table.convertColumnIndexToModel(column);
                 l.setIcon(getHeaderRendererIcon(modelColumn, l.getFont().getSize()));
             }
             
             return c;
         }
     }
  }
    
    /**
     * Triangle icon for the sort header: pointing down for descending, up otherwise, drawn in a
     * box as wide and high as the font size.
     */
    private static class Arrow implements Icon {
        private boolean descending;
        private int size;
        private int priority;
        
        public Arrow(boolean descending, int size, int priority) {
            this.descending = descending;
            this.size = size;
            this.priority = priority;
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Colors are shades of the component's background, or gray when no component is given.
            Color color = c == null ? Color.GRAY : c.getBackground();
            // In a compound sort, make each succesive triangle 20% smaller than the previous one.
            int dx = (int)(size/2*Math.pow(0.8, priority));
            // dy flips the triangle: positive dy puts the tip below the base, negative above.
            int dy = descending ? dx : -dx;
            // Align icon (roughly) with font baseline.
            y = y + 5*size/6 + (descending ? -dy : 0);
            // Each diagonal is drawn twice, one pixel apart, to thicken it.
            int shift = descending ? 1 : -1;
            // Drawing is relative to the icon origin; the translate at the end undoes this one.
            g.translate(x, y);
            
            // Right diagonal.
            g.setColor(color.darker());
            g.drawLine(dx/2, dy, 0, 0);
            g.drawLine(dx/2, dy + shift, 0, shift);
           
         // Left diagonal.
            g.setColor(color.brighter());
            g.drawLine(dx/2, dy, dx, 0);
            g.drawLine(dx/2, dy + shift, dx, shift);
        
         // Horizontal line.
            if (descending) {
                g.setColor(color.darker().darker());
            } else {
                g.setColor(color.brighter().brighter());
            }
            // The base line is drawn last across the full width dx.
            g.drawLine(dx, 0, 0, 0);
       
         g.setColor(color);
            g.translate(-x, -y);
        }

        /**
         * Width and height follow the size given, not the shrunken triangle, so arrows of every
         * priority take the same space.
         */
        public int getIconWidth() {
            return size;
        }

        public int getIconHeight() {
            return size;
        }
    }
   
    /**
     * Pairs a model column with a direction; it has no equals override, so list remove and indexOf
     * match by identity.
     */
    private static class Directive {
        private int column;
        private int direction;
        
        public Directive(int column, int direction) {
            this.column = column;
            this.direction = direction;
        }
    }        

    private static final int NOT_SORTED = 0;
    /**
     * Sentinel for "no directive"; direction 0 equals NOT_SORTED, and callers compare against it
     * by reference.
     */
    private static Directive EMPTY_DIRECTIVE = new Directive(-1,0);
	private static Collator co = Collator.getInstance();
    // mirror of the device list
    protected static Vector vecMirrow = null;
    // selectedBrowserView mirrow
    protected static String selectedBrowserViewMirrow = null;
}
