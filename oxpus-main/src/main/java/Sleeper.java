/**
 * Sleep Task.
 * 
 *
 */

public class Sleeper {
    private long previousTime = -1;
    private long lastTime = 1;
    private long invokeTime = 20; // default: after 20 ms maybeNow() -> sleep
    private long sleepTime = 20;
    private long deltaTime = 1;
    private float sleepShare = 50f / 100;

    public Sleeper() {
        this(50, 50);
    }
    
    public Sleeper(float share) {
        this(20, (long) (40 * share));
    }
    
    public Sleeper(long invokeTime, long sleepTime) {
    	this.invokeTime = invokeTime;
    	this.sleepTime = sleepTime;
    	// Share of each cycle spent asleep; with the default 50/50 it is 0.5.
    	sleepShare = (float)sleepTime / (sleepTime + invokeTime);
    }

    /**
     * @return invoke time in ms.
     */
	public long getInvokeTime() {
		return invokeTime;
	}

    /**
     * @return sleep time in ms.
     */
	public long getSleepTime() {
		return sleepTime;
	}

	/**
     * maybe sleeps.
     */
    public void maybeNow() {
        // sleep only once the invoke time has passed
        if ( System.currentTimeMillis() > ( lastTime + invokeTime ) ) {
            // First sleep has no measured cycle yet, so it assumes one full cycle of sleepTime +
            // invokeTime.
            if (previousTime < 0) {
                deltaTime = sleepTime + invokeTime;
                lastTime = System.currentTimeMillis();
            } else
                deltaTime = lastTime - previousTime;
            
            try { 
            	// Sleeps a fraction of the last measured interval, plus 1 ms so it never sleeps
            	// zero; for example 0.5 * 40 + 1 = 21 ms.
            	Thread.sleep( (long)(sleepShare * deltaTime ) + 1 );
                previousTime = lastTime;
                lastTime = System.currentTimeMillis();
            } catch ( InterruptedException e ) {
                // The caller is told through the thread's interrupt flag.
                Thread.currentThread().interrupt();
            } catch ( Exception e ) { }
        }
    }
}
