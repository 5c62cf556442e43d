/*
 * Handles the reply to the surveys-version request by saving a valid version together with the
 * current app version. Every failure or malformed reply is only logged, and nothing goes back to a
 * listener, so callers see the result only through SurveyStore.
 */
package com.instabug.survey.fetch;

import android.content.Context;

import com.instabug.library.network.Request;
import com.instabug.library.util.DeviceStateProvider;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.state2.SurveyStore;

import kjcvl.___30;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyVersionCallback implements Request.Callbacks {
    public final Context context;

    public SurveyVersionCallback(SurveysFetcher fetcher, Context context) {
        this.context = context;
    }

    @Override
    public void onSucceeded(Object response) {
        handleResponse((JSONObject) response);
    }

    @Override
    public void onFailed(Object throwable) {
        handleError((Throwable) throwable);
    }

    public void handleError(Throwable error) {
        String tag = ___30.___38(21854);
        // A null error gets a fixed message; otherwise the error's message is logged with the
        // throwable, or a fallback text when that message is null.
        if (error == null) {
            InstabugSDKLogger.e(tag, ___30.___38(21855));
        } else {
            InstabugSDKLogger.e(tag, error.getMessage() != null ? error.getMessage() : ___30.___38(21856), error);
        }
    }

    public void handleResponse(JSONObject response) {
        String tag = ___30.___38(21857);
        String message;
        if (response != null) {
            String versionKey = ___30.___38(21858);
            if (response.has(versionKey)) {
                try {
                    long version = response.getLong(versionKey);
                    // A version of -1 returns without saving or logging, so a cleared app version
                    // stays null and the next fetchSurveys asks again. For example, version 5
                    // saves 5 and the app version, so the next check finds them equal and skips
                    // the request.
                    if (version != -1) {
                        SurveyStore.saveSurveysVersion(version);
                        SurveyStore.saveAppVersion(DeviceStateProvider.getAppVersion(context));
                    }
                    return;
                } catch (JSONException e) {
                    message = ___30.___38(21859) + response.toString();
                }
            } else {
                message = ___30.___38(21860) + response.toString();
            }
        } else {
            message = ___30.___38(21861);
        }

        // Reached by three paths: a null reply, a missing version key, or a value that getLong
        // cannot read.
        InstabugSDKLogger.e(tag, message);
    }

}
