/*
 * Shows a small copy progress window with a name, a source folder, a bar and an item count. The
 * window appears only after the delay passed to setMillisToPopup, so a short task can finish
 * without it ever showing. The owner creates it with a total byte count, feeds it name, folder,
 * item and progress on its own schedule, polls isCanceled, and calls close. Progress is scaled to
 * a bar range of about 1000 steps, so large byte counts never overflow the int bar.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

public class OxpProgressMonitorLight extends OxpProgressMonitor implements ActionListener
{
	private Component parentComponent;
	/**
	 * Converts bytes to bar steps: 1000 divided by the total length. It is set by
	 * setProgressLength and used by setProgress.
	 */
	private float konstant;
	private boolean isCanceled = false;
	private int progressLength = 0;
	private long bytesToProcess = 0;
	private long bytesProcessed = 0;
	private int itemsLength = 0;
	private JLabel lItemOf;
	private JFrame frame;
	private JLabel lName;
	private JLabel lFrom;
	private JProgressBar bar;
	private JButton button;
	private int millisToPopup = 0;
	private Timer timerPopup;

	public OxpProgressMonitorLight(Component parentComponent, String title, long bytesToProcess)
	{
		this.bytesToProcess = bytesToProcess;
		this.parentComponent = parentComponent;
		this.title = title;
		// Runs before the frame exists, so only the bar scale is set here and the percent title is
		// skipped.
		setProgressLength(bytesToProcess);

		frame = new JFrame(title);
		frame.setIconImage(OxpSystem.getBuildinIcon("oxpus").getImage());
		Container cp = frame.getContentPane();

		JPanel pT = new JPanel();
		cp.add(pT);

		GridBagLayout grid = new GridBagLayout();

		pT.setLayout(grid);
		int middle_width = 320;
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

		lFrom = new JLabel("In: C:\\Program\\");
		lFrom.setFont(OxpUtil.fontLabel());
		lFrom.setPreferredSize(new Dimension(middle_width, labels_height));
		GridBagConstraints cFrom = new GridBagConstraints();
		cFrom.anchor = GridBagConstraints.WEST;
		cFrom.gridx = 1;
		cFrom.gridy = 2;
		cFrom.gridwidth = 3;
		grid.setConstraints(lFrom, cFrom);
		pT.add(lFrom);

		// progressLength was set by setProgressLength above, so the bar runs from 0 to about 1000
		// instead of to the byte count.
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
		frame.setSize(380, 189);
		OxpProgressMonitorLight.centerFrame(frame);
		// The frame is laid out and centered but not shown; it becomes visible only when the popup
		// timer fires.
		frame.validate();
	}
	public JFrame getFrame()
	{
		return frame;
	}
	public void actionPerformed(ActionEvent e)
	{
      // Only the Cancel button raises the flag. Copying is not stopped here; the owner sees the
      // flag through isCanceled and closes the window.
      if(e.getSource() == button)
		  isCanceled = true;
	}

	public static void centerFrame(JFrame frame)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();

		// Centers the frame horizontally and places it a third of the way down the screen; a
		// 1920x1080 screen and a 380x189 frame give 770, 297.
		frame.setLocation((screenSize.width - frameSize.width) / 2,
						  (screenSize.height - frameSize.height) / 3);
	}

	public void setProgressLength(long length)
	{
		// With length 4,000,000 the factor is 0.00025 and the range is 1000, so
		// setProgress(1,000,000) sets the bar to 250. A length of 0 gives an infinite factor and a
		// range of 0, because the NaN product casts to 0.
		konstant = 1000.0F / length;
		progressLength = (int)(konstant * length);

		//display percent
		int percent = (int)(((float)length/bytesToProcess)*100.0F);
		if(null != frame)
			frame.setTitle(""+percent+"% "+title);
	}

	public void setProgress(long amount)
	{
		bar.setValue((int)(konstant * amount));
	}

	public void close()
	{
		// The popup timer exists only once setMillisToPopup has run.
		if (timerPopup != null)
			timerPopup.stop();
		frame.dispose();
	}

	public boolean isCanceled() {return isCanceled;}
	public void setName(String name) {lName.setText(name);}
	public void setFrom(String from) {lFrom.setText("In " + from);}
	public void setItemsLength(int itemsLength) {this.itemsLength = itemsLength;}
	/**
	 * Shows text such as Item 5 / 15; setItemsLength must be called first, or the total reads 0.
	 */
	public void setItem(int item) {lItemOf.setText("Item " + item + " / " + itemsLength);}
	public void setBytesToProcess(long bytesToProcess) {this.bytesToProcess = bytesToProcess;}
	public void setBytesProcessed(long bytesProcessed) {this.bytesProcessed = bytesProcessed;}

	public void setMillisToPopup(int millisToPopup)
	{
		this.millisToPopup = millisToPopup;
		startTimerPopup();
	}
	private void startTimerPopup()
	{
		// One-shot timer: it fires once after millisToPopup and only makes the frame visible.
		// close stops it, so a task that ends sooner never shows its window.
		timerPopup = new Timer(millisToPopup, new TimerListener());//ms
		timerPopup.setRepeats(false);
		timerPopup.start();
	}

	class TimerListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			frame.setVisible(true);
		}
	}
}
