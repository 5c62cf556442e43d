/*
 * Deletes the file of one entry when disposed; EvictionCollector wraps each file it selects in one
 * of these.
 */
package com.instabug.library.cache.eviction.file;

import androidx.annotation.NonNull;

import com.instabug.library.logging.eviction.core.Disposable;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;

import kjcvl.___30;

/**
 * File disposer
 */
public class FileDisposer implements Disposable {

    private final FileEntry entry;

    public FileDisposer(@NonNull FileEntry entry) {
        this.entry = entry;
    }

    @Override
    public void dispose() {
        try {
            File file = entry.getFile();
            // File.delete reports failure by returning false instead of throwing, so that case is
            // only logged as a warning.
            if (!file.delete()) {
                InstabugSDKLogger.w(this, ___30.___38(12082) + file.getName() + ___30.___38(12083));
            }
        } catch (Exception e) {
            // Errors are logged, not rethrown.
            InstabugSDKLogger.e(this, ___30.___38(12084), e);
        }
    }
}
