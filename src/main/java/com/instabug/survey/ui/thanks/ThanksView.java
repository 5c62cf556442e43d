/*
 * Thank-you screen contract through which the presenter shows or hides the footer.
 */
package com.instabug.survey.ui.thanks;

import com.instabug.library.core.ui.BaseContract;

public interface ThanksView extends BaseContract.View {
    void hidePoweredBy();

    void showPoweredBy();
}
