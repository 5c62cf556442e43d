/*
 * Welcome screen contract that the presenter uses to toggle the footer.
 */
package com.instabug.survey.ui.welcome;

import com.instabug.library.core.ui.BaseContract;

public interface WelcomeView extends BaseContract.View {
    void hidePoweredBy();

    void showPoweredBy();
}
