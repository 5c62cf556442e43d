package com.instabug.bug.view.reporting;

import com.instabug.library.core.ui.BaseContract;

/**
 * A compose screen: the header and message hint of its report kind.
 */
public interface ReportView extends BaseContract.View {

    String getHeaderText();

    String getHintText();
}
