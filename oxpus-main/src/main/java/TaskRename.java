/*
 * Renames one table row's file on a background worker. The constructor expects a two-element
 * vector holding the row and the destination File. go() runs ActualTask through a SwingWorker,
 * which renames the file, replaces the row's item and refreshes the table. stop() only refreshes
 * the directory buffers.
 */
import java.io.File;
import java.util.Vector;

public class TaskRename extends OxpTask {

    private boolean done = false;
    private OxpTable.MyTableModel model;
    private OxpTableRow otRow;
    private File fileDest;

    
    public TaskRename(Vector data, OxpTable.MyTableModel model) {
        this.model = model;
        
        // A null vector or one without exactly two entries marks the task not ready.
        if (data == null || data.size() != 2) {
                isPrepareOk = false;
                return;
        }

        Object o1 = data.get(0);
        Object o2 = data.get(1);
        
        
        // isPrepareOk is set true only when the first entry is an OxpTableRow and the second a
        // File.
        if ( !(o1 instanceof OxpTableRow) || !(o2 instanceof File)) {
            return;
        }

        otRow = (OxpTableRow) o1;
        fileDest = (File) o2;
        isPrepareOk = true;
    }

    
    public int getMonitorType() {
        return MONITOR_TYPE_NONE;
    }


    /**
     * Refreshes the cached directory listings so they reflect the new name.
     */
    public void stop() {
        OxpSystem.getInstance().updateDirBuffers();
    }


    public boolean isDone() {
        return done;
    }


    public void go() {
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

            system.setStatus("Renaming...");
            try {
                Thread.sleep(2);
            } catch (Exception e) {
            }

            
            // The table row is replaced only when the rename succeeds; a failure changes nothing
            // and is told to the user. An existing other item is never replaced.
            if ((!fileDest.exists() || fileDest.equals(otRow.getItem().getFile()))
                    && otRow.getItem().getFile().renameTo(fileDest)) {
                otRow.replace(new OxpItem(fileDest.getAbsolutePath()));
                
                model.fireTableDataChanged();
                // After the data-changed refresh, the row reported as selected is selected again.
                int row = model.getSelectedRow();
                model.setRowSelectionInterval(row, row);
            } else
                OxpSystem.warningMessage(otRow.getName() + " couldn't be renamed!");

            system.setStatus("Ready.");
            done = true;
        }
    }
}
