package com.instabug.library.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.instabug.library.Instabug;

/**
 * Whether screen recordings may capture the microphone.
 */
public class AudioCaptureUtils {

    private static final String PREFERENCES_NAME = "audio_capture";
    private static final String KEY_ENABLED = "enabled";

    /**
     * True when the app holds the microphone permission.
     */
    public static boolean isAudioCaptureAvailable() {
        Context context = Instabug.getApplicationContext();
        return context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void enableAudioCapture(Context context) {
        setAudioCaptureEnabled(context, true);
    }

    public static void disableAudioCapture(Context context) {
        setAudioCaptureEnabled(context, false);
    }

    /**
     * The choice the recording panel's mute button last wrote; on until it is muted.
     */
    public static boolean isAudioCaptureEnabled(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, true);
    }

    private static void setAudioCaptureEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
