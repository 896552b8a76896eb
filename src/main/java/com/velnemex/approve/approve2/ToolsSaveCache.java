/*
 * Stores each Serializable value as its own file, named by the key, in a ToolsSaveCache folder
 * under the app's cache directory, using Java object streams. The constructor is private, so get
 * is the only way to obtain an instance. Read failures come back as null instead of exceptions.
 */
package com.velnemex.approve.approve2;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 认证资料的本地缓存: one serialized object a key, in the app's cache folder
 */
public class ToolsSaveCache {

    private final File dir;

    private ToolsSaveCache(File dir) {
        this.dir = dir;
    }

    public static ToolsSaveCache get(Context context) {
        File dir = new File(context.getCacheDir(), "ToolsSaveCache");
        dir.mkdirs();
        return new ToolsSaveCache(dir);
    }

    public void put(String key, Serializable value) {
        // Overwrites any earlier file for the key. If opening or writing fails, the partial file
        // is deleted, so a later read finds nothing instead of a broken object.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            remove(key);
        }
    }

    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Callers must cast the result. A missing file, a corrupt file and a class that no
            // longer matches all give null.
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return new File(dir, key).delete();
    }
}
