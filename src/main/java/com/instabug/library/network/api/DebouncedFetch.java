/*
 * Carries one settings fetch, with its context and callbacks, as a Runnable so that
 * SettingsFetcher can hand it to its debouncer. Running it calls performFetch with the captured
 * values.
 */
package com.instabug.library.network.api;

import android.content.Context;

import com.instabug.library.network.Request;

public class DebouncedFetch implements Runnable {
    public final Context context;
    public final SettingsFetcher settingsFetcher;
    public final Request.Callbacks callbacks;

    public DebouncedFetch(SettingsFetcher settingsFetcher,
                          Context context,
                          Request.Callbacks callbacks) {
        this.context = context;
        this.settingsFetcher = settingsFetcher;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        settingsFetcher.performFetch(context, callbacks);
    }
}
