/*
 * Copies or moves a list of source files and directories into one destination directory as a
 * background task that reports progress. The constructor checks the request and sums the source
 * sizes with preCalcItem into progressLength. go() starts a SwingWorker whose construct() builds
 * ActualTask, and that constructor does all the work: for each source it tries a rename for a
 * same-root move, and otherwise calls the recursive copyItem, which streams file bytes through
 * copyFile. The worker writes the fields current, done, canceled, statMessage, item and itemName,
 * and the progress getters read them. stop() closes the open streams and sets canceled, which ends
 * the copy loops.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.JOptionPane;

public class TaskCopy extends OxpTask {

	/**
	 * copyItem returns either a byte count of zero or more or one of the negative codes below.
	 * ActualTask treats any value of zero or more as success and uses the negative ones to pick
	 * the word it logs.
	 */
	public final int RETURN_CODE_OK           =  1; // operation OK
	public final int RETURN_CODE_DIR_COPIED   =  0; // directory copied
	public final int RETURN_CODE_ERROR        = -1; // operation failed
	public final int RETURN_CODE_CANCEL       = -2; // operation canceled
	public final int RETURN_CODE_SKIP         = -3; // operation skiped
	public final int RETURN_CODE_NOT_FOUND    = -4; // source item not found

  	private OxpSystem system = OxpSystem.getInstance();

	/**
	 * The buffer is static, so every TaskCopy instance shares it; copyFile reads at most 65536
	 * bytes into it per pass.
	 */
	private static byte[] buf = new byte[65536]; // read/write buffer 64 KB

	private OxpDialog dialog;

	/**
	 * progressLength is the total from the constructor. current advances by copied bytes and by
	 * the sizes of skipped items, so it can reach progressLength; bytesProcessed counts only bytes
	 * actually written.
	 */
	private long progressLength = 0L;
	private long current = 0L;
	private long bytesToProcess = 0L;
	private long bytesProcessed = 0L;
	private boolean done = false;
	private boolean canceled = false;
	/**
	 * existsSame is set by copyItem when the target already existed, which tells ActualTask not to
	 * add the item to the window again. replace is also set by copyItem, and ActualTask reads it
	 * after a successful move to decide whether to remove the source from the window.
	 */
	private boolean existsSame = false;
	private boolean replace = false; // replace destination
	private String statMessage;
	private String itemName;
	private String fromPath;
	/**
	 * Index of the next source in vSourceFileString, post-incremented by ActualTask; itemsLength
	 * is the number of sources.
	 */
	private int item = 0;
    private int itemsLength = 0;
	private BufferedInputStream bufIn;
	private BufferedOutputStream bufOut;
	private Vector vSourceFileString; // source files Vector
	private String sDestination; // destination
	private String title = "";
	private boolean isMoveFiles = false; // Move files instead of copy files
	private boolean isAs = false; // Duplicate selected files
	public int monitorType = MONITOR_TYPE_STEREO;
	/**
	 * For a duplicate this holds the auto-renamed target, because the source name no longer
	 * matches the path that was created.
	 */
	private OxpItem itemCopied; // last item copied, used for "copy as"
	/**
	 * Static and private, so once it is set false the warning is not shown again by any TaskCopy;
	 * nothing in this class sets it back to true.
	 */
	private static boolean ShowFilesNotCopied = true; // Show msg "One or more files/directories has not been copied!"

	public TaskCopy(Vector vSourceFileString, String sDestination, String title, boolean isMoveFiles)
	{
		// Plain copy or move; duplicating is off.
		this(vSourceFileString, sDestination, title, isMoveFiles, false);
	}

	/*
	 * Files copy task
	 */
	public TaskCopy(Vector vSourceFileString, String sDestination, String title, boolean isMoveFiles, boolean isAs)
	{
	    // The arguments are stored before validation, so even a rejected task keeps them and still
	    // computes its sizes below.
	    this.vSourceFileString = vSourceFileString;
	    this.sDestination = sDestination;
	    this.title = title;
	    this.isMoveFiles = isMoveFiles;
	    this.isAs = isAs;

		OxpUtil.clearItemChangesBuffers();
		
	    // check for not allowed operations
		if( isMoveFiles && isAs) {
			// Moving and duplicating at once is refused by clearing isPrepareOk; the constructor
			// does not return early.
			JOptionPane.showMessageDialog(component, "You are trying to cut and duplicate" +
							" items on the same time, that is not allowed!", " Error", JOptionPane.ERROR_MESSAGE);
			
			isPrepareOk = false;		
		}
		
		// Example: a 1000-byte file plus a directory holding files of 200 and 300 bytes gives
		// bytesToProcess = 1500.
		bytesToProcess = 0L; // calculate total bytes to process, for progress bar
		itemsLength = vSourceFileString.size();
		for(int i = 0; i < itemsLength; i++){ 
	      String sourcePath = (String) vSourceFileString.get(i);

			// check for source & destination
			if( sourcePath.equals(sDestination) ) {
				// The comparison is plain string equality, so a path that differs only by a
				// trailing separator or by letter case passes. The break leaves the size total
				// covering only the items checked before it.
				JOptionPane.showMessageDialog(component, "Unable to copy/move \"" + 
				sourcePath + "\", destination is SAME AS sourcer!", " Error in copy/move", JOptionPane.ERROR_MESSAGE);
				 
				isPrepareOk = false;
				break;
			}

		  // Directories are measured recursively, so the total counts file bytes only.
		  long size = preCalcItem(new File(sourcePath));
		  bytesToProcess += size;
		}
		progressLength = bytesToProcess;
	}

	public int getMonitorType()
	{
		// Returns the constant and ignores the public monitorType field.
		return MONITOR_TYPE_STEREO;
	}

	public String getTitle() {
		return title;
	}


	/**
	 * Recursive byte count. A directory whose listFiles returns null (unreadable) counts as 0, and
	 * a missing file counts as 0 because File.length returns 0 for it.
	 */
	private long preCalcItem(File file) {
	    if (file.isDirectory()) {
			long total = 0;
			File[] files = file.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					total += preCalcItem(files[i]);
				}
			}
			return total;
	    }
		return file.length();
	}

	public void go() {
		// The state is reset before ActualTask is built; its constructor runs the whole copy, so
		// construct() returns only after every item has finished or the task was canceled.
		final SwingWorker worker = new SwingWorker() {
			public Object construct() {
				current = 0;
				done = false;
				canceled = false;
				statMessage = null;
				return new ActualTask();
			}
		};

		system.log.println("Start operation.");
		worker.start();
	}

	public long getProgressLength() {
		return progressLength;
	}

	public long getProgress() {
		return current;
	}

	public long getBytesProcessed() {
		return bytesProcessed;
	}	

	public void stop() {
		// Any exception from closing is ignored, including the one thrown when no file has been
		// opened yet, so the clipboard reset and window refresh below still run.
		try {
			bufOut.close();
			bufIn.close();

		} catch (Exception e) {
		}
		system.clipBoard.clear();
		system.setStatus("Clip Board is empty.");
		system.setSelected(0, 0L, system.getWindowKey(system.refOxp.oWin1));
		system.setSelected(0, 0L, system.getWindowKey(system.refOxp.oWin2));

		// Setting canceled stops copyFile's loop and ActualTask's item loop after the current
		// step.
		canceled = true;
		statMessage = null;
		if( done )
			system.log.println("Operation done.");
		else
			system.log.println("Operation canceled.");
		system.update(true);
		system.updateDirBuffers();
	}

	public boolean isDone() {
		// Each call made after completion clears the clipboard again, so polling this has a side
		// effect.
		if (done) {
			system.clipBoard.clear();
			system.setStatus("Clip Board is empty.");
		}
		return done;
	}

	public String getMessage() {
		return statMessage;
	}

 	public int getItem() {
		return item;
	}

    public int getItemsLength() {
        return itemsLength;
    }

	public String getName() {
		return itemName;
	}

	public String getFrom() {
		// fromPath is the last source file opened by copyItem; only its directory part is
		// returned.
		if( fromPath == null)
			return null;
		else
			return OxpUtil.parseOnlyPath(fromPath);
	}

	public String getTo() {
		return sDestination;
	}

	/**
	 * Performs the whole operation inside its constructor, so building the object runs the task.
	 */
	class ActualTask {
		ActualTask() {
			system.debug.println("Start copy.");

			dialog = OxpDialog.getInstance(component);

			// Only the first source decides the source root, and it is used for every item. On
			// Windows the roots are upper-cased because drive letters ignore case.
			String sourceRoot = OxpUtil.parseRootFromPath(
					(String) vSourceFileString.get(0));
			String destRoot = OxpUtil.parseRootFromPath(sDestination);

			if (OxpSystem.isWindows()) {
				sourceRoot = sourceRoot.toUpperCase();
				destRoot = destRoot.toUpperCase();
			}
			do {
				// Reset per top-level item, although nested copyItem calls can set it again.
				existsSame = false; // set again for each pasted item
				boolean moved = false; // item succesfully moved
				long size = -1L;

				// Inside the blocks below, the name item refers to local variables that shadow
				// this index field.
				String sourceItem = (String) vSourceFileString.get(item++);

				// A move within one root is first tried as File.renameTo. Whenever moved stays
				// false, including after a failed rename, the item falls through to the copy path
				// below.
				if (isMoveFiles && sourceRoot.equals(destRoot)) { // Move files to same root
					OxpItem item = new OxpItem(sourceItem);
					File file = item.getFile();
					OxpItem destItem = new OxpItem(
									OxpUtil.truncSeparator(sDestination)
									+ File.separator + item.getName());
					File destFile = destItem.getFile();

					system.log.print("Move \"" + file.getAbsolutePath() + "\"");
					system.log.print(" to \"" + destFile.getAbsolutePath() + "\"... ");

					/* Not allowed to cut and paste on same location */
					if( file.equals(destFile) ) {
						// Sets canceled so the item loop ends after this item.
						JOptionPane.showMessageDialog(component, "Cut and paste to same location is not allowed!", " Not allowed!", JOptionPane.ERROR_MESSAGE);
						moved = false;
						canceled = true;
					}
					else {
						system.history.print("Move \"" + file + "\" to \"" + destFile + "\"... ");
						// renameTo moves the whole tree in one step when it succeeds, so no bytes
						// are counted into current for this item.
						moved = file.renameTo(destFile);
					}
					if( moved ) { // successfully moved
						// remove from window source the moved items
						system.history.println("ok.");
						system.log.println("ok.");
						// The windows are updated directly, and the directory buffer of the
						// source's parent is dropped so it is listed again.
						OxpUtil.removeItemFromWindow(item);
						OxpUtil.addItemToWindow(destItem);

						OxpSystem.removeDirBufferOfPath(item.getOnlyPath());

					}
					else { // move failed
						system.history.println("failed.");
						system.log.print("failed.");
					}
			    }
				if (!moved) { // try to copy
					// COPY AS or only COPY
				    String item = OxpUtil.getName(sourceItem);
				    // Pasting into the item's own directory becomes a duplicate. For example,
				    // source /a/b.txt with destination /a gives "/a" + "/" + "b.txt", which
				    // matches, so copyItem auto-renames.
				    if (sourceItem.equals(sDestination + File.separator + item)) { // copy as
				    	title = "Duplicating..."; // modify the task title
						size = copyItem(sourceItem, sDestination, true); // auto rename
				    } else {
						size = copyItem(sourceItem, sDestination, isAs);
				    }

				    system.history.print("Copy \"" + sourceItem + "\" to \"" + sDestination + "\"... ");
				    system.log.print("Copy \"" + sourceItem + "\" to \"" + sDestination + "\"... ");

					// A directory returns 0 and a file returns its length, so both take this
					// branch.
					if (size >= 0L) { // item copied or skiped
						system.history.println(size + " bytes ok.");
						system.log.println(size + " bytes ok.");
						// if the item is moved(cutted) then has to be 
						// removed from source after copy
						if( isMoveFiles && replace ) 
							OxpUtil.removeItemFromWindow(
								new OxpItem(sourceItem));

					// add item to window only if is new
					OxpItem destItem; // item to be added in destination window
					// For a duplicate, or a paste into the item's own directory, the added item is
					// the renamed copy recorded in itemCopied, not the source name.
					if (isAs || sourceItem.equals(sDestination + File.separator + item)) // duplicate
						destItem = itemCopied;
					else // copy or move 
						destItem = new OxpItem(
							OxpUtil.truncSeparator(sDestination) 
							+ File.separator + OxpUtil.getName(sourceItem));
					// An item that met an existing target is already in the window.
					if( !existsSame )
						OxpUtil.addItemToWindow(destItem); 

				    } else
					switch ((int) size) {
						// RETURN_CODE_NOT_FOUND is logged with the same word as RETURN_CODE_ERROR.
						case RETURN_CODE_ERROR : // operation failed
							system.history.println("failed.");
							system.log.println("failed.");
							break;
						case RETURN_CODE_SKIP : // operation skiped
							system.history.println("skipped.");
							system.log.println("skipped.");
							break;
						case RETURN_CODE_CANCEL : // operation canceled
							system.history.println("canceled.");
							system.log.println("canceled.");
							break;
						case RETURN_CODE_NOT_FOUND: // source not found
							system.history.println("failed.");
							system.log.println("failed.");
							break;
					}
				}
			} while ((item < itemsLength) && (!canceled));
		    	// Set whether the loop ran out of items or was canceled; isDone reports it.
		    	done = true;
		}

		/*
		 * Copy single item (file or directory)
		 */

		 /* Return size of directory or file copied on succes
		     * 0 = directory copied
			 * -1 = error, failed!
			 * -2 = canceled
			 * -3 = skiped
			 * -4 = source not found
			 * other number = size of file copied on succes
		  */
	    public long copyItem(String sourceItem, String sDestination, boolean autoRename) {
	    	// Copies one file or one directory tree to sDestination and returns a byte count or a
	    	// negative code. Directories recurse through their children, and files are streamed
	    	// with copyFile. The method also writes the shared fields replace, existsSame,
	    	// itemName, fromPath, itemCopied and canceled.
	    	long size = 0L; // return this number depending on success/failure of operation
	    	File dir;
		    OxpItem destItem;

		    String onlyName = OxpUtil.getName(sourceItem);
	        // Full target path under the original name; it is used only for the same-path check
	        // below.
	        String name = sDestination + File.separator + onlyName;

	        // Without auto-rename, an identical source and target stops the whole task, not only
	        // this item.
	        if (!autoRename && sourceItem.equals(name)) {
				 // operation not allowed
				JOptionPane.showMessageDialog(component,
				"Source and destination is same!", " Not allowed!", JOptionPane.ERROR_MESSAGE);
				// !!! stop all copy progress for now !!!
				canceled = true;

				return RETURN_CODE_ERROR;
		    }

			OxpItem item = new OxpItem(sourceItem);
			if (item.isDir) {
				// A directory starts with replace false, so an existing target directory aborts
				// below unless the user chooses Continue.
				replace = false;
				if (item.exists) {
					dir = new File(item.getAbsolutePath());

					// A null listing (unreadable, or not really a directory) returns
					// RETURN_CODE_ERROR without creating anything.
					File children[] = dir.listFiles();
					if (children != null) {
		    			itemName = item.getName();
						destItem = new OxpItem(OxpUtil.truncSeparator(sDestination)
										    + File.separator + itemName);

						// The new name comes from OxpUtil.getNewFileName, built from the name's
						// fore part and its extension; dir then points at that unused path.
						if (destItem.exists && autoRename) { // check is exist directory with to destination
								String aFileName =  OxpUtil.parseAllForeNames(item.getName());
								String aExtName = OxpUtil.parseExtensionWithDot(item.getName());
								itemName = OxpUtil.getNewFileName(sDestination, aFileName, aExtName);
								destItem = new OxpItem(sDestination + File.separator + itemName);
								dir = destItem.getFile();
						}
						else if( destItem.exists && !autoRename ){
								// show dialog
			        			String options[] = { "Continue", "Skip", "Cancel" };
			        			// The options map to JOptionPane indexes: Continue is 0
			        			// (YES_OPTION), Skip is 1 (NO_OPTION), Cancel is 2 and closing the
			        			// dialog is -1. Skip is preselected.
			        			int option = JOptionPane.showOptionDialog(component,
				        		"\nThe directory\n\n" +
				        		destItem.getAbsolutePath() + "\n\n" +
				        		"already exists, continue or skip this item?\n\n",
				        		"Continue copy", JOptionPane.DEFAULT_OPTION,
			    	    		JOptionPane.WARNING_MESSAGE, null, options, options[1]);

								existsSame = true;
								switch (option) {
									case JOptionPane.YES_OPTION:
										replace = true;
										// replace = true lets the mkdirs failure on an existing
										// directory pass the check below.
										dir = new File(destItem.getAbsolutePath()); // continue into the existing one
										break;
									case JOptionPane.NO_OPTION:
										replace = false;
										// The skipped directory's bytes count as processed, so the
										// progress bar can reach progressLength.
										current += preCalcItem(dir);
										// The sizes are taken from the source tree, which dir
										// still points to at this step.
										return RETURN_CODE_SKIP;
									case JOptionPane.CANCEL_OPTION:
									case JOptionPane.CLOSED_OPTION:
										// The cancel is handled by the mkdirs check below, which
										// returns RETURN_CODE_ERROR when canceled is set.
										canceled = true;
										break;
								}
						}
						else
							dir = new File(destItem.getAbsolutePath());
		    			// This reads as (!mkdirs && !replace) || canceled, and mkdirs is always
		    			// called first. Example: continuing into an existing directory gives
		    			// mkdirs false and replace true, so the copy goes on; a new directory
		    			// gives mkdirs true.
		    			if (!dir.mkdirs() && !replace || canceled) {
							if(ShowFilesNotCopied) {
								JOptionPane.showMessageDialog(component,
									"One or more files/directories has not been copied!", " Warning", JOptionPane.WARNING_MESSAGE);
							
								ShowFilesNotCopied = false; // don't repeat at each failure, show msg only once
							}
							return RETURN_CODE_ERROR;
		    			}
							
		    			// Each child is copied into dir without auto-rename. Its return value
		    			// overwrites size and is not used. The nested calls also rewrite replace
		    			// and existsSame, so ActualTask later reads the values left by the last
		    			// nested item.
		    			for (int i = 0; i < children.length; i++) {
							size = copyItem(children[i].getAbsolutePath(), dir.getAbsolutePath(), false);
		    			}

		    			// For a move, the source tree is deleted after its children are copied,
		    			// unless the task was canceled.
		    			if (isMoveFiles) {
							if( !canceled && !TaskErase.deleteFile2(item.getAbsolutePath())) // delete cutted(moved) directory
								JOptionPane.showMessageDialog(component, item.getAbsolutePath() + " coudn't be deleted!", " Delete failed", JOptionPane.ERROR_MESSAGE);
					    }
		    			// Recorded so a duplicated directory is added to the window under its new
		    			// name.
		    			itemCopied = new OxpItem(destItem.getAbsolutePath());
						return RETURN_CODE_DIR_COPIED;
					} else
				    	return RETURN_CODE_ERROR;
			    }
				else {
					// A missing source directory cancels the whole task.
					canceled = true;
					JOptionPane.showMessageDialog(component,
						sourceItem + " Directory not exist!", "Error", JOptionPane.ERROR_MESSAGE);
			
					return RETURN_CODE_ERROR;
				}
			} else { // copy file
				// A file starts with replace true, so a fresh target is written without asking.
				replace = true;
				// A missing source file also cancels every remaining item.
				if (!item.exists) {
					canceled = true;
					JOptionPane.showMessageDialog(component,
						sourceItem + " File not exist!", " File not exists", JOptionPane.ERROR_MESSAGE);
					
					return RETURN_CODE_NOT_FOUND;
				}

				size = item.length();
				// Used by getFrom and by the error text in copyFile.
				fromPath = sourceItem;
				if (autoRename) {
					String aFileName = OxpUtil.parseAllForeNames(item.getName());
					String aExtName = OxpUtil.parseExtensionWithDot(item.getName());
					itemName = OxpUtil.getNewFileName(sDestination, aFileName, aExtName);
				} else
					itemName = item.getName();

				destItem = new OxpItem(OxpUtil.truncSeparator(sDestination)
								+File.separator + itemName);
				// An existing target file follows the dialog's stored Replace All / Replace None
				// choice when one is set; otherwise the user is asked. Skip counts the file into
				// current; any other answer cancels the task.
				if (destItem.exists && destItem.isFile) {
					existsSame = true;
					switch(dialog.getStaticReplaceFiles()){
						case REPLACE_ALL:
							replace = true;
							break;
						case REPLACE_NONE:
							replace = false;
							break;
						default:
							switch(dialog.askReplaceFiles(item, destItem)) {
								case REPLACE:
									replace = true;
									break;
								case SKIP:
									current += item.length();
									replace = false;
									break;
								default:
									replace = false;
									canceled = true;
									break;
							}
							break;
					}
				}
				// The options map to YES_OPTION (0) for Skip and NO_OPTION (1) for Cancel, and
				// Cancel is preselected.
				if (destItem.exists && destItem.isDir) {
					// show dialog
					String options[] = { "Skip", "Cancel" };
					int option = JOptionPane.showOptionDialog(component,
						"\nThe file\n\n" + destItem.getAbsolutePath() + "\n\n"+
						"already exists as a directory, skip file?",
						" File already exists", JOptionPane.DEFAULT_OPTION,
            			JOptionPane.WARNING_MESSAGE, null, options, options[1]);
	    			switch (option) {
						case JOptionPane.YES_OPTION: // Skip
							replace = false;
					    	current += size;
							return RETURN_CODE_SKIP;
						case JOptionPane.NO_OPTION: // Cancel
						case JOptionPane.CLOSED_OPTION:
							canceled = true;
							break;
					}
		    	}
				try {
					// Skipped, declined and canceled files all reach the else branch and return
					// RETURN_CODE_CANCEL.
					if (replace && !canceled) {
						// ok stays false when the two paths are equal or when a stream could not
						// be opened.
						BufferedIOStream bufIO = new BufferedIOStream(sourceItem, destItem.getAbsolutePath());
						if (bufIO.ok) {
							bufIn = bufIO.bufIn;
							bufOut = bufIO.bufOut;
							// A true result can also mean copyFile stopped on cancel, which is why
							// the source is deleted only when canceled is not set.
							if( copyFile(bufIn, bufOut, size) ) {
								bufIn.close();
								bufOut.close();

								// set the destination file LastModified as source file
								if( system.properties.getProperty("copy.date").equals("true") )
									setLastModified(destItem.getAbsolutePath(), item.lastModified());
								// set the destination file ReadOnly as source file
								if( system.properties.getProperty("copy.protection").equals("true") )
									setReadOnly(destItem.getAbsolutePath(), !item.canWrite);

								// For a move, the source file is deleted only after a complete
								// copy.
								if( !canceled && isMoveFiles && !TaskErase.deleteFile2(sourceItem)) // move(cut) file
									JOptionPane.showMessageDialog(component, sourceItem + " coudn't be deleted!", " Delete failed", JOptionPane.ERROR_MESSAGE);
							}
							else {
								// copyFile returned false because the user chose Skip Item or
								// Cancel after an I/O error. The partial target is deleted, and
								// the message wording depends on canceled.
								System.out.println( sourceItem + " copy failed/interupted");
								bufIn.close();
								bufOut.close();
								system.log.print("Deleting \"" + destItem.getOnlyPath() + File.separator + destItem.getName() + "\"... ");
								if (canceled) {
									system.log.println("copy canceled.");
									if( TaskErase.deleteFile2(destItem.getAbsolutePath())){
										system.log.println("ok.");
										JOptionPane.showMessageDialog(component, "\nCopy canceled! The unfinnished file\n" +									
											OxpUtil.quoteElement(destItem.getName()) + "\nin " +
											OxpUtil.quoteElement(destItem.getOnlyPath()) + "\nwas deleted.\n", " Copy canceled!", JOptionPane.WARNING_MESSAGE);
									}
									else {
										system.log.println("failed.");
										JOptionPane.showMessageDialog(component, "\nCopy canceled! The unfinnished file\n" +									
											OxpUtil.quoteElement(destItem.getName()) + "\nin " +
											OxpUtil.quoteElement(destItem.getOnlyPath()) + "\ncould NOT be deleted.\n", " Copy canceled!", JOptionPane.WARNING_MESSAGE);
									}
								} else { // item skipped after a read/write error
									system.log.println("item canceled.");
									if( TaskErase.deleteFile2(destItem.getAbsolutePath())){
										system.log.println("ok.");
										JOptionPane.showMessageDialog(component, "\nCopy of item canceled! The unfinnished file\n" +									
											OxpUtil.quoteElement(destItem.getName()) + "\nin " +
											OxpUtil.quoteElement(destItem.getOnlyPath()) + "\nwas deleted.\n", " Copy of item canceled!", JOptionPane.WARNING_MESSAGE);
									}
									else {
										system.log.println("failed.");
										JOptionPane.showMessageDialog(component, "\nCopy of item canceled! The unfinnished file\n" +									
											OxpUtil.quoteElement(destItem.getName()) + "\nin " +
											OxpUtil.quoteElement(destItem.getOnlyPath()) + "\ncould NOT be deleted.\n", " Copy of item canceled!", JOptionPane.WARNING_MESSAGE);
									}
									
								}
							}
						}
						else {
							// The streams could not be opened, so nothing was written for this
							// item.
							system.log.println("ERROR! IO init failed!");
							return RETURN_CODE_ERROR;
						}
						// The streams are closed again here after either outcome above.
						bufIn.close();
						system.debug.println("close bufIn");
						bufOut.close();
						system.debug.println("close bufOut");
					}
					else {
						// This code is returned even for a skipped file, so ActualTask logs such a
						// file as "canceled."
						size = RETURN_CODE_CANCEL;
					}
				} catch (Exception e) {
					// Any exception in the block, whether from the streams or from setting
					// attributes, makes the item count as failed.
					system.log.println("ERROR!");
					return RETURN_CODE_ERROR;
				}

				system.debug.println("lengthOfFile= " + size);

		    	// destItem copied
				itemCopied = new OxpItem(destItem.getAbsolutePath());

				// The file's length is returned, so for example a 5000-byte file is logged by
				// ActualTask as "5000 bytes ok."
				return size;
			}
	    }


			/**
			 * Copies totalLength bytes in chunks of up to 64 KB through the shared buffer and
			 * updates current, soFar and bytesProcessed after each write. On a read or write error
			 * the user chooses Retry, Skip Item or Cancel; Retry repeats the same step, and the
			 * other two return false. For example, if every read fills the buffer, 150000 bytes
			 * arrive as 65536, 65536 and 18928.
			 */
			public boolean copyFile(BufferedInputStream bufIn, BufferedOutputStream bufOut,
								long totalLength
			) {

		Sleeper sleeper = new Sleeper(100, 20);
		// An empty file returns at once without reading and leaves the streams open for the caller
		// to close.
		if (totalLength == 0)
		    return true;

		long soFar = 0;
		do {
			if (bufIn != null) {
				// The inner loop exists only so that Retry can read again; a successful read and
				// write reach the break at its end.
				while (true) {
					int numRead;
					try {
						numRead = bufIn.read(buf, 0, buf.length);
					} catch (Exception e) {
						String strMsg = "\nCopy of\n" + OxpUtil.quoteElement(itemName) + ",\n" +
										"in " + OxpUtil.quoteElement(fromPath) + ",\n" +
										"from " + OxpUtil.quoteElement(sDestination) + "\n" +
										"is stopped.\n\n" + OxpUtil.addDot(e.getMessage()) + "\n\n";

						int option = OxpDialog.showDialog(component, strMsg, "Copy stopped!", JOptionPane.WARNING_MESSAGE, OxpDialog.OPTIONS_RETRY_SKIPITEM_CANCEL );

						// Option 1 ends this item, option 2 also cancels the whole task, and any
						// other value retries the read.
						switch(option) {
							case 1: // Skip Item
								return false;
							case 2: // Cancel
								canceled = true;
								return false;
							default: // Retry
								continue;
						}
					}
					if (bufOut != null) {
						// The write is retried with the same numRead bytes still in the buffer
						// until it succeeds or the user gives up.
						while (true) {
							try {
								bufOut.write(buf, 0, numRead);
								break;
							} catch (Exception e) {
								String strMsg = "\nCopy of\n" + OxpUtil.quoteElement(itemName) + ",\n" +
												"in " + OxpUtil.quoteElement(fromPath) + ",\n" +
												"from " + OxpUtil.quoteElement(sDestination) + "\n" +
												"is stopped.\n\n" + OxpUtil.addDot(e.getMessage()) + "\n\n";

								int option = OxpDialog.showDialog(component, strMsg, "Copy stopped!", JOptionPane.WARNING_MESSAGE, OxpDialog.OPTIONS_RETRY_SKIPITEM_CANCEL );

								switch(option) {
									case 1: // Skip Item
										return false;
									case 2: // Cancel
										canceled = true;
										return false;
									default: // Retry
										continue;
								}
							}
						}
					}

					// current and bytesProcessed accumulate across all items, while soFar counts
					// only this file.
					current += numRead;
					soFar += numRead;
					bytesProcessed += numRead;
					break;
				}
			}
		    // The streams are closed here when the file is complete.
		    if (soFar >= totalLength) {
				try { 
						bufOut.close();
						bufIn.close();
				} catch (Exception e) {
				}
				return true;
		    }
		    // The message is set only while bytes remain and is read through getMessage.
		    statMessage = "Completed " +
			OxpUtil.formatToKBytes (current) +
			" out of " +
			OxpUtil.formatToKBytes (progressLength) +
			".";
		    sleeper.maybeNow();
		} while (!canceled && !done);
		return true;
	    }

		/**
		 * Copies the modification time to the target. A failure on a zero-length file still
		 * returns true, so it is not reported as a failure.
		 */
		public boolean setLastModified(String sDestination, long modifiedValue) {
			File file = new File(sDestination);
			boolean value = false;
			if (file.setLastModified(modifiedValue)) {
				system.log.println( "    \"" + sDestination +  
					"\" LastModified attribute resetted.");
				value = true;	
			}
			else
				if( file.length() == 0L ) // dont show failure for zero sized files
					value = true;
			return value;
		}
		
		/**
		 * Only sets read-only; a writable source leaves the target unchanged and returns false.
		 * The log line is written whether or not setReadOnly succeeded.
		 */
		public boolean setReadOnly(String sDestination, boolean readOnly) {
			File file = new File(sDestination);
			boolean value = false;
			if( readOnly ) {
				value = file.setReadOnly();	
				system.log.println("    \"" + sDestination + 
					"\" ReadOnly attribute set as true.");
			}    
			return value;	
		}	
		
	// bufferIO inner class
	class BufferedIOStream {

		/**
		 * ok is true only when both streams were opened; each stream uses a 1024-byte buffer.
		 */
		boolean ok = false;
		BufferedInputStream bufIn = null;
    	BufferedOutputStream bufOut = null;

		BufferedIOStream(String sourceItem, String destination) {
			try {
				// Nothing is opened when both paths are equal, so the source is not truncated.
				if (sourceItem.equals(destination)) // not OK when source and destination is same
					return;
				// The input is opened before the output, so a failure to open the destination
				// leaves only the input stream to close.
				bufIn = new BufferedInputStream( new FileInputStream(sourceItem), 1024);
				bufOut = new BufferedOutputStream(new FileOutputStream(destination), 1024);
				ok = true;

			} catch (Exception e) {
				// The destination could not be opened: the source stream is closed again.
				try { if (bufIn != null) bufIn.close(); } catch (Exception e2) { }
			}
		}
	}
   }
}
