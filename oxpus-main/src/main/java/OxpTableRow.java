import javax.swing.ImageIcon;

public class OxpTableRow implements Comparable{

  public static final int SORT_BY_NAME = 1;
  public static final int SORT_BY_EXT = 2;
  public static final int SORT_BY_SIZE = 3;
  public static final int SORT_BY_DATE = 4;
  public static final int SORT_BY_TYPE = 5;
  public static final int SORT_BY_DESCRIPTION = 6;
  public static final int SORT_BY_PATH = 7;
  public static final int SORT_BY_ATTRIBUTES = 8;

  /**
   * The default index number for the column names String Array
   */
  public static final int COLUMN_ICON = 0; // field data[] - 1
  /**
   * Slot 1 gets no constant, so COLUMN_NAME starts at 2 while columnNames[1] reads "value";
   * constants and setData indices must stay in step.
   */
  public static final int COLUMN_NAME = 2; // field data[] -         3
  public static final int COLUMN_EXT = 3; // field data[] - 4
  public static final int COLUMN_SIZE = 4; // field data[] - 5
  public static final int COLUMN_TYPE = 5; // field data[] - 6
  public static final int COLUMN_DESCRIPTION = 6; // field data[] - 7
  public static final int COLUMN_MODIFIED = 7; // field data[] - 8
  public static final int COLUMN_ATTRIBUTES = 8; // field data[] - 9
  public static final int COLUMN_PATH = 9; // field data[] - 10
  public static final int COLUMN_EXACT_SIZE = 10; // field data[] - 11
  /**
   * The OxpItem sits in the last slot, index 11; compareTo, getItem and replace all read it from
   * here, so the array length of 12 must not shrink.
   */
  public static final int COLUMN_OXP_ITEM = 11; // field data[] - 12

  /**
   * Sort order states
   */
  public static final int DESCENDING = -1;
  public static final int NOT_SORTED = 0;
  public static final int ASCENDING = 1;

  /**
   * Only eleven names for twelve slots: index 11 holds the OxpItem and has no column header.
   */
  public static final String[] columnNames = {" ", "value", "Name", "Ext.",
      "Size", "Category", "Description", "Modified", "Attributes", "Path",
      "Excact size"};

  /**
   * Indexed by the value set through setCurrentSortIndex; any index outside 0..2 makes compareTo
   * throw ArrayIndexOutOfBoundsException.
   */
  private static int[] sortOrder = new int[3]; //-1,1
  private static int[] sortBy = new int[3];
  /**
   * Shared by every row, so changing it while a sort runs changes the comparison for the rows that
   * are still being sorted.
   */
  private static int currentSort = 1;

  private static OxpSystem system = OxpSystem.getInstance();
  /**
   * One shared Collator; every constructor call sets its strength to TERTIARY again.
   */
  private static java.text.Collator co = java.text.Collator.getInstance();
  public static final java.util.Comparator COMPARABLE_COMAPRATOR = new
      java.util.Comparator() {
    public int compare(Object o1, Object o2) {
      try {
        // With case-sensitive sorting the plain String compareTo is used, which orders by
        // character code.
        if (OxpSystem.refOxp.bCaseSensitiveSort) {
          return ( (Comparable) o1).compareTo(o2);
        }
    //locale-aware compare
        return co.compare(o1, o2);
      }
      catch (Exception ex) {
        return ( (Comparable) o1).compareTo(o2);
      }
    }
  };

  /**
   * The formatted "line" that make up every cell
   */
  public Object[] data;
  private boolean empty;

  /**
   * Creates an Object[] with with an OxpItem ad last element, used for display
   * an OxpItem in a table. To edit table rows or for sorting OxpTableRows, you
   * must first cast with:  (String) anotherOxpItem.data[ColumnNumber];
   * Don't us this Object[] to fill up an JTable for initialize. This will cause
   * overhead! use only to edit row.
   * @param oxpItem OxpItem - Object[i+1] contains the OxpItem object
   */
  public OxpTableRow(OxpItem oxpItem) {
    // Every cell starts as "" and the item slot as a blank OxpItem, so placeholder rows still give
    // getItem and compareTo a non-null item.
    data = new Object[12];
    data[COLUMN_ICON] = "";
    data[1] = "";
    data[COLUMN_NAME] = "";
    data[COLUMN_EXT] = "";
    data[COLUMN_SIZE] = "";
    data[COLUMN_TYPE] = "";
    data[COLUMN_DESCRIPTION] = "";
    data[COLUMN_MODIFIED] = "";
    data[COLUMN_ATTRIBUTES] = "";
    data[COLUMN_PATH] = "";
    data[COLUMN_EXACT_SIZE] = "";
    data[COLUMN_OXP_ITEM] = new OxpItem("");

    // Replaces the "" set just above for the icon cell.
    data[COLUMN_ICON] = OxpSystem.getBuildinIcon("empty");
    empty = false;
    co.setStrength(java.text.Collator.TERTIARY);
    if (oxpItem != null) {
      setData(oxpItem);
    }
  }

