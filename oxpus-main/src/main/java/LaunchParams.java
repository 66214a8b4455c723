/**
 * Holds the parameters for a launch. createSearch stores a path, a listener and a window, marks
 * the object as a search and returns it, so a call can follow the constructor directly.
 */
public class LaunchParams {

    private DirRecursiveListener l;
    private String searchPath;
    private OxpWindow window;

    private boolean isSearch = false;

    public LaunchParams () {
    }

    public LaunchParams createSearch ( String path, DirRecursiveListener l, OxpWindow window ) {
        searchPath = path;
        this.l = l;
        this.window = window;
        isSearch = true;
        return this;
    }

    public boolean isSearch () {
        return isSearch;
    }

    public String getSearchPath () {
        return searchPath;
    }

     public DirRecursiveListener getDirRecursiveListener () {
         return l;
     }

    public OxpWindow getWindow () {
        return window;
    }
}
