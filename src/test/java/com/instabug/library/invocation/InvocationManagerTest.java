/*
 * Tests three ways InvocationManager opens its prompt: a tap on the floating button, a shake, and
 * a two-finger swipe to the left. Each test expects the shared activity to start an intent for
 * InstabugDialogActivity. The first test also builds that dialog and walks its rows down to a
 * sub-option whose listener records the call. setUp replaces the manager's prompt options with a
 * bug option that has a Crash sub-option, plus a question option. tearDown puts back the options
 * the manager had before, so the singleton is unchanged for other tests.
 */
package com.instabug.library.invocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.instabug.library.R;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.invocation.invocationdialog.InstabugDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class InvocationManagerTest {

    /**
     * Each entry holds the screenshot Uri and the tags array passed to onInvoke, in that order.
     */
    private final List<Object[]> invocations = new ArrayList<>();
    /**
     * Holds the manager's own options from before setUp, so tearDown can put them back.
     */
    private final List<PluginPromptOption> modulesOptions = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        PluginPromptOption bug = option("Report a bug", 0);
        // Crash is linked to the bug option in both directions, through the bug option's
        // sub-option list and through Crash's parent field.
        PluginPromptOption category = option("Crash", 0);
        bug.getSubOptions().add(category);
        category.setParent(bug);
        // The options are copied before the clear because getAvailablePromptOptions returns the
        // same list that the clear and add calls below change.
        modulesOptions.addAll(InvocationManager.getInstance().getAvailablePromptOptions());
        InvocationManager.getInstance().getAvailablePromptOptions().clear();
        InvocationManager.getInstance().getAvailablePromptOptions().add(bug);
        InvocationManager.getInstance().getAvailablePromptOptions().add(option("Ask a question", 3));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Idling runs the work posted during activity start, such as showing the floating button,
        // before any test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        InvocationManager.getInstance().getAvailablePromptOptions().clear();
        InvocationManager.getInstance().getAvailablePromptOptions().addAll(modulesOptions);
    }

    /**
     * Each option's listener only records its arguments, so a test can see that an option ran and
     * which tags it received.
     */
    private PluginPromptOption option(String title, int identifier) {
        PluginPromptOption option = new PluginPromptOption();
        option.setTitle(title);
        option.setPromptOptionIdentifier(identifier);
        option.setOnInvocationListener(new PluginPromptOption.OnInvocationListener() {
            @Override
            public void onInvoke(Uri initialScreenshotUri, String... tags) {
                invocations.add(new Object[]{initialScreenshotUri, tags});
            }
        });
        return option;
    }

    /**
     * Takes the next started intent and fails the test if none was started or if it targets
     * another activity; the intent is removed by this call, so each prompt can be taken only once.
     */
    private Intent nextPrompt() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(InstabugDialogActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Row 0 is the dialog title and the option rows follow it; the list is the first child of the
     * content frame.
     */
    private static List<TextView> rows(Activity dialog) {
        ViewGroup list = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((TextView) list.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void floatingButtonOnResumedActivityOpensPromptThatStartsChosenOption() {
        View button = activity.getWindow().getDecorView().findViewById(R.id.instabug_floating_button);
        assertNotNull(button);
        button.performClick();
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.instabug_floating_button));

        Activity dialog = Robolectric.buildActivity(InstabugDialogActivity.class, nextPrompt()).setup().get();
        List<TextView> rows = rows(dialog);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.instabug_str_invocation_dialog_title), rows.get(0).getText().toString());
        assertEquals("Report a bug", rows.get(1).getText().toString());
        assertEquals("Ask a question", rows.get(2).getText().toString());

        // Tapping the bug option replaces the rows with its sub-options, so the rows are read
        // again, and Crash is then row 1, just below the title.
        rows.get(1).performClick();
        rows = rows(dialog);
        assertEquals("Crash", rows.get(1).getText().toString());
        rows.get(1).performClick();
        // Choosing the leaf invokes exactly once, with Crash as the first tag, and then the dialog
        // finishes.
        assertEquals(1, invocations.size());
        assertEquals("Crash", ((String[]) invocations.get(0)[1])[0]);
        assertTrue(dialog.isFinishing());
    }

    /**
     * Drawn for real (native graphics): the prompt's first image is the app's screen without the
     * floating button shown on it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shakeOpensPromptWithTheScreenWithoutTheFloatingButton() throws Exception {
        // Option 0 is the bug option added in setUp; requiring a screenshot makes the prompt
        // intent carry a screenshot Uri, which is read below.
        InvocationManager.getInstance().getAvailablePromptOptions().get(0).setInitialScreenshotRequired(true);
        // A plain white content view means any pixel that is not white in the capture came from
        // something else drawn on top.
        View content = new View(activity);
        content.setBackgroundColor(Color.WHITE);
        activity.setContentView(content);
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensorManager = shadowOf(sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The shadow sensor manager is given an accelerometer so that a shake listener can
        // register on it.
        shadowSensorManager.addSensor(accelerometer);
        InvocationManager.getInstance().setInstabugInvocationEvent(InstabugInvocationEvent.SHAKE,
                InstabugInvocationEvent.FLOATING_BUTTON);
        shadowOf(Looper.getMainLooper()).idle();
        View button = activity.getWindow().getDecorView().findViewById(R.id.instabug_floating_button);
        // A positive width shows the button has been laid out, so the location read below points
        // at real pixels.
        assertTrue(button.getWidth() > 0);

        float g = SensorManager.GRAVITY_EARTH;
        // A reading of (g, 0, g) has a magnitude of about 1.4 g, which must not count as a shake,
        // so no prompt has started yet.
        shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{g, 0, g}).build());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A reading of (4g, 0, g) has a magnitude of about 4.1 g and counts as a shake. The prompt
        // starts later, so the test polls with peek, which leaves the intent in place for
        // nextPrompt to take.
        shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{4 * g, 0, g}).build());
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Uri screenshot = nextPrompt().getParcelableExtra("screenshot_uri");
        Bitmap image;
        // The screenshot extra is a file Uri, so its path is opened directly from disk.
        try (InputStream in = new FileInputStream(screenshot.getPath())) {
            image = BitmapFactory.decodeStream(in);
        }
        // The capture is compared in window coordinates, which assumes the screenshot covers the
        // whole window starting at its origin.
        int[] location = new int[2];
        button.getLocationInWindow(location);
        // inside the button's coloured disc, beside its icon
        assertEquals(Color.WHITE, image.getPixel(location[0] + button.getWidth() / 8, location[1] + button.getHeight() / 2));
    }

    @Test
    public void twoFingerSwipeLeftOpensPrompt() {
        // Only the swipe is set as the invocation event for this test.
        InvocationManager.getInstance().setInstabugInvocationEvent(InstabugInvocationEvent.TWO_FINGER_SWIPE_LEFT);
        View decorView = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        decorView.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, 500));
        // The second pointer goes down at index 1, encoded by shifting the index into the pointer
        // bits of the action; both pointers start at x 500.
        decorView.dispatchTouchEvent(event(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500, 500));
        // Both pointers move left by 100 per event, from 500 to 300, and lift at 250 and 200, so
        // the two fingers travel left together.
        decorView.dispatchTouchEvent(event(down, down + 30, MotionEvent.ACTION_MOVE, 400, 400));
        decorView.dispatchTouchEvent(event(down, down + 50, MotionEvent.ACTION_MOVE, 300, 300));
        decorView.dispatchTouchEvent(event(down, down + 60, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 250));
        decorView.dispatchTouchEvent(event(down, down + 70, MotionEvent.ACTION_UP, 200));
        // The test passes if this call finds a started prompt intent.
        nextPrompt();
    }

    /**
     * Builds one pointer for each x value, and pointer i sits at y 300 + 100 * i, so two fingers
     * stay 100 pixels apart vertically and move only horizontally.
     */
    private static MotionEvent event(long downTime, long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300 + 100 * i;
        }
        return MotionEvent.obtain(downTime, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
