package com.instabug.bug.view.reporting;

import com.instabug.bug.BugReporting;
import com.instabug.bug.model.Bug;
import com.instabug.bug.reportfields.FieldsMode;
import com.instabug.bug.settings.BugReportingSettings;
import com.instabug.bug.strings.PatternValidator;
import com.instabug.library.core.ui.BasePresenter;

/**
 * The rules a compose screen shares across report kinds: which texts it shows, and what the
 * message and email must be before the report goes on.
 */
public abstract class BaseReportPresenter extends BasePresenter<ReportView> implements ReportPresenter {

    public BaseReportPresenter(ReportView view) {
        super(view);
    }

    public abstract String getHint();

    public abstract String getHeader();

    public abstract boolean canAddAttachments();

    /**
     * Whether the report asks for extra fields before it is sent.
     */
    @Override
    public boolean hasExtraFields() {
        return BugReportingSettings.getInstance().getFieldsMode() != FieldsMode.DISABLED
                || !BugReportingSettings.getInstance().getExtraFields().isEmpty();
    }

    /**
     * Puts the message and email on the current report; false, leaving the report as it was, when
     * there is no report or an email is given that isn't valid.
     */
    @Override
    public boolean saveMessage(String message, String email) {
        Bug bug = BugReporting.getInstance().getBug();
        if (bug == null || (!email.trim().isEmpty() && !PatternValidator.isValid(email))) {
            return false;
        }
        bug.setMessage(message);
        bug.setEmail(email.trim().isEmpty() ? null : email.trim());
        return true;
    }
}
