/*
 * Checks three things a Bug report gathers beyond its message: the reported screen's view
 * hierarchy, an extra screenshot taken on a later app screen, and a screen recording delivered
 * through ScreenRecordingEventBus. Each report is started through the identifier 0 prompt option
 * with no screenshot. Optional extra fields are on during each test, and afterwards they are
 * switched off and the held report is cleared.
 */
package com.instabug.bug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.instabug.bug.model.Bug;
import com.instabug.bug.reportfields.FieldsMode;
import com.instabug.bug.settings.BugReportingSettings;
import com.instabug.bug.view.reporting.ReportingContainerActivity;
import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.internal.video.ScreenRecordingEvent;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.model.Attachment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.zip.ZipFile;

import strings.StringLookup;

/**
 * What Bug report collects besides its message: the view hierarchy of the reported screen, an extra
 * screenshot and a screen recording, each reached the way the app joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportAttachmentsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BugReportingSettings.getInstance().setFieldsMode(FieldsMode.ENABLED_WITH_OPTIONAL_FIELDS);
    }

    @After
    public void tearDown() {
        ReportHolder.getInstance().clearReport();
        BugReportingSettings.getInstance().setFieldsMode(FieldsMode.DISABLED);
    }

    private static Activity appScreen() {
        // Gives the screen a LinearLayout with a label and a button so its hierarchy has nested
        // views, then idles the main looper so work posted for the screen has run.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout content = new LinearLayout(activity);
        TextView label = new TextView(activity);
        label.setText("Total");
        content.addView(label);
        content.addView(new Button(activity));
        activity.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void startBugReport() {
        for (PluginPromptOption option : InvocationManager.getInstance().getAvailablePromptOptions()) {
            if (option.getPromptOptionIdentifier() == 0) {
                // Every option with identifier 0 is invoked, each with a null screenshot.
                option.getOnInvocationListener().onInvoke(null);
            }
        }
        // Each pass pops up to two started intents; the loop ends once none are left, so later
        // reads of started activities only see new starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * Returns the first attachment of the given type, or null if the report has none.
     */
    private static Attachment attachment(Bug report, Attachment.Type type) {
        for (Attachment attachment : report.getAttachments()) {
            if (attachment.getType() == type) {
                return attachment;
            }
        }
        return null;
    }

    private static ReportingContainerActivity reportScreen() {
        // Built from ReportingIntents' bug intent because startBugReport discarded the recorded
        // starts.
        return Robolectric.buildActivity(ReportingContainerActivity.class, ReportingIntents.getBugIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void viewHierarchyOfTheReportedScreenIsCapturedIntoTheReport() throws Exception {
        // The app screen exists before the report starts, so its hierarchy is the one captured.
        appScreen();
        startBugReport();
        Bug report = ReportHolder.getInstance().getReport();
        long until = SystemClock.uptimeMillis() + 10000;
        // Polls until the report's JSON has a view_hierarchy, idling the main looper each pass so
        // capture work posted there can run.
        while (report.toJson().isNull("view_hierarchy") && SystemClock.uptimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        JSONObject hierarchy = new JSONObject(report.toJson().getString("view_hierarchy"));
        // Windows sit in an array under a looked-up key, and each window keeps its children under
        // the same key; the first window must have some.
        JSONObject window = hierarchy.getJSONArray(StringLookup.get(6178)).getJSONObject(0);
        assertTrue(window.getJSONArray(StringLookup.get(6178)).length() > 0);
        Attachment zip = attachment(report, Attachment.Type.VIEW_HIERARCHY);
        ZipFile images = new ZipFile(zip.getLocalPath());
        // The hierarchy attachment is a zip of images that must hold more than two entries.
        assertTrue(images.size() > 2);
        images.close();
    }

    @Test
    public void extraScreenshotIsAttachedAndReopensTheReport() {
        startBugReport();
        ReportingContainerActivity reportScreen = reportScreen();
        reportScreen.findViewById(R.id.instabug_add_screenshot).performClick();
        // Asking for another screenshot closes the report screen, and the next app screen carries
        // a capture button.
        assertTrue(reportScreen.isFinishing());

        Activity appScreen = appScreen();
        Button capture = appScreen.findViewById(R.id.instabug_extra_screenshot_button);
        capture.performClick();

        // Capturing stores an EXTRA_IMAGE file, removes the button and restarts the report screen
        // with that file's URI as EXTRA_SCREENSHOT; the restart is recorded on the finished report
        // screen.
        Attachment screenshot = attachment(ReportHolder.getInstance().getReport(), Attachment.Type.EXTRA_IMAGE);
        assertTrue(new File(screenshot.getLocalPath()).length() > 0);
        assertNull("the capture button is gone", appScreen.findViewById(R.id.instabug_extra_screenshot_button));
        Intent reopened = shadowOf(reportScreen).getNextStartedActivity();
        assertEquals(ReportingContainerActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(screenshot.getLocalPath())),
                reopened.getParcelableExtra(ReportingContainerActivity.EXTRA_SCREENSHOT));
    }

    @Test
    public void screenRecordingIsAttachedAndReopensTheReport() {
        startBugReport();
        ReportingContainerActivity reportScreen = reportScreen();
        reportScreen.findViewById(R.id.instabug_record_video).performClick();
        assertTrue(reportScreen.isFinishing());
        Activity appScreen = appScreen();

        Uri video = Uri.fromFile(new File(app.getFilesDir(), "recording.mp4"));
        // A posted recording event attaches its URI's path as an EXTRA_VIDEO attachment and
        // reopens the report from the current app screen.
        ScreenRecordingEventBus.getInstance().post(new ScreenRecordingEvent(0, video));

        assertEquals(video.getPath(), attachment(ReportHolder.getInstance().getReport(), Attachment.Type.EXTRA_VIDEO).getLocalPath());
        Intent reopened = shadowOf(appScreen).getNextStartedActivity();
        assertEquals(ReportingContainerActivity.class.getName(), reopened.getComponent().getClassName());
        // A second identical event still leaves exactly one attachment, so one request to record
        // accepts one recording.
        ScreenRecordingEventBus.getInstance().post(new ScreenRecordingEvent(0, video));
        assertEquals("the listener is gone after one recording", 1, ReportHolder.getInstance().getReport().getAttachments().size());
    }
}
