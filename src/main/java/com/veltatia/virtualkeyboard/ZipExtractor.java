package com.veltatia.virtualkeyboard;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
	
	/**
	 * Extracts every entry under directory. Any exception is logged and ends the extraction, and
	 * files already written stay.
	 */
	public static void extract(File zipFile, String directory) {
		int len = 1024;
		byte buffer[] = new byte[len];

		try {

			InputStream is = new FileInputStream(zipFile);

			ZipInputStream zipInputStream = new ZipInputStream(is);
			try {

			ZipEntry ze = null;

			while ((ze = zipInputStream.getNextEntry()) != null) {
				
				Log.v("Decompress", "Unzipping " + ze.getName());
				
				//skip entries that would be written outside the target directory
				File target = new File(directory, ze.getName());
				// Appending the separator also rejects sibling folders sharing a prefix, such as
				// "kbd2" next to "kbd", and an entry that resolves to the directory itself.
				if (!target.getCanonicalPath().startsWith(new File(directory).getCanonicalPath() + File.separator)) {
					Log.w("Decompress", "Skipping entry outside target directory: " + ze.getName());
					continue;
				}
				
				// Parent folders must exist before the file stream is opened.
				createParentDirs(directory, ze.getName());

				String zipName = ze.getName();
				
				//if the zip name is a directory,
				//it should already have been created
				//so skip it
				if( !zipName.endsWith("/"))
				{
					File file = new File(directory, ze.getName());
					// An existing file of the same name is overwritten.
					FileOutputStream fileoutputstream = new FileOutputStream(file);
					try {

					while (true) {
						// A negative result marks the end of the current entry, not of the
						// archive.
						len = zipInputStream.read(buffer);
						if (len < 0) break;
						fileoutputstream.write(buffer, 0, len);
					}
					fileoutputstream.flush();
					} finally {
					fileoutputstream.close();
					}
				}
			}
			} finally {
			zipInputStream.close();
			is.close();
			}
			
		} catch (Exception e) {
			Log.e("Decompress", "unzipCustomKeyboard(): ", e);
		}
	}
	
	// recursive method to
	// ensure all parent directories are created
	// before expanding zip file
    public static void createParentDirs(String dir, String zipName) {
    	//stop recursion - this is end of file path
    	if( zipName.contains("/") == false )
    		return;
    	
    	//grab parent directory
    	String[] parent = zipName.split("/",2);
    	//create directory
        File file = new File(dir, parent[0]);
        // mkdir creates only one level, which works because the recursion goes from the top down.
        if( !file.exists() )  file.mkdir();
        
        //update for recursion
        StringBuilder builder = new StringBuilder(dir);
        if( !dir.endsWith("/") )
        {
        	builder.append("/");
        }
        builder.append(parent[0]);
        String newDir = builder.toString();
        // For example, dir "/k" and "a/b/c.txt" create /k/a, then /k/a/b, then stop at "c.txt". An
        // entry "a/" creates /k/a and then stops at "".
        String newZipName = parent[1];

        //recursively call this function
        createParentDirs(newDir, newZipName);
    }
}
