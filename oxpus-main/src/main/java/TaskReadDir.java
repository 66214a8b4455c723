/**
 * Task, which reads a directory and fills it into the JTable model.
 * 
 *
 */
public class TaskReadDir extends OxpTask {

    private boolean done = false;
    private String directory = "";
    private OxpWindow oWin = null;
    private boolean addNoPath;
    private boolean forceRead;


    public TaskReadDir(String directory, OxpWindow oWin) {
        this(directory, oWin, false, false);
    }


    /**
     * addNoPath and forceRead are only passed on unchanged to the window's command_ReadDirectory.
     */
    public TaskReadDir(String directory, OxpWindow oWin, boolean addNoPath, boolean forceRead) {
        this.directory = directory;
        this.oWin = oWin;
        this.addNoPath = addNoPath;
        this.forceRead = forceRead;
    }


    public int getMonitorType() {
        return MONITOR_TYPE_NONE;
    }


    /**
     * Nothing to interrupt: the read runs to its end once started.
     */
    public void stop() {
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


    /**
     * Like the other getters here, -1 or null means no progress figures, matching
     * MONITOR_TYPE_NONE.
     */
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

            system.setStatus("Reading directory...");
            try {
                Thread.sleep(2);
            } catch (Exception e) {
            }

            // The model is emptied and the table told before reading, so rows from the previous
            // directory never mix with the new ones.
            OxpTable.MyTableModel mtm = oWin.getOxpTable().getModel();
            mtm.vec.clear();
            mtm.fireTableDataChanged();


            // The window does the actual reading; the status returns to "Ready." and done is set
            // only after this call returns.
            oWin.command_ReadDirectory(directory, addNoPath, forceRead);

            system.setStatus("Ready.");
            done = true;
        }
    }
}
