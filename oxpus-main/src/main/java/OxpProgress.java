import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Panel that drives one task's progress window, polling the task on a Swing timer and closing the
 * window once the task is done or canceled.
 */
public class OxpProgress extends JPanel implements ActionListener
{
	public static final int ONE_SECOND = 1000;

	private OxpSystem system;

	public OxpWindow oWin;

	private OxpProgressMonitorStereo monStereo;
	private OxpProgressMonitorLight monLight;
	private Timer timer;
	private OxpTask task = null;

	private String newline = "\n";

	private int addedFilesToWindow = 0;
	private int removedFilesFromWindow = 0;
	/**
	 * Starts at 127 so the first stereo tick passes the ">= 4" check and shows the byte count at
	 * once, then only every fifth tick.
	 */
	private byte messUpdateCounter = 127;

	/**
	 * Only stores the task; no monitor or timer exists until start() is called.
	 */
	public OxpProgress(OxpTask task)
	{
		this.task = task;
		system = OxpSystem.getInstance();
	}

	public synchronized void setParameters(OxpWindow oWin)
	{
		this.oWin = oWin;
	}

	class TimerListener implements ActionListener
	{
		/**
		 * Runs on the event thread every 125 ms; each tick copies the task's name, paths, progress
		 * and item into the monitor.
		 */
		public synchronized void actionPerformed(ActionEvent e)
		{
			if(null != task)
			{
				//Set stuff
				monStereo.setTitle(task.getTitle());
				monStereo.setName(task.getName());
				monStereo.setFrom(task.getFrom()+File.separator);
				monStereo.setTo(task.getTo()+File.separator);
				monStereo.setProgress(task.getProgress());
				monStereo.setItem(task.getItem());
				OxpUtil.fireItemChangesToWindow();
			}
			//Longer process, makes no sense to update that fast
			if(messUpdateCounter++ >= 4)
			{
				messUpdateCounter = 0;
				monStereo.setBytesProcessed(task.getBytesProcessed());
			}

			//Finished writing
			if(monStereo.isCanceled() || task.isDone() || task == null)
			{
				// The timer is stopped first so no further tick reaches the monitor after it is
				// closed.
				timer.stop();
				monStereo.stopSpeedTimer();
				monStereo.close();
				OxpUtil.fireItemChangesToWindow();
				task.stop();

				if(task.isDone())
				{
				}
			}
		}
	}

	class TimerListenerLight implements ActionListener
	{
		public synchronized void actionPerformed(ActionEvent e)
		{
			if(null != task)
			{
				//Set stuff
				monLight.setName(task.getName());
				monLight.setFrom(task.getFrom()+File.separator);
				monLight.setProgress(task.getProgress());
				monLight.setItem(task.getItem());
				OxpUtil.fireItemChangesToWindow();

				OxpTable.MyTableModel m2 = task.getSourceModel();
				if(!task.isDone() && task.getTableRow() < m2.vec.size())
				{
					// Read of the current row; the result is not used.
					OxpTableRow currRow = (OxpTableRow)m2.vec.get(task.getTableRow());
				}
			}

			//Finished writing
			if(monLight.isCanceled() || task.isDone() || task == null)
			{
				timer.stop();
				OxpTable.MyTableModel m2 = task.getSourceModel();
				if(!task.isDone())
				{
					if(task.getTableRow() < m2.vec.size())
					{
						// Fetched only when the current row is still in the vector, so an empty or
						// shrunk model never reaches get().
						OxpTableRow currRow = (OxpTableRow)m2.vec.get(task.getTableRow());
						currRow.setLength(task.getBytesProcessed(),true);
						m2.fireTableDataChanged();
						//update only of the one row is not possible :(
						system.update();
					}
				}
				monLight.close();

				OxpUtil.fireItemChangesToWindow();
				task.stop();

				if(task.isDone())
				{
				}
			}
		}
	}

	public synchronized void start()
	{
		// The stereo and light monitor types get their window and timer; type none runs the task
		// with neither.
		if(task.getMonitorType() == OxpTask.MONITOR_TYPE_STEREO)
		{
			timer = new Timer(125, new TimerListener());//ms

			monStereo = new OxpProgressMonitorStereo(this, task.getTitle(), task.getProgressLength());
			task.setParameters(monStereo.getFrame());
			monStereo.setItemsLength(task.getItemsLength());
			monStereo.setProgress(0);
			monStereo.startSpeedTimer();
		}
		else
		if(task.getMonitorType() == OxpTask.MONITOR_TYPE_LIGHT)
		{
			//spacing between updates
			timer = new Timer(250, new TimerListenerLight());//ms
			monLight = new OxpProgressMonitorLight(this, task.getTitle(), task.getProgressLength());
			if(null != monLight)
			{
				task.setParameters(monLight.getFrame());
			}
			monLight.setItemsLength(task.getItemsLength());
			monLight.setProgress(0);
			//Time until user notice it
			monLight.setMillisToPopup(500);
		}
		else
		if(task.getMonitorType() == OxpTask.MONITOR_TYPE_NONE)
		{
			OxpSystem.getInstance().refOxp.revalidate();
			OxpSystem.refOxp.repaint();
			task.go();

			return;//dont start a timer
		}

		// The task starts before the timer so the first tick finds it running.
		task.go();//Go for copying
		if(null != timer)
		{
			timer.start();//Go for progress monitoring
		}
	}

	public synchronized void actionPerformed(ActionEvent e)
	{
    }
}
