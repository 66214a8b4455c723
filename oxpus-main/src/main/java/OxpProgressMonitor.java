/*
 * Defines what a progress window must support: labels for name, source, target and item count,
 * progress scaled against a total, byte counters, and a cancel flag that the owner polls before
 * closing the window. setTo does nothing unless a subclass overrides it.
 */
import java.awt.event.ActionEvent;

public abstract class OxpProgressMonitor
{
	protected String title = "";
	public void setTitle(String title) {this.title = title;}
	public abstract void setName(String name);//"Oxpweb"
	public abstract void setFrom(String from);//"Programme/"
	public void setTo(String to) {}//could be left empty since not every monitor relies on this
	public abstract void setItem(int item);//"5"
	public abstract void setItemsLength(int itemsLength);//"15"

	public abstract void setProgressLength(long totalBytesToProcess);
	public abstract void setProgress(long bytesProcessed);

	public abstract void setBytesToProcess(long bytesToProcess);
	public abstract void setBytesProcessed(long bytesProcessed);

	public abstract void actionPerformed(ActionEvent e);
	public abstract boolean isCanceled();
	public abstract void close();
}
