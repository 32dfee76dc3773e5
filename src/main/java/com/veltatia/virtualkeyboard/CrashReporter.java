/*
 * Uncaught-exception handler that saves the first crash's stack trace to a timestamped text file
 * in a folder under external storage. It then passes every exception on to the default handler
 * that was installed when it was constructed.
 */
package com.veltatia.virtualkeyboard;

import android.os.Environment;
import android.text.format.DateFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Static, so across all instances only the first crash is written; later ones go straight to
     * the earlier handler.
     */
    private static boolean crashing = false;
    private String crashDirectory = null;

    public CrashReporter() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        crashDirectory = Environment.getExternalStorageDirectory().toString() + "/Acme_Crash/";
    }

    private void writeReport(String report, String filename) {
        try {
            File d = new File(crashDirectory);
            // If the folder or file cannot be created, the FileWriter throws and the catch only
            // prints the error, so the crash still reaches the earlier handler.
            d.mkdirs();

            BufferedWriter bos = new BufferedWriter(new FileWriter(crashDirectory + filename));
            try {
                bos.write(report);
                bos.flush();
            } finally {
                bos.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uncaughtException(Thread t, Throwable e) {
        if (!crashing) {
            crashing = true;
            // Fourteen digits, year down to second, formatted with the US locale so the digits
            // stay ASCII.
            String timestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
            final StringWriter result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            String stacktrace = result.toString();
            printWriter.close();
            if (crashDirectory != null) {
                writeReport(stacktrace, "TE_" + timestamp + ".txt");
            }
        }
        // Runs for each exception, repeats included, after any report is written.
        defaultHandler.uncaughtException(t, e);
    }
}
