package com.instabug.library.util;

import java.io.File;

public class FileUtils {

    /**
     * The size of a file, or of every file under a directory.
     */
    public static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
