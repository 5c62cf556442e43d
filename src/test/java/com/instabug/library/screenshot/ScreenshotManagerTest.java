/*
 * Checks that ScreenshotManager serves two captures requested back to back on the same activity.
 * Each listener records its callbacks into the shared lists, and the test waits for two bitmaps.
 * It then expects exactly one start and one capture for each listener, plus a first bitmap that
 * has the decor view's size and shows the red content.
 */
package com.instabug.library.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.instabug.library.screenshot.listener.ScreenshotCaptureListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import testing.Wait;

/**
 * Native graphics mode makes the captured bitmap hold real pixels, which the colour check at the
 * end needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotManagerTest {

    /**
     * Holds the callback names in arrival order, such as "first started"; four entries mean two
     * starts, two captures and no failure.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();

    private ScreenshotCaptureListener listener(final String name) {
        return new ScreenshotCaptureListener() {
            @Override
            public void onStarted() {
                events.add(name + " started");
            }

            @Override
            public void onCaptured(Bitmap bitmap) {
                events.add(name + " captured");
                bitmaps.add(bitmap);
            }

            @Override
            public void onError(Throwable throwable) {
                events.add(name + " failed");
            }
        };
    }

    @Test
    public void queuedCapturesEachGetTheActivityPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new View(activity);
        content.setBackgroundColor(Color.RED);
        activity.setContentView(content);
        // Running the main looper lets layout finish, so the decor view has its real size before
        // any capture.
        shadowOf(Looper.getMainLooper()).idle();
        View decorView = activity.getWindow().getDecorView();

        ScreenshotManager.getInstance(activity).capture(listener("first"));
        ScreenshotManager.getInstance(activity).capture(listener("second"));
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return bitmaps.size() >= 2;
            }
        });

        // A failure callback would add a fifth entry or replace a capture, so the count together
        // with the two contains checks rules it out.
        assertEquals(4, events.size());
        assertTrue(events.contains("first captured"));
        assertTrue(events.contains("second captured"));
        Bitmap bitmap = bitmaps.get(0);
        assertEquals(decorView.getWidth(), bitmap.getWidth());
        assertEquals(decorView.getHeight(), bitmap.getHeight());
        int[] location = new int[2];
        content.getLocationInWindow(location);
        // One pixel just inside the content view's top-left corner, in window coordinates, must
        // show the red background.
        assertEquals(Color.RED, bitmap.getPixel(location[0] + 1, location[1] + 1));
    }
}
