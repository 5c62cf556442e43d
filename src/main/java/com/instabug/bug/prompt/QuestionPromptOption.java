package com.instabug.bug.prompt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.VisibleForTesting;

import com.instabug.bug.ReportHolder;
import com.instabug.bug.ReportingIntents;
import com.instabug.bug.model.ReportCategory;
import com.instabug.library.Instabug;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.R;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.invocation.invocationdialog.InstabugDialogActivity;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.LocaleUtils;
import com.instabug.library.util.PlaceHolderUtils;

import java.util.ArrayList;

import kjcvl.___30;

/**
 * Question entry: order 2, invocation mode 3, identifier 3. Category options built from it repeat
 * mode 3 and identifier 3, so every level of the tree carries the same values.
 */
public class QuestionPromptOption extends PromptOptionBase {

    /**
     * @return the question prompt option.
     */
    public PluginPromptOption createPromptOption(Context context) {
        PluginPromptOption promptOption = new PluginPromptOption();

        promptOption.setOrder(2);
        promptOption.setInvocationMode(3);
        promptOption.setInitialScreenshotRequired(true);
        promptOption.setIcon(com.instabug.chat.R.drawable.ib_core_ic_question);
        promptOption.setPromptOptionIdentifier(3);
        promptOption.setTitle(getTitle(context));
        promptOption.setDescription(getDescription(context));
        promptOption.setOnInvocationListener(new QuestionInvocationListener(this, context));
        // A null category list from the lookup gives an empty sub-option list, not an error.
        promptOption.setSubOptions(buildSubOptions(___30.___38(7173)));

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
        // The base call builds nested sub-options through this overriding method, so every nested
        // level also gets mode 3 and identifier 3.
        PluginPromptOption promptOption = super.createCategoryOption(category, parentOption, parentCategoryLabel, order);
        promptOption.setInvocationMode(3);
        promptOption.setPromptOptionIdentifier(3);

        return promptOption;
    }

    /**
     * Starts a question report and launches its screen.
     */
    public void start(Context context, Uri uri, String... tag) {
        // notify observers that need to perform some actions upon SDK invocation
        notifySdkInvoked();

        InstabugSDKLogger.d(___30.___38(7174), ___30.___38(7175));
        // Order matters: the report is prepared before its tag list is reset and refilled with a
        // fixed tag plus the caller's tags. When the current report is null, no tags are recorded at all. A
        // null tag array throws in the loop.
        prepareReport(uri);
        if (ReportHolder.getInstance().getReport() != null) {
            ReportHolder.getInstance().getReport().setTags(new ArrayList());
            ReportHolder.getInstance().getReport().addTag(___30.___38(7176));
            for (String tagItem : tag) {
                ReportHolder.getInstance().getReport().addTag(tagItem);
            }
        }

        // Capture runs first, then the dialog activity and the question screen are started in that
        // order.
        captureScreenshotIfNeeded();
        context.startActivity(InstabugDialogActivity.getIntent(context, null, null, null, true));
        launchScreen(context);
    }

    public String getDescription(Context context) {
        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.REPORT_QUESTION_DESCRIPTION, LocaleUtils.getLocaleStringResource(Instabug.getLocale(context), R.string.ib_bug_report_question_description, context));
    }

    @VisibleForTesting
    public String getTitle(Context context) {
        String defaultTitle = LocaleUtils.getLocaleStringResource(Instabug.getLocale(context), R.string.askAQuestionHeader, context);

        String title = PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.REPORT_QUESTION, defaultTitle);

        // A customised START_CHATS text is used only when REPORT_QUESTION is unset or still equals
        // the default. START_CHATS itself falls back to the same default.
        if (title == null || title.equals(defaultTitle)) {
            title = PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.START_CHATS, defaultTitle);
        }

        return title;
    }

    public void launchScreen(Context context) {
        Intent intent = ReportingIntents.getQuestionIntent(context);
        context.startActivity(intent);
    }
}
