/** A single entry of a BrowserHistoryPath: a path with its scroll position. */

class BrowserHistoryPathItem {

    /**
     * Same codes as in BrowserHistoryPath; a path equal to either marks a special view rather than
     * a directory.
     */
    public final static String CODE_FAVORITES = "%favorites";
    public final static String CODE_DEVICES = "%devices";

	private String path;
	private int x;
	private int y;
    private boolean isDir, isFavorites, isDevices;


    /** Create an item for a path without a scroll position. */
    public BrowserHistoryPathItem ( String path ) {
        // -1 for both scroll values means no position was recorded.
        this( path, -1, -1 );
	}

    /** Create an item for a path with its scroll position. */
    public BrowserHistoryPathItem ( String path, int x, int y ) {
        this.path = path;
        this.x = x;
        this.y = y;

        // Exactly one of the three flags is set; a null path throws here.
        if ( path.equals( CODE_FAVORITES ) )
            isFavorites = true;
        else if ( path.equals( CODE_DEVICES ) )
            isDevices = true;
        else
            isDir = true;
	}

    /** Returns the last x-scroll amount. */
    public int getX () {
        return x;
    }

    /** Returns the last y-scroll amount. */
    public int getY () {
        return y;
    }

    /** Returns the path. */
    public String getPath () {
        return path;
    }

    /** Returns true if this path is a directory path. */
    public boolean isDir () {
        return isDir;
    }

    /** Returns true if this path is about Favorites. */
    public boolean isFavorites () {
        return isFavorites;
    }

    /** Returns true if this path is about Devices. */
    public boolean isDevices () {
        return isDevices;
    }

}
