import java.io.File;

/**
*   Interface for callback from DirRecursive.run()
*/
interface DirRecursiveListener {


    /**
    * Implement some action to take.
    *
    *@param  fileEntry  the file or directory reached
    */
    void dirEntryAction ( File fileEntry );
}
