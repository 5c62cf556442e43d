package com.instabug.library.internal.video;

import android.net.Uri;

import com.instabug.library.Instabug;
import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.invocation.invoker.RecordingControl;
import com.instabug.library.invocation.invoker.VideoRecordingButtonManager;

import androidx.annotation.Nullable;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The user's screen recording: init puts the recording button on the app's screens (from the
 * next resumed activity on); the button starts and stops the recording through this control.
 */
public class InternalScreenRecordHelper implements RecordingControl {

    private static InternalScreenRecordHelper instance;
    private final BehaviorSubject<Boolean> isStoppable = BehaviorSubject.createDefault(true);
    @Nullable
    private VideoRecordingButtonManager buttonManager;
    private boolean isRecording;
    @Nullable
    private Uri recordingUri;

    public static synchronized InternalScreenRecordHelper getInstance() {
        if (instance == null) {
            instance = new InternalScreenRecordHelper();
        }
        return instance;
    }

    public void init() {
        if (buttonManager == null) {
            buttonManager = new VideoRecordingButtonManager(this);
            buttonManager.subscribe();
        }
    }

    /**
     * Whether the stop button may be used: false while the recording can't be ended yet.
     */
    public Observable<Boolean> getIsStoppableObservable() {
        return isStoppable;
    }

    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void start() {
        isRecording = true;
        File directory = new File(Instabug.getApplicationContext().getFilesDir(), "instabug_recordings");
        recordingUri = Uri.fromFile(new File(directory, "recording_" + System.currentTimeMillis() + ".mp4"));
        if (buttonManager != null) {
            buttonManager.startTimer();
        }
    }

    /**
     * Ends the recording and takes the button off the screens.
     */
    @Override
    public void stop() {
        isRecording = false;
        release();
        // Status 0 hands the recorded file on; 4 says the recording ended without one.
        File file = recordingUri != null ? new File(recordingUri.getPath()) : null;
        ScreenRecordingEventBus.getInstance().post(file != null && file.length() > 0
                ? new ScreenRecordingEvent(0, recordingUri) : new ScreenRecordingEvent(4, null));
    }

    public boolean isEnabled() {
        return buttonManager != null || isRecording;
    }

    @Nullable
    public Uri getAutoScreenRecordingFileUri() {
        return recordingUri;
    }

    public void clear() {
        release();
        recordingUri = null;
    }

    public void delete() {
        if (recordingUri != null) {
            new File(recordingUri.getPath()).delete();
            recordingUri = null;
        }
    }

    public void release() {
        if (buttonManager != null) {
            buttonManager.unsubscribe();
            buttonManager = null;
        }
    }
}
