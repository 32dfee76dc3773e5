/*
 * Writes session events and their data to one log file on external storage and rotates it when it
 * grows too large. create reads the logging switch and size limit from preferences. The
 * constructor opens the file only when logging is on, so with logging off, or when the open fails,
 * the writer stays null and write does nothing. write and openLogFile are synchronized on the
 * logger.
 */
package com.veltatia.te.session;

import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class SessionLogger {

    private boolean enabled;
    /**
     * Holds maxSizeKb shifted left by 10 and is compared with logSize, so 1024 KB gives 1048576.
     */
    private int maxSizeBits;
    /**
     * Characters printed to the current file since it was opened; it starts at 0 and is reset to 0
     * on each reopen.
     */
    private int logSize;
    private LogEntryBuilder entryBuilder;
    private PrintWriter writer;
    private String logDirectory = "";

    private final String logFileName = "tesession.log";
    private final String backupFileName = "tesession.bak";

    private SessionLogger(int sessionId, boolean doLogging, int maxSizeKB) {
        enabled = doLogging;
        setMaxSizeKb(maxSizeKB);
        // A failure while opening is only logged here, which leaves logging silently inactive for
        // this session.
        if (enabled) {
            try {
                openLogFile();
                entryBuilder = LogEntryBuilder.getInstance();
                entryBuilder.setSessionId(sessionId);
            } catch (Exception e) {
                Log.e("SessionLogger", "Error setting up log file: " + e);
            }
        } else {
            writer = null;
        }
    }

    public static SessionLogger create(int sessionId, SharedPreferences am) {
        boolean doLogging = am.getBoolean("doSessionLog", false);
        String logSize = am.getString("logFileMaxSize", "1024");
        int maxSizeKB = 1024;
        // An empty preference string keeps the 1024 KB default; a non-numeric value makes parseInt
        // throw NumberFormatException out of create.
        if (logSize.length() > 0) {
            maxSizeKB = Integer.parseInt(logSize);
        }
        return new SessionLogger(sessionId, doLogging, maxSizeKB);
    }

    private void setMaxSizeKb(int maxSizeKb) {
        // Shifting by 10 multiplies by 1024, so values of 2097152 KB or more overflow int.
        maxSizeBits = maxSizeKb << 10;
    }

    private synchronized void openLogFile() throws Exception {
        // Closing first releases the old file before it is renamed to the backup.
        if (writer != null) {
            writer.close();
        }

        String storageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
            throw new Exception("External storage not mounted.");
        }
        File dir = Environment.getExternalStorageDirectory();
        logDirectory = dir.getAbsolutePath();
        if (logDirectory == null) {
            throw new Exception("Unable to retrieve external storage location.");
        }
        if (logDirectory.length() > 0) {
            // Adds a trailing slash so the file names can be appended directly to the directory
            // path.
            if (!logDirectory.endsWith("/")) {
                logDirectory += "/";
            }
        }
        // Rotation must run before the FileWriter is created, because FileWriter truncates an
        // existing file; this way the previous log survives as the backup.
        rotateLogFile();
        FileWriter fw = new FileWriter(logDirectory + logFileName);
        writer = new PrintWriter(fw);
    }

    private void setLogSize(int size) {
        logSize = size;
    }

    private void rotateLogFile() {
        File logFile = new File(logDirectory + logFileName);
        if (logFile.exists()) {
            File backupLogFile = new File(logDirectory + backupFileName);
            if (backupLogFile.exists()) {
                // Only one backup is kept: any older one is deleted so the current log can take
                // its name.
                backupLogFile.delete();
            }
            logFile.renameTo(backupLogFile);
        }
    }

    private int getMaxSize() {
        return maxSizeBits;
    }

    private int getLogSize() {
        return logSize;
    }

    public void close() {
        if (writer != null) {
            writer.close();
        }
    }

    public synchronized void write(String logEvent, byte[] buf) {
        if (writer != null) {
            try {
                entryBuilder.setEvent(logEvent);
                entryBuilder.setData(buf);
                String entry = entryBuilder.build();
                // check for wrap around
                if( (getLogSize() + entry.length()) > getMaxSize() ) {
                    // re-open the file to minimize the size
                    openLogFile();
                    // and re-set the size counter for the new file
                    setLogSize(0);
                }
                // If the check above reopened the file, the entry goes into the new one: with a
                // limit of 1048576, logSize 1048500 and a 200-character entry, the total of
                // 1048700 exceeds the limit, so the file rotates and logSize ends at 200.
                writer.print(entry);
                int size = getLogSize();
                size += entry.length();
                setLogSize(size);
            } catch (Exception e) {
                Log.e("SessionLogger", "Error writing log file: " + e);
            }
        }
    }
}
