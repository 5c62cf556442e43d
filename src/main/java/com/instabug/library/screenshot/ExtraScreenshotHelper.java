package com.instabug.library.screenshot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.instabug.library.Instabug;
import com.instabug.library.R;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Lets the user take one more screenshot of the app while a report is open: it puts a capture
 * button on each app screen that comes up, and on a tap saves that screen as an image file and
 * hands its uri to the listener.
 */
public class ExtraScreenshotHelper implements Application.ActivityLifecycleCallbacks, View.OnClickListener {

    public interface OnCaptureListener {
        void onExtraScreenshotCaptured(Uri screenshotUri);

        void onExtraScreenshotError(Throwable throwable);
    }

    @Nullable
    private OnCaptureListener listener;
    @Nullable
    private Activity activity;
    @Nullable
    private Button button;

    /**
     * Shows the button on the current app screen and on every app screen resumed until release().
     */
    public void init(OnCaptureListener listener) {
        release();
        this.listener = listener;
        ((Application) Instabug.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        Activity current = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        if (current != null) {
            onActivityResumed(current);
        }
    }

    public void release() {
        Context context = Instabug.getApplicationContext();
        if (context != null) {
            ((Application) context).unregisterActivityLifecycleCallbacks(this);
        }
        removeButton();
        listener = null;
    }

    @Override
    public void onClick(View view) {
        OnCaptureListener captureListener = listener;
        Activity capturedActivity = activity;
        if (captureListener == null || capturedActivity == null) {
            return;
        }
        try {
            captureListener.onExtraScreenshotCaptured(capture(capturedActivity));
        } catch (IOException e) {
            captureListener.onExtraScreenshotError(e);
        }
    }

    private Uri capture(Activity activity) throws IOException {
        View decorView = activity.getWindow().getDecorView();
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            throw new IOException("The screen has no size yet");
        }
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        if (button != null) {
            button.setVisibility(View.INVISIBLE);
        }
        decorView.draw(new Canvas(bitmap));
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        File directory = new File(activity.getFilesDir(), "instabug_screenshots");
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Can't create " + directory);
        }
        File file = new File(directory, "extra_screenshot_" + System.currentTimeMillis() + ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    private void removeButton() {
        if (button != null && button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        button = null;
        activity = null;
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        // The toolkit's own screens get no button.
        if (resumed.getClass().getName().startsWith("com.instabug.")) {
            return;
        }
        removeButton();
        activity = resumed;
        button = new Button(resumed);
        button.setId(R.id.instabug_extra_screenshot_button);
        button.setText(R.string.instabug_str_capture_screenshot);
        button.setOnClickListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        ((ViewGroup) resumed.getWindow().getDecorView()).addView(button, params);
    }

    @Override
    public void onActivityPaused(Activity paused) {
        if (paused == activity) {
            removeButton();
        }
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity started) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
    }
}
