/**
 * Show a status message.
 */
public class TaskStatus extends OxpTask {
	/**
	 * Written on the worker thread and read through isDone; it turns true only after the status is
	 * posted and the pause ends.
	 */
	private boolean done = false;
	private String statusMessage = "";

	public TaskStatus(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public int getMonitorType() {
		return MONITOR_TYPE_NONE;
	}

	public void stop() {
	}

	public boolean isDone() {
		return done;
	}

	public void go() {
		// The work runs in construct, off the calling thread, so go returns immediately and
		// callers poll isDone.
		SwingWorker worker = new SwingWorker() {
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

	/**
	 * Actually do task.
	 */
	class ActualTask {
		/**
		 * Everything happens inside this constructor: it sets the status, waits, then flags the
		 * enclosing task done.
		 */
		ActualTask() {
			OxpSystem.getInstance().setStatus(statusMessage);

			// keep the message visible for a second before marking the task done
			try {
				Thread.sleep(1000);
			} catch(Exception e) {
				//ignored
			}
			done = true;
		}
	}
}
