import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class contains a number of common dialogs used throughout the
 * application.
 */

public class OxpDialog {

	/** A static reference to the singleton. */
	private static OxpDialog me = null;

	/** Possible options for user while replacing files. */
	public static enum Option {
		/**
		 * Per-file answers returned by askReplaceFiles.
		 */
		REPLACE, SKIP, CANCEL
	};

	/** Static options. */
	public static enum StaticOption {
		/**
		 * Sticky choice kept across files: CUSTOM means ask each time.
		 */
		CUSTOM, REPLACE_ALL, REPLACE_NONE
	}
	
	/** 
	 * The current replace choice (ask, replace all or replace none) while copying.
	 */
	private static StaticOption askReplaceFiles;

	/** 
	 * The parent component used for dialogs.
	 */
	private static Component parentComponent;
	
	/**
	 * Not read or written by any shown code.
	 */
	private int buttonPressed = -1;	
	
	/** 
	 * The RETRY, SKIPITEM, CANCEL option.
	 */
    public static final String[] OPTIONS_RETRY_SKIPITEM_CANCEL = {
        "Retry", "Skip Item", "Cancel"};	

	/**
	 * Private constructor to prevent external instantiation.
	 * 
	 * @param parentComponent
	 *            All dialogs will use this as their parent
	 */
	private OxpDialog(Component parentComponent) {
		// The parent is stored in a static field, so it is shared by every caller.
		OxpDialog.parentComponent = parentComponent;
	}

	/**
	 * Gets a reference to the singleton instance of this class. Also resets
	 * the replace choice.
	 * 
	 * @param parentComponent
	 *            a component (might be a Frame/JFrame) to be used as parent for
	 *            dialogs.
	 * @return the singleton reference.
	 */
	public static OxpDialog getInstance(Component parentComponent) {
		// Every getInstance call resets the sticky replace choice to CUSTOM, so callers get one
		// per operation by fetching the instance at its start.
		askReplaceFiles = StaticOption.CUSTOM;
		if (me == null) {
			me = new OxpDialog(parentComponent);
		} else {
			// Assigns the static field through the instance; the latest caller's parent replaces
			// the previous one for all dialogs.
			me.parentComponent = parentComponent;
		}
		return me;
	}

