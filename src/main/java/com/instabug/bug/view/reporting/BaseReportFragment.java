/*
 * Fills the compose screen from the report held by BugReporting, with subclasses supplying the
 * presenter, header and hint. A tap on the add-screenshot or record-video button saves the typed
 * text, starts that capture and closes the screen. Send commits the report when the presenter
 * accepts the text and no extra fields follow; Next hands over to the extra-fields screen instead.
 * The host activity must be a ReportingContainerActivity, since getContainer casts to it.
 */
package com.instabug.bug.view.reporting;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.instabug.bug.BugReporting;
import com.instabug.bug.R;
import com.instabug.bug.j.ScreenRecordingBugManager;
import com.instabug.bug.k.ExtraScreenshotManager;
import com.instabug.bug.model.Bug;
import com.instabug.bug.settings.BugReportingSettings;
import com.instabug.bug.view.ExitConfirmationDialog;
import com.instabug.bug.view.disclaimer.DisclaimerUtils;
import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.model.Attachment;

import java.io.File;

/**
 * The compose screen every report kind shares: message, email, the attachments with ways to add
 * more, the disclaimer, and Send (or Next, when extra fields follow).
 */
public abstract class BaseReportFragment extends InstabugBaseFragment<ReportPresenter> implements ReportView, View.OnClickListener {

    private EditText messageEditText;
    private EditText emailEditText;

    public abstract String getHeaderText();

    public abstract String getHintText();

    public abstract ReportPresenter createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created in onCreate, so the presenter exists before the view is built and initViews asks
        // it for the hint and header.
        presenter = createPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.instabug_lyt_report;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Null when no report is in progress; the text fields and attachment list then stay empty.
        Bug bug = BugReporting.getInstance().getBug();
        messageEditText = findViewById(R.id.instabug_edit_text_message);
        emailEditText = findViewById(R.id.instabug_edit_text_email);
        messageEditText.setHint(presenter.getHint());
        if (bug != null) {
            messageEditText.setText(bug.getMessage());
            emailEditText.setText(bug.getEmail());
        }
        getContainer().setToolbarTitle(presenter.getHeader());

        View attachmentButtons = findViewById(R.id.instabug_attachment_buttons);
        attachmentButtons.setVisibility(presenter.canAddAttachments() ? View.VISIBLE : View.GONE);
        findViewById(R.id.instabug_add_screenshot).setOnClickListener(this);
        findViewById(R.id.instabug_record_video).setOnClickListener(this);

        LinearLayout attachmentsLayout = findViewById(R.id.instabug_attachments);
        if (bug != null) {
            for (final Attachment attachment : bug.getAttachments()) {
                TextView attachmentView = new TextView(getContext());
                attachmentView.setText(attachment.getName());
                // Only extra images open for annotation on tap; other attachments are listed by
                // name only.
                if (attachment.getType() == Attachment.Type.EXTRA_IMAGE) {
                    attachmentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each row's listener holds its own final attachment, so a tap
                            // annotates that row's file.
                            getContainer().annotate(Uri.fromFile(new File(attachment.getLocalPath())));
                        }
                    });
                }
                attachmentsLayout.addView(attachmentView);
            }
        }

        TextView disclaimerView = findViewById(R.id.instabug_disclaimer_text);
        String disclaimer = BugReportingSettings.getInstance().getDisclaimerText();
        // Without an enabled disclaimer the view keeps the visibility its layout gives it.
        if (DisclaimerUtils.isDisclaimerEnabled(disclaimer)) {
            SpannableString text = new SpannableString(DisclaimerUtils.toSpanned(disclaimer));
            // Each link in the HTML is swapped for a ClickableSpan over the same range, so a tap
            // opens the disclaimer screen when the URL is the disclaimer deep link and does
            // nothing otherwise, rather than opening the URL.
            for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (DisclaimerUtils.isDisclaimerDeepLink(Uri.parse(span.getURL()))) {
                            getContainer().showDisclaimer();
                        }
                    }
                }, start, end, 0);
            }
            disclaimerView.setText(text);
            // LinkMovementMethod is what makes the ClickableSpans respond to taps.
            disclaimerView.setMovementMethod(LinkMovementMethod.getInstance());
            disclaimerView.setVisibility(View.VISIBLE);
        }
    }

    private ReportingContainerActivity getContainer() {
        return (ReportingContainerActivity) getActivity();
    }

    @Override
    public void onClick(View view) {
        // Saves the typed text first, so it is kept in the report when the screen closes below.
        saveMessage();
        if (view.getId() == R.id.instabug_add_screenshot) {
            ExtraScreenshotManager.getInstance().init(getContext());
        } else {
            ScreenRecordingBugManager.getInstance().start();
        }
        // Finishes the screen in both cases, after the capture has been started.
        finishActivity();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.ib_menu_extended_reporting, menu);
        // Exactly one of Next and Send shows, chosen by whether extra fields follow.
        menu.findItem(R.id.instabug_bugreporting_next).setVisible(presenter.hasExtraFields());
        menu.findItem(R.id.instabug_bugreporting_send).setVisible(!presenter.hasExtraFields());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() != R.id.instabug_bugreporting_next && item.getItemId() != R.id.instabug_bugreporting_send) {
            return super.onOptionsItemSelected(item);
        }
        // A false result is taken as a bad email: the error goes on the email field and nothing is
        // sent.
        if (!saveMessage()) {
            emailEditText.setError(getString(R.string.instabug_err_invalid_email));
        } else if (presenter.hasExtraFields()) {
            getContainer().showExtraFields();
        } else {
            // With exit confirmation on, the dialog finishes the activity when it is dismissed;
            // otherwise the activity finishes at once.
            BugReporting.getInstance().commit(getContext());
            if (BugReportingSettings.getInstance().isExitConfirmationEnabled()) {
                ExitConfirmationDialog.newInstance().show(getParentFragmentManager(), null);
            } else {
                finishActivity();
            }
        }
        return true;
    }

    private boolean saveMessage() {
        // Both fields are passed as typed, empty strings included, and the presenter decides
        // whether they are accepted.
        return presenter.saveMessage(messageEditText.getText().toString(), emailEditText.getText().toString());
    }
}
