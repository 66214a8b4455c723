public class OptionGroup {

	/**
	 * Items form a list linked backwards from the most recently added.
	 */
	private Item last = null;

	/* constructor */
	public OptionGroup ( String[] list ) {
        super();
        // A non-null list selects its first name, so an empty array throws at list[0].
        if ( list != null ) {
            for (int i=0; i < list.length; i++) {
                add( list[i] );
            }
            select( list[0] );
        }
	}

	/* add a new item to the group */
	private synchronized void add ( String name ) {
		add( name, false );
	}

	/* add a new item to the group, and optionally select it*/
    protected synchronized boolean add ( String name, boolean set ) {
        // Duplicate names are ignored and return false.
        if ( !exists(name) ) {
            last =  new Item(name, last);
            if ( set )
                select(name);
            return true;
        }
        return false;
    }

	/* select the item */
	public synchronized boolean select ( String content ) {
		if ( exists(content) ) {
			// Clears all first, so at most one item stays selected.
			for ( Item i=last; i != null; i=i.previous ) {
				i.selected = false;
			}
			for ( Item i=last; i != null; i=i.previous ) {
				if ( content.equals(i.name)) {
					i.selected = true;
				} //if
			} //for
			return true;
		}
		return false;
	} //select

	/* does it exist? */
	public synchronized boolean exists(String name) {
		for (Item i=last; i != null; i=i.previous) {
			if (name.equals(i.name)) return true;
		}
		return false;
	} //exists()

	/* is the item selected? */
	public synchronized boolean isSelected(String name) {
		if ( exists(name) ) {
			for (Item i=last; i != null; i=i.previous) {
				if (name.equals(i.name))
				return i.selected;
			}
		}
		return false;
	}

	/* return the selected item */
	public synchronized String getSelected() {
		for (Item i=last; i != null; i=i.previous) {
			if (i.selected)
				return i.name;
		}
		// Empty string when nothing is selected.
		return "";
	} //getSelected

	/* return a printable form of the group */
	public synchronized String toString() {
		String str = "";
		for ( Item i=last; i != null; i=i.previous ) {
			// Prepending gives the text in the order items were added.
			str = "\"" + i.name + "\", " + i.selected + "\n" + str;
		}
		return str;
	}

	private class Item {
		Item previous;
		String name;
		boolean selected;
		Item(String n, Item prev) {
                name = n;
                previous = prev;
                selected = false;
               }
	} //Item
}
