/*
 * Static helpers for the files of one directory: listing names that match an extension, optionally
 * filtered by a name prefix and sorted, deleting matching files older than a number of days, and
 * reading a file as CP1250 text. Each directory helper compares the text after the last dot of a
 * name with the given extension, exactly and case-sensitively, and skips directories. When the
 * directory cannot be listed the helpers change nothing.
 */
package rc.balancer.androidbox;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

public class FileRoutines {

    private static final String TAG = "FileRoutines";

    /**
     * Same as the four-argument overload without collecting the full names.
     */
    public static int getFileNamesFromDir(final String dir,
                                          final String extesion,
                                          ArrayList<String> file) {
        return getFileNamesFromDir(dir, extesion, file, null);
    }

    /**
     * Appends base names with the extension stripped, and optionally full names; for example
     * "data.v2.csv" with extension "csv" adds "data.v2" and "data.v2.csv".
     */
    public static int getFileNamesFromDir(final String dir,
                                          final String extesion,
                                          ArrayList<String> file,
                                          ArrayList<String> fileWithExt) {
        File d = new File(dir);
        File[] filesInDir = d.listFiles();
        int dotposition = 0;

        // listFiles returns null when the path is not a directory or cannot be read.
        if (filesInDir != null) {
            for (File f : filesInDir) {
                String fileName = f.getName();
                dotposition = fileName.lastIndexOf(".");
                if (fileName.substring(dotposition + 1, fileName.length())
                        .compareTo(extesion) == 0) {
                    if (!f.isDirectory()) {
                        file.add(fileName.substring(0,
                                dotposition));
                        if (fileWithExt != null) {
                            fileWithExt.add(fileName);
                        }
                    }
                }
            }
        }
        // The count includes entries already in the list before this call, since the list is
        // appended to, not cleared.
        return file.size();
    }

    /**
     * Appends full file names, extension included, that also begin with start; an empty start
     * matches every name.
     */
    public static int getFileNamesFromDir(final String dir, final String extesion,
            String start, ArrayList<String> file) {
        File d = new File(dir);
        File[] filesInDir = d.listFiles();

        if (filesInDir != null) {
            // listFiles gives no order, so sorting by name puts the matches in lexicographic
            // order.
            Arrays.sort(filesInDir, new Comparator<File>(

            ) {

                @Override
                public int compare(File lhs, File rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }

            });

            for (File f : filesInDir) {
                String fileName = f.getName();
                if (fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length())
                        .compareTo(extesion) == 0) {
                    if (!f.isDirectory()) {
                        if (fileName.startsWith(start)) {

                            file.add(fileName);
                        }
                    }
                }
            }
        }
        return file.size();
    }

    /**
     * Returns how many files were actually deleted; age is a number of days.
     */
    public static int deleteFilesOlderThen(final String dir, final String extesion, final int age) {

        int res = 0;

        File d = new File(dir);
        File[] filesInDir = d.listFiles();
        if (filesInDir != null) {

            for (File f : filesInDir) {
                String fileName = f.getName();
                String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                long fileAge = f.lastModified();
                long now = Calendar.getInstance().getTimeInMillis();
                Log.d(TAG, String.format("checked file %s fileAge: %d age: %d, now: %d, diff: %d",
                        fileName, fileAge, age, now, now - fileAge));
                // age is given in days
                if (ext.compareTo(extesion) == 0) {
                    if (!f.isDirectory()) {
                        // The long cast avoids int overflow: 30 days is 2,592,000,000 ms, above
                        // the int maximum of 2,147,483,647.
                        if (now - fileAge > ((long) age * 86400000L)) {
                            // A failed delete is neither counted nor reported.
                            if (f.delete()) {
                                Log.d(TAG, String.format("delete file %s fileAge: %d age: %d",
                                        fileName, fileAge, age));
                                res++;
                            }
                        }
                    }
                }

            }
        }

        return res;
    }
    
    /**
     * Returns the file's text, or an empty string when it cannot be opened or read; errors are
     * only printed.
     */
    public static String getFileContent(String path) {
    	File f = new File(path);
    	FileInputStream fis = null;
    	byte[] buffer = null;
    	String res = "";
    	try {
			// The buffer is sized from the file length, read with one read call, and then decoded.
			buffer = new byte[(int) f.length()];
			fis = new FileInputStream (f);
			fis.read(buffer);
			// CP1250 is the Windows Central European code page; bytes are decoded with it
			// regardless of the device's default charset.
			res = new String (buffer, "CP1250");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream whether or not the read succeeded.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    	return res;
    }

}
