/*
 * Sums the on-disk length of each selected row, recursing into directories, on a background
 * worker, and writes each total into its table row. go() runs ActualTask through a SwingWorker.
 * Its loop calls preCalcItem per row, and preCalcItem adds file lengths into bytesProcessed as it
 * goes, so the row can show a growing partial total. A cancel flag set by stop() is checked after
 * every directory entry and after every item, and the row length is then cleared instead of
 * stored.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;

/**
 * Task, which counts all length of selected items.
 * 
 *
 */
public class TaskGetSize extends OxpTask {

    OxpSystem system = OxpSystem.getInstance();
    private static byte buf[] = new byte[65536];

    /**
     * Static, so the count of entries between table refreshes carries over between walks and
     * between instances.
     */
    private static byte counterUpdate = 0;
	private long progressLength = 0;
    private int current = 0;
    private long bytesProcessed = 0;
    private boolean done = false;
    private boolean canceled = false;
    private boolean replace = false;

    private String itemName;
    private String fromPath;
    private String path;
    private String statMessage;

    private int item = 0;
    private int itemsLength = 0;
    private int tableRow = 0;

    private BufferedInputStream bufIn;
    private BufferedOutputStream bufOut;

    private int[] selectedRows;
    private OxpTable.MyTableModel model;

    public int monitorType;
    /**
     * Sleep 5 ms against work 20 ms gives a share of 5/25 = 0.2, so after each 20 ms stretch the
     * walk pauses for about a fifth of the elapsed time.
     */
    Sleeper sleeper = new Sleeper(20, 5);

    public TaskGetSize(int[] selectedRows, OxpTable.MyTableModel model) {
        if (selectedRows.length == 0) {
            OxpSystem.warningMessage("No items(s) selected!");
            isPrepareOk = false;
            return;
        }
        this.selectedRows = selectedRows;
        this.model = model;

        // operation stuff
        progressLength = selectedRows.length * 2;
        itemsLength = selectedRows.length;
    }


    public String getTitle() {
        return "Counting...";
    }


    public int getMonitorType() {
        return MONITOR_TYPE_LIGHT;
    }


    public OxpTable.MyTableModel getSourceModel() {
        return model;
    }


    public void go() {
        final SwingWorker worker = new SwingWorker() {
            public Object construct() {
                current = 0;
                done = false;
                canceled = false;
                statMessage = null;
                return new ActualTask();
            }
        };
        system.log.println("Start operation.");
        worker.start();
    }


    public long getProgressLength() {
        return progressLength;
    }


    public long getProgress() {
        return current;
    }


    public long getBytesProcessed() {
        return bytesProcessed;
    }


    /**
     * Any failure while closing the streams is ignored, so canceled is always set and the stop is
     * logged.
     */
    public void stop() {
        try {
            bufOut.close();
            bufIn.close();
        } catch (Exception e) {
        }

        canceled = true;
        statMessage = null;

        if (done)
            system.log.println("Operation done.");
        else
            system.log.println("Operation canceled.");
    }


    public boolean isDone() {
        return done;
    }


    public String getMessage() {
        return statMessage;
    }


    public int getItem() {
        return item;
    }


    public int getItemsLength() {
        return itemsLength;
    }


    public String getName() {
        return getName(path) + File.separator;
    }


    public String getFrom() {
        return OxpUtil.parseOnlyPath(path);
    }


    private String getName(String str) {
        char c = File.separatorChar;
        int endIndex = 0;
        for (int i = str.length() - 1; i >= 0; i--) {
            if (str.charAt(i) == c) {
                endIndex = i + 1;
                break;
            }
        }
        return str.substring(endIndex, str.length());
    }


    public int getTableRow() {
        return tableRow;
    }

    class ActualTask {

        ActualTask() {
            try {

                item = 1;
                do {
                    // data for output
                    OxpTableRow lastInstRow = (OxpTableRow) model.vec.get(selectedRows[item - 1]);

                    tableRow = selectedRows[item - 1];

                    // action here
                    // set counter for ProgressMonitor
                    bytesProcessed = 0;
                    current++;
                    system.history.print("Calculate \""
                            + ((OxpTableRow) model.vec.get(selectedRows[item - 1])).getItem().getAbsolutePath() + "\"... ");
                    system.log.print("Calculate \""
                            + ((OxpTableRow) model.vec.get(selectedRows[item - 1])).getItem().getAbsolutePath() + "\"... ");

                    // During the walk preCalcItem has already added every file length into
                    // bytesProcessed; the assignment then sets it to the returned total, which is
                    // the same sum.
                    bytesProcessed = preCalcItem(new File(((OxpTableRow) model.vec.get(selectedRows[item - 1])).getItem().getAbsolutePath()));

                    current++;

                    // After a cancel the partial sum is discarded: the row's length is cleared
                    // rather than set.
                    if (!canceled) {
                        system.history.println(" " + bytesProcessed + " bytes ok.");
                        system.log.println(" " + bytesProcessed + " bytes ok.");
                        lastInstRow.setLength(bytesProcessed, true);
                    } else {
                        system.history.println("canceled.");
                        system.log.println("canceled.");
                        lastInstRow.clearLength();
                    }
                    model.fireTableDataChanged();

                    Thread.sleep(2);

                    if (++item > itemsLength)
                        done = true;
                } while (!canceled && !done);
            } catch (InterruptedException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * A directory returns the sum of its children, a file its own length; the walk stops early
         * at each level once canceled is set. A directory whose listing is null adds 0.
         */
        public long preCalcItem(File file) {
            if (file.isDirectory()) {
                // Holds the directory being walked, so getName and getFrom show progress inside
                // the tree.
                path = file.getAbsolutePath();

                long bytes = 0;
                File files[] = file.listFiles();

                try {
                    sleeper.maybeNow();
                } catch (Exception e) {
                }

                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        // refresh the shown intermediate length every 128 entries
                        if (counterUpdate++ == 127) {
                            // 127 is the largest byte value, so resetting here keeps the counter
                            // from wrapping to -128. The refresh then shows the running
                            // bytesProcessed as a partial length.
                            counterUpdate = 0;
                            ((OxpTableRow) model.vec.get(tableRow)).setLength(bytesProcessed, false);
                            model.fireTableDataChanged();
                            try {
                                sleeper.maybeNow();
                            } catch (Exception e) {
                            }
                        }
                        bytes += preCalcItem(files[i]);
                        if (canceled)
                            break;
                    }
                }
                OxpTableRow lastInstRow = (OxpTableRow) model.vec.get(tableRow);
                return bytes;
            }

            // Adds into the running total as well as returning the length, so the periodic refresh
            // above can show it before the recursion unwinds.
            bytesProcessed += file.length();
            return file.length();
        }
    }
}
