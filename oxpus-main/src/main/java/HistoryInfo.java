/*
 * Shows history text in a separate window that starts hidden and is shown, hidden or toggled on
 * request. print appends text and counts its characters, and it clears the text first whenever the
 * count would pass 102400.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class HistoryInfo {

    public final static int CAPACITY_DEFAULT = 102400;

    JFrame frame;
    Container c;
    JTextArea text;
    int capacity = CAPACITY_DEFAULT, size = 0;
    private boolean visible = false;

    public HistoryInfo () {
        frame = new JFrame();
        c = frame.getContentPane();
        c.setLayout( new BorderLayout() );

        // Must run after c is set, because the scroll pane is added to c.
        createTextArea();
        frame.setTitle( "Oxpus History Info" );
        frame.setSize( 600, 320 );
        frame.setVisible( visible );
    }

    public void show () {
        visible = true;
        frame.setVisible( visible );
    }

    public void hide () {
        visible = false;
        frame.setVisible( visible );
    }

    public void toggle () {
        if ( visible )
            hide();
        else
            show();
    }

    protected void createTextArea () {
        text = new JTextArea();
        text.setForeground( Color.blue );
        text.setFont( new Font( "Sans", Font.BOLD, 12 ) );
        JScrollPane js = new JScrollPane( text,
                                            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        c.add( js, BorderLayout.CENTER );
    }

    public void print ( String str ) {
        int len = str.length();

        // Example: size 102395 plus "abc\n" gives 102399, which still fits. Adding 10 more
        // characters passes the capacity, so the area is cleared and restarts with the marker.
        if ( size+len > capacity ) {
            clear();
        }

        text.append( str );
        frame.validate();
        size += len;
    }

    public void println ( String str ) {
        print( str + "\n" );
    }

    public void clear () {

        if ( c != null ) {
            // Removes the first size characters, which is all text added through print, then
            // writes the same marker that Main writes at start.
            text.replaceRange( null, 0, size );
            size = 0;
            print( "*cleared* " );
        }

    }
}
