/*
 * Stores one Java-serialized object per key as a private file in the app's internal storage and
 * reads it back. saveObject and getObject use the same key as the file name. Neither method
 * throws: errors are printed to the stack trace.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectSaveUtils {

    /**
     * Serializes obj into a private app file named key, replacing earlier content. Failures, such
     * as a non-serializable obj, are only printed.
     */
    public static void saveObject(Context context, String key, Object obj) {

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            // MODE_PRIVATE truncates any existing file with this name, so the last save for a key
            // wins.
            fos = context.openFileOutput(key, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // The cleanup runs whether the write succeeded or not, so the file handle is released
            // after a failure too.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the object saved under key, or null if the file is missing or can't be read or
     * deserialized. The caller must cast the result to the saved type.
     */
    public static Object getObject(Context context, String key) {

        Object obj = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            fis = context.openFileInput(key);
            ois = new ObjectInputStream(fis);
            obj = ois.readObject();
            // The finally block still closes both streams before this value reaches the caller.
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }

        return obj;
    }
}
