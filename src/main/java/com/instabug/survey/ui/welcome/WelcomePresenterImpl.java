/*
 * Decides whether the welcome screen shows the powered-by footer, based on the white-labeling
 * feature state.
 */
package com.instabug.survey.ui.welcome;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BasePresenter;

public class WelcomePresenterImpl extends BasePresenter<WelcomeView> implements WelcomePresenter {

    public WelcomePresenterImpl(WelcomeView view) {
        super(view);
    }

    public void updatePoweredBy() {
        // Both the reference field and the view it holds are checked, so a missing or released
        // view is skipped silently.
        if (view != null) {
            WelcomeView view = this.view.get();
            if (view != null) {
                if (InstabugCore.getFeatureState(Feature.WHITE_LABELING) == Feature.State.ENABLED) {
                    view.hidePoweredBy();
                } else {
                    view.showPoweredBy();
                }
            }
        }
    }
}
