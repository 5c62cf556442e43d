/*
 * Shows the compose screen for the current report and stacks the annotation, extra-fields and
 * disclaimer screens on top of it. onCreate reads the report from ReportHolder and may retype it
 * from the intent's screen extra. On a fresh start it places the matching compose fragment in the
 * container. If a screenshot uri was passed, it then pushes the annotation screen over that
 * fragment. Each later screen goes through show, so back or the toolbar's up arrow returns to the
 * screen below. The title and menu callbacks let the hosted fragments read and change the shared
 * toolbar.
 */
package com.instabug.bug.view.reporting;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.instabug.bug.R;
import com.instabug.bug.ReportHolder;
import com.instabug.bug.model.Bug;
import com.instabug.bug.view.ExtraFieldsHost;
import com.instabug.bug.view.annotation.AnnotationCallback;
import com.instabug.bug.view.annotation.AnnotationFragment;
import com.instabug.bug.view.disclaimer.DisclaimerDetailsFragment;
import com.instabug.bug.view.disclaimer.DisclaimerFragment;
import com.instabug.bug.view.disclaimer.DisclaimerItem;
import com.instabug.bug.view.disclaimer.DisclaimerListener;
import com.instabug.bug.view.extrafields.ExtraFieldsFragment;
import com.instabug.bug.view.reporting.bug.ReportBugFragment;
import com.instabug.bug.view.reporting.feedback.FeedbackFragment;
import com.instabug.bug.view.reporting.question.AskQuestionFragment;
import com.instabug.library.util.BitmapUtils;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.io.IOException;

import strings.StringLookup;

/**
 * The report screen: hosts the compose screen of the current report and, over it, the
 * annotation, report-data and extra-fields screens.
 */
public class ReportingContainerActivity extends AppCompatActivity implements ExtraFieldsHost, AnnotationCallback, DisclaimerListener {
    /**
     * Carries one of the SCREEN_ values; any other non-null string except SCREEN_CURRENT is still
     * set as the report type and then gets the bug compose screen.
     */
    public static final String EXTRA_SCREEN = "com.instabug.bug.screen";
    public static final String EXTRA_SCREENSHOT = "com.instabug.bug.screenshot";
    public static final String SCREEN_BUG = "bug";
    public static final String SCREEN_FEEDBACK = "feedback";
    public static final String SCREEN_QUESTION = "question";
    /**
     * The current report, as the kind it was started as.
     */
    public static final String SCREEN_CURRENT = "current";
    /**
     * Tag passed to the logger when an annotated image cannot be saved.
     */
    private static final String TAG = "ReportingContainerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instabug_lyt_report_container);
        Bug bug = ReportHolder.getInstance().getReport();
        // Without a report there is nothing to compose. The return matters because finish alone
        // does not stop the rest of onCreate from dereferencing the null report.
        if (bug == null) {
            finish();
            return;
        }
        String screen = getIntent().getStringExtra(EXTRA_SCREEN);
        // For example, "feedback" retypes the report to feedback before the compose fragment is
        // chosen, while "current" or a missing extra keeps the type the report was started with.
        if (screen != null && !SCREEN_CURRENT.equals(screen)) {
            bug.setType(screen);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // After recreation the fragment manager restores the fragments itself, so adding them
        // again would stack a second compose screen and reopen annotation.
        if (savedInstanceState == null) {
            // The compose fragment is placed without a back stack entry, so back from it leaves
            // the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.instabug_fragment_container, composeFragment(bug)).commit();
            Uri screenshotUri = getIntent().getParcelableExtra(EXTRA_SCREENSHOT);
            if (screenshotUri != null) {
                // This runs after the compose fragment is committed, so annotation sits on top and
                // back returns to compose.
                annotate(screenshotUri);
            }
        }
    }

    /**
     * A type of question or feedback gets its own screen; every other type, including null, gets
     * the bug screen.
     */
    private static Fragment composeFragment(Bug bug) {
        if (SCREEN_QUESTION.equals(bug.getType())) {
            return AskQuestionFragment.newInstance(bug.getScreenshotPath());
        } else if (SCREEN_FEEDBACK.equals(bug.getType())) {
            return FeedbackFragment.newInstance(bug.getScreenshotPath());
        }
        return ReportBugFragment.newInstance(bug.getScreenshotPath());
    }

    /**
     * Shows the fragment over the current one; back returns to it.
     */
    private void show(Fragment fragment, @Nullable String backStackName) {
        // Each screen shown here adds a back stack entry, so back pops it and shows the replaced
        // fragment again.
        getSupportFragmentManager().beginTransaction().replace(R.id.instabug_fragment_container, fragment)
                .addToBackStack(backStackName).commit();
    }

    /**
     * Opens the annotation screen on the image at the uri.
     */
    public void annotate(Uri imageUri) {
        // The annotation entry is pushed under a looked-up back stack name, unlike the other
        // screens, which push unnamed entries.
        show(AnnotationFragment.newInstance(getString(R.string.instabug_str_annotate), imageUri, getToolbarTitle()),
                StringLookup.lookup(6233));
    }

    public void showExtraFields() {
        show(ExtraFieldsFragment.newInstance(getToolbarTitle()), null);
    }

    public void showDisclaimer() {
        show(DisclaimerFragment.newInstance(), null);
    }

    @Override
    public void onItemSelected(DisclaimerItem item) {
        show(DisclaimerDetailsFragment.newInstance(item), null);
    }

    /**
     * Writes the annotated image over the annotated file, so the attachment carries the strokes.
     */
    @Override
    public void onAnnotated(Bitmap annotatedBitmap, Uri snapshotUri) {
        // A missing bitmap or uri leaves the file untouched.
        if (annotatedBitmap == null || snapshotUri == null) {
            return;
        }
        try {
            // The file at the uri's path is overwritten in place, so whatever later reads that
            // path gets the annotated image. A failed write is only logged and nothing is returned
            // to the caller.
            BitmapUtils.saveBitmap(annotatedBitmap, new File(snapshotUri.getPath()));
        } catch (IOException e) {
            InstabugSDKLogger.e(TAG, "Couldn't save the annotated image", e);
        }
    }

    @Override
    public String getToolbarTitle() {
        // The action bar's title is used when there is one, else the activity title; the result is
        // null when neither has a title.
        CharSequence title = getSupportActionBar() != null ? getSupportActionBar().getTitle() : getTitle();
        return title == null ? null : title.toString();
    }

    @Override
    public void setToolbarTitle(String title) {
        // Mirrors getToolbarTitle, so a title set here is what getToolbarTitle returns next.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        } else {
            setTitle(title);
        }
    }

    @Override
    public void resetState() {
        // Rebuilding the options menu lets the current fragment's menu items match its new state.
        invalidateOptionsMenu();
    }

    @Override
    public void onExtraFieldsShown() {
        // The menu is rebuilt for the extra-fields screen, and again when that screen is
        // dismissed.
        invalidateOptionsMenu();
    }

    @Override
    public void onExtraFieldsDismissed() {
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is enabled in onCreate. Here it acts exactly as back, popping any stacked screen
        // first and leaving the activity only from the compose screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
