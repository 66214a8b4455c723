import java.io.File;

import javax.swing.JOptionPane;

public class OxpusLoader
{
  /**
   * Compared as a number, so "1.5" becomes 1.5 and any parsed version of at least 1.5 passes.
   */
  private static final String REQ_VERSION = "1.5";
  /**
   * Stays "n/a" until init runs; that value fails parsing in isVersionOk, so the check fails and
   * the dialog shows "n/a".
   */
  private static String       checkedVersion = "n/a";
  private static boolean isWindows = false;
  
  /**
   * Only static members are used, so no instance is ever made.
   */
  private OxpusLoader()
  {
  }
  
  /**
   * Must run before isVersionOk and showError, which both read the fields it sets.
   */
  private static void init()
  {
    checkedVersion = System.getProperty("java.specification.version");
    isWindows = System.getProperty("os.name").startsWith("Windows");
    return;
  }
  
  private static boolean isVersionOk()
  {
    String chkVersiontmp = "0.0";
    double chkVers = 0;
    double reqVers = 0;
    
    // For example, "1.8" keeps "1.8", which parses to 1.8 and passes; a longer string such as
    // "1.4.2" is cut to "1.4", which parses to 1.4 and fails.
    if (checkedVersion.length() > 2)
    {
      chkVersiontmp = checkedVersion.substring(0,3);
    }
    else
    {
      // newer versions only give the major number, e.g. "9" or "11"
      chkVersiontmp = checkedVersion;
    }

    try
    {
      // A non-numeric prefix throws NumberFormatException, which leads to the error dialog.
      chkVers = Double.parseDouble(chkVersiontmp);
      reqVers = Double.parseDouble(REQ_VERSION); 
    }
    catch (Exception ex)
    {
      // return false because checkedVersion can not be parsed
      return false;
    }
  
    if (chkVers >= reqVers)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  private static int showError()
  {
  StringBuffer                  text = new StringBuffer();
  int                           retValue = 0;
  String                        options[];
  String                        initialValue;

    text.append("\nOxpus failed to start!\n\n");
    text.append("Later version of Java required\n");
    text.append("in order to run Oxpus.\n\n");
    text.append("Your version = ");
    text.append(checkedVersion);
    text.append("\n");
    text.append("Required version = ");
    text.append(REQ_VERSION);
    text.append("\n\n");
    text.append("Get the latest at www.java.com\n\n");
  
    // Windows or other ?
    isWindows = false;
    if (isWindows)
    {
      // show buttons
      options = new String[2];
      options[0] = "OK";
      options[1] = "Get Java";
      initialValue = options[1];
    }
    else
    {
      // show only the OK button
      options = new String[1];
      // The single button returns index 0 when pressed; closing the dialog returns
      // JOptionPane.CLOSED_OPTION (-1).
      options[0] = "OK";
      initialValue = options[0];
    }
    
    retValue = JOptionPane.showOptionDialog(
        null,
        text.toString(),
        "Oxpus failed to start!",
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.ERROR_MESSAGE,
        null,
        options,
        initialValue);
  
    return retValue;
  }
  
  
  
  public static void main(String args[])
  {
    Runtime r = Runtime.getRuntime();
  
    init();
    
    if (isVersionOk())
    {
      try
      {
        // The jar path is resolved against the current working directory, and exec splits the
        // command on whitespace.
        r.exec("java -jar bin" + File.separator + "Main.jar -start");
        System.exit(0); // started; the process is not waited for
      }
      catch (Exception e)
      {
        // Falls through to the exit with status -1 below.
        System.out.println("Starting Oxpus failed!");
      }
    }
    else
    {
      showError();
    }

    // Reached when the start failed or the Java version is too old.
    System.exit(-1);
  }
  
}