  public OxpTableRow() {
    this(null);
  }

  /**
   * Placeholder row: blank item and only the name cell filled.
   */
  public synchronized static OxpTableRow getEmptyRow() {
    OxpTableRow o = new OxpTableRow();
    o.setName("(This directory is empty)");
    return o;
  }

  public synchronized static OxpTableRow getNoItemsRow() {
    OxpTableRow o = new OxpTableRow();
    o.setName("(No items to show)");
    return o;
  }

  /**
   * Fills the cells of this row from the item, depending on whether it is a
   * device, a shortcut or a plain item.
   * @param oxpItem OxpItem - ...
   */
  private synchronized void setData(OxpItem oxpItem) {
    // Devices and shortcuts leave some cells empty; the plain branch puts a space before category
    // and description.
    if (oxpItem.isDevice) {
      data[COLUMN_ICON] = oxpItem.icon;
      data[COLUMN_NAME] = oxpItem.getName();
      data[COLUMN_EXT] = oxpItem.getExt();
      data[COLUMN_SIZE] = OxpUtil.formatToKBytes(oxpItem.length());
      data[COLUMN_TYPE] = "";
      data[COLUMN_DESCRIPTION] = "";
      data[COLUMN_PATH] = oxpItem.getOnlyPath();
      data[COLUMN_ATTRIBUTES] = "";
      data[COLUMN_MODIFIED] = "";
      data[COLUMN_EXACT_SIZE] = "";
      data[COLUMN_OXP_ITEM] = oxpItem;
    }
    else if (oxpItem.isShortcut) {
      data[COLUMN_ICON] = oxpItem.icon;
      data[COLUMN_NAME] = oxpItem.getName();
      data[COLUMN_EXT] = "";
      data[COLUMN_SIZE] = "";
      data[COLUMN_TYPE] = "";
      data[COLUMN_DESCRIPTION] = "Favorite Directory";
      data[COLUMN_MODIFIED] = oxpItem.getLastModified();
      data[COLUMN_ATTRIBUTES] = "";
      data[COLUMN_PATH] = oxpItem.getOnlyPath();
      data[COLUMN_EXACT_SIZE] = "";
      data[COLUMN_OXP_ITEM] = oxpItem;
    }
    else {
      data[COLUMN_ICON] = oxpItem.icon;
      data[COLUMN_NAME] = oxpItem.getName();
      data[COLUMN_EXT] = oxpItem.getExt();
      data[COLUMN_SIZE] = OxpUtil.formatToKBytes(oxpItem.length());
      data[COLUMN_TYPE] = " " + oxpItem.getCategory();
      data[COLUMN_DESCRIPTION] = " " + oxpItem.getDescription();
      data[COLUMN_PATH] = oxpItem.getOnlyPath();
      data[COLUMN_ATTRIBUTES] = oxpItem.getAttributes();
      data[COLUMN_MODIFIED] = oxpItem.getLastModified();
      // The byte formatter returns "" for negative lengths, so this cell then holds only the
      // space.
      data[COLUMN_EXACT_SIZE] = OxpUtil.formatToBytes(oxpItem.length()) + " "; // for right-alignment - add a space
      data[COLUMN_OXP_ITEM] = oxpItem;
    }
  }

  public void setItem(OxpItem oxpItem) {
    setData(oxpItem);
  }

  /**
   * Pleace don't ues setEmpty()... (for sorting)
   * @param isIt state of "isEmpty"
   */
  public void setEmpty(boolean isIt) {
    empty = isIt;
  }

  /**
   * Sets the ascending/descending state sorting for the current by-column sorting
   * state.
   * @param currentSortNumber int
   * @param state      int - (1 = ascending, -1 = descending)
   */
  public static void setSortOrder(int currentSortNumber, int state) {
    sortOrder[currentSortNumber] = state;
  }

  /**
   * Sets the state of the sorting, f. e. sorting by Name or by Size
   * @param currentSortNumber int - ...
   * @param state   int - eg. SORT_BY_NAME
   */
  public static void setSortBy(int currentSortNumber, int state) {
    sortBy[currentSortNumber] = state;
  }

  public static void setCurrentSortIndex(int sortSetting) {
    currentSort = sortSetting;
  }

  public String getName() {
    return (String) data[COLUMN_NAME];
  }

  public void setName(String name) {
    data[COLUMN_NAME] = name;
  }

