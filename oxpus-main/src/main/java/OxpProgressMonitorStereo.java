/*
 * Shows the classic copy window with source and target folders, a bar, an item count, the bytes
 * copied and a transfer speed, and it is visible as soon as it is built. The owner pushes name,
 * folders, item, progress and byte counts into it, polls isCanceled, and at the end calls
 * stopSpeedTimer and close. A one-second Swing timer reads the last byte count given to
 * setBytesProcessed and computes the speed. When no bytes moved between ticks, it sets a waiting
 * flag that makes setProgress freeze the bar and show a waiting title until bytes move again.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

//Filemanager classic
public class OxpProgressMonitorStereo extends OxpProgressMonitor implements ActionListener
{
	private Component parentComponent;
	/**
	 * Bytes-to-bar factor from setProgressLength, giving about 1000 bar steps over the whole
	 * length.
	 */
	private float konstant;
	private boolean isCanceled = false;
	private long bytesToProcess = 0;
	/**
	 * Written by setBytesProcessed and read by the speed timer each second; when both are driven
	 * by Swing timers they run on the Swing event thread.
	 */
	private long bytesProcessed = 0;
	private int itemsLength = 0;
	private int progressLength = 0;
	private JFrame frame;
	private JLabel lName;
	private JLabel lFrom;
	private JLabel lTo;
	private JLabel lItemOf;
	private JLabel lCopied;
	private JLabel lSpeed;
	private JProgressBar bar;
	private JButton button;
	/**
	 * Created here but idle until startSpeedTimer. Each tick is one second, so the byte difference
	 * between ticks is read as bytes per second.
	 */
	private Timer speedTimer = new Timer(1000, new TimerListener());//1 sec
	private int waitCounter = -1;
	private boolean isWaiting = false;//set while no bytes were processed since the last speed tick
		
	public OxpProgressMonitorStereo(Component parentComponent, String title, long bytesToProcess)
	{
		this.bytesToProcess = bytesToProcess;
		this.parentComponent = parentComponent;
		this.title = title;
		// Must run before the bar is built, because the bar uses the progressLength it sets; the
		// frame does not exist yet.
		setProgressLength(bytesToProcess);

		frame = new JFrame(title);
		frame.setIconImage(OxpSystem.getBuildinIcon("oxpus").getImage());
		Container cp = frame.getContentPane();

		JPanel pT = new JPanel();
		cp.add(pT);

		GridBagLayout grid = new GridBagLayout();

		pT.setLayout(grid);
		int middle_width = 400;
		int labels_height = 20;

		JLabel lBorder = new JLabel();
		lBorder.setBorder(new BevelBorder(BevelBorder.RAISED));
		GridBagConstraints cBorder = new GridBagConstraints();
		cBorder.fill = GridBagConstraints.BOTH;
		// top,left,bottom,right
		cBorder.insets = new Insets(-15, -19, -7, -17);
		cBorder.gridx = 1;
		cBorder.gridy = 1;
		cBorder.gridwidth = 3;
		cBorder.gridheight = 5;
		grid.setConstraints(lBorder, cBorder);
		pT.add(lBorder);

		lName = new JLabel("Testfile.exe");
		lName.setFont(OxpUtil.fontLabel());
		lName.setPreferredSize(new Dimension(middle_width, labels_height));
		GridBagConstraints cName = new GridBagConstraints();
		cName.anchor = GridBagConstraints.WEST;
		cName.gridx = 1;
		cName.gridy = 1;
		cName.gridwidth = 3;
		grid.setConstraints(lName, cName);
		pT.add(lName);

		lFrom = new JLabel("From: C:\\Program\\");
		lFrom.setFont(OxpUtil.fontLabel());
		lFrom.setPreferredSize(new Dimension(middle_width, labels_height));
		GridBagConstraints cFrom = new GridBagConstraints();
		cFrom.anchor = GridBagConstraints.WEST;
		cFrom.gridx = 1;
		cFrom.gridy = 2;
		cFrom.gridwidth = 3;
		grid.setConstraints(lFrom, cFrom);
		pT.add(lFrom);

		lTo = new JLabel("To: D:\\temp\\stuff\\");
		lTo.setFont(OxpUtil.fontLabel());
		lTo.setPreferredSize(new Dimension(middle_width, labels_height));
		GridBagConstraints cTo = new GridBagConstraints();
		cTo.anchor = GridBagConstraints.WEST;
		cTo.gridx = 1;
		cTo.gridy = 3;
		cTo.gridwidth = 3;
		grid.setConstraints(lTo, cTo);
		pT.add(lTo);

		// The range is about 1000 steps, not the byte count, so totals beyond the int range still
		// fit.
		bar = new JProgressBar(0,progressLength);
		bar.setPreferredSize(new Dimension(middle_width,16));
		GridBagConstraints cBar = new GridBagConstraints();
		cBar.fill = GridBagConstraints.BOTH;
		// top,left,bottom,right
		cBar.insets = new Insets(5, 0, 0, 0);
		cBar.gridx = 1;
		cBar.gridy = 4;
		cBar.gridwidth = 3;
		grid.setConstraints(bar, cBar);
		pT.add(bar);

		//Must be obtained via setItemsLength
		//But cannot be defaulted as we
		//do not know how many will be copied
		lItemOf = new JLabel("Item");
		lItemOf.setFont(OxpUtil.fontLabel());
		lItemOf.setPreferredSize(new Dimension(91, labels_height));
		GridBagConstraints cItemOf = new GridBagConstraints();
		cItemOf.anchor = GridBagConstraints.CENTER;
		cItemOf.gridx = 1;
		cItemOf.gridy = 5;
		grid.setConstraints(lItemOf, cItemOf);
		pT.add(lItemOf);

		lCopied = new JLabel("", SwingConstants.CENTER);
		lCopied.setFont(OxpUtil.fontLabel());
		lCopied.setPreferredSize(new Dimension(138, labels_height));
		GridBagConstraints cCopied = new GridBagConstraints();
		cCopied.anchor = GridBagConstraints.WEST;
		cCopied.gridx = 2;
		cCopied.gridy = 5;
		grid.setConstraints(lCopied, cCopied);
		pT.add(lCopied);

		lSpeed = new JLabel("", SwingConstants.RIGHT);
		lSpeed.setFont(OxpUtil.fontLabel());
		lSpeed.setPreferredSize(new Dimension(91, labels_height));
		GridBagConstraints cSpeed = new GridBagConstraints();
		cSpeed.anchor = GridBagConstraints.EAST;
		cSpeed.gridx = 3;
		cSpeed.gridy = 5;
		grid.setConstraints(lSpeed, cSpeed);
		pT.add(lSpeed);

		button = new JButton("Cancel");
		button.setFont(OxpUtil.fontLabel());
		button.setBackground(pT.getBackground());
		button.addActionListener(this);
		GridBagConstraints cButton = new GridBagConstraints();
		cButton.anchor = GridBagConstraints.EAST;
		// top,left,bottom,right
		cButton.insets = new Insets(15, 0, -17, -17);
		cButton.gridx = 3;
		cButton.gridy = 6;
		grid.setConstraints(button, cButton);
		pT.add(button);

		bar.setStringPainted(true);
		frame.setSize(460, 209);
		OxpUtil.centerFrame(frame);
		// Unlike the light monitor, this window shows at once, with no popup delay.
		frame.setVisible(true);
	}

	public JFrame getFrame() {return frame;}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == button)
			isCanceled = true;
	}

    public void setProgress(long amount)
    {
		// While the speed timer reports no movement, the bar and percent stay at their last values
		// and the title reads (Waiting) followed by the title.
		if(!isWaiting)
		{
			bar.setValue((int)(konstant * amount));
			//display percent
			int percent = (int)(((float)amount/bytesToProcess)*100.0F);
			frame.setTitle(""+percent+"% "+title);
		}
		else
		{
			frame.setTitle("(Waiting) "+title);
		}
    }

	public void close()
	{
		frame.dispose();
    }

    public boolean isCanceled()
    {
        return isCanceled;
    }

	public void setName(String name) {lName.setText(name);}
	public void setFrom(String from) {lFrom.setText("From " + from);}
	public void setTo(String to) {lTo.setText("To " + to);}
	public void setItem(int item) {lItemOf.setText("Item " + item + " / " + itemsLength);}
	public void setItemsLength(int itemsLength) {this.itemsLength = itemsLength;}
	public void setBytesProcessed(long bytesProcessed)
	{
		this.bytesProcessed = bytesProcessed;
		// Shows the bytes copied against the total, both formatted by
		// OxpUtil.formatToAdaptedBytes.
		lCopied.setText(OxpUtil.formatToAdaptedBytes(bytesProcessed)+" / "+
						OxpUtil.formatToAdaptedBytes(bytesToProcess));
	}
	public void setBytesToProcess(long bytesToProcess) {this.bytesToProcess = bytesToProcess;}
	public void setProgressLength(long length)
	{
		konstant = 1000.0F / length;
		progressLength = (int)(konstant * length);
	}

	public void setSpeed(String speed) {lSpeed.setText(speed);}

	public void startSpeedTimer() {speedTimer.start();}
	public void stopSpeedTimer()
	{
		speedTimer.stop();
		// Clears the label so the last speed or waiting text does not remain after the timer
		// stops.
		setSpeed("");//Could be a bit ugly with the waiting sign
			     //but better than nothing
	}

	class TimerListener implements ActionListener
	{
		/**
		 * Byte count seen at the previous tick; 0 means there is no baseline yet.
		 */
		private long speedTimerLastCopied = 0;
		private long lastSpeed = 0;
		private long currentSpeed = 0;
		private long averageSpeed = 0;

		public void actionPerformed(ActionEvent e)
		{
			// The first tick with bytes moved only stores a baseline. While bytesProcessed is
			// still 0 the baseline stays 0, so this branch repeats and neither a speed nor the
			// waiting sign appears.
			if(speedTimerLastCopied == 0)
			{
				speedTimerLastCopied = bytesProcessed;
			}
			else
			{
				long diff = bytesProcessed - speedTimerLastCopied;
				//No progress since the last tick: show the waiting sign instead of a speed
				if(diff > 0)
				{
					currentSpeed = diff;
					if(lastSpeed == 0)
					{
						averageSpeed = currentSpeed;
					}
					else
					{
						// Averages this second and the previous one: 2,000,000 bytes then
						// 1,000,000 bytes shows 1,500,000, formatted and followed by /s.
						averageSpeed = (lastSpeed+currentSpeed)/2;
					}

					setSpeed(OxpUtil.formatToAdaptedBytes(averageSpeed)+"/s");

					//current
					lastSpeed = currentSpeed;
					waitCounter = -1;//aka inactive
					isWaiting = false;
				}
				else
				{
					//set flag for progress updates stopping
					setSpeed("waiting"+OxpUtil.getWaitDots());
					// Also reached when the count went down, since any difference of 0 or less
					// lands here. The next tick that sees bytes move clears the flag.
					isWaiting = true;
				}

				// The baseline moves on every tick, so each speed covers only the last second.
				speedTimerLastCopied = bytesProcessed;
			}
		}
	}//speedTimer
}
