/*
 * Helpers around the survey flow: they post show and dismiss notifications to the main thread,
 * send a survey's questions as JSON through the stored controller, recognize supported question
 * type names, and read the surveys feature's availability and state.
 */
package com.instabug.survey.trigger;

import android.os.Handler;
import android.os.Looper;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.SurveyController;
import com.instabug.survey.fetch.submit.SurveyRequestParams;
import com.instabug.survey.models.Survey;
import com.instabug.survey.state2.SurveyStore;

import strings.StringLookup;

import org.json.JSONException;

public class SurveyUtils {

    public static void notifySurveyDismissed() {
        // Checks the callback before posting; DismissSurveyRunnable reads it again on the main
        // thread, where its own try/catch logs any failure.
        if (SurveyStore.getDismissCallback() != null) {
            // run on ui thread
            try {
                // Posting to the main looper runs the callback on the UI thread, whatever thread
                // calls this method.
                new Handler(Looper.getMainLooper())
                        .post(new DismissSurveyRunnable());
            } catch (Exception e) {
                InstabugSDKLogger.e(SurveyUtils.class, StringLookup.get(4035), e);
            }
        }
    }


    public static void sendSurveyQuestions(Survey survey) {
        SurveyController controller = SurveyStore.getController();
        // Sends nothing without a controller, a survey and at least one question; if JSON
        // conversion fails, the stack trace is printed and nothing is sent.
        if (controller != null && survey != null && survey.getQuestions() != null && survey.getQuestions().size() > 0) {
            try {
                controller.sendQuestions(SurveyRequestParams.questionsToJson(survey.getQuestions()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public static boolean isSupportedQuestionType(String questionType) {
        // A null type returns false. The switch on hashCode picks a candidate quickly, and equals
        // then confirms it, since different strings can share a hash; a string that matches no
        // case returns false.
        if (questionType == null) return false;
        // each case matches one supported question type
        switch (questionType.hashCode()) {
            case -1464712027:
                return questionType.equals(StringLookup.get(4045));
            case -901870406:
                return questionType.equals(StringLookup.get(4044));
            case -12379384:
                return questionType.equals(StringLookup.get(4043));
            case 3076014:
                return questionType.equals(StringLookup.get(4042));
            case 96619420:
                return questionType.equals(StringLookup.get(4041));
            case 957831062:
                return questionType.equals(StringLookup.get(4040));
            case 1421955229:
                return questionType.equals(StringLookup.get(4039));
            case 1694233633:
                return questionType.equals(StringLookup.get(4038));
            case 1905908461:
                return questionType.equals(StringLookup.get(4037));
            case 2013274756:
                return questionType.equals(StringLookup.get(4036));
            default:
                return false;
        }
    }

    public static void notifySurveyShown() {
        // Follows the same pattern as notifySurveyDismissed, using ShowSurveyRunnable and the show
        // callback.
        if (SurveyStore.getShowCallback() != null) {
            try {
                new Handler(Looper.getMainLooper()).post(new ShowSurveyRunnable());
            } catch (Exception e) {
                InstabugSDKLogger.e(SurveyUtils.class, StringLookup.get(4046), e);
            }
        }
    }

    public static boolean isSurveysFeatureAvailable() {
        return InstabugCore.isFeatureAvailable(Feature.SURVEYS);
    }

    /**
     * Unlike isSurveysFeatureAvailable, this is true only when the feature's state is exactly
     * ENABLED.
     */
    public static boolean isSurveysFeatureEnabled() {
        return InstabugCore.getFeatureState(Feature.SURVEYS) == Feature.State.ENABLED;
    }
}
