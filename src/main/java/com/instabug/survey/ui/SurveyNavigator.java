package com.instabug.survey.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.nps.NpsFragment;
import com.instabug.survey.ui.popup.SurveyFragment;
import com.instabug.survey.ui.question.mcq.fade.FadeMcqSurveyFragment;
import com.instabug.survey.ui.question2.SurveyQuestionFragment;
import com.instabug.survey.ui.rating.landscape.LandscapeRatingFragment;

/**
 * Puts a survey's screens into the survey activity's container.
 */
public class SurveyNavigator {

    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int enterAnim, int exitAnim) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .replace(R.id.instabug_fragment_container, fragment)
                .commit();
    }

    /**
     * A store-rating survey of three questions or more runs as the popup dialogs; a shorter one
     * opens its first question at once. Any other survey starts with its first question collapsed,
     * in the entry for that question's kind, which opens the whole survey when answered or tapped.
     */
    public static void navigateToSurvey(FragmentManager fragmentManager, Survey survey) {
        Fragment fragment;
        if (survey.isStoreRatingSurvey()) {
            fragment = survey.getQuestions().size() >= 3 ? SurveyFragment.newInstance(survey)
                    : SurveyQuestionFragment.newRatingInstance(survey);
        } else {
            switch (survey.getQuestions().get(0).getType()) {
                case 1:
                    fragment = FadeMcqSurveyFragment.newInstance(survey);
                    break;
                case 2:
                    fragment = LandscapeRatingFragment.newInstance(survey);
                    break;
                case 3:
                    fragment = NpsFragment.newInstance(survey);
                    break;
                default:
                    fragment = SurveyQuestionFragment.newInstance(survey, survey.getQuestions().get(0));
            }
        }
        showFragment(fragmentManager, fragment, R.anim.instabug_anim_flyin_from_bottom, 0);
    }
}
