/*
 * Builds a menu item with an optional icon, plain 12-point font and black text.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class MyMenuItem extends JMenuItem {
    public MyMenuItem (String text, Object listener) {
        this(null, text, listener);
    }
    public MyMenuItem (ImageIcon icon, String text) {
        this(icon, text, null);
    }
    public MyMenuItem (ImageIcon icon, String text, Object listener) {
        super();
        setIcon(icon);   //use JMenuItem.setIcon to set the icon
        setText(text);
        setFont( new Font( "", Font.PLAIN, 12 ) );
        setForeground( Color.BLACK );
        // Only an OxpTable is attached as action listener; null or any other object adds none.
        if ( listener instanceof OxpTable )
            this.addActionListener( (OxpTable)listener );
    }
}
