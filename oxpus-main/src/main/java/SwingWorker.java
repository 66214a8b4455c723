/**
 * Runs a task's work off the calling thread: start() calls construct() on a new thread.
 */
public abstract class SwingWorker {

    /** The work to do; its result is not kept. */
    public abstract Object construct();

    public void start() {
        new Thread() {
            public void run() {
                // An exception from construct() ends only this thread; start() has already
                // returned.
                construct();
            }
        }.start();
    }
}
