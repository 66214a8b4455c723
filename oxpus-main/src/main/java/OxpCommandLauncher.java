import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Central class for all commands. This class is used to launch commands
 * throughout the application, i.e. context menu commands, menu commands etc.
 * When a command is executed the launcher might create a new OxpTask to
 * prepare the task and then return. The task might or might not be returned
 * to the calling object as many commands are not threaded.
 * <p>
 * Launched tasks will show an OxpProgress object to the user.
 * <p>
 * When a new operation is about to be executed the history will be cleared
 * and a line describing the operation is written to the history and the log.
 * <p>
 * The launcher object gathers the operating data that's needed for executing
 * the operation. This may be the selected rows, items, multiple items, the
 * current path or other.
 * 
 * @see OxpTask
 * @see OxpProgress
 */
public class OxpCommandLauncher {
	/**
	 * Static reference to singleton.
	 */
	private static OxpCommandLauncher me = null;

	/**
	 * A reference to the OxpSystem object.
	 */
	private static OxpSystem system;

	/**
	 * Creates the only allowed instance of this class. Never call this.
	 */
	private OxpCommandLauncher() {
	}

	/**
	 * Returns a reference of the only allowed instance of this class.
	 * 
	 * @return the OxpCommandLauncher instance.
	 */
	public static OxpCommandLauncher getInstance() {
		// Lazily creates the singleton and caches the OxpSystem reference on first call; not
		// synchronized, so two threads calling it first at once could each create an instance.
		if (me == null) {
			me = new OxpCommandLauncher();
			system = OxpSystem.getInstance();
		}
		return me;
	}

	/**
	 * Launches a command on the current objects. This method handles all kinds
	 * of internal commands that have been sent by the user either by menu- or
	 * context menu commands (including the toolbar).
	 * <p>
	 * This method does not take extra information from the sender, the
	 * launcher itself know what window/table that's selected and more.
	 * 
	 * @param command
	 *            the command that will be executed.
	 * @return an OxpTask reference or null depending if the command has
	 *         been launched as a task or not.
	 */
	public OxpTask launch(String command) {
		// The empty path goes through OxpUtil.asVector, so the resulting items Vector is whatever
		// asVector makes of "".
		return launch(command, "", null);
	}

	/**
	 * Launches a command on objects in the given table. This method handles all
	 * kinds of internal commands that have been sent by the user either by
	 * menu- or context menu commands (including the toolbar).
	 * <p>
	 * This method does not take any extra sender information from as the
	 * launcher itself know what window/table that's selected and more.
	 * 
	 * @param command
	 *            the command that will be executed.
	 * @param path
	 *            a path object to execute the command on. Not all commands use
	 *            this parameter.
	 * @param table
	 *            the table to use.
	 * 
	 * @return an OxpTask reference or null depending if the command has
	 *         been launched as a task or not.
	 */
	public OxpTask launch(String command, String path, OxpTable table) {
		return launch(command, OxpUtil.asVector(path), table);
	}

	/**
	 * Launches a command on objects in the given table. This method handles all
	 * kinds of internal commands that have been sent by the user either by
	 * menu- or context menu commands (including the toolbar).
	 * <p>
	 * This method does not take any extra sender information from as the
	 * launcher itself know what window/table that's selected and more.
	 * 
	 * @param command
	 *            the command that will be executed.
	 * @param path
	 *            a path object to execute the command on. Not all commands use
	 *            this parameter.
	 * @param table
	 *            the table to use.
	 * @param item
	 *            not used.
	 * 
	 * @return an OxpTask reference or null depending if the command has
	 *         been launched as a task or not.
	 */
	public OxpTask launch(String command, String path, OxpTable table,
			String item) {
		return launch(command, OxpUtil.asVector(path), table);
	}

	/**
	 * Launches a command with an empty item list and no table.
	 * 
	 * @param command
	 *            the command that will be executed.
	 * @param item
	 *            not used.
	 * @return an OxpTask reference or null depending if the command has
	 *         been launched as a task or not.
	 */
	public OxpTask launch(String command, String item) {
		// The item argument is ignored; commands that read items.get(0) would throw on this empty
		// Vector, and the item-based branches below are skipped because items is empty.
		return launch(command, new Vector(), null);
	}

