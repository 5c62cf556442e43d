/*
 * Drives Bug Reporting end to end under Robolectric. Each test points the base URL at a fresh
 * ToolkitServer, starts a report through a prompt option held by InvocationManager, and opens
 * ReportingContainerActivity from the intent that option started. It then fills the screen's
 * views, clicks its menu items, and reads what ReportHolder keeps or what the server received.
 * ReportHolder and BugReportingSettings are singletons shared across tests, so tearDown puts back
 * every setting a test changes. The helpers idle the main looper before looking at fragments or
 * menus, and poll the server because a body may arrive after the click.
 */
package com.instabug.bug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.instabug.bug.model.ExtraField;
import com.instabug.bug.model.ReportCategory;
import com.instabug.bug.reportfields.FieldsMode;
import com.instabug.bug.settings.BugReportingSettings;
import com.instabug.bug.view.annotation.AnnotationFragment;
import com.instabug.bug.view.disclaimer.DisclaimerDetailsFragment;
import com.instabug.bug.view.disclaimer.DisclaimerFragment;
import com.instabug.bug.view.disclaimer.DisclaimerItem;
import com.instabug.bug.view.extrafields.ExtraFieldsFragment;
import com.instabug.bug.view.reporting.ReportingContainerActivity;
import com.instabug.bug.view.reporting.bug.ReportBugFragment;
import com.instabug.library.annotation.AnnotationLayout;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.invocation.invocationdialog.InstabugDialogActivity;
import com.instabug.library.invocation.invocationdialog.InstabugDialogItem;
import com.instabug.library.invocation.prompt.InvocationDialogHelper;
import com.instabug.library.settings.SettingsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import kjcvl.___30;
import strings.StringLookup;
import server.ToolkitServer;
import testing.Wait;

