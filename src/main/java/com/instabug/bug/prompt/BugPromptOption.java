/*
 * Builds the bug-report entry of the invocation prompt and starts a bug report when that entry is
 * chosen. createPromptOption fills a PluginPromptOption with order 0, invocation mode 1 and
 * identifier 0. It attaches a BugInvocationListener that calls back into start, and adds one
 * sub-option per report category found under a label from ___30.___38. start runs in a fixed
 * order: it notifies the invoked callback, prepares the report in ReportHolder, tags it, captures
 * the view hierarchy if needed, and then opens the dialog activity followed by the bug screen.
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

public class BugPromptOption extends PromptOptionBase {

    /**
     * The title and description are resolved once, when the option is built, from the current
     * locale and any custom placeholder.
     */
    public PluginPromptOption createPromptOption(Context context) {
        PluginPromptOption promptOption = new PluginPromptOption();
        promptOption.setOrder(0);
        promptOption.setInvocationMode(1);
        promptOption.setIcon(R.drawable.ib_core_ic_report_bug);
        promptOption.setPromptOptionIdentifier(0);
        promptOption.setTitle(getTitle(context));
        promptOption.setDescription(getDescription(context));
        promptOption.setOnInvocationListener(new BugInvocationListener(this, context));
        promptOption.setInitialScreenshotRequired(true);
        // A null or empty category list for the label gives an empty sub-option list, so the
        // option then has no sub-options.
        promptOption.setSubOptions(buildSubOptions(___30.___38(9064)));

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
        // The base call builds the nested sub-options before the mode and identifier are set here.
        // Each child is also built through this override, so every level of the category tree
        // carries mode 1 and identifier 0.
        PluginPromptOption promptOption = super.createCategoryOption(category, parentOption, parentCategoryLabel, order);
        promptOption.setInvocationMode(1);
        promptOption.setPromptOptionIdentifier(0);

        return promptOption;
    }

    /**
     * launch a new activity for bug reporting
     */
    public void start(Context context, Uri uri, String... tag) {
        // notify observers that need to perform some actions upon SDK invocation
        notifySdkInvoked();

        InstabugSDKLogger.d(___30.___38(9065), ___30.___38(9066));
        // This must run before the tag block and the capture step, because both of them read the
        // report that it starts in ReportHolder.
        prepareReport(uri);

        // The tag list is reset, then a fixed tag and the caller's tags are added. Nothing is
        // recorded when the current report is null, and a null tag array throws in the loop.
        if (ReportHolder.getInstance().getReport() != null) {
            ReportHolder.getInstance().getReport().setTags(new ArrayList());
            ReportHolder.getInstance().getReport().addTag(___30.___38(9067));
            for (String tagItem : tag) {
                ReportHolder.getInstance().getReport().addTag(tagItem);
            }
        }
        // Capture happens after tagging and before either startActivity call below.
        captureScreenshotIfNeeded();
        context.startActivity(InstabugDialogActivity.getIntent(context, null, null, null, true));
        launchScreen(context);
    }

    public String getDescription(Context context) {
        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.REPORT_BUG_DESCRIPTION, LocaleUtils.getLocaleStringResource(Instabug.getLocale(context), R.string.ib_bug_report_bug_description, context));
    }

    @NonNull
    @VisibleForTesting
    public String getTitle(Context context) {
        // The localized default is returned unless a custom REPORT_BUG placeholder replaces it.
        String defaultTitle = LocaleUtils.getLocaleStringResource(Instabug.getLocale(context), R.string.IBGPromptOptionsReportBug, context);

        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.REPORT_BUG, defaultTitle);
    }

    public void launchScreen(Context context) {
        Intent intent = ReportingIntents.getBugIntent(context);
        context.startActivity(intent);
    }

}
