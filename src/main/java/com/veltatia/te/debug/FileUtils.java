/*
 * Static java.io.File helpers for existence checks, whole-file writes, empty-file creation,
 * directory creation and parent-path splitting, with no shared state. The writing and creating
 * helpers print any exception's stack trace instead of throwing it.
 */
package com.veltatia.te.debug;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Returns the file under dir when it is missing or was modified later than t, and null
     * otherwise. With t = 1000, a file modified at 2000 is returned and one modified at 500 gives
     * null.
     */
    public static File fileIfStale(final File dir, final String filename, final long t) {
        File f = new File(dir, filename);
        return (!f.exists() || t < f.lastModified()) ? f : null;
    }

    public static void writeBytes(final String name, final byte[] data) {
        try {
            FileOutputStream f = new FileOutputStream(name);
            try {
                f.write(data);
            } finally {
                f.close();
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static boolean childExists(File dir, String filename) {
        File f = new File(dir, filename);
        return f.exists();
    }

    public static boolean exists2(String path) {
        return new File(path).exists();
    }

    public static boolean writeText(final String text, final String name) {
        boolean retVal = true;
        OutputStream is = null;
        try {
            File iniFile = new File(name);
            // Deleting first and then requiring createNewFile to succeed replaces any old content.
            // A failed create throws, is caught below, and makes the result false.
            if (iniFile.exists()) iniFile.delete();
            if (!iniFile.createNewFile()) {
                throw new RuntimeException();
            }
            is = new FileOutputStream(iniFile);
            is.write(text.getBytes());
            is.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            retVal = false;
        } finally {
            if (is != null) try { is.close(); } catch (IOException ex) { }
        }
        return retVal;
    }

    /**
     * Strips the last '/' segment and its separator. For example, "a/b/c.txt" has length 9 and its
     * last part "c.txt" has length 5, giving substring(0, 3) = "a/b"; a name with no '/' gives "".
     */
    public static String parentPath(final String filename) {
        int len = filename.length();
        String parts[] = filename.split("/");
        return (parts.length > 1)
            ? filename.substring(0, len - parts[parts.length - 1].length() - 1)
            : "";
    }

    public static void moveFile(String oldPath, String newPath) {
        (new File(oldPath)).renameTo(new File(newPath));
    }

    public static void ignore(String message) { }

    public static boolean childFileExists(File dir, String childFilename) {
        return new File(dir, childFilename).exists();
    }

    public static File createEmptyFile(String fullFilePath) {
        File f = new File(fullFilePath);
        try
        {
            if (f.exists())
                f.delete();
            f.createNewFile();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return f;
    }

    public static void ensureDirectory(File basedir, String subdir) {
        File f = new File(basedir, subdir);
        if (!f.exists())
        {
            try {
                f.mkdirs();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

}
