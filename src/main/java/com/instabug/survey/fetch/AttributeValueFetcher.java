package com.instabug.survey.fetch;

import android.content.Context;

import com.instabug.survey.network.service.SurveyService;

/**
 * Starts a fetch of the user's attribute value and passes the outcome to the listener given at construction.
 */
public class AttributeValueFetcher {


    private AttributeValueListener listener;

    public AttributeValueFetcher(AttributeValueListener listener) {
        this.listener = listener;
    }

    public static AttributeValueListener getListener(AttributeValueFetcher fetcher) {
        return fetcher.listener;
    }

    public void fetchAttributeValue(Context context) {
        SurveyService.getInstance().fetchAttributeValue(context, new AttributeValueCallback(this));
    }

}