	/**
	 * Launches a command on objects in the given table. This method handles all
	 * kinds of internal commands that have been sent by the user either by
	 * menu- or context menu commands (including the toolbar).
	 * <p>
	 * This method does not take any extra sender information from as the
	 * launcher itself know what window/table that's selected and more.
	 * 
	 * @param command
	 *            the command that will be executed.
	 * @param items
	 *            an optional Vector (containing strings) that's used by the
	 *            method.
	 * @param table
	 *            the table to use.
	 * 
	 * @return an OxpTask reference or null depending if the command has
	 *         been launched as a task or not.
	 */
	public OxpTask launch(String command, Vector items, OxpTable table) {
		return launchNow(command, items, table);
	}

	/**
	 * Launches a command using the parameter LaunchParams. Only selected
	 * commands support this parameter since general launching is configured as
	 * normally:
	 * <p>
	 * Note that some methods, for example search, params has to be put in a
	 * LaunchParams-object and be passed as a parameter to the launcher.
	 * 
	 * @param commandString
	 *            the command to launch.
	 * @param params
	 *            a LaunchParams-object.
	 * 
	 * @return an OxpTask (if a command was launched) or null (if no command
	 *         was launched).
	 */
	public OxpTask launch(String commandString, LaunchParams params) {
		TaskSearch result = null;

		// Only "search" is handled here; any other command returns null without doing anything.
		if (commandString.equals("search")) {
			if (params.isSearch()) {
				result = new TaskSearch(params.getSearchPath(), params
						.getDirRecursiveListener(), params.getWindow());
				new OxpProgress(result).start();
			} else {
				// A search command whose params are not search params is reported on stdout and
				// yields null rather than throwing.
				System.out
						.println("InternalError: Launch FAILED, command and params doesn't match!");
				result = null;
			}
		}

		return result;
	}

