package com.instabug.library.internal.video;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * What a part that records the screen for its reports offers.
 */
public interface ScreenRecordingContract {

    void clear();

    void delete();

    @Nullable
    Uri getAutoScreenRecordingFileUri();

    boolean isEnabled();
}
