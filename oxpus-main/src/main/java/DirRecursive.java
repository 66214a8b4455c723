import java.io.File;

/**
*   Walks a directory tree and reports every entry to a DirRecursiveListener.
*/
public class DirRecursive {
    private File dir = null;
    private DirRecursiveListener listener;
    private boolean abort = false;
    private Sleeper sleeper;


    /**
    *  Constructor for the DirRecursive object
    */
    protected DirRecursive () {}


    /**
    *  Constructor for the DirRecursive object
    *
    *@param  dir  the directory to start from
    */
    protected DirRecursive ( File dir ) {
        this.dir = dir;
    }


    /**
    *  Sets the dir attribute of the DirRecursive object
    *
    *@param  dir  The new dir value
    */
    public void setDir ( File dir ) {
        this.dir = dir;
    }


    /**
    *  Sets the dirRecursiveListener attribute of the DirRecursive object
    *
    *@param  listener  The new dirRecursiveListener value
    */
    public void setDirRecursiveListener ( DirRecursiveListener listener ) {
        this.listener = listener;
    }


    /**
    *  Abort current search.
    */
    public void abort () {
        this.abort = true;
    }


    /**
    *  Run a recursive directory search starting from sub-classed start of dir.
    *
    *@return    false if the search was aborted or not permitted
    */
    public boolean run () {
        // Throttles the walk through Sleeper.maybeNow calls on each directory and file.
        sleeper = new Sleeper( 20, 20 );
        return dirRecursive( dir );
    }


    private boolean dirRecursive ( File startDir ) {
        // listFiles gives null for a non-directory or unreadable one; that entry is then only
        // reported itself.
        File[] filesList = startDir.listFiles();

        try {
            if ( filesList != null ) {
                sleeper.maybeNow();

                for ( int indx = 0; indx < filesList.length; indx++ ) {
                    if ( filesList[indx].isFile() ) {
                        // Abort is checked only before files, so a tree with only directories runs
                        // to the end.
                        if ( abort == true ) {
                            return false;
                        }

                        sleeper.maybeNow();
                        dirEntryAction( filesList[indx] );
                    } else {
                        // An abort deep down stops the upper levels too.
                        if ( !dirRecursive( filesList[indx] ) )
                            return false;
                    }
                }
            }

            // A directory is reported after its contents, so children always come before their
            // parent.
            dirEntryAction( startDir );
            return true;
        } catch ( SecurityException e ) {
            System.out.println( "Please check the file/directory permissions." + e );
            return false;
        }
    }



    private void dirEntryAction ( File fileEntry ) {
        try {
            // Listener errors are swallowed so one bad entry does not stop the walk.
            listener.dirEntryAction( fileEntry );
        } catch ( Exception e ) {
            //eat it
        }
    }
}
