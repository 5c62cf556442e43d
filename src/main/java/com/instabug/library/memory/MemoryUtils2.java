package com.instabug.library.memory;

import android.app.ActivityManager;
import android.content.Context;

import strings.StringLookup;

public class MemoryUtils2 {

    /**
     * Returns MemoryInfo.availMem, the bytes the system reports as available to the device, not
     * this process's free heap.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringLookup.get(14648));

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }
}
