package com.instabug.library.internal.video;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * A change of the screen recording's status, with the video file once there is one.
 */
public class ScreenRecordingEvent {
    private final int status;
    @Nullable
    private final Uri videoUri;

    public ScreenRecordingEvent(int status, @Nullable Uri videoUri) {
        this.status = status;
        this.videoUri = videoUri;
    }

    public int getStatus() {
        return status;
    }

    @Nullable
    public Uri getVideoUri() {
        return videoUri;
    }
}
