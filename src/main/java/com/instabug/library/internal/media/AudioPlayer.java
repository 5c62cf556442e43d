package com.instabug.library.internal.media;

import android.media.MediaPlayer;

import androidx.annotation.Nullable;

import com.instabug.library.util.InstabugSDKLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Plays one voice message at a time from its path or url; the last listener added for an audio
 * hears when it stops.
 */
public class AudioPlayer {

    /**
     * Told when the audio at its path stops: at its end, or when another audio starts.
     */
    public abstract static class OnStopListener {
        private final String path;

        public OnStopListener(String path) {
            this.path = path;
        }

        public abstract void onStop();
    }

    private final Map<String, OnStopListener> onStopListeners = new HashMap<>();
    @Nullable
    private MediaPlayer mediaPlayer;
    @Nullable
    private String playingPath;

    public void addOnStopListener(OnStopListener listener) {
        onStopListeners.put(listener.path, listener);
    }

    /**
     * Plays the audio, or resumes it when it is the one paused.
     */
    public void start(String path) {
        if (mediaPlayer != null && path.equals(playingPath)) {
            mediaPlayer.start();
            return;
        }
        stop();
        playingPath = path;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                stop();
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            InstabugSDKLogger.e(this, "Could not play " + path, e);
            stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        String stoppedPath = playingPath;
        playingPath = null;
        OnStopListener listener = onStopListeners.get(stoppedPath);
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * Minutes and seconds, e.g. 75000 ms gives "01:15".
     */
    public static String getFormattedDurationText(long durationMs) {
        long seconds = durationMs / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
