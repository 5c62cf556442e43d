package com.instabug.survey.fetch;

import android.content.Context;

import com.instabug.survey.network.service.SurveyService;

/**
 * Starts a one-off survey fetch and passes the outcome to the listener given at construction.
 */
public class SingleSurveyFetcher {


    private SingleSurveyListener listener;

    public SingleSurveyFetcher(SingleSurveyListener listener) {
        this.listener = listener;
    }

    public static SingleSurveyListener getListener(SingleSurveyFetcher singleSurveyFetcher) {
        return singleSurveyFetcher.listener;
    }

    public void fetchSurvey(Context context) {
        SurveyService.getInstance().fetchSingleSurvey(context, new SingleSurveyCallback(this));
    }

}
