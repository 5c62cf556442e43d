package com.instabug.library.invocation.invoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.instabug.library.internal.video.InternalScreenRecordHelper;
import com.instabug.library.ui.button.MuteButton;
import com.instabug.library.ui.button.StopButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordingButtonManagerTest {

    private Activity activity;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        InternalScreenRecordHelper.getInstance().init();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T find(Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void recordButtonStartsThenMuteAndStopControlTheRecording() {
        FloatingRecordingButton recordButton = find(FloatingRecordingButton.class);
        assertNotNull(recordButton);
        assertNull(find(StopButton.class));

        recordButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InternalScreenRecordHelper.getInstance().isRecording());
        StopButton stopButton = find(StopButton.class);
        MuteButton muteButton = find(MuteButton.class);
        assertEquals(View.VISIBLE, muteButton.getVisibility());
        assertTrue(stopButton.getWidth() > 0);

        stopButton.performClick();
        assertFalse(InternalScreenRecordHelper.getInstance().isRecording());
        assertNull(find(FloatingRecordingButton.class));
    }

    @Test
    public void recordingStopsAfterThirtySeconds() {
        FloatingRecordingButton recordButton = find(FloatingRecordingButton.class);
        recordButton.performClick();
        recordButton.controller.recordingStartTime -= 25000;
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(InternalScreenRecordHelper.getInstance().isRecording());

        recordButton.controller.recordingStartTime -= 6000;
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(InternalScreenRecordHelper.getInstance().isRecording());
        assertNull(find(FloatingRecordingButton.class));
    }
}
