/*
 * Supplies the thank-you screen's text and footer choice. For title and subtitle, the survey type
 * picks the source: a customizable placeholder, the survey's own text, or a store-rating string. A
 * missing view or survey falls back to fixed strings.
 */
package com.instabug.survey.ui.thanks;

import androidx.fragment.app.Fragment;

import com.instabug.library.Feature;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BasePresenter;
import com.instabug.library.util.PlaceHolderUtils;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;

import strings.StringLookup;

public class ThanksPresenterImpl extends BasePresenter<ThanksView> implements ThanksPresenter {

    public ThanksPresenterImpl(ThanksView view) {
        super(view);
    }

    /**
     * Type 0 returns a custom placeholder, defaulting to the survey's thank-you message. Type 1
     * returns that message as is. Type 2 returns the store-rating placeholder, defaulting to a
     * string resource. Any other type, a cleared view or a null survey falls through to the fixed
     * fallback string.
     */
    public String getSubtitle(Survey survey) {
        ThanksView thanksView = view.get();
        if (thanksView != null && survey != null) {
            // Needed only for type 2, to resolve the string resource through the fragment.
            Fragment viewContext = (Fragment) thanksView.getViewContext();
            switch (survey.getType()) {
                case 0:
                    return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_CUSTOM_THANKS_SUBTITLE, survey.getThankYouMessage());

                case 1:
                    return survey.getThankYouMessage();
                case 2:
                    return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_STORE_RATING_THANKS_SUBTITLE, viewContext.getString(R.string.instabug_store_rating_survey_thanks_subtitle));
            }
        }
        return StringLookup.get(16077);
    }

    /**
     * If white labeling is ENABLED, the footer is hidden. In every other state it is shown.
     * Nothing happens when the view is gone.
     */
    public void updatePoweredBy() {
        if (view != null) {
            ThanksView view = this.view.get();
            if (view != null) {
                if (InstabugCore.getFeatureState(Feature.WHITE_LABELING) == Feature.State.ENABLED) {
                    view.hidePoweredBy();
                } else {
                    view.showPoweredBy();
                }
            }
        }
    }

    /**
     * Mirrors getSubtitle, using the title text and title placeholder keys. For example, a type 1
     * survey returns getThankYouTitle unchanged.
     */
    public String getTitle(Survey survey) {
        ThanksView thanksView = view.get();
        if (thanksView != null && survey != null) {
            Fragment viewContext = (Fragment) thanksView.getViewContext();
            switch (survey.getType()) {
                case 0:
                    return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_CUSTOM_THANKS_TITLE, survey.getThankYouTitle());

                case 1:
                    return survey.getThankYouTitle();
                case 2:
                    return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_STORE_RATING_THANKS_TITLE, viewContext.getString(R.string.instabug_store_rating_survey_thanks_title));
            }
        }
        return StringLookup.get(16078);
    }
}
