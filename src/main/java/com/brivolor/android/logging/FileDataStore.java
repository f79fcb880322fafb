/*
 * Saves and loads whole files under the app's internal files directory, and provides a logs
 * directory on external storage. saveFile makes sure the base directory exists, writes the byte
 * array in one go and reports success as a boolean; loadFile returns the contents or null. I/O
 * errors from either are logged, not thrown.
 */
package com.brivolor.android.logging;

import android.content.Context;
import android.os.Environment;

import com.brivolor.core.platform.api.FileStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File-based implementation of {@link FileStore} abstraction.
 *
 */
class FileDataStore implements FileStore {

    /**
     * Absolute path of the app's internal files directory, fixed at construction.
     */
    private String basePath;

    public FileDataStore(Context context) {
        basePath = context.getFilesDir().getAbsolutePath();
    }

    /**
     * Overwrites any existing file. The finally block closes the stream even when write or flush
     * fails, and the IOException still reaches the caller.
     */
    private void writeFile(File file, byte[] data) throws IOException {
        FileOutputStream out = null;
        try {
            Logger.info("Storing data file: " + file.getAbsolutePath());
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
        } finally {
            if(out != null) {
                out.close();
            }
        }
    }

    /**
     * Creates missing parent directories too; an existing path is left as it is.
     */
    private void ensureDir(String dirName) {
        File fn = new File(dirName);
        if(!fn.exists()) {
            Logger.debug("Creating dir: " + dirName);
            fn.mkdirs();
        }
    }
 
    @Override
    public String getBasePath() {
        return basePath;
    }

    @Override
    public boolean saveFile(String fileName, byte[] data) {
        // Stays false when any IOException occurs, for example when the file cannot be opened.
        boolean fileCreated = false;
        try {
            ensureDir(basePath);
            File file = new File(basePath + File.separator + fileName);
            writeFile(file, data);
            fileCreated = true;
        } catch (IOException e) {
            Logger.error("Can't store filedata.", e);
        }
        return fileCreated;
    }

    @Override
    public byte[] loadFile(String fileName) {
        // Gives null for a missing, unreadable or empty file.
        try {
            String fullFileName = basePath + File.separator + fileName;
            File fn = new File(fullFileName);
            FileInputStream i = new FileInputStream(fn);
            if (i.available()>0) {
                byte[] result = new byte[i.available()];
                i.read(result);
                i.close();
                return result;
            } else {
                i.close();
            }
        } catch (IOException e) {
            Logger.warn("DataStoreManager. Can't read filedata." + e.getMessage());
        }
         return null;
    }

    @Override
    public boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    public File getLogDir() {
        // The leading slash is harmless: File(parent, child) resolves it under the external
        // storage directory, giving <storage>/logs.
        final String path = "/logs";
        File logDir = new File(Environment.getExternalStorageDirectory(), path);
        ensureDir(logDir.getAbsolutePath());
        return logDir;
    }
}