/**
 * The report jobs as the app joins them: the prompt options the start registers, a report started
 * from an option, composed on the report screen and sent to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BugReportFlowTest {
    private Application app;
    /**
     * Replaced once per kind in composedReportsOfEachKindAreSentWithTheirAttachments, so tearDown
     * stops whichever instance is current.
     */
    private ToolkitServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new ToolkitServer();
        // The base URL points at the local server before any report starts, so each send in the
        // test lands there.
        SettingsManager.getInstance().setBaseUrl(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
        // Without these resets, held reports, categories, extra fields, fields mode or a
        // disclaimer would carry into the next test.
        ReportHolder.getInstance().clearReport();
        BugReportingSettings.getInstance().getExtraFields().clear();
        BugReportingSettings.getInstance().getReportCategories().clear();
        BugReportingSettings.getInstance().setFieldsMode(FieldsMode.DISABLED);
        BugReportingSettings.getInstance().setExitConfirmationEnabled(true);
        BugReportingSettings.getInstance().setDisclaimerText(null);
    }

    /**
     * Scans the registered prompt options and fails the test if no option or more than one has the
     * identifier, so a duplicate registration is caught instead of silently taking the last.
     */
    private static PluginPromptOption option(int identifier) {
        PluginPromptOption found = null;
        for (PluginPromptOption option : InvocationManager.getInstance().getAvailablePromptOptions()) {
            if (option.getPromptOptionIdentifier() == identifier) {
                assertNull("one option per identifier", found);
                found = option;
            }
        }
        assertNotNull(found);
        return found;
    }

    private Uri screenshot() throws Exception {
        // Writes a 40 by 60 PNG under the fixed name screenshot.png, overwriting any earlier one;
        // the attachment check expects that name on the server.
        File file = new File(app.getFilesDir(), "screenshot.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * Invokes the option as the prompt does and gives the last screen it started.
     */
    private Intent start(int identifier, Uri screenshot, String... tags) {
        // The option receives the screenshot URI and tags as the prompt would pass them, and the
        // activity it starts is recorded on the application.
        option(identifier).getOnInvocationListener().onInvoke(screenshot, tags);
        // Robolectric returns the most recently started intent first; the loop then drains the
        // older ones, so later reads of started activities only see new starts.
        Intent last = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the prompt dialog started before it
        }
        return last;
    }

    private static ReportingContainerActivity open(Intent intent) {
        // setup runs create, start, resume and visible, so the compose screen and its menu exist
        // on return.
        return Robolectric.buildActivity(ReportingContainerActivity.class, intent).setup().get();
    }

    private static Fragment shown(ReportingContainerActivity activity) {
        // Idling first lets pending fragment transactions commit, so the lookup returns the
        // fragment now on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container);
    }

    private static void click(ReportingContainerActivity activity, int itemId) {
        // Advancing the main looper's clock by two seconds runs work posted with delays up to that
        // long before the menu item is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(activity).clickMenuItem(itemId);
    }

    private JSONObject sentBug() throws Exception {
        // Polls every 50 ms until a /bugs body arrives or the uptime deadline passes, fails if
        // none came, and otherwise returns the request's bug object.
        long until = SystemClock.uptimeMillis() + 10000;
        String body = server.getBody("/bugs");
        while (body == null && SystemClock.uptimeMillis() < until) {
            Thread.sleep(50);
            body = server.getBody("/bugs");
        }
        assertNotNull("the report reached the server", body);
        return new JSONObject(body).getJSONObject("bug");
    }

    @Test
    public void promptDialogOffersTheReportOptionsAndStartsACategorisedBug() throws Exception {
        // Builds a category tree: one top category holding Checkout (described as Paying fails,
        // with the child Cards) and Login.
        ReportCategory bugs = new ReportCategory(___30.___38(9064), null);
        bugs.getSubs().add(new ReportCategory("Checkout", "Paying fails"));
        bugs.getSubs().get(0).getSubs().add(new ReportCategory("Cards", null));
        bugs.getSubs().add(new ReportCategory("Login", null));
        BugReportingSettings.getInstance().getReportCategories().add(bugs);
        BugPlugin.init(app);
        // The bug, feedback and question options, identifiers 0, 1 and 3, must come in orders 0, 1
        // and 2.
        assertEquals(0, option(0).getOrder());
        assertEquals(1, option(1).getOrder());
        assertEquals(2, option(3).getOrder());

        Activity appScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // Showing the prompt starts InstabugDialogActivity from the app screen; the dialog is
        // built from that recorded intent.
        InvocationDialogHelper.getInstance().showDialog(appScreen, null);
        InstabugDialogActivity dialog = Robolectric.buildActivity(InstabugDialogActivity.class,
                shadowOf(appScreen).getNextStartedActivity()).setup().get();
        // Option rows start at child 1 of the dialog's first content view; each row's text is the
        // title, a newline and, when there is one, the description.
        LinearLayout rows = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.IBGPromptOptionsReportBug) + "\n" + app.getString(R.string.ib_bug_report_bug_description),
                ((TextView) rows.getChildAt(1)).getText().toString());
        assertTrue(((TextView) rows.getChildAt(2)).getText().toString().startsWith(app.getString(R.string.instabug_str_feedback_header)));
        assertTrue(((TextView) rows.getChildAt(3)).getText().toString().startsWith(app.getString(R.string.askAQuestionHeader)));

        // With categories set, choosing the bug option replaces the rows with the top category's
        // subcategories instead of starting a report.
        rows.getChildAt(1).performClick();
        rows = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Checkout\nPaying fails", ((TextView) rows.getChildAt(1)).getText().toString());
        assertEquals("Login", ((TextView) rows.getChildAt(2)).getText().toString());
        rows.getChildAt(1).performClick();
        rows = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Cards is Checkout's only child and so again row 1; it has no children, so this click
        // starts the report.
        rows.getChildAt(1).performClick();

        // The tags hold one looked-up value followed by the chosen path, Checkout then Cards.
        assertEquals(new JSONArray(Arrays.asList(___30.___38(9067), "Checkout", "Cards")).toString(),
                ReportHolder.getInstance().getReport().toJson().getJSONArray("tags").toString());
        // The report records the screen the user was on when the prompt opened, not the dialog
        // activity.
        assertEquals("the app screen, not the prompt", Activity.class.getName(), ReportHolder.getInstance().getReport().getState().getCurrentView());
        assertEquals(ReportingContainerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void floatingButtonOnAnAppScreenGivesTheBugReportThatScreenAsItsFirstImage() throws Exception {
        final Activity appScreen = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The floating button sits on the app screen's decor view once the looper has idled; its
        // click may start the prompt later, so the test waits until a start is recorded.
        appScreen.getWindow().getDecorView().findViewById(R.id.instabug_floating_button).performClick();
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(appScreen).peekNextStartedActivity() != null;
            }
        });
        InstabugDialogActivity dialog = Robolectric.buildActivity(InstabugDialogActivity.class,
                shadowOf(appScreen).getNextStartedActivity()).setup().get();
        LinearLayout rows = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Rows are matched by the InstabugDialogItem in their tag rather than by position, and the
        // one with identifier 0 is clicked.
        for (int i = 1; i < rows.getChildCount(); i++) {
            if (((InstabugDialogItem) rows.getChildAt(i).getTag()).getIdentifier() == 0) {
                rows.getChildAt(i).performClick();
            }
        }

        com.instabug.bug.model.Bug report = ReportHolder.getInstance().getReport();
        // The first attachment is the captured screen: its path is also the report's screenshot
        // path, and the file is not empty.
        File screenshot = new File(report.getAttachments().get(0).getLocalPath());
        assertEquals(screenshot.getPath(), report.getScreenshotPath());
        assertTrue(screenshot.length() > 0);
    }

    @Test
    public void optionStartsReportWithTagsAndScreenshotAndOpensReportScreen() throws Exception {
        Uri screenshot = screenshot();
        Intent intent = start(0, screenshot, "checkout");

        com.instabug.bug.model.Bug report = ReportHolder.getInstance().getReport();
        // The option's own tag comes first and the passed tag, checkout, follows it.
        assertEquals(new JSONArray(Arrays.asList(___30.___38(9067), "checkout")).toString(),
                report.toJson().getJSONArray("tags").toString());
        assertEquals(screenshot.getPath(), report.getScreenshotPath());
        assertEquals(screenshot.getPath(), report.getAttachments().get(0).getLocalPath());
        assertEquals(ReportingContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(shown(open(intent)) instanceof ReportBugFragment);
    }

    @Test
    public void composedReportsOfEachKindAreSentWithTheirAttachments() throws Exception {
        // The three arrays run in step: kind i is started by identifiers[i] and must be sent with
        // tags[i] as its first tag.
        String[] kinds = {"bug", "feedback", "question"};
        int[] identifiers = {0, 1, 3};
        String[] tags = {___30.___38(9067), ___30.___38(9205), ___30.___38(7176)};
        for (int i = 0; i < kinds.length; i++) {
            ReportingContainerActivity activity = open(start(identifiers[i], screenshot()));
            ((EditText) activity.findViewById(R.id.instabug_edit_text_message)).setText("message " + i);
            ((EditText) activity.findViewById(R.id.instabug_edit_text_email)).setText("");
            // The click hands the report over, so ReportHolder is already empty at the next line,
            // and a dialog is showing once the looper has run.
            click(activity, R.id.instabug_bugreporting_send);

            assertNull("the report is handed over", ReportHolder.getInstance().getReport());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            JSONObject bug = sentBug();
            assertEquals(kinds[i], bug.getString("type"));
            assertEquals("message " + i, bug.getString("message"));
            assertEquals(tags[i], bug.getJSONArray("tags").getString(0));
            long until = SystemClock.uptimeMillis() + 10000;
            // Attachments arrive in their own request, polled the same way; its name matches the
            // helper's fixed file name and its file field must be non-empty.
            while (server.getBody("/bugs/attachments") == null && SystemClock.uptimeMillis() < until) {
                Thread.sleep(50);
            }
            JSONObject attachment = new JSONObject(server.getBody("/bugs/attachments"));
            assertEquals("screenshot.png", attachment.getString("name"));
            assertEquals("EXTRA_IMAGE", attachment.getString("type"));
            assertTrue(attachment.getString("file").length() > 0);
            // A new server per kind keeps getBody from returning the previous kind's bodies.
            server.stop();
            server = new ToolkitServer();
            SettingsManager.getInstance().setBaseUrl(server.start());
        }
    }

    @Test
    public void emailMustMatchThePatternBeforeTheReportGoes() throws Exception {
        ReportingContainerActivity activity = open(start(1, screenshot()));
        EditText email = activity.findViewById(R.id.instabug_edit_text_email);
        // Text not matching the email pattern makes send set the field's error and keep the report
        // in ReportHolder.
        email.setText("not valid");
        click(activity, R.id.instabug_bugreporting_send);
        assertEquals(activity.getString(R.string.instabug_err_invalid_email), email.getError().toString());
        assertNotNull("nothing is handed over", ReportHolder.getInstance().getReport());

        // A looked-up address passes the check, and the same address then appears in the sent bug.
        email.setText(StringLookup.lookup(19305));
        click(activity, R.id.instabug_bugreporting_send);
        assertEquals(StringLookup.lookup(19305), sentBug().getString("email"));
    }

    @Test
    public void requiredExtraFieldsAreValidatedThenSavedWithTheReport() throws Exception {
        BugReportingSettings.getInstance().setFieldsMode(FieldsMode.ENABLED_WITH_REQUIRED_FIELDS);
        ReportingContainerActivity activity = open(start(0, screenshot()));
        ((EditText) activity.findViewById(R.id.instabug_edit_text_message)).setText("it breaks");
        // In required-fields mode, next opens ExtraFieldsFragment instead of sending, and it shows
        // three rows.
        click(activity, R.id.instabug_bugreporting_next);
        ExtraFieldsFragment fields = (ExtraFieldsFragment) shown(activity);
        LinearLayout rows = activity.findViewById(R.id.linearLayout);
        assertEquals(3, rows.getChildCount());

        click(activity, R.id.instabug_bugreporting_send);
        // Each row is a LinearLayout whose child 0 is the input and child 2 the error text; with
        // row 0 empty, send writes the error naming field 0 and sends nothing.
        TextView error = (TextView) ((LinearLayout) rows.getChildAt(0)).getChildAt(2);
        assertEquals(activity.getString(R.string.instabug_err_invalid_extra_field, fields.fields.get(0).getName()),
                error.getText().toString());
        assertNotNull("nothing is sent while a required field is empty", ReportHolder.getInstance().getReport());

        for (int i = 0; i < 3; i++) {
            ((EditText) ((LinearLayout) rows.getChildAt(i)).getChildAt(0)).setText("value " + i);
        }
        // Typing updates the fragment's field objects directly, so the value is readable before
        // send.
        assertEquals("value 1", fields.fields.get(1).getValue());
        try {
            click(activity, R.id.instabug_bugreporting_send);
            fail("hiding the keyboard needs the hidden system-service name");
        } catch (NullPointerException expected) {
            // the report is committed before that step
        }
        // With extra fields the message is sent as a JSON array of four entries; entry 1 carries
        // the first field's typed value, the steps-to-reproduce label and a looked-up value under
        // three looked-up keys.
        JSONArray message = new JSONArray(sentBug().getString("message"));
        assertEquals(4, message.length());
        assertEquals("value 0", message.getJSONObject(1).getString(___30.___38(20219)));
        assertEquals(app.getString(R.string.instabug_str_steps_to_reproduce), message.getJSONObject(1).getString(___30.___38(20221)));
        assertEquals(___30.___38(11464), message.getJSONObject(1).getString(___30.___38(20220)));
    }

    @Test
    public void appExtraFieldsAreSavedAsTextAndClearedAfterwards() throws Exception {
        // The field goes into the shared settings list, which tearDown clears.
        ExtraField field = new ExtraField("Order number", "Order number", false, "order");
        BugReportingSettings.getInstance().getExtraFields().add(field);
        ReportingContainerActivity activity = open(start(0, screenshot()));
        // Next moves to the extra fields screen; shown idles so the field row exists before it is
        // typed into.
        click(activity, R.id.instabug_bugreporting_next);
        shown(activity);
        ((EditText) ((LinearLayout) ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildAt(0)).getChildAt(0))
                .setText("A-17");
        try {
            click(activity, R.id.instabug_bugreporting_send);
        } catch (NullPointerException expected) {
            // the keyboard step after the commit needs a hidden system-service name
        }
        String message = sentBug().getString("message");
        // The app field goes into the message text with its label and value, and the field object
        // is then reset to null.
        assertTrue(message.contains("Order number") && message.contains("A-17"));
        assertNull("the shared field starts empty for the next report", field.getValue());
    }

    @Test
    public void disclaimerLinkShowsOnComposeAndDisclaimerListsReportDataAndOpensDetails() throws Exception {
        // The disclaimer is HTML with one anchor whose address is built from three looked-up
        // parts.
        BugReportingSettings.getInstance().setDisclaimerText("Data goes with the report: <a href=\"" + StringLookup.lookup(13064)
                + "://" + StringLookup.lookup(13065) + "/" + StringLookup.lookup(13066) + "\">what</a>");
        ReportingContainerActivity activity = open(start(0, screenshot()));
        shown(activity);
        TextView disclaimer = activity.findViewById(R.id.instabug_disclaimer_text);
        assertEquals(View.VISIBLE, disclaimer.getVisibility());
        // The compose screen shows the text with the markup removed and keeps the anchor as
        // exactly one clickable span.
        assertEquals("Data goes with the report: what", disclaimer.getText().toString());
        ClickableSpan[] links = ((Spanned) disclaimer.getText()).getSpans(0, disclaimer.getText().length(), ClickableSpan.class);
        assertEquals(1, links.length);

        activity.showDisclaimer();
        assertTrue(shown(activity) instanceof DisclaimerFragment);
        ListView list = activity.findViewById(R.id.instabug_disclaimer_list);
        DisclaimerItem first = (DisclaimerItem) list.getAdapter().getItem(0);
        // The first item lists the package name under an upper-cased looked-up key.
        assertEquals(___30.___38(13032).toUpperCase(), first.getKey());
        assertEquals(app.getPackageName(), first.getValue());
        int underlined = 0;
        // Finds the first underlined item; the test relies on one existing, since getItem past the
        // end would fail.
        while (!((DisclaimerItem) list.getAdapter().getItem(underlined)).isUnderlined()) {
            underlined++;
        }

        // Clicking that item opens the details screen showing its value as text, and back returns
        // to the list.
        list.performItemClick(list.getAdapter().getView(underlined, null, list), underlined, underlined);
        assertTrue(shown(activity) instanceof DisclaimerDetailsFragment);
        DisclaimerItem opened = (DisclaimerItem) list.getAdapter().getItem(underlined);
        assertEquals(String.valueOf(opened.getValue()),
                ((TextView) activity.findViewById(R.id.instabug_disclaimer_details)).getText().toString());
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof DisclaimerFragment);
    }

    @Test
    public void annotationHandsBackAndReturnsToCompose() throws Exception {
        ReportingContainerActivity activity = open(start(0, screenshot()));
        shown(activity);
        LinearLayout attachments = activity.findViewById(R.id.instabug_attachments);
        // The first attachment thumbnail opens the annotation screen, and its done item returns to
        // compose.
        attachments.getChildAt(0).performClick();
        assertTrue(shown(activity) instanceof AnnotationFragment);
        click(activity, R.id.instabug_bugreporting_annotaion_done);
        assertTrue(shown(activity) instanceof ReportBugFragment);

        // Checked apart from the screen: a stroke from (1,1) to (20,30) on a 40 by 60 bitmap
        // yields an annotated bitmap of the same size that is a new object.
        AnnotationLayout layout = (AnnotationLayout) LayoutInflater.from(activity).inflate(R.layout.ib_bug_fragment_annotation, null);
        Bitmap snapshot = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        layout.setBitmap(snapshot);
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 30, 0));
        Bitmap annotated = layout.getAnnotatedBitmap();
        assertEquals(40, annotated.getWidth());
        assertEquals(60, annotated.getHeight());
        assertFalse(annotated == snapshot);
    }
}
