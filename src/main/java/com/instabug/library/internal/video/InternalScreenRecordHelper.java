package com.instabug.library.internal.video;

import com.instabug.library.invocation.invoker.RecordingControl;
import com.instabug.library.invocation.invoker.VideoRecordingButtonManager;

import androidx.annotation.Nullable;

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
    }

    public void release() {
        if (buttonManager != null) {
            buttonManager.unsubscribe();
            buttonManager = null;
        }
    }
}
