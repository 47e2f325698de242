/*
 * Thin wrappers over the app's private internal storage, going through Context by file name: check
 * existence, write or read a whole string, delete a file and list files. Write returns false and
 * read returns null when an IOException occurs, after printing the stack trace. Both close their
 * streams in finally whether or not the operation succeeded.
 */
package com.obmevel.sdklibrary;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil {
    private static final String TAG = "FileUtil";

    public static boolean isInternalFileExists(Context context, String fileName) {
        // getFileStreamPath resolves the name inside the app's files directory and throws if the
        // name contains a path separator.
        File file = context.getFileStreamPath(fileName);
        return file != null && file.exists();
    }

    public static boolean writeToFile(Context context, String fileName, String content) {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            // MODE_PRIVATE replaces any existing content, so after the call the file holds exactly
            // the given string.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // The writer uses the platform default charset, which on Android is UTF-8.
            osw = new OutputStreamWriter(fos);
            osw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // The writer is closed before the stream because closing it flushes its buffered
                // characters into the file.
                if (osw != null) osw.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String readFromFile(Context context, String fileName) {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder content = new StringBuilder();
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so the method
            // returns null rather than an empty string.
            fis = context.openFileInput(fileName);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            int c;
            // Reads one char at a time until the reader returns -1 at end of file.
            while ((c = br.read()) != -1) {
                content.append((char) c);
            }
            return content.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (br != null) br.close();
                if (isr != null) isr.close();
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static boolean deleteFile(Context context, String fileName) {
        return context.deleteFile(fileName);
    }
    public static String[] getFileList(Context context) {
        return context.fileList();
    }
}
