import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;

/** BrowserHistoryPath is a stack-like structure intended to be used
 *  for creating a historical path for browsing situations. It uses
 *  a vector as the backing data structure. You can watch the forward
 *  and back buttons to automatically disable themselves if there is no
 *  history to go back or forward. If you go back and then add a new item,
 *  the previous forward positions are lost.
 */

public class BrowserHistoryPath {

    public final static int DEFAULT_CAPACITY = 20;
    public final static String CODE_FAVORITES = "%favorites";
    public final static String CODE_DEVICES = "%devices";

	/**
	 * Holds every entry, oldest first; entries after index location are the forward history.
	 */
	private Vector<BrowserHistoryPathItem> v;
    private int capacity;
	private int size;
    /**
     * Index of the current entry; -1 when the history is empty, so the first add moves it to 0.
     */
    private int location;


    private JButton back, forward;

    /** Create a history using the default capacity. */
    public BrowserHistoryPath () {
        this( DEFAULT_CAPACITY );
    }

    /** Create a history with an initial capacity. */
    public BrowserHistoryPath ( int capacity ) {
        this.capacity = capacity;
        // Starts the history empty, with location at -1.
        clear();
    }

    /** Set the back/forward buttons to watch and update automatically. */
    public void setWatchedButtond ( JButton back, JButton forward ) {
        this.back = back;
        this.forward = forward;
    }

    /** Add some more history. */
    public void addPath ( String path ) {
        addItem( new BrowserHistoryPathItem( path ) );
    }

    /** Add some more history. */
    public void addPath ( String path, int xScroll, int yScroll ) {
        addItem( new BrowserHistoryPathItem( path, xScroll, yScroll ) );
    }

    /** Add some more history. */
    public void addItem ( BrowserHistoryPathItem item ) {
        // Adding after going back drops the forward entries first, so the new item lands at
        // location+1.
        if ( !isAtFront() ) clearFront();
        v.add( item );
        size++;
        location++;
        // Back becomes usable once the new item is not the only one.
        if ( back != null && !isAtBack() ) back.setEnabled( true );
        else if ( back != null ) back.setEnabled( false );

        // A fresh add is always the newest entry, so there is nothing ahead.
        if ( forward != null ) forward.setEnabled( false );
    }

    /** Removes all history. */
    public void clear () {
        // Replaces the vector instead of emptying it; capacity only sets the initial allocation,
        // so the history never stops growing at it.
        v = new Vector<BrowserHistoryPathItem>( capacity );
        size = 0;
        location = -1;
    }

    /** Removes all history after the current item. */
    public void clearFront () {

        if ( !isAtFront() ) {
            // Removes from the end until the current entry is the last, e.g. location 2 in 5
            // entries leaves 3.
            while ( v.size() > location+1 ) {
                v.remove( v.size()-1 );
            }
            // Keeps size in step with the vector so isAtFront holds again.
            size = v.size();
        }
    }

    /** Return true if last item. */
    public boolean isAtFront () {
        // Also true on an empty history, where location -1 equals size-1.
        return ( location == size-1 );
    }

    /** Return true if first item. */
    public boolean isAtBack () {
        return ( location == 0 );
    }

    /** Returns the item before the current item. */
    public BrowserHistoryPathItem goBack () {

        // On the first entry, or an empty history, nothing is returned and the buttons are left
        // as they are.
        if ( location > 0 ) {
            location--;
            BrowserHistoryPathItem o = v.get( location );

            if ( !isAtBack() && back != null )
                back.setEnabled( true );
            else if ( back != null )
                back.setEnabled( false );

            // A step back always leaves at least one entry ahead.
            if ( forward != null )
                forward.setEnabled( true );
            return o;
        }

        return null;
    }

    /** Returns the item after the current item. */
    public BrowserHistoryPathItem goForward () {

        if ( !isAtFront() ) {
            location++;
            BrowserHistoryPathItem o = v.get( location );

            if ( !isAtFront() && forward != null )
                forward.setEnabled( true );
            else if ( forward != null )
                forward.setEnabled( false );

            // A step forward always leaves at least one entry behind.
            if ( back != null )
                back.setEnabled( true );
            return o;
        }

        return null;
    }

    public void printAll ( ) {
        int index = 0;
        // Only counts the entries; nothing is printed.
        Iterator<BrowserHistoryPathItem> i = v.iterator();
        while ( i.hasNext() ) {
            BrowserHistoryPathItem bhpi = i.next();

            index++;
        }
    }

}
