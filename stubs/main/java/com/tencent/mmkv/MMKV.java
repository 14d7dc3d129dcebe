package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the MMKV key-value store (com.tencent:mmkv), whose work is all native code that
 * cannot load on the JVM. Each store is a properties file named after its id under the folder
 * given to initialize; every write is saved to that file at once.
 */
public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir;
    private static final Map<String, MMKV> stores = new HashMap<>();

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Sets the folder the stores live in and returns it. */
    public static String initialize(Context context, String root) {
        rootDir = root;
        new File(root).mkdirs();
        return root;
    }

    /**
     * The mode is ignored in this stub, so MULTI_PROCESS_MODE adds no cross-process locking as it
     * does in MMKV; called before initialize, rootDir is null and the file lands under the working
     * folder, where MMKV throws IllegalStateException.
     */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        MMKV kv = stores.get(mmapID);
        if (kv == null) {
            kv = new MMKV(new File(rootDir, mmapID));
            stores.put(mmapID, kv);
        }
        return kv;
    }

    public synchronized boolean encode(String key, boolean value) {
        values.setProperty(key, String.valueOf(value));
        return save();
    }

    public synchronized boolean encode(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        return save();
    }

    public synchronized boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public synchronized String decodeString(String key) {
        return values.getProperty(key);
    }

    public synchronized long count() {
        return values.size();
    }

    /** Size in bytes of the file behind this store. */
    public synchronized long totalSize() {
        return file.length();
    }

    private boolean save() {
        try (FileOutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
