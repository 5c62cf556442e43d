package com.instabug.library.internal.storage.operation;

import android.content.Context;

import java.io.IOException;

/**
 * One read or write on the device's storage, run through
 * {@link com.instabug.library.internal.storage.DiskUtils}.
 */
public interface DiskOperation<T> {
    T execute(Context context) throws IOException;
}
