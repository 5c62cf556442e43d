/*
 * Each request method builds a Request for its path and passes it to send, which subscribes to the
 * shared NetworkManager's observable on the io scheduler. The single response is then routed to
 * the given callbacks. No observeOn is set, so the callbacks are not moved to the main thread.
 */
package com.instabug.survey.network.service;

import android.content.Context;

import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.user.UserIdentity;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.fetch.submit.SurveyRequestParams;
import com.instabug.survey.models.Survey;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The surveys' requests to the toolkit's server: the surveys version, the surveys, the user's
 * attribute value and a survey's answers. Each answer comes back as a JSONObject (an empty one
 * for an empty body); a status of 400 or more or a transport error is a failure.
 */
public class SurveyService {

    private static SurveyService instance;
    private final NetworkManager networkManager = new NetworkManager();

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static SurveyService getInstance() {
        if (instance == null) {
            instance = new SurveyService();
        }
        return instance;
    }

    public void fetchSurveysVersion(Context context, Request.Callbacks callbacks) {
        send(new Request("/surveys/version", NetworkManager.RequestType.NORMAL), callbacks);
    }

    public void fetchSurveys(Context context, String token, Request.Callbacks callbacks) {
        Request request = new Request("/surveys", NetworkManager.RequestType.NORMAL);
        // A null token leaves the parameter off, so the request goes out without it.
        if (token != null) {
            request.addParameter("token", token);
        }
        send(request, callbacks);
    }

    public void fetchAttributeValue(Context context, Request.Callbacks callbacks) {
        Request request = new Request("/surveys/attribute", NetworkManager.RequestType.NORMAL);
        // The user is identified by the uuid from UserIdentity.
        request.addParameter("uuid", UserIdentity.getUserUuid());
        send(request, callbacks);
    }

    public void submitSurvey(Context context, Survey survey, Request.Callbacks callbacks) throws JSONException {
        // The path embeds the survey id: id 42 gives "/surveys/42/responses", sent as a POST.
        Request request = new Request("/surveys/" + survey.getId() + "/responses", NetworkManager.RequestType.NORMAL)
                .setRequestMethod(Request.RequestMethod.Post);
        // The answer parameters are attached before send, which fires the request immediately.
        SurveyRequestParams.addRequestParameters(context, request, survey);
        send(request, callbacks);
    }

    @SuppressWarnings("unchecked")
    public void send(Request request, final Request.Callbacks callbacks) {
        networkManager.doRequest(request)
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<RequestResponse>() {
                    @Override
                    public void onNext(RequestResponse response) {
                        // Any status of 400 or more, such as 404, fails without reading the body.
                        // Every lower status, including 3xx, counts as success.
                        if (response.getResponseCode() >= 400) {
                            callbacks.onFailed(new Exception("Request failed with " + response));
                            return;
                        }
                        // The body is cast to String, so a non-string body would throw here rather
                        // than in the try.
                        String body = (String) response.getResponseBody();
                        try {
                            // A null or empty body succeeds with an empty JSONObject. A malformed
                            // body reports its JSONException through onFailed instead.
                            callbacks.onSucceeded(body == null || body.isEmpty() ? new JSONObject() : new JSONObject(body));
                        } catch (JSONException e) {
                            callbacks.onFailed(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors are logged as well as reported, unlike status failures.
                        InstabugSDKLogger.e(SurveyService.class, "Request failed", e);
                        callbacks.onFailed(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
