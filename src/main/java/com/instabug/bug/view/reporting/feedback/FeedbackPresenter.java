/*
 * Produces the header and hint for the feedback screen and decides whether attachments are
 * offered, following the same pattern as the bug presenter but with feedback placeholder keys. The
 * view comes from a reference that may be empty. When it is empty, null is passed as the fallback
 * text to PlaceHolderUtils.
 */
package com.instabug.bug.view.reporting.feedback;

import com.instabug.bug.reportfields.FieldsMode;
import com.instabug.bug.settings.BugReportingSettings;
import com.instabug.bug.view.reporting.BaseReportPresenter;
import com.instabug.bug.view.reporting.ReportView;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.util.PlaceHolderUtils;

public class FeedbackPresenter extends BaseReportPresenter {

    public FeedbackPresenter(ReportView view) {
        super(view);
    }

    @Override
    public String getHint() {
        ReportView reportView = view != null ? view.get() : null;
        return PlaceHolderUtils.getPlaceHolder(
                InstabugCustomTextPlaceHolder.Key.COMMENT_FIELD_HINT_FOR_FEEDBACK,
                reportView != null ? reportView.getHintText() : null);
    }

    @Override
    public String getHeader() {
        ReportView reportView = view != null ? view.get() : null;
        // The inner lookup resolves REPORT_FEEDBACK over the fragment header, and its result is
        // the second argument of the outer FEEDBACK_REPORT_HEADER lookup.
        return PlaceHolderUtils.getPlaceHolder(
                InstabugCustomTextPlaceHolder.Key.FEEDBACK_REPORT_HEADER,
                PlaceHolderUtils.getPlaceHolder(
                        InstabugCustomTextPlaceHolder.Key.REPORT_FEEDBACK,
                        reportView != null ? reportView.getHeaderText() : null
                )
        );
    }

    @Override
    public boolean canAddAttachments() {
        // Returns true when any report field exists or the fields mode is not DISABLED. Only the
        // combination of an empty field list and DISABLED mode turns attachments off.
        return !BugReportingSettings.getInstance().getReportFields().isEmpty()
                || BugReportingSettings.getInstance().getFieldsMode() != FieldsMode.DISABLED;
    }

}