	/**
	 * Displays an OK dialog with a message to the user.
	 * 
	 * @param message
	 *            the message to display.
	 */
	public static void message(String message) {
		JOptionPane.showMessageDialog(OxpSystem.refOxp, message, "Oxpus",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Displays an OK dialog with a message to the user.
	 * 
	 * @param message
	 *            the message to display.
	 * @param icon
	 *            the icon to display.
	 */
	public static void message(String message, Icon icon) {
		JOptionPane.showMessageDialog(OxpSystem.refOxp, message, "Oxpus",
				JOptionPane.INFORMATION_MESSAGE, icon);
	}

	/**
	 * Displays a warning message.
	 * 
	 * @param message
	 *            the message to display.
	 */
	public static void warning(String message) {
		JOptionPane.showMessageDialog(OxpSystem.refOxp, message, "Warning",
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Gets the static replace files optin.
	 * 
	 * @return the static option.
	 */
	public StaticOption getStaticReplaceFiles() {
		return askReplaceFiles;
	}

	/**
	 * Shows a dialog with the given options. The last option is selected by
	 * default.
	 * 
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param messageType
	 * @param options
	 * @return the index of the chosen option, or -1 if the dialog was closed.
	 */
	public static int showDialog(Component parentComponent, String message,
			String title, int messageType, String[] options) {
		// Picks the last option as default; an empty options array throws here.
		return showDialog(parentComponent, message, title, messageType, options,
				options[options.length - 1]);
	}

	/**
	 * Shows a dialog with the given options.
	 * 
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param messageType
	 * @param options
	 * @param defaultSelected
	 *            a String object indicating what button to enable (in options).
	 * @return the index of the chosen option, or -1 if the dialog was closed.
	 */
	public static int showDialog(Component parentComponent, String message,
			String title, int messageType, String[] options,
			String defaultSelected) {

		int result = JOptionPane.showOptionDialog(parentComponent, message,
				title, JOptionPane.DEFAULT_OPTION, messageType, null, options,
				defaultSelected);
		return result;
	}

	/**
	 * Shows a dialog asking if file should be replaced.
	 * 
	 * @param newItem
	 *            the new file.
	 * @param existingItem
	 *            the existing file.
	 * @return a value indicating what option the user chose.
	 */
	public Option askReplaceFiles(OxpItem newItem, OxpItem existingItem) {
		Option retval = Option.SKIP;
		String question = "\nThe file already exists!\n"
				+ "\n" + "Replace current file\n" + existingItem.getName() + "\n"
				+ OxpUtil.formatToAdaptedBytes(existingItem.length()) + " ("
				+ OxpUtil.formatToBytes(existingItem.length()) + "),  Modified: "
				+ existingItem.getLastModified() + "\n" + "in " + existingItem.getOnlyPath() + "\n"
				+ "\n" + "with this file?\n" + newItem.getName() + "\n"
				+ OxpUtil.formatToAdaptedBytes(newItem.length()) + " ("
				+ OxpUtil.formatToBytes(newItem.length()) + "),  Modified: "
				+ newItem.getLastModified() + "\n" + "from " + newItem.getOnlyPath()
				+ "\n\n" + "Do you want to replace it?\n" + "\n";

		String[] options = { "Yes, replace", "All", "No, skip", "None",
				"Cancel" };
		// Defaults to "None" (index 3), so pressing Enter skips this and all later conflicts
		// rather than overwriting.
		int result = OxpDialog.showDialog(parentComponent, question,
				"Replace file(s)?", JOptionPane.WARNING_MESSAGE, options,
				options[3]);

		// Indexes match the options array order; "All" and "None" also set the sticky choice that
		// getStaticReplaceFiles reports later.
		switch (result) {
		// Closing the dialog is treated as cancel, same as the Cancel button.
		case JOptionPane.CLOSED_OPTION:
			retval = Option.CANCEL;
			break;
		case 0:
			retval = Option.REPLACE;
			break;
		case 1:
			askReplaceFiles = StaticOption.REPLACE_ALL;
			retval = Option.REPLACE;
			break;
		case 2:
			retval = Option.SKIP;
			break;
		case 3:
			askReplaceFiles = StaticOption.REPLACE_NONE;
			retval = Option.SKIP;
			break;
		case 4:
			retval = Option.CANCEL;
			break;
		default:
			retval = Option.CANCEL;
			break;
		}
		return retval;
	} // askReplaceFiles

	/**
	 * Asks user for new path, default path or stop it.
	 * 
	 * @param path
	 *            the path to report to the user, that's not able to read.
	 * @return an String indicating what to do next.
	 */
	public static String unableToOpenDirDialog(String path) {
		String result = "";
		Toolkit.getDefaultToolkit().beep();
		String message = "\n"
				+ "Unable to open directory\n"
				+ path
				+ "\n" + "\n";

		// Option 0 returns the same path to retry, option 1 the home directory, and Cancel or
		// closing returns an empty string.
		String[] options = { "Reply", "Try Default", "Cancel" };
		int returnVal = JOptionPane.showOptionDialog(OxpSystem.refOxp, message,
				"Unable to open directory", JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[1]);
		switch (returnVal) {
		case JOptionPane.CLOSED_OPTION:
			result = "";
			break;
		case 0:
			result = path;
			break;
		case 1:
			result = OxpSystem.getHomeDirectory();
			break;
		case 2:
			result = "";
			break;
		default:
			// Unreachable with three options, but would return null rather than the empty string.
			result = null;
			break;
		}
		return result;
	}

	// whats new
	public void whatsNew() {
		new WhatsNewFrame();
	}

	class WhatsNewFrame extends JFrame implements ActionListener {
		private JButton bClose;

		private JTextArea text;

		private JScrollPane scroll;

		public WhatsNewFrame() {
			Container content = getContentPane();
			content.setLayout(new BorderLayout());
			JPanel pSouth = new JPanel();
			pSouth.setLayout(new FlowLayout());

			bClose = new JButton("Close");

			text = new JTextArea();
			scroll = new JScrollPane(text, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			text.setText(getText());
			text.setEditable(false);
			scroll.getVerticalScrollBar().setValue(0);

			content.add(scroll, BorderLayout.CENTER);

			pSouth.add(bClose);

			content.add(pSouth, BorderLayout.SOUTH);

			bClose.addActionListener(this);

			this.setTitle("What's New");
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);

			this.setIconImage(OxpSystem.getBuildinIcon("oxpus").getImage());
			setSize(640, 508);
			OxpUtil.centerFrame(this);
			setVisible(true);
		}

		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == bClose) {
				dispose();
			}
		}

		private String getText() {
			String temp = "";
			try {
				// The file is read relative to the working directory, so it is only found when the
				// program runs from its install folder.
				BufferedReader r = OxpUtil.openAsTextFile(new File("doc"
						+ File.separator + "What's New.txt"));
				String s;
				while ((s = r.readLine()) != null) {
					temp += s + "\n";
				}
				r.close();
				return temp;
			} catch (Exception e) {
				// On any read failure a placeholder line is shown instead of an error dialog; the
				// reader is not closed on that path.
				temp += "<\"oxpus" + File.separator + "doc" + File.separator
						+ "What's New.txt\" not found!>";
			}
			return temp;
		}
	}
}
