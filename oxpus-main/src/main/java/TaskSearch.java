/*
 * Searches a directory tree on a background worker and reports results through a
 * DirRecursiveListener. go() runs ActualTask through a SwingWorker, which points the shared
 * DirRecursive at searchPath and runs it. When run() returns, it tells the window whether the
 * search finished or was stopped. stop() aborts that same DirRecursive and marks the task done.
 */
import java.io.File;

/**
 * Task, which searches a string in a directory tree and fills it into the JTable model.
 * 
 *
 */
public class TaskSearch extends OxpTask {
    private boolean done = false;
    private String searchPath = "";
    private OxpWindow oWin = null;
    private DirRecursiveListener l = null;
    private DirRecursive dir = new DirRecursive(); // made here, so a stop before the walk aborts it
    private OxpWindow window = null;

    
    public TaskSearch(String searchPath, DirRecursiveListener l, OxpWindow window) {
        this.searchPath = searchPath;
        this.l = l;
        this.window = window;
        // Registers this task with the window from the constructor, before any search runs.
        window.setTaskSearch(this);
    }

    
    public int getMonitorType() {
        return MONITOR_TYPE_NONE;
    }


    /**
     * done is set at once, without waiting for the walk to notice the abort.
     */
    public void stop() {
        dir.abort();
        done = true;
    }


    public boolean isDone() {
        return done;
    }


    public synchronized void go() {
        final SwingWorker worker = new SwingWorker() {
            public Object construct() {
                done = false;
                return new ActualTask();
            }
        };
        worker.start();
    }


    public String getName() {
        return null;
    }


    public String getFrom() {
        return null;
    }


    public long getProgress() {
        return -1;
    }


    public long getBytesProcessed() {
        return -1;
    }


    public int getItem() {
        return -1;
    }


    public int getItemsLength() {
        return -1;
    }


    public long getProgressLength() {
        return -1;
    }

    class ActualTask {

        ActualTask() {
            OxpSystem system = OxpSystem.getInstance();
            dir.setDir(new File(searchPath));
            dir.setDirRecursiveListener(l);
            system.setStatus("Searching...");
            // A true result from run() is reported as a finished search, false as a stopped one.
            if (dir.run())
                window.searchDone();
            else 
                window.searchStopped();

            // An empty result table gets a placeholder "no items" row, whether the search finished
            // or was stopped.
            if (window.getTableRowCount() == 0)
                window.addANewRow(OxpTableRow.getNoItemsRow());
            done = true;
        }
    }
}
