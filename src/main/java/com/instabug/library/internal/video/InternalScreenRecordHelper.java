package com.instabug.library.internal.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;

import com.instabug.library.Instabug;
import com.instabug.library.R;
import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.instacapture.screenshot.ScreenshotCapturer;
import com.instabug.library.invocation.invoker.RecordingControl;
import com.instabug.library.invocation.invoker.VideoRecordingButtonManager;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.AudioCaptureUtils;
import com.instabug.library.util.InstabugSDKLogger;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The user's screen recording: init puts the recording button on the app's screens (from the
 * next resumed activity on); the button starts and stops the recording through this control.
 * While recording, the app's screen (the tracking's target activity) is drawn into the media
 * recorder's input surface at a steady frame rate, without the recording controls.
 */
public class InternalScreenRecordHelper implements RecordingControl {

    private static final int FRAME_RATE = 15;
    private static final int BIT_RATE = 2000000;
    private static final int[] RECORDING_CONTROLS = {R.id.instabug_floating_button,
            R.id.instabug_video_mute_button, R.id.instabug_video_stop_button};
    private static InternalScreenRecordHelper instance;
    private final BehaviorSubject<Boolean> isStoppable = BehaviorSubject.createDefault(false);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            drawFrame();
            nextFrameTime += 1000 / FRAME_RATE;
            handler.postAtTime(this, nextFrameTime);
        }
    };
    private long nextFrameTime;
    @Nullable
    private MediaRecorder recorder;
    @Nullable
    private Surface surface;
    private int videoWidth;
    private int videoHeight;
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
     * Whether the stop button may be used: false until the recorder has been given a frame.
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
        isStoppable.onNext(false);
        try {
            startRecorder(Instabug.getApplicationContext(), directory);
        } catch (IOException | RuntimeException e) {
            InstabugSDKLogger.e(this, "The screen recording could not start", e);
            releaseRecorder();
            // the recording can still be ended; it ends without a video
            isStoppable.onNext(true);
        }
        if (buttonManager != null) {
            buttonManager.startTimer();
        }
    }

    /**
     * The video is half the display's size; the microphone is recorded only when the mute button
     * left audio on and the app holds the permission.
     */
    private void startRecorder(Context context, File directory) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Can't create " + directory);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        videoWidth = metrics.widthPixels / 4 * 2;
        videoHeight = metrics.heightPixels / 4 * 2;
        boolean withAudio = AudioCaptureUtils.isAudioCaptureEnabled(context) && AudioCaptureUtils.isAudioCaptureAvailable();
        recorder = new MediaRecorder();
        if (withAudio) {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(recordingUri.getPath());
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (withAudio) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        recorder.setVideoSize(videoWidth, videoHeight);
        recorder.setVideoFrameRate(FRAME_RATE);
        recorder.setVideoEncodingBitRate(BIT_RATE);
        recorder.prepare();
        surface = recorder.getSurface();
        recorder.start();
        nextFrameTime = SystemClock.uptimeMillis();
        handler.post(frameTask);
    }

    /**
     * Draws the app's screen, scaled to the video, as the screenshot capturer draws it.
     */
    private void drawFrame() {
        Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
        View decorView = activity != null ? activity.getWindow().getDecorView() : null;
        if (surface == null || decorView == null || decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            return;
        }
        Canvas canvas = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? surface.lockHardwareCanvas() : surface.lockCanvas(null);
        try {
            canvas.scale((float) videoWidth / decorView.getWidth(), (float) videoHeight / decorView.getHeight());
            ScreenshotCapturer.draw(decorView, RECORDING_CONTROLS, canvas);
        } finally {
            surface.unlockCanvasAndPost(canvas);
        }
        if (!isStoppable.getValue()) {
            isStoppable.onNext(true);
        }
    }

    private void releaseRecorder() {
        handler.removeCallbacks(frameTask);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        surface = null;
    }

    /**
     * Ends the recording and takes the button off the screens.
     */
    @Override
    public void stop() {
        isRecording = false;
        isStoppable.onNext(false);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // no frame reached the recorder: the file holds no video
                InstabugSDKLogger.e(this, "The screen recording ended without a video", e);
                delete();
            }
        }
        releaseRecorder();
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
