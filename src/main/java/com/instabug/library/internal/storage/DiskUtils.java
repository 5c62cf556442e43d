/*
 * Binds a context to a disk operation so it can be run later with execute, and empties directory
 * trees recursively.
 */
package com.instabug.library.internal.storage;

import android.content.Context;

import com.instabug.library.internal.storage.operation.DiskOperation;

import java.io.File;
import java.io.IOException;

/**
 * Runs disk operations with a context, and cleans directories.
 */
public class DiskUtils {
    private final Context context;

    private DiskUtils(Context context) {
        this.context = context;
    }

    public static DiskUtils with(Context context) {
        return new DiskUtils(context);
    }

    public <T> Execution<T> readOperation(DiskOperation<T> operation) {
        return new Execution<>(context, operation);
    }

    public <T> Execution<T> writeOperation(DiskOperation<T> operation) {
        // Builds the same kind of Execution as readOperation; the two names differ only for the
        // caller.
        return new Execution<>(context, operation);
    }

    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    public static void cleanDirectory(File directory) {
        File[] files = directory.listFiles();
        // listFiles gives null when the path is not a directory or can't be read, so there is
        // nothing to delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The subdirectory is emptied first because File.delete fails on a directory that
                // still has entries; failed deletes are not reported.
                cleanDirectory(file);
            }
            file.delete();
        }
    }

    /**
     * An operation bound to the context it runs with.
     */
    public static class Execution<T> {
        private final Context context;
        private final DiskOperation<T> operation;

        Execution(Context context, DiskOperation<T> operation) {
            this.context = context;
            this.operation = operation;
        }

        public T execute() throws IOException {
            // Runs the operation with the bound context; any IOException passes to the caller.
            return operation.execute(context);
        }
    }
}
