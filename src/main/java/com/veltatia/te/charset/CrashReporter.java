/*
 * Uncaught-exception handler that saves the first crash's stack trace as a timestamped text file
 * under external storage. It then passes every exception to the handler that was the default when
 * this object was constructed.
 */
package com.veltatia.te.charset;

import android.os.Environment;
import android.text.format.DateFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class CrashReporter implements Thread.UncaughtExceptionHandler
{
	private String reportDir;
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Static, so only the first crash in the process writes a file; later ones go straight to the
	 * captured handler.
	 */
	private static boolean reporting = false;

	public CrashReporter()
    {
		reportDir = Environment.getExternalStorageDirectory().toString() + "/Veltatia_Crash/";
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

	/**
	 * Any failure, including a directory that cannot be created, is printed and swallowed, so
	 * uncaughtException still reaches the captured handler. The finally block closes the writer
	 * even if writing fails.
	 */
	private void writeReport(String report, String fileName)
    {
		try
        {
			File dir = new File(reportDir);
			dir.mkdirs();
			BufferedWriter buf = new BufferedWriter(new FileWriter(reportDir + fileName));
			try
			{
		buf.write(report);
			buf.flush();
			}
			finally
			{
			buf.close();
			}
        }
        catch (Exception e)
        {
			e.printStackTrace();
        }
    }

	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		if (reporting != true)
		{
			reporting = true;
			CharSequence timestamp = DateFormat.format("yyyyMMddHHmmss", new Date());

			final StringWriter result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			e.printStackTrace(printWriter);
			String stacktrace = result.toString();
			printWriter.close();

			if (reportDir != null)
		    {
				writeReport(stacktrace, "TE_" + timestamp + ".txt");
		    }
		}

		defaultHandler.uncaughtException(t, e);
    }
}
