/*
 * Turns a network reply into a SurveyAttributeValue and hands it, or the failure, to the listener
 * that the fetcher returns. The request layer calls onSucceeded or onFailed, which cast the Object
 * they receive and forward it to handleResponse or handleFailure.
 */
package com.instabug.survey.fetch;

import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.TimeUtils;
import com.instabug.survey.cache.SurveyCache;
import com.instabug.survey.models.SurveyAttributeValue;
import com.instabug.survey.state2.SurveyStore;

import kjcvl.___30;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the reply into the user's SurveyAttributeValue and reports it to the fetcher's
 * listener.
 */
public class AttributeValueCallback implements Request.Callbacks {

    public final AttributeValueFetcher fetcher;

    public AttributeValueCallback(final AttributeValueFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onSucceeded(Object response) {
        handleResponse((JSONObject) response);
    }

    @Override
    public void onFailed(Object throwable) {
        handleFailure((Throwable) throwable);
    }

    public void handleFailure(Throwable error) {
        fetcher.getListener(fetcher).onError(error);
    }

    public void handleResponse(JSONObject response) {
        InstabugSDKLogger.d(this, ___30.___38(15875) + response.toString());
        SurveyAttributeValue surveyAttributeValue = new SurveyAttributeValue();

        try {
            // A parse error jumps to the catch, so the listener gets onError and neither timestamp
            // is written.
            surveyAttributeValue.fromJson(response.toString());
            fetcher.getListener(fetcher).onAttributeValueReceived(surveyAttributeValue);
            // Both stores get the current time only after the listener has been given the value.
            SurveyStore.saveTimestamp(TimeUtils.currentTimeMillis());
            SurveyCache.storeLong(TimeUtils.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
            fetcher.getListener(fetcher).onError(e);
        }

    }
}