	/** This does the actual operations */
	private synchronized OxpTask launchNow(String command, Vector items,
			OxpTable table) {
		// Path stays empty when no table is given, so paste targets and similar commands then have
		// no current directory.
		String path = "";

		OxpTable.MyTableModel model = null;
		OxpItem clickedItem = null;
		OxpTableRow clickedRow = null;
		int[] selectedRows = null;

		OxpWindow window = null;

		// With a table, the window is looked up by the table's key; without one, the currently
		// selected window is used and the selection fields stay null.
		if (table != null) {
			path = table.currentPath;
			model = table.getModel();
			selectedRows = table.table.getSelectedRows();
			clickedItem = table.getClickedSelectedItem();
			clickedRow = table.getClickedSelectedRow();

			int index = table.getKey();
			window = system.getSelectedWindow(index);
		} else {
			window = system.getSelectedWindow();
		}

		// window commands
		if (window != null) {
			// parent
			if (command.equals("parent")) {
				window.parent();
			}
			// root
			if (command.equals("root")) {
				window.root();
			}
			// devices
			if (command.equals("devices")) {
				window.devices();
			}
			// search
			if (command.equals("search")) {
				window.showSearch();
			}
			// show favorites
			if (command.equals("favorites")) {
				window.favorites();
			}
			// new dir
			if (command.equals("newDir")) {
				window.makeNewItem(OxpWindow.NEW_ITEM_DIR);
			}
			// new text file
			if (command.equals("newTxt")) {
				window.makeNewItem(OxpWindow.NEW_ITEM_TXT);
			}
			// new html file
			if (command.equals("newHtml")) {
				window.makeNewItem(OxpWindow.NEW_ITEM_HTML);
			}
			// add to favorites
			if (command.equals("addToFavorites")) {
				// clickedItem is null when no table was given, so this command needs a table with
				// a clicked item.
				window.addToFavorites(clickedItem.getAbsolutePath());
			}

			// select all
			if (command.equals("all")) {
				window.selectAll();
			}
			// select none
			if (command.equals("none")) {
				window.selectNone();
			}
			// select invert
			if (command.equals("invert")) {
				window.selectInvert();
			}
			// reset scrollers
			if (command.equals("home")) {
				window.resetScrollers();
			}
			// leftifyView
			if (command.equals("leftifyView")) {
				window.leftifyView();
			}
			// free disk space
			if (command.equals("freeDiskSpace")) {
				if (OxpSystem.isWindows()
						&& window.getOxpTable().isShowingDir()) {
					// items.get(0) must exist; an empty items Vector throws here.
					boolean ok = OxpSystem.runPlugin("General.exe",
							"FreeDiskSpace", (String) items.get(0), window);
					if (ok) {
						// The plugin writes its result to a text file; a missing file or
						// non-numeric content is swallowed and the size label is left unchanged.
						try {
							String p = OxpSystem
									.getPluginReturnValue("octgnrl.txt");
							long size = Long.parseLong(p);
							String pSize = OxpUtil.formatToAdaptedBytes(size);
							window.title.setSizeLabel(pSize);
						} catch (Exception e) {
						}

					}
				}
			}
			// Execute - via plugin, only on Windows
			if (command.equals("execute")) {
				if (OxpSystem.isWindows()) {
					OxpSystem.runPlugin("General.exe", "Execute", OxpUtil
							.quoteElement((String) items.get(0)), window);
				}
			}
			if (command.equals("cli")) {
				System.out.println("fsdf");
				String app = (String) items.get(0);
				Runtime runTime = Runtime.getRuntime();
				try {
					runTime.exec(app);
				} catch (Exception e) {
					// A command line that cannot be run is told to the user.
					OxpSystem.errorMessage();
				}
			}
			// Properties - only on Windows
			if (command.equals("properties")) {
				if (OxpSystem.isWindows()) {
					OxpSystem.runPlugin("General.exe", "Properties", OxpUtil
							.quoteElement((String) items.get(0)), window);
				}
			}
			// remove favorit
			if (command.equals("removeFavorite")) {
				// clickedRow is null when no table was given, so this needs a table with a clicked
				// row.
				window.removeFavorite(clickedRow.getName());
			}
			// delete
			if (command.equals("delete")) {
				// Delete with nothing selected warns and stops before any confirmation dialog.
				if (items.size() == 0) {
					OxpSystem.warningMessage("No items(s) selected!");
					return null;
				}

				if (OxpSystem.isWindows()) {
					int a = JOptionPane
							.showConfirmDialog(
									OxpSystem.refOxp,
									items.size()
											+ " item(s) will be deleted,\n are you sure?",
									"Delete?", JOptionPane.YES_NO_CANCEL_OPTION,
									JOptionPane.QUESTION_MESSAGE);
					// Cancel and closing the dialog both count as "no", so only an explicit Yes
					// proceeds.
					boolean really = a == JOptionPane.YES_OPTION ? true : false;

					if (really == false) {
						return null;
					}

					// use plugin
					String qs[] = OxpUtil.toStringArray(items);
					String[] quotedItems = OxpUtil.quoteElements(qs);
					String addAllItems = OxpUtil.toSingleString(quotedItems);
					// All items are quoted and joined into one argument string so a single plugin
					// call deletes them together.
					boolean ok = OxpSystem.runPlugin("General.exe", "Delete",
							addAllItems, window);
					if (ok) {
						try {
							String returnValue = OxpSystem
									.getPluginReturnValue("octgnrl.txt");
							// The table is reloaded only when the plugin reports exactly "True";
							// any other value or read failure leaves the view as is.
							if (returnValue.equals("True")) {
								launch("reload", "", table);
							}
						} catch (Exception e) {
						}
					}

				} else {
					// other than Windows
					String msg = "Can't delete!\nTry to erase (permanently delete) instead?";
					int a = JOptionPane.showConfirmDialog(OxpSystem.refOxp, msg,
							"Erase instead", JOptionPane.YES_NO_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE);
					if (a == JOptionPane.YES_OPTION) {
						// Outside Windows, delete falls back to the erase command after a second
						// confirmation; with an empty path it relies on the table's own selection.
						this.launch("erase", "", table);
					}
				}
			} // delete
		}

		/*
		 * Just rows required
		 */
		if (selectedRows != null || model != null) {
			// get size
			if (command.equals("getSize")) {
				system.history.clear();
				system.history.println("\nOperation GetSize:");

				system.log.println("\nNew operation -- GetSize. ");

				TaskGetSize result = new TaskGetSize(selectedRows, model);

				new OxpProgress(result).start();

				return result;
			}
			// Erase
			if (command.equals("erase")) {
				// Each task command clears the history before writing its heading, so only the
				// latest operation is shown there.
				system.history.clear();
				system.history.println("\nOperation Erase:");

				system.log.println("\nNew operation -- Erase. ");

				system.log.print("Prepare operation... ");
				TaskErase result = new TaskErase(selectedRows, model);
				// A task that failed to prepare is still returned, but no progress is shown and it
				// never starts.
				if (result.isPrepareOk) {
					system.log.println("ok.");
					OxpProgress progress = new OxpProgress(result);
					progress.setParameters(window);
					progress.start();
				} else {
					system.log.println("failed.");
				}
				return result;
			}
			// Rename
			else if (command.equals("rename")) {
				system.history.clear();
				system.history.println("\nOperation Rename:");

				system.log.println("\nNew operation -- Rename. ");

				system.log.print("Prepare operation... ");
				TaskRename result = new TaskRename(items, model);
				if (result.isPrepareOk) {
					system.log.println("ok.");
					OxpProgress progress = new OxpProgress(result);
					progress.setParameters(window);
					progress.start();
				} else {
					system.log.println("failed.");
				}

				return result;
			}
		} /* selectedRows and model */

		/*
		 * start Vector
		 */
		if (items != null && items.size() > 0) {
			/*
			 * Full paths - Paste, Copy, Move
			 */
			if (command.equals("pasteHere") || command.equals("pasteInto")
					|| command.equals("duplicate")) {
				// pasteInto appends the clicked item's name to the current path, so the target is
				// the clicked folder; without a clicked item it pastes into the current path like
				// pasteHere.
				if (command.equals("pasteInto")) {
					if (clickedItem != null) {
						String clickedItemName = clickedItem.getName();
						path += File.separator + clickedItemName;
					}
				}

				// The clipboard action, not the command, picks the operation: cut moves, copy copies,
				// duplicate duplicates. Any other value falls out of the switch and the method returns
				// null.
				switch (system.clipBoardAction) {
				// cut
				case OxpSystem.CB_ACTION_CUT:
					system.history.clear();
					system.history.println("\nOperation Cut:");

					system.log.println("\nNew operation -- Move. ");

					system.log.print("Prepare operation... ");
					// The final true marks this copy as a move.
					TaskCopy move = new TaskCopy(items, path, "Moving...", true);
					if (move.isPrepareOk) {
						system.log.println("ok.");
						OxpProgress progress = new OxpProgress(move);
						progress.setParameters(window);
						progress.start();
					} else {
						system.log.println("failed.");
					}

					return move;

					// copy

				case OxpSystem.CB_ACTION_COPY:
					system.history.clear();
					system.history.println("\nOperation Copy:");

					system.log.println("\nNew operation -- Copy. ");

					system.log.print("Prepare operation... ");
					TaskCopy copy = new TaskCopy(items, path, "Copying...",
							false);
					if (copy.isPrepareOk) {
						system.log.println("ok.");
						OxpProgress progress = new OxpProgress(copy);
						progress.setParameters(window);
						progress.start();
					} else {
						system.log.println("failed.");
					}

					return copy;

					// duplicate

				case OxpSystem.CB_ACTION_DUPLICATE:
					system.history.clear();
					system.history.println("\nOperation Duplicate:");

					system.log.println("\nNew operation -- Duplicate. ");

					system.log.print("Prepare operation... ");
					TaskCopy duplicate = new TaskCopy(items, path, "Duplicating...",
							false, true);
					if (duplicate.isPrepareOk) {
						system.log.println("ok.");
						OxpProgress progress = new OxpProgress(duplicate);
						progress.setParameters(window);
						progress.start();
					} else {
						system.log.println("failed.");
					}

					return duplicate;
				}
			}

			/* -------------------------------------------------- readDir */
			else if (command.equals("readDir")) {
				// Directory reads accept exactly one path and need a window; otherwise nothing is
				// launched.
				if (items.size() == 1 && window != null) {
					TaskReadDir readDir = new TaskReadDir((String) items.get(0),
							window);
					new OxpProgress(readDir).start();
					return readDir;
				}
			}

			/*
			 * justReadDir and reload
			 */
			else if (command.equals("justReadDir")) {
				if (items.size() == 1 && window != null) {
					TaskReadDir readDir = new TaskReadDir((String) items.get(0),
							window, true, false);
					new OxpProgress(readDir).start();
					return readDir;
				}
			} else if (command.equals("reload")) {
				// Reload passes an empty path and ignores items, but it is still only reached when
				// items is non-empty.
				if (window != null) {
					TaskReadDir readDir = new TaskReadDir("", window, true,
							true);
					new OxpProgress(readDir).start();
					return readDir;
				}
			}
		}
		return null;
	}
}