  public void replace(OxpItem oxpItem) {
    // Builds a whole new row and copies all 12 cells, so cells set through setLength, setIcon or
    // setCategory are overwritten.
    OxpTableRow oxpTableRow = new OxpTableRow(oxpItem);
    for (int i = 0; i <= COLUMN_OXP_ITEM; i++) {
      data[i] = oxpTableRow.data[i];
    }
  }

  /**
   * Get the reference to the OxpItem in this table row.
   * @return OxpItem
   */
  public OxpItem getItem() {
    return (OxpItem) data[COLUMN_OXP_ITEM];
  }

  public long getLength() {
    return getItem().length();
  }

  public boolean isDir() {
    return getItem().isDir();
  }

  public boolean isDevice() {
    return getItem().isDevice();
  }

  public boolean isEmpty() {
    return empty;
  }

  /**
   * Set the "length" into the Length-column of an OxpTableRow. For directories
   * an estimated size is shown in parentheses, otherwise a wait character is
   * put in front of the size.
   * @param length long - the number of bytes
   * @param  estimate boolean - use of Estimation
   */
  public void setLength(long length, boolean estimate) {
    // The estimate shows as "(12 KiB)". The final value shows a spinner character in front, and
    // each call moves the spinner one step.
    if (getItem().isDir) {
      if (estimate) {
        data[COLUMN_SIZE] = "(" + OxpUtil.formatToKBytes(length) + ")";
      }
      else {
        data[COLUMN_SIZE] = "" + OxpUtil.getWaitChar() + "" + OxpUtil.formatToKBytes(length) +
            " "; // one space for alignment
      }
    }
    else {
      data[COLUMN_SIZE] = OxpUtil.formatToKBytes(length);
    }
    // Also stores the length in the item, because the size sort reads the item and not this cell.
    getItem().setLength(length);
  }

  /**
   * Clear Length column
   */
  public void clearLength() {
    // Only directory rows are cleared; file sizes stay.
    if (getItem().isDir) {
      data[COLUMN_SIZE] = "";
    }
  }

  public void setCategory(String category) {
    data[COLUMN_TYPE] = category;
  }

  public void setDescription(String description) {
    data[COLUMN_DESCRIPTION] = description;
  }

  /**
   * Sets an possible other icon (eg. html icon) for the item.
   *
   * @param icon ImageIcon
   */
  public synchronized void setIcon(ImageIcon icon) {
    data[COLUMN_ICON] = icon;
  }

  /**
   * Implement the Comparable Interface.
   *
   * @param object Object
   * @return int
   */
  public int compareTo(Object object) {
    OxpItem i0;
    OxpItem i1;
    // In descending order the two items are swapped instead of negating the result, so directories
    // come last.
    if (sortOrder[currentSort] == DESCENDING) {
      i0 = (OxpItem) ( (OxpTableRow) object).data[COLUMN_OXP_ITEM];
      i1 = (OxpItem) data[COLUMN_OXP_ITEM];
    }
    else {
      i0 = (OxpItem) data[COLUMN_OXP_ITEM];
      i1 = (OxpItem) ( (OxpTableRow) object).data[COLUMN_OXP_ITEM];
    }

    // directories always first (last when descending)

    if (i0.isDir && !i1.isDir) {
      return -1;
    }
    if (!i0.isDir && i1.isDir) {
      return 1;
    }

    // Reads the static sort state, so every row in one sort shares the same column and order.
    switch (sortBy[currentSort]) {
      case SORT_BY_NAME: {
        return COMPARABLE_COMAPRATOR.compare(i0.getName(), i1.getName());
      }
      case SORT_BY_EXT: {
        return COMPARABLE_COMAPRATOR.compare(i0.getExt(), i1.getExt());
      }
      case SORT_BY_SIZE: {
        if (i0.length() < i1.length()) {
          return -1;
        }
        else if (i0.length() > i1.length()) {
          return 1;
        }
        return 0;
      }
      case SORT_BY_DATE: {
        if (i0.lastModified() < i1.lastModified()) {
          return -1;
        }
        else if (i0.lastModified() > i1.lastModified()) {
          return 1;
        }
        return 0;
      }
      case SORT_BY_TYPE: {
        return COMPARABLE_COMAPRATOR.compare(i0.getCategory(), i1.getCategory());
      }
      case SORT_BY_DESCRIPTION: {
        return COMPARABLE_COMAPRATOR.compare(i0.getDescription(), i1.
            getDescription());
      }
      case SORT_BY_PATH: {
        return COMPARABLE_COMAPRATOR.compare(i0.getOnlyPath(), i1.getOnlyPath());
      }
      case SORT_BY_ATTRIBUTES: {
        return COMPARABLE_COMAPRATOR.compare(i0.getAttributes(), i1.
            getAttributes());
      }
      default: {
        // unknown sort column: fall back to sorting by name
        return COMPARABLE_COMAPRATOR.compare(i0.getName(), i1.getName());
      }
    }
  }

}
