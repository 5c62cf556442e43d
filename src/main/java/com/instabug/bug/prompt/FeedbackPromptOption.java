/*
 * Builds the feedback entry of the invocation prompt and starts a feedback report when it is
 * chosen. createPromptOption gives a PluginPromptOption order 1, invocation mode 2 and identifier
 * 1. It registers a FeedbackInvocationListener that calls back into start, and adds one sub-option
 * per report category found under a label from ___30.___38. start notifies the invoked callback,
 * prepares and tags the report held by ReportHolder, and captures the view hierarchy if needed. It
 * then opens the dialog activity, followed by the feedback screen through the private
 * launchScreen.
 */
package com.instabug.bug.prompt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.instabug.bug.R;
import com.instabug.bug.ReportHolder;
import com.instabug.bug.ReportingIntents;
import com.instabug.bug.model.ReportCategory;
import com.instabug.library.Instabug;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.invocation.invocationdialog.InstabugDialogActivity;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.LocaleUtils;
import com.instabug.library.util.PlaceHolderUtils;

import java.util.ArrayList;

import kjcvl.___30;

public class FeedbackPromptOption extends PromptOptionBase {

    /**
     * Only start calls this, and it does so after the dialog activity has been started.
     */
    private void launchScreen(Context context) {
        Intent intent = ReportingIntents.getFeedbackIntent(context);
        context.startActivity(intent);
    }

    /**
     * @return the feedback prompt option.
     */
    public PluginPromptOption createPromptOption(Context context) {
        PluginPromptOption promptOption = new PluginPromptOption();

        // Order 1 sits between the bug option's 0 and the question option's 2.
        promptOption.setOrder(1);
        promptOption.setInvocationMode(2);
        promptOption.setPromptOptionIdentifier(1);
        promptOption.setIcon(R.drawable.ib_core_ic_suggest_improvment);
        promptOption.setTitle(getTitle(context));
        promptOption.setDescription(getDescription(context));
        promptOption.setOnInvocationListener(new FeedbackInvocationListener(this, context));
        promptOption.setInitialScreenshotRequired(true);
        // A null or empty category list for the label leaves the option with no sub-options.
        promptOption.setSubOptions(buildSubOptions(___30.___38(9202)));

        return promptOption;
    }

    /**
     * Create new prompt option from Report Category
     *
     * @param category must be instance
     * @return prompt option
     */
    @Override
    public PluginPromptOption createCategoryOption(final ReportCategory category, PluginPromptOption parentOption, String parentCategoryLabel, int order) {
        // The children are built inside the base call through this same override, so the whole
        // category tree under feedback gets mode 2 and identifier 1.
        PluginPromptOption promptOption = super.createCategoryOption(category, parentOption, parentCategoryLabel, order);
        promptOption.setInvocationMode(2);
        promptOption.setPromptOptionIdentifier(1);

        return promptOption;
    }

    /**
     * launch a new activity for Feedback
     */
    public void start(Context context, Uri uri, String... tag) {
        // notify observers that need to perform some actions upon SDK invocation
        notifySdkInvoked();

        InstabugSDKLogger.d(___30.___38(9203), ___30.___38(9204));
        // With a non-null uri and the initial-screenshot setting on, the uri path becomes the
        // report's initial screenshot path. A null uri is ignored.
        prepareReport(uri);
        // The report is prepared before the tags are reset and refilled. When the current report is null,
        // tags are skipped, and a null tag array throws in the loop.
        if (ReportHolder.getInstance().getReport() != null) {
            ReportHolder.getInstance().getReport().setTags(new ArrayList());
            ReportHolder.getInstance().getReport().addTag(___30.___38(9205));
            for (String tagItem : tag) {
                ReportHolder.getInstance().getReport().addTag(tagItem);
            }
        }
        // Capture happens after tagging and before both activity launches.
        captureScreenshotIfNeeded();
        context.startActivity(InstabugDialogActivity.getIntent(context, null, null, null, true));
        launchScreen(context);
    }

    public String getDescription(Context context) {
        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.REPORT_FEEDBACK_DESCRIPTION, LocaleUtils.getLocaleStringResource(Instabug.getLocale(context), R.string.ib_bug_report_feedback_description, context));
    }

    @NonNull
    @VisibleForTesting
    public String getTitle(Context context) {
        // The localized default is returned unless a custom REPORT_FEEDBACK placeholder replaces
        // it.
        String defaultTitle = LocaleUtils.getLocaleStringResource(Instabug.getLocale(context), R.string.instabug_str_feedback_header, context);

        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.REPORT_FEEDBACK, defaultTitle);
    }
}
