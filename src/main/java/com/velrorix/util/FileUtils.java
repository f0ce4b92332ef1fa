package com.velrorix.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Creates dir and the file in it if absent; null when that fails.
     */
    public static File createNewFile(String dir, String name) {
        File folder = new File(dir);
        File file = new File(folder, name);
        try {
            if (!folder.exists() && !folder.mkdirs()) return null;
            if (!file.exists() && !file.createNewFile()) return null;
            return file;
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "createNewFile: " + e);
            return null;
        }
    }

    public static void writeTextToFile(File file, String text) {
        writeTextToFile(file, text, false);
    }

    /**
     * Writes one line; does nothing for a null file.
     */
    public static void writeTextToFile(File file, String text, boolean append) {
        if (file == null) return;
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            w.write(text);
            w.write("\n");
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "writeTextToFile: " + e);
        }
    }

    /**
     * The object saved under name in the app's files dir, or null.
     */
    public static Object readSerializableObj(String name, Context context) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(name))) {
            return in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "readSerializableObj: " + e);
            return null;
        }
    }

    public static void saveSerializableObj(String name, Serializable obj, Context context) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE))) {
            out.writeObject(obj);
        } catch (IOException e) {
            Log.e(TAG, "saveSerializableObj: " + e);
        }
    }
}
