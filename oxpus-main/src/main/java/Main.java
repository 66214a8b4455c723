/*
 * Starts the program. It picks a look and feel, accepts only "-debug" or "-start" as the first
 * argument, and creates the hidden debug, log and history windows. Next it shows a small loading
 * window with a progress bar and hands these objects to OxpSystem's static fields. The Oxpus
 * component then replaces the loading content in the same frame, which is resized and filled from
 * the startup-directory properties. The first pane is read to the end before the second read
 * starts.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.net.URL;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

public class Main implements WindowStateListener
{
    /**
     * The single application frame: first the loading screen, later the holder of the Oxpus
     * component and its menu bar.
     */
    private static JFrame frame;
    public String path1;
    public String path2;


    private Main ()
    {
    }

    public static KeyListener getKeyListener ()
    {
        // Acts only on key release: Ctrl+F12 toggles history, Ctrl+F11 the log and Ctrl+F10 debug.
        // Every release is logged to the debug window, so OxpSystem.debug must be set before keys
        // arrive.
        return new KeyListener ()
        {
            public void keyPressed ( KeyEvent ke ) {}
            public void keyReleased ( KeyEvent ke )
            {
                int keyCode = ke.getKeyCode();
                OxpSystem.debug.println( "keyCode = " + keyCode );

                if ( ke.isControlDown() && keyCode == KeyEvent.VK_F12 ) {
                    OxpSystem.debug.println( "Control + F12" );
                    OxpSystem.history.toggle();
                }

                if ( ke.isControlDown() && keyCode == KeyEvent.VK_F11 ) {
                    OxpSystem.debug.println( "Control + F11" );
                    OxpSystem.log.toggle();
                }

                if ( ke.isControlDown() && keyCode == KeyEvent.VK_F10 ) {
                    OxpSystem.debug.println( "Control + F10" );
                    OxpSystem.debug.toggle();
                }

                System.gc();
            }
            public void keyTyped ( KeyEvent ke ) {}
        };
    }

    private static void createAndShowGUI ()
    {
    }

    /** Place a frame horizontally centered and in the upper third of the screen. */
    public static void centerFrame ( JFrame frame, int width, int height )
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Integer division; example: a 1920x1080 screen and 1536x810 frame give location (192,
        // 90).
        frame.setLocation( (screenSize.width - width) / 2, (screenSize.height - height) / 3 );
    }

    public void windowStateChanged ( WindowEvent we )
    {
        OxpSystem.debug.println( "windowStateChanged()" );
    }

    public static void main ( String[] args )
    {
        // Tries the Windows look and feel on Windows and Metal elsewhere. On failure, Windows
        // falls back to Windows Classic and then Metal, other systems retry Metal, and a last
        // failure is ignored.
        try {

            if ( OxpSystem.isWindows() )
                UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );
            else
                UIManager.setLookAndFeel( "javax.swing.plaf.metal.MetalLookAndFeel" );

        } catch ( Exception e ) {
            //re-try using other LAF instead
            if ( OxpSystem.isWindows() ) {
                    try {
                        UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel" );
                    } catch ( Exception ex ) {
                        try {
                            UIManager.setLookAndFeel( "javax.swing.plaf.metal.MetalLookAndFeel" );
                        } catch ( Exception ex2 ) {}
                    }
            } else {
                try {
                    UIManager.setLookAndFeel( "javax.swing.plaf.metal.MetalLookAndFeel" );
                } catch ( Exception ex ) {}
            }
        }


        // Only "-debug", which also turns on debug mode, or "-start" continue. No argument or any
        // other one ends in quit, which exits the process.
        if ( args.length > 0 ) {
            if ( args[0].equals( "-debug" ) )
                OxpSystem.debugMode = true;
            else if ( !args[0].equals( "-start" ) )
                quit();
        } else
            quit();

        DebugInfo debugInfo = new DebugInfo();
        debugInfo.println( "Starting Oxpus..." );

        LogInfo logInfo = new LogInfo();
        logInfo.println( "Starting Oxpus..." );

        HistoryInfo historyInfo = new HistoryInfo();
        // Seeds the history window with the same marker its clear writes.
        historyInfo.print( "*cleared* " );

        int WIDTH = 320;
        int HEIGHT = 200;
        int X = WIDTH / 2;
        int Y = HEIGHT / 2;

        JFrame.setDefaultLookAndFeelDecorated( false );
        frame = new JFrame( "Oxpus loading..." );

        Main main = new Main();

        frame.setSize( WIDTH, HEIGHT );

        URL url = main.getClass().getResource( "gfx/IconOxpus.gif" );
        ImageIcon iconOxpus  = new ImageIcon( url );
        frame.setIconImage( iconOxpus.getImage() );

        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // X and Y are half the frame size, so the frame is centered: on 1920x1080 it sits at (800,
        // 440).
        frame.setLocation( d.width / 2 - X, d.height / 2 - Y );

        frame.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

        // Pads the loading panel by 40 at the top, 30 at each side and 20 at the bottom.
        JPanel g = new JPanel () {
            public java.awt.Insets getInsets () {
                return new java.awt.Insets( 40,30,20,30 );
            }
        };

        g.setLayout( new BoxLayout( g, BoxLayout.Y_AXIS ) );
        frame.getContentPane().add( g, BorderLayout.CENTER );

        Dimension labelDim = new Dimension( 400, 20 );
        JLabel label = new JLabel( "Loading, please wait..." );
        // An X alignment of 0.5 centers the label, and below the bar, in the vertical BoxLayout.
        label.setAlignmentX( 0.5f );
        label.setMaximumSize( labelDim );
        label.setPreferredSize( labelDim );
        g.add( label );

        g.add( Box.createRigidArea( new Dimension( 1, 20 ) ) );

        JProgressBar progressBar = new JProgressBar();
        progressBar.setStringPainted( true );
        label.setLabelFor( progressBar );
        progressBar.setAlignmentX( 0.5f );
        progressBar.setMinimum( 0 );
        progressBar.setMaximum( 30 );
        progressBar.setValue( 0 );
        g.add( progressBar );

        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        // The loading window is visible before OxpSystem and Oxpus are created below.
        frame.setVisible( true );

        // These are assigned before OxpSystem.getInstance() and new Oxpus() run; the key listener
        // above also reads debug, log and history.
        OxpSystem.progressLabel = label;
        OxpSystem.progressBar = progressBar;
        OxpSystem.debug = debugInfo;
        OxpSystem.log = logInfo;
        OxpSystem.history = historyInfo;

        OxpSystem oxpSystem = OxpSystem.getInstance();
        Oxpus oxp = new Oxpus();
        OxpSystem.refOxp = oxp;

        Properties p = OxpSystem.properties;

        // The loading panel is removed so the same frame now holds only the Oxpus component.
        frame.getContentPane().removeAll();

        frame.getContentPane().add( oxp );

        Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
        int w, h;
        // Example: a 1920x1080 screen gives a 1536x810 window at (192, 90) through centerFrame.
        w = (int)( 0.80 * ds.width );
        h = (int)( 0.75 * ds.height );
        centerFrame( frame, w, h );
        frame.setSize( w, h );

        frame.setJMenuBar( oxp.getMenuBar() );

        frame.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

        // Any value other than "normal" starts the window maximized.
        if ( ! OxpSystem.properties.getProperty( "window.startup.state" ).equals( "normal" ) ) {
            //maximize the oxpus window initially
            frame.setExtendedState( JFrame.MAXIMIZED_BOTH );
        }

        frame.setTitle( "Oxpus 0.85 beta" );
        frame.validate();
        frame.repaint();

        OxpCommandLauncher launcher = OxpCommandLauncher.getInstance();

        OxpTask task;
        String startingDir = "";
        String dirOption = p.getProperty( "dir.a.startup.option" );

        // Only "custom" uses the stored directory; any other value falls back to the home
        // directory.
        if ( dirOption.equals( "custom" ) ) {
            startingDir = p.getProperty( "dir.a.startup" );
        } else {
            // Without a custom start directory the pane starts in the default one, the home.
            startingDir = OxpSystem.getHomeDirectory();
        }

        task = launcher.launch( "readDir", startingDir,
                oxp.oWin1.getOxpTable() );


        // Polls every 20 ms until the first pane's readDir task is done. The second pane's task,
        // launched below, is not waited for.
        while ( !task.isDone() ) {
            try { Thread.sleep(20); } catch ( Exception e ) {}
        }
        System.out.println("done");

        dirOption = p.getProperty( "dir.b.startup.option" );
        if ( dirOption.equals( "custom" ) ) {
            startingDir = p.getProperty( "dir.b.startup" );
        } else {
            startingDir = OxpSystem.getHomeDirectory();
        }

        launcher.launch( "readDir", startingDir,
            oxp.oWin2.getOxpTable() );

        oxp.addItemsToMenu();
        // Window 1 becomes the selected pane after both reads have been launched and the menu is
        // filled.
        oxpSystem.setSelectedWindow( OxpSystem.WIN1 );

        // "Check Never" turns the start-up check off; Help > Check for Updates still checks.
        if ( !"never".equals( p.getProperty( "update.check" ) ) )
            OxpSystem.checkForUpdates( oxp, false );
    }

    private static void quit ()
    {
        JOptionPane pane = new JOptionPane();

        // Blocks in a modal error dialog until it is dismissed, then the process exits with status
        // -1.
        pane.showMessageDialog(

                //Component parentComponent
                null,

                //Object message
                "This file can not be executed!",

                //String title
                "Error",

                //int messageType
                pane.ERROR_MESSAGE
        );

        System.exit( -1 );
    }
}
