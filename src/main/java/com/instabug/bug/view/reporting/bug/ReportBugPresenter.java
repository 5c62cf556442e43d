/*
 * Builds the header and hint text for the bug-report screen and decides whether attachments are
 * offered. Each text comes from PlaceHolderUtils with a placeholder key and the fragment's
 * resource string as the second argument. The view is reached through a reference whose get() can
 * return null, so each lookup passes null instead of the fragment text when no view is present.
 */
package com.instabug.bug.view.reporting.bug;

import androidx.annotation.Nullable;

import com.instabug.bug.reportfields.FieldsMode;
import com.instabug.bug.settings.BugReportingSettings;
import com.instabug.bug.view.reporting.BaseReportPresenter;
import com.instabug.bug.view.reporting.ReportView;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.util.PlaceHolderUtils;

public class ReportBugPresenter extends BaseReportPresenter {


    public ReportBugPresenter(ReportView view) {
        super(view);
    }

    @Nullable
    @Override
    public String getHint() {
        ReportView reportView = view != null ? view.get() : null;
        return PlaceHolderUtils.getPlaceHolder(
                InstabugCustomTextPlaceHolder.Key.COMMENT_FIELD_HINT_FOR_BUG_REPORT,
                reportView != null ? reportView.getHintText() : null);
    }

    @Nullable
    @Override
    public String getHeader() {
        ReportView reportView = view != null ? view.get() : null;
        // The lookups are nested: the inner call resolves REPORT_BUG against the fragment's header
        // text, and its result becomes the second argument of the outer BUG_REPORT_HEADER call.
        return PlaceHolderUtils.getPlaceHolder(
                InstabugCustomTextPlaceHolder.Key.BUG_REPORT_HEADER,
                PlaceHolderUtils.getPlaceHolder(
                        InstabugCustomTextPlaceHolder.Key.REPORT_BUG,
                        reportView != null ? reportView.getHeaderText() : null
                )
        );
    }

    @Override
    public boolean canAddAttachments() {
        // Attachments are allowed when at least one report field is configured or when the fields
        // mode is anything other than DISABLED. For example, an empty field list with mode
        // DISABLED returns false, while an empty list with any other mode returns true.
        return !BugReportingSettings.getInstance().getReportFields().isEmpty()
                || BugReportingSettings.getInstance().getFieldsMode() != FieldsMode.DISABLED;
    }

}
