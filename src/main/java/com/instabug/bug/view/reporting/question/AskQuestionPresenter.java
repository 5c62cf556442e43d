/*
 * Builds the question screen's hint and header from question-specific placeholder keys, with the
 * fragment's texts as fallbacks. The view reference may be empty, in which case null is passed
 * instead. This presenter never offers attachments.
 */
package com.instabug.bug.view.reporting.question;

import com.instabug.bug.view.reporting.BaseReportPresenter;
import com.instabug.bug.view.reporting.ReportView;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.util.PlaceHolderUtils;

public class AskQuestionPresenter extends BaseReportPresenter {

    public AskQuestionPresenter(ReportView view) {
        super(view);
    }

    @Override
    public String getHint() {
        ReportView reportView = view != null ? view.get() : null;
        return PlaceHolderUtils.getPlaceHolder(
                InstabugCustomTextPlaceHolder.Key.COMMENT_FIELD_HINT_FOR_QUESTION,
                reportView != null ? reportView.getHintText() : null);
    }

    @Override
    public String getHeader() {
        ReportView reportView = view != null ? view.get() : null;
        // The inner call resolves REPORT_QUESTION over the fragment header, and its result feeds
        // the outer QUESTION_REPORT_HEADER call as the second argument.
        return PlaceHolderUtils.getPlaceHolder(
                InstabugCustomTextPlaceHolder.Key.QUESTION_REPORT_HEADER,
                PlaceHolderUtils.getPlaceHolder(
                        InstabugCustomTextPlaceHolder.Key.REPORT_QUESTION,
                        reportView != null ? reportView.getHeaderText() : null
                )
        );
    }

    @Override
    public boolean canAddAttachments() {
        // Unlike the bug and feedback presenters, this one ignores the report-field settings and
        // always refuses attachments.
        return false;
    }

}
