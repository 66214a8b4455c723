/*
 * Abstract base for long-running progress-reporting tasks: subclasses supply start (go), stop and
 * completion checks, byte and item progress counters, and a monitor type from the MONITOR_TYPE
 * constants. setParameters keeps a component for the task's own use.
 */
import java.awt.Component;

abstract public class OxpTask {
	public static final int MONITOR_TYPE_NONE = 0;
	public static final int MONITOR_TYPE_MONO = 1;
	public static final int MONITOR_TYPE_STEREO = 2;
	public static final int MONITOR_TYPE_LIGHT = 3;
		
	public static final int DIALOG_STATIC_OPTION_CUSTOM = 0;
	public static final int DIALOG_STATIC_OPTION_ALL = 1;
	public static final int DIALOG_STATIC_OPTION_NONE = 2;
	
	protected Component component;
	protected String messageTitle = "Oxpus";
	
	abstract public int getMonitorType();
	abstract public void stop();
	abstract public boolean isDone();
	abstract public void go();
	abstract public String getName();
	abstract public String getFrom();
	public String getTo(){return null;}
	abstract public long getProgress();
	abstract public long getBytesProcessed();
	abstract public int getItem();
	abstract public int getItemsLength();
	abstract public long getProgressLength();
	public boolean isPrepareOk = true;
	
	// to be overridden by tasks that have a source model; returns the model the task was fired from.
	public OxpTable.MyTableModel getSourceModel(){return null;}
	/**
	 * Defaults to -1, meaning no table row, and getSourceModel and getTo default to null, so
	 * callers must handle those values unless a subclass overrides them.
	 */
	public int getTableRow(){return -1;}
	public String getTitle(){ return "Progress...";}
	public void setParameters(Component refComp){ component = refComp;}
	
}
