package com.instabug.bug.view.reporting;

import com.instabug.library.core.ui.BaseContract;

/**
 * What a compose screen asks of its presenter.
 */
public interface ReportPresenter extends BaseContract.Presenter {

    String getHint();

    String getHeader();

    boolean canAddAttachments();

    boolean hasExtraFields();

    boolean saveMessage(String message, String email);
}
