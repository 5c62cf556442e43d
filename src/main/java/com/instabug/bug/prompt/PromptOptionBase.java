package com.instabug.bug.prompt;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.instabug.bug.BugPlugin;
import com.instabug.bug.ReportHolder;
import com.instabug.bug.k.b.ViewHierarchyInspector;
import com.instabug.bug.model.ReportCategory;
import com.instabug.bug.settings.BugSettingsManager;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.memory.MemoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * PromptOptionBase that provide some common methods and functionality for
 * Bug/Feedback/Question {@link PluginPromptOption}s.
 */
public abstract class PromptOptionBase {

    /**
     * Does nothing when no SDK-invoked callback is registered.
     */
    public static void notifySdkInvoked() {
        // notify observers that need to perform some actions upon SDK invocation
        if (InstabugCore.getOnSdkInvokedCallback() != null) {
            InstabugCore.getOnSdkInvokedCallback().onSdkInvoked();
        }
    }

    /**
     * The screenshot path is stored only when the uri is non-null, the initial-screenshot setting
     * is on, and a current report exists. Otherwise the uri is ignored. With no BugPlugin
     * registered, the startReport call is skipped.
     */
    public static void prepareReport(@Nullable Uri uri) {
        BugPlugin bugPlugin = InstabugCore.getXPlugin(BugPlugin.class);
        if (bugPlugin != null) {
            ReportHolder.getInstance().startReport(bugPlugin.getAppContext());
        }

        if (uri != null) {
            if (BugSettingsManager.getInstance().getBugReportingSettings().isShouldTakesInitialScreenshot()) {
                if (ReportHolder.getInstance().getReport() != null)
                    ReportHolder.getInstance().getReport().setInitialScreenshotPath(uri.getPath());
            }
        }
    }

    /**
     * Runs the capture for the target activity if the current report requires it and memory is not low.
     */
    public static void captureScreenshotIfNeeded() {
        Activity activity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
        if (activity == null) {
            // return to avoid npe in future instructions
            return;
        }
        // Skipped when memory is low, so the flow continues without this capture.
        if (ReportHolder.getInstance().getReport() != null && ReportHolder.getInstance().getReport().shouldCaptureViewHierarchy()) {
            if (!MemoryUtils.isLowMemory(activity)) {
                ViewHierarchyInspector.inspect(activity);
            }
        }
    }

    /**
     * Create new prompt option from Report Category
     *
     * @param category must be instance
     * @return prompt option
     */
    public PluginPromptOption createCategoryOption(final ReportCategory category, PluginPromptOption parentOption, String parentCategoryLabel, int order) {
        // Screenshot is always marked required here, while mode and identifier are left to
        // subclasses. Sub-options are built recursively from category.getSubs() with this option
        // as parent. The same parentCategoryLabel is passed to every level.
        PluginPromptOption promptOption = new PluginPromptOption();
        promptOption.setOrder(order);
        promptOption.setTitle(category.getLabel());
        promptOption.setDescription(category.getDescription());
        promptOption.setInitialScreenshotRequired(true);
        promptOption.setParent(parentOption);
        promptOption.setSubOptions(
                buildSubOptions(category.getSubs(), promptOption, parentCategoryLabel));

        return promptOption;
    }

    /**
     * Top-level category options have a null parent.
     */
    public ArrayList<PluginPromptOption> buildSubOptions(String categoryLabel) {
        List<ReportCategory> categories = ReportCategory.getSubReportCategories(categoryLabel);
        return buildSubOptions(categories, null, categoryLabel);
    }

    public ArrayList<PluginPromptOption> buildSubOptions(List<ReportCategory> reportCategories, PluginPromptOption parentOption, String parentCategoryLabel) {
        ArrayList<PluginPromptOption> subOptions = new ArrayList<>();
        // A null list yields an empty result. Each option's order is its list index, starting at
        // 0.
        for (int i = 0; i < (reportCategories != null ? reportCategories.size() : 0); i++) {
            subOptions.add(
                    createCategoryOption(reportCategories.get(i), parentOption, parentCategoryLabel, i));
        }

        return subOptions;
    }
}
