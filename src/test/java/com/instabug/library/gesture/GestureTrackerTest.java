/*
 * Sends one real tap through an activity's window and checks that the SDK records it twice. One
 * record is a user step whose message must equal ReproStepsFormatter's text for the same gesture
 * on a Button labelled Send. The other is a visual repro step that carries the button's label and
 * the screen's name. The touch is dispatched at the decor view, so it passes down the whole view
 * tree as a platform touch would.
 */
package com.instabug.library.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.instabug.library.model.UserAction;
import com.instabug.library.model.UserStep;
import com.instabug.library.tracking.UserStepsTracker;
import com.instabug.library.visualusersteps.StepsReporter;
import com.instabug.library.visualusersteps.VisualUserStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureTrackerTest {

    @Test
    public void touchesOnActivityBecomeUserAndReproSteps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        button.setText("Send");
        FrameLayout layout = new FrameLayout(activity);
        layout.addView(button, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(layout);
        // Idling the main looper lets layout run, so the button has a real position before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] location = new int[2];
        button.getLocationInWindow(location);
        // Adding half of the 200 by 100 size given above places the touch at the button's centre.
        float x = location[0] + 100;
        float y = location[1] + 50;
        View decorView = activity.getWindow().getDecorView();

        // Down and up use the same coordinates and are 10 ms apart, so the gesture has no
        // movement.
        decorView.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, x, y, 0));
        decorView.dispatchTouchEvent(MotionEvent.obtain(1000, 1010, MotionEvent.ACTION_UP, x, y, 0));

        List<UserStep> userSteps = UserStepsTracker.getInstance().getUserSteps();
        // The last step of each list is taken because both trackers are singletons that may still
        // hold steps from earlier tests.
        UserStep step = userSteps.get(userSteps.size() - 1);
        List<VisualUserStep> reproSteps = StepsReporter.getInstance().getSteps();
        VisualUserStep reproStep = reproSteps.get(reproSteps.size() - 1);
        // A release is a tap or, after the tap timeout of real time, a long press.
        assertTrue(reproStep.getAction() == UserAction.TAP || reproStep.getAction() == UserAction.LONG_PRESS);
        assertEquals(ReproStepsFormatter.describeGestureStep(reproStep.getAction(), Button.class.getName(), null, "Send",
                Activity.class.getName()), step.getMessage());
        assertEquals("Send", reproStep.getLabel());
        // The screen name is expected to be the activity's simple class name, while the formatter
        // call above is given the full class name.
        assertEquals("Activity", reproStep.getScreenName());
    }
}
