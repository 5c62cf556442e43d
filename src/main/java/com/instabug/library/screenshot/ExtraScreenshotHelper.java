/*
 * Shows an extra capture button on the app's own screens while init is in effect. A subscription
 * to the current-activity bus adds the button on each RESUMED event and takes it off on each
 * PAUSED event. A tap draws the window, saves it as a PNG and reports either the saved file's uri
 * or the IOException to the listener. release ends the subscription, removes the button and drops
 * the listener.
 */
package com.instabug.library.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.instabug.library.R;
import com.instabug.library.core.eventbus.CurrentActivityLifeCycleEventBus;
import com.instabug.library.instacapture.screenshot.ScreenshotCapturer;
import com.instabug.library.tracking.ActivityLifeCycleEvent;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.BitmapUtils;

import java.io.File;
import java.io.IOException;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Lets the user take one more screenshot of the app while a report is open: it puts a capture
 * button on each app screen that comes up, and on a tap saves that screen as an image file and
 * hands its uri to the listener.
 */
public class ExtraScreenshotHelper implements View.OnClickListener {

    /**
     * The app's files folder that screenshots of its screens are saved in.
     */
    public static final String SCREENSHOTS_DIRECTORY = "instabug_screenshots";

    public interface OnCaptureListener {
        void onExtraScreenshotCaptured(Uri screenshotUri);

        void onExtraScreenshotError(Throwable throwable);
    }

    /**
     * Null before init and after release; a tap does nothing while it is null.
     */
    @Nullable
    private OnCaptureListener listener;
    /**
     * Set together with button by showButton and cleared together by removeButton, so it is
     * non-null only while a button has been added to that activity.
     */
    @Nullable
    private Activity activity;
    @Nullable
    private Button button;
    @Nullable
    private Disposable activityEvents;

    /**
     * Shows the button on the current app screen and on every app screen resumed until release().
     */
    public void init(OnCaptureListener listener) {
        // Clearing any earlier subscription and button first means a second init call replaces the
        // first one instead of adding another.
        release();
        this.listener = listener;
        activityEvents = CurrentActivityLifeCycleEventBus.getInstance().subscribe(new Consumer<ActivityLifeCycleEvent>() {
            @Override
            public void accept(ActivityLifeCycleEvent event) {
                if (event == ActivityLifeCycleEvent.RESUMED) {
                    showButton();
                } else if (event == ActivityLifeCycleEvent.PAUSED) {
                    removeButton();
                }
            }
        });
        // Called directly so that the screen already showing gets a button without waiting for its
        // next RESUMED event.
        showButton();
    }

    public void release() {
        if (activityEvents != null) {
            activityEvents.dispose();
            activityEvents = null;
        }
        removeButton();
        listener = null;
    }

    @Override
    public void onClick(View view) {
        // Each field is read once into a local, so the null check and the call below use the same
        // values.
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
        // A window that has not been laid out yet is reported through onExtraScreenshotError
        // instead of producing an empty image.
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            throw new IOException("The screen has no size yet");
        }
        // The button's own id goes to the capturer along with the window's root view. The file is
        // named from the current time, so a capture at 1234 ms is saved as
        // instabug_screenshots/extra_screenshot_1234.png inside the app's files folder.
        Bitmap bitmap = ScreenshotCapturer.draw(decorView, new int[]{R.id.instabug_extra_screenshot_button});
        return BitmapUtils.saveBitmap(bitmap, new File(new File(activity.getFilesDir(), SCREENSHOTS_DIRECTORY),
                "extra_screenshot_" + System.currentTimeMillis() + ".png"));
    }

    private void removeButton() {
        // The parent check covers a button that is no longer attached; the fields are cleared
        // either way.
        if (button != null && button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        button = null;
        activity = null;
    }

    private void showButton() {
        InstabugInternalTrackingDelegate tracking = InstabugInternalTrackingDelegate.getInstance();
        Activity resumed = tracking.getCurrentActivity();
        // The toolkit's own screens get no button.
        if (resumed == null || resumed != tracking.getTargetActivity()) {
            return;
        }
        // Removing first keeps a second RESUMED event for the same screen from stacking a second
        // button.
        removeButton();
        activity = resumed;
        button = new Button(resumed);
        button.setId(R.id.instabug_extra_screenshot_button);
        button.setText(R.string.instabug_str_capture_screenshot);
        button.setOnClickListener(this);
        // Wrap-content size pinned to the bottom end corner of the window's root view, added on
        // top of the app's own layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        ((ViewGroup) resumed.getWindow().getDecorView()).addView(button, params);
    }
}
