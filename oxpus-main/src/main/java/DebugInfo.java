/*
 * Shows debug output in a separate green-on-black window that starts hidden and is shown, hidden
 * or toggled on request. Text goes in through print or println, and a running character count
 * triggers a clear before the capacity would be passed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class DebugInfo {

    public final static int CAPACITY_DEFAULT = 1024;

    JFrame frame;
    Container c;
    JTextArea text;
    /**
     * size counts every character appended through print, so it equals the text length that clear
     * removes.
     */
    int capacity = CAPACITY_DEFAULT, size = 0;
    private boolean visible = false;

    public DebugInfo () {
        frame = new JFrame();
        c = frame.getContentPane();
        c.setLayout( new BorderLayout() );

        // Must run after c is set, because the scroll pane is added to c.
        createTextArea();
        frame.setTitle( "Oxpus Debug Info" );
        frame.setSize( 600, 600 );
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
        text.setForeground( new Color( 0, 200, 0 ) );
        text.setBackground( Color.black );
        text.setFont( new Font( "Sans", Font.BOLD, 12 ) );
        JScrollPane js = new JScrollPane( text,
                                            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

        c.add( js, BorderLayout.CENTER );
    }

    public void print ( String str ) {
        int len = str.length();

        // Example: size 1020 plus a 6-character line gives 1026 > 1024, so the text is cleared
        // (size 10 after the marker) and then reaches 16. A string longer than the capacity is
        // still appended whole.
        if ( size+len > capacity ) {
            clear();
        }

        if ( frame != null ) {
            text.append( str );
            frame.validate();
        }

        size += len;
    }

    public void println ( String str ) {
        print( str + "\n" );
    }

    public void clear () {
        OxpSystem.print( "DebugInfo.clear()..." );

        try {
            if ( c != null ) {
                // The nested print cannot clear again here, since size is already zero.
                text.replaceRange( null, 0, size );
                size = 0;
                print( "*cleared* " );
            }

            OxpSystem.println( "ok" );
        } catch ( Exception e ) {
            OxpSystem.println( "failed" );
        }
    }

}
