/*
 * Builds a one-row status bar with a stretching message label, four file-attribute labels, and
 * date and time labels, all in the given font. A java.util.Timer ticks every second on its own
 * thread and passes the clock update to the Swing event thread. Callers show a message with
 * setText, fill the attribute labels from an OxpItem or from four flags with setAttributes, and
 * blank them with resetAttributes.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * OxpStatus is a status line panel. It contains status line text and date time.
 **/

public class OxpStatus extends JPanel
{
	/**
	 * Milliseconds per second, used as both the first delay and the period of the clock timer.
	 */
	public static final int SECOND = 1000;
	private Font font;
	private JLabel text, date, time;
	private JLabel read, write, hidden, existing;
	private DateFormat timeF; // TimeFormat
	private DateFormat dateF; // DateFormat
	/**
	 * This is java.util.Timer, not the Swing timer, so Update runs off the event thread and hands
	 * its label changes over with invokeLater.
	 */
	private Timer timer;

	public OxpStatus(Font font)
	{
		super();
		timeF = DateFormat.getTimeInstance();
		// The pattern gives the weekday, the day, the abbreviated month and a four-digit year,
		// using the default locale's names.
		dateF = new SimpleDateFormat("EEE d MMM yyyy");
		timer = new Timer();

		this.font = font;

		text = new JLabel(" Ready.");
		text.setFont(font);

		read = new JLabel("read");
		read.setFont(font);
		read.setBorder(new BevelBorder(BevelBorder.LOWERED));
		write = new JLabel("write");
		write.setFont(font);
		write.setBorder(new BevelBorder(BevelBorder.LOWERED));
		hidden = new JLabel("hidden");
		hidden.setFont(font);
		hidden.setBorder(new BevelBorder(BevelBorder.LOWERED));
		existing = new JLabel("existing");
		existing.setFont(font);
		existing.setBorder(new BevelBorder(BevelBorder.LOWERED));

		// Labels are padded with one space on each side inside their lowered borders; Update uses
		// the same padding.
		date = new JLabel(" "+dateF.format(new Date())+" ");
		date.setFont(font);
		date.setBorder(new BevelBorder(BevelBorder.LOWERED));
		time = new JLabel(" "+timeF.format(new Date())+" ");
		time.setFont(font);
		time.setBorder(new BevelBorder(BevelBorder.LOWERED));

		GridBagLayout gbl = new GridBagLayout();
		this.setLayout(gbl);

		GridBagConstraints c;

		c = new GridBagConstraints();

		c.gridx = 0; c.gridy = 0; c.gridheight = 1; c.gridwidth = 1;
		// Only the message label has weight, so it takes all extra width and the other labels stay
		// at their preferred size on the right.
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(text, c);
		this.add(text);

		c = new GridBagConstraints();

		// The attribute columns start at 2; column 1 holds no component.
		c.gridx = 2; c.gridy = 0; c.gridheight = 1;
		gbl.setConstraints(read, c);
		this.add(read);
		c = new GridBagConstraints();

		c.gridx = 3; c.gridy = 0; c.gridheight = 1;
		gbl.setConstraints(write, c);
		this.add(write);
		c = new GridBagConstraints();

		c.gridx = 4; c.gridy = 0; c.gridheight = 1;
		gbl.setConstraints(hidden, c);
		this.add(hidden);
		c = new GridBagConstraints();

		c.gridx = 5; c.gridy = 0; c.gridheight = 1;
		gbl.setConstraints(existing, c);
		this.add(existing);

		c = new GridBagConstraints();
		c.gridx = 6; c.gridy = 0; c.gridheight = 1;
		gbl.setConstraints(date, c);
		this.add(date);

		c = new GridBagConstraints();
		c.gridx = 7; c.gridy = 0; c.gridheight = 1;
		gbl.setConstraints(time, c);
		this.add(time);

		// First refresh after one second, then every second; fixed-rate scheduling catches up
		// after delays so the clock does not drift.
		timer.scheduleAtFixedRate(new Update(), SECOND, SECOND);
	}

	public void setText(String text)
	{
		// Prefixes a space to match the padding of the initial " Ready." text.
		this.text.setText(" "+text);
	}


	/** Sets all attribute status labels to "no status" text. **/
	public void resetAttributes()
	{
		int wh = 74, ww = 62, hh = 50, uh = 20; // R/W/H/Unavailable widths/height.
		// Fixed preferred sizes keep the row from shifting as the label texts change; read and
		// existing share the wh width.
		read.setPreferredSize(new Dimension(wh, uh));
		write.setPreferredSize(new Dimension(ww, uh));
		hidden.setPreferredSize(new Dimension(hh, uh));
		existing.setPreferredSize(new Dimension(wh, uh));
		read.setText(" ");
		write.setText(" ");
		hidden.setText(" ");
		existing.setText(" ");

		setText("Ready.");
	}

	/**
	 * Shows status labels and file name status text.
	 *
	 * @param	item The object to infer the read/write/exists info.
	 */
	public void setAttributes(OxpItem item)
	{
		// The item's name goes to the message label, and its four flags go to the overload below.
		setText(item.getName());
		setAttributes(item.canRead(), item.canWrite(), item.isHidden(), item.exists());
	}

	/**
	 * Each flag chooses one of two texts; hidden and existing show a blank when the file is not
	 * hidden or does exist. Example: (true, false, false, true) shows Readable, Protected, a blank
	 * and a blank.
	 */
	public void setAttributes(boolean r, boolean w, boolean h, boolean e)
	{
		if(r) read.setText(" Readable");
		else read.setText(" Unreadable");
		if(w) write.setText(" Writable");
		else write.setText(" Protected");
		if(h) hidden.setText(" Hidden");
		else hidden.setText(" ");
		if(e) existing.setText(" ");
		else existing.setText(" uNavailable");
	}

	private class Update extends TimerTask
	{
		public void run()
		{
			// The labels are set on the event thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// One Date feeds both labels, so the date and the time come from the same
					// instant.
					Date t = new Date();
					date.setText(" "+dateF.format(t)+" ");
					time.setText(" "+timeF.format(t)+" ");
				}
			});
		}
	}
}
