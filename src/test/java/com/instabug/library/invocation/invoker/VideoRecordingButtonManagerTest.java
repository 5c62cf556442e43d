/*
 * Tests the floating screen recording button and the recording it controls. setUp grants the
 * microphone, starts an activity, initialises the shared InternalScreenRecordHelper, and then
 * pauses and resumes the activity so the record button appears. The tests tap that button and read
 * the helper's private recorder and surface fields through reflection. They check the
 * MediaRecorder's setup and state, the stop and mute buttons, the frame drawn while recording, and
 * the automatic stop. Most tests end by tapping stop, because the helper is a singleton that later
 * tests share.
 */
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;

import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.invocation.InstabugInvocationEvent;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.internal.video.InternalScreenRecordHelper;
import com.instabug.library.internal.video.ScreenRecordingEvent;
import com.instabug.library.ui.button.MuteButton;
import com.instabug.library.ui.button.StopButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.TestObserver;
import testing.Views;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordingButtonManagerTest {

    /**
     * The helper is one instance for the whole process, so a recording left running would carry
     * over into other tests.
     */
    private final InternalScreenRecordHelper helper = InternalScreenRecordHelper.getInstance();
    private Application application;
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // init is called before the pause and resume, and the record button appears on the resume;
        // idling the looper then attaches the views.
        InternalScreenRecordHelper.getInstance().init();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks for a view of the given type anywhere under the decor view; the tests expect null when
     * no such view is shown.
     */
    private <T extends View> T find(Class<T> type) {
        return Views.find(activity.getWindow().getDecorView(), type);
    }

    /**
     * Puts the record button on the screen again and taps it; returns the recorder it started.
     */
    private ShadowMediaRecorder record() {
        helper.init();
        controller.pause().resume();
        find(FloatingRecordingButton.class).performClick();
        // Reads the helper's private recorder field by name, so renaming that field breaks these
        // tests.
        return shadowOf((MediaRecorder) ReflectionHelpers.getField(helper, "recorder"));
    }

    @Test
    public void recordButtonStartsThenMuteAndStopControlTheRecording() {
        final List<ScreenRecordingEvent> events = new ArrayList<>();
        Disposable subscription = ScreenRecordingEventBus.getInstance().subscribe(new Consumer<ScreenRecordingEvent>() {
            @Override
            public void accept(ScreenRecordingEvent event) {
                events.add(event);
            }
        });
        // The test observer records every value the stoppable stream emits from this subscription
        // onward.
        TestObserver<Boolean> stoppable = helper.getIsStoppableObservable().test();
        FloatingRecordingButton recordButton = find(FloatingRecordingButton.class);
        assertNotNull(recordButton);
        assertNull(find(StopButton.class));

        recordButton.performClick();
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(helper, "recorder"));
        assertEquals(helper.getAutoScreenRecordingFileUri().getPath(), recorder.getOutputPath());
        assertEquals(MediaRecorder.VideoSource.SURFACE, recorder.getVideoSource());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Right after the click the stream has emitted false twice, and it turns true only once
        // the main looper runs the posted work.
        stoppable.assertValues(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        stoppable.assertValues(false, false, true);
        assertTrue(InternalScreenRecordHelper.getInstance().isRecording());
        StopButton stopButton = find(StopButton.class);
        MuteButton muteButton = find(MuteButton.class);
        assertEquals(View.VISIBLE, muteButton.getVisibility());
        // A positive width shows the stop button was laid out, not only added.
        assertTrue(stopButton.getWidth() > 0);

        stopButton.performClick();
        assertFalse(InternalScreenRecordHelper.getInstance().isRecording());
        // Stopping removes the record button as well as the stop button.
        assertNull(find(FloatingRecordingButton.class));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // The shadow recorder writes no data, so the first event carries status 4 and no video
        // Uri.
        assertEquals("the recorder wrote no data here", 4, events.get(0).getStatus());
        assertNull(events.get(0).getVideoUri());
        // Disposing removes this subscriber from the shared event bus so later tests do not feed
        // it.
        subscription.dispose();
    }

    /**
     * Drawn for real (native graphics) without running the looper, whose frames would go to the
     * test recorder's surface, which can't be drawn on here.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stopButtonDrawsItsIcon() {
        find(FloatingRecordingButton.class).performClick();
        StopButton stopButton = find(StopButton.class);
        // as the first frame leaves it
        stopButton.setEnabled(true);
        // A measure spec of 0 means unspecified, so the button takes its own preferred size, and
        // the bitmap below is created at that size.
        stopButton.measure(0, 0);
        stopButton.layout(0, 0, stopButton.getMeasuredWidth(), stopButton.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(stopButton.getWidth(), stopButton.getHeight(), Bitmap.Config.ARGB_8888);
        stopButton.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // Counting fully opaque pixels shows something solid was drawn, since a blank bitmap is
        // all transparent and would give 0.
        int opaque = 0;
        for (int pixel : pixels) {
            opaque += Color.alpha(pixel) == 255 ? 1 : 0;
        }
        assertTrue("the stop icon is drawn", opaque > 0);
        // Stopping leaves the shared helper idle for the next test.
        stopButton.performClick();
    }

    /**
     * Drawn for real (native graphics), into a surface the test reads in place of the test
     * recorder's: the invocation button and the recording button share one id.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void frameWhileRecordingShowsNeitherFloatingButton() {
        View content = new View(activity);
        content.setBackgroundColor(Color.WHITE);
        activity.setContentView(content);
        // Turning on the floating-button invocation adds the second floating button, which must
        // also be missing from the frame.
        InvocationManager.getInstance().setInstabugInvocationEvent(InstabugInvocationEvent.FLOATING_BUTTON);
        shadowOf(Looper.getMainLooper()).idle();
        View invocationButton = find(FloatingButtonInvoker.FloatingButton.class);
        FloatingRecordingButton recordButton = find(FloatingRecordingButton.class);
        recordButton.performClick();
        View decorView = activity.getWindow().getDecorView();
        // The reader holds one RGBA image the size of the window.
        ImageReader reader = ImageReader.newInstance(decorView.getWidth(), decorView.getHeight(), PixelFormat.RGBA_8888, 1);
        // The helper's surface and video size fields are set after the click, so the next frame
        // the helper draws goes into the reader at the window's size.
        ReflectionHelpers.setField(helper, "surface", reader.getSurface());
        ReflectionHelpers.setField(helper, "videoWidth", decorView.getWidth());
        ReflectionHelpers.setField(helper, "videoHeight", decorView.getHeight());
        // Idling lets the helper draw one frame into the reader.
        shadowOf(Looper.getMainLooper()).idle();

        Image frame = reader.acquireNextImage();
        for (View button : new View[]{invocationButton, recordButton}) {
            int[] location = new int[2];
            button.getLocationInWindow(location);
            // inside the button's coloured disc, beside its icon
            int offset = (location[1] + button.getHeight() / 2) * frame.getPlanes()[0].getRowStride()
                    + (location[0] + button.getWidth() / 8) * 4;
            // The byte offset is the row stride times y plus 4 bytes per RGBA pixel times x.
            // Opaque white is four 0xFF bytes, which getInt reads as -1 in either byte order.
            assertEquals("white where " + button + " sits", -1, frame.getPlanes()[0].getBuffer().getInt(offset));
        }
        frame.close();
        find(StopButton.class).performClick();
    }

    @Test
    public void microphoneOnlyWhenUnmutedAndPermitted() {
        // Denying the permission after setUp granted it shows that the microphone check runs at
        // each recording start, and an audio source of 0 means no microphone.
        shadowOf(application).denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(0, record().getAudioSource());
        find(StopButton.class).performClick();

        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        record();
        // Muting during one recording carries over, so the next recording also starts without
        // audio even though the permission is granted.
        find(MuteButton.class).performClick();
        find(StopButton.class).performClick();
        assertEquals(0, record().getAudioSource());
        find(StopButton.class).performClick();
    }

    @Test
    public void recordingStopsAfterThirtySeconds() {
        FloatingRecordingButton recordButton = find(FloatingRecordingButton.class);
        recordButton.performClick();
        // Moving the start time 25 s back and idling 1 s gives 26 s of recording, which is still
        // under the limit.
        recordButton.controller.recordingStartTime -= 25000;
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(InternalScreenRecordHelper.getInstance().isRecording());

        // Another 6 s back gives about 32 s, past 30, so the recording stops and the record button
        // is removed.
        recordButton.controller.recordingStartTime -= 6000;
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(InternalScreenRecordHelper.getInstance().isRecording());
        assertNull(find(FloatingRecordingButton.class));
    }
}
