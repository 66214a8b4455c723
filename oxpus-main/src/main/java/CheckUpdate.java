import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;

public class CheckUpdate {

    public CheckUpdate () {
    }

    private String txt = "";
    private boolean beta = false;
    private String version = "";
    private boolean success = false;
    private boolean error = false;

    /** Checks for the most recent version of Oxpus. */
    public void connectAndCheck () {
        InputStream in = null;
        int c = 0;

        try {
            // The response body is the whole version text, possibly ending in "beta".
            URL url = new URL( "http://updates.example/oxpus/version.zip" );
            URLConnection uc = url.openConnection();
            uc.connect();
            in = uc.getInputStream();

            txt = ""; // the text of this check only
            while ( (c = in.read()) >= 0 ) {
                // Reads byte by byte, each taken as one character, so only single-byte text comes
                // through intact.
                txt += (char)c;
            }
            in.close();

            txt = txt.trim();
            beta = txt.endsWith( "beta" );
            // Strips the four letters of "beta", e.g. "0.85beta" gives "0.85".
            if ( beta ) version = txt.substring( 0, txt.length()-4 );
            else version = txt;
            version = version.trim();
            success = true;
            error = false;
        } catch ( Exception e ) {
            // A failed check is no success, whatever an earlier one gave.
            success = false;
            error = true;
        }

    }

    /** Returns the version number of Oxpus. */
    public String getVersionNumber () {
        return version;
    }

    /** Returns true if version available on server is a beta version. */
    public boolean isBeta () {
        return beta;
    }

    /** Return true if either of the versions being compared is a beta. */
    public boolean isBothBeta ( String ver ) {
        // Despite the name, true when either side is a beta.
        return ver.endsWith( "beta" ) || isBeta();
    }

    /** Return true unless the versions being compared are both betas. */
    public boolean isBothNotBeta ( String ver ) {
        // False only when both sides are betas.
        return ver.endsWith( "beta" ) && isBeta() ? false : true;
    }

    /** Returns true if current version number of Oxpus is equal to given argument. */
    public boolean isSameVersionNumber ( String curVer ) {

        // Strips a trailing "beta" the same way as the server text so both compare as bare
        // numbers.
        if ( curVer.endsWith( "beta" ) )
            curVer = curVer.substring( 0, curVer.length() - 4 );

        curVer = curVer.trim();

        //improvised, but in case one has a prefixed or suffixed blank space
        if ( getVersionNumber().length() != curVer.length() )
            return false;
        else
            return getVersionNumber().equals( curVer );
    }

    /** Return true if successful latest connection to update server. */
    public boolean successConnection () {
        return success;
    }

    /** Return true if any errors happened during latest connection to update server. */
    public boolean anyError () {
        return error;
    }

    /** Return true if user already checked today for updates. */
    public boolean hasCheckedToday () {

        String fileName = "oxpChecked.dat";
        String tempDir = OxpSystem.getTempUserDirectory();
        String input = "";
        String line = null;
        boolean hasCheckedToday = false;
        String file = OxpUtil.addSeparator( tempDir ) + fileName;

        try {
            BufferedReader br = new BufferedReader( new FileReader( file ) );
            // A missing or unreadable file leaves line null, which counts as not checked today.
            line = br.readLine(); //only one line is required
            br.close();
        } catch ( Exception e ) {
        }


        if ( line != null ) {
            Calendar now = Calendar.getInstance();
            Calendar then = Calendar.getInstance();
            // The file holds milliseconds since the epoch; a non-numeric line throws out of this
            // method.
            then.setTime( new Date( Long.parseLong( line ) ) );

            // Compares the day of year and the year.
            if ( then.get( Calendar.DAY_OF_YEAR ) == now.get( Calendar.DAY_OF_YEAR )
                    && then.get( Calendar.YEAR ) == now.get( Calendar.YEAR ) )
                hasCheckedToday = true;
        }

        if ( hasCheckedToday == false ) {
        //write a new oxpChecked.dat file
            try {
                BufferedWriter bw = new BufferedWriter( new FileWriter( file ) );
                // Records now, so a later call on the same day returns true.
                String now = (new Date().getTime()) + ""; //cheap way to convert to string

                bw.write( now, 0, now.length() );
                bw.flush();
                bw.close();
            } catch ( Exception e ) {
            }
        }

        return hasCheckedToday;
    }

    /** Returns true if the version available online differs from this version of Oxpus. */
    public boolean isNewVersionAvailable () {
        return isNewVersionAvailable( false );
    }

    /** Returns true if the version available online differs from this version of Oxpus.
     *  If forceCheck is false, checks are limited to once a day. */
    public boolean isNewVersionAvailable ( boolean forceCheck ) {
        boolean newVersionAvailable = false;

        if ( forceCheck ) {
            connectAndCheck();
        } else if ( !hasCheckedToday() ) {
            connectAndCheck();
        }

        if ( successConnection() ) {
            // The running version is given here; any difference from the server text counts as a
            // newer version.
            newVersionAvailable = !isSameVersionNumber( "0.85beta" );
        }

        return newVersionAvailable;
    }
}
