/*
 * Permanently deletes the selected table rows on a background worker, after the user confirms. The
 * constructor checks the selection, asks once and keeps the selected row objects. go() hands
 * ActualTask to a SwingWorker; its loop calls deleteFile for each kept path and removes the item
 * from the window when deletion succeeds. deleteFile deletes plain files as it recurses and queues
 * directories in the shared innerDirs list, which deleteInnerDirs empties afterwards, deepest
 * first. The progress monitor reads the counters, current path and done flag through the getters
 * while the worker writes them.
 */
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Erase Task.
 * 
 *
 */
public class TaskErase extends OxpTask {

    OxpSystem system = OxpSystem.getInstance();
	private static byte buf[] = new byte[65536];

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


    /**
     * Static, so one answer is shared by every TaskErase. The constructor resets it, so choosing
     * "Erase All" skips the write-protection question only until the next erase task is built.
     */
    private static boolean dontAsk = false;
    /**
     * Directories met during one top-level deleteFile call, in the order they were found, so a
     * parent always comes before its children. It is static and is emptied by deleteInnerDirs.
     */
    private static Vector innerDirs = new Vector(20);

    private int[] selectedRows;
    private OxpTable.MyTableModel model;
    public int monitorType;
    public OxpTableRow[] otRowSelection;


    public TaskErase(int[] selectedRows, OxpTable.MyTableModel model) {
        if (selectedRows.length == 0) {
            OxpSystem.warningMessage("No items(s) selected!");
            isPrepareOk = false;
            return;
        }
        this.selectedRows = selectedRows;
        this.model = model;
        dontAsk = false;
        messageTitle = "Erase";

        // clear Stack for item changes
        OxpUtil.clearItemChangesBuffers();


        // operation stuff
        progressLength = selectedRows.length * 2;
        itemsLength = selectedRows.length;

        // info message
        if (JOptionPane.showConfirmDialog(OxpSystem.refOxp, itemsLength + " item(s) will be erased " + "(permanently deleted),\n"
                + "are you really sure?", messageTitle, JOptionPane.YES_NO_CANCEL_OPTION) == JOptionPane.YES_OPTION) {
            isPrepareOk = true;

        } else {
            isPrepareOk = false;
        }

        // Row objects are kept rather than indices, so each item stays tied to its own row even if
        // the model's vector changes during the run.
        otRowSelection = new OxpTableRow[itemsLength];
        for (int i = 0; i < itemsLength; i++) {
            otRowSelection[i] = (OxpTableRow) model.vec.get(selectedRows[i]);
        }
    }


    public String getTitle() {
        return "Erasing...";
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
     * Sets canceled after refreshing the buffers; the worker loop checks the flag only after the
     * current item's deleteFile returns.
     */
    public void stop() {
        system.update(true);
        system.updateDirBuffers();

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


    /**
     * Returns the text after the last separator, or the whole string if it has none; with '/' as
     * separator, "/tmp/a/b.txt" gives "b.txt".
     */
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
                // Integer arithmetic makes the sleep time 50*1/25 = 2, so once more than 20 ms
                // have passed the sleeper pauses for about 2/22 of the elapsed time.
                final Sleeper sleeper = new Sleeper(20, 50 * 1 / 25);

                TaskErase.this.item = 1;
                do {
                    // data for output
                    OxpTableRow otRow = otRowSelection[TaskErase.this.item - 1];

                    tableRow = selectedRows[0];

                    // set counter for ProgressMonitor
                    bytesProcessed = 0;
                    // current rises twice per item, here and after the deletion, matching two
                    // progress steps per item: three rows give a progressLength of 6.
                    current++;
                    path = otRow.getItem().getAbsolutePath();
                    system.history.print("Erase \"" + path + "\"... ");
                    system.log.print("Erase \"" + path + "\"... ");

                    // A path that no longer exists counts as deleted, because deleteFile then
                    // returns true, so its item is also removed from the window.
                    if (deleteFile(path)) {
                        system.history.println("ok.");
                        system.log.println("ok.");
                        OxpUtil.removeItemFromWindow(new OxpItem(path));
                    }

                    current++;
                    sleeper.maybeNow();

                    // The loop ends after the last item or after a cancel, which takes effect
                    // between items; the catch below also leads to done, so the monitor sees the
                    // end after an error.
                    if (++TaskErase.this.item > TaskErase.this.itemsLength)
                        done = true;
                } while (!canceled && !done);
            } catch (Exception e) {
                e.printStackTrace();
            }
            done = true;
        }
    }


    /**
     * Walks innerDirs from the end, so children are removed before their parents. The
     * non-short-circuit & means every directory is tried even after a failure; the list is cleared
     * either way.
     */
    private boolean deleteInnerDirs() {
        boolean flag = true;
        if (innerDirs != null && innerDirs.size() > 0) {
            for (int i = innerDirs.size() - 1; i >= 0; i--)
                flag = flag & deleteFile((File) innerDirs.get(i), false, true);

        }
        innerDirs.clear();
        return flag;
    }


    public boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }


    public boolean deleteFile(File file) {
        return deleteFile(file, true, false);
    }


    /**
     * clean is true only for the top-level call, which finishes by removing the queued
     * directories; dirOnly removes an already emptied directory without listing it again. For
     * a/b/f, the walk queues a then a/b, deletes f, then removes a/b and a.
     */
    private boolean deleteFile(File file, boolean clean, boolean dirOnly) {
        boolean flag = true;

        try {
            Thread.sleep(2);
        } catch (Exception e) {
        }

        if (file.exists()) {
            // Skip returns false without queuing the entry. Cancel, or closing the dialog, also
            // sets canceled, which ends the item loop after this item.
            if (!dontAsk && !file.canWrite()) {
                String options[] = new String[] {
                        "Erase this", "Erase All", "Skip", "Cancel"
                };
                int option = JOptionPane.showOptionDialog(component, "\n" + file.getAbsolutePath() + "\n\ncan't be be erased, it's protected.\n\n",
                        "Can't Erase", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[2]);
                switch (option) {
                    case 0: // Erase this
                        break;

                    case 1: // Erase All
                        dontAsk = true;
                        break;

                    case 2: // Skip
                        return false;

                    default:
                        canceled = true;
                        return false;

                }
            }

            if (file.isFile() && file.delete())
                return true;

            else if (!file.isDirectory())
                return false;

            else if (dirOnly) {
                if (file.delete())
                    return true;

                else
                    return false;
            }

            // directories are removed afterwards, deepest first
            innerDirs.add(file);
            File files[] = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++)
                    flag &= deleteFile(files[i], false, false);

            }
        }

        if (clean)
            flag &= deleteInnerDirs();

        return flag;
    }


    public static boolean deleteFile2(String path) {
        if (new File(path).delete()) {
            OxpSystem.removeDirBufferOfFilePath(path);
            return true;
        }
        return false;
    }
}
