/*
 * Builds requests for the list, vote, timeline and comment endpoints on one shared NetworkManager
 * and funnels each one through send. send runs the call on an IO thread and delivers the result on
 * the main thread. Endpoints tied to one feature go through forFeature, which puts the feature's
 * id into the path. Callers get raw JSON and parse it themselves, as RequestsDataSource does for
 * list pages.
 */
package com.instabug.featuresrequest.network.service;

import android.content.Context;

import com.instabug.featuresrequest.data.FeatureRequestParams;
import com.instabug.featuresrequest.models.PendingComment;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Talks to the server about feature requests: the list pages, votes, a request's timeline and
 * the comments sent on it. Answers reach the callbacks on the main thread.
 */
public class FeatureRequestService {

    private static final String TAG = "FeatureRequestService";
    /**
     * Placeholder in per-feature endpoint paths; forFeature replaces it with the feature id.
     */
    private static final String FEATURE_ID = ":feature_req_id";

    /**
     * Created lazily by getInstance and then reused.
     */
    private static FeatureRequestService instance;
    private final NetworkManager networkManager;

    private FeatureRequestService() {
        networkManager = new NetworkManager();
    }

    public static FeatureRequestService getInstance() {
        if (instance == null) {
            instance = new FeatureRequestService();
        }
        return instance;
    }

    /**
     * @param myPosts only the requests this user posted
     */
    public void fetchFeatureRequests(Context context, int page, boolean myPosts,
                                     Request.Callbacks<JSONObject, Throwable> callbacks) {
        Request request = networkManager.buildRequest(context, Request.Endpoint.GET_FEATURES_REQUESTS,
                Request.RequestMethod.Get);
        // The page number comes from the caller: RequestsDataSource asks for 1 on a reload and for
        // its cache's page otherwise.
        request.addParameter("page", page);
        request.addParameter("my_posts", myPosts);
        send(request, callbacks);
    }

    public void vote(Context context, long featureId, boolean voted,
                     Request.Callbacks<JSONObject, Throwable> callbacks) {
        Request request = forFeature(context, Request.Endpoint.VOTE_FEATURE, featureId, Request.RequestMethod.put);
        // liked true adds this user's vote and false takes it back; the presenter has already
        // updated the row before calling.
        request.addParameter("liked", voted);
        send(request, callbacks);
    }

    /**
     * Fetches the timeline (comments and status changes) of one feature request.
     */
    public void fetchFeatureRequest(Context context, long featureId,
                                    Request.Callbacks<JSONObject, Throwable> callbacks) throws JSONException {
        send(forFeature(context, Request.Endpoint.GET_FEATURE_TIMELINE, featureId, Request.RequestMethod.Get),
                callbacks);
    }

    /**
     * Sends a comment on the feature the pending comment names.
     */
    public void submitComment(Context context, PendingComment comment,
                                     Request.Callbacks<JSONObject, Throwable> callbacks) throws JSONException {
        Request request = forFeature(context, Request.Endpoint.ADD_COMMENT, comment.getFeatureId(),
                Request.RequestMethod.Post);
        // FeatureRequestParams puts the comment's fields on the request, while the feature id goes
        // into the path through forFeature.
        FeatureRequestParams.addRequestParameters(request, comment);
        send(request, callbacks);
    }

    private Request forFeature(Context context, Request.Endpoint endpoint, long featureId,
                               Request.RequestMethod method) {
        Request request = networkManager.buildRequest(context, endpoint, method);
        // String.replace swaps every occurrence of the placeholder, so for id 42 a path holding
        // ":feature_req_id" gets "42" in its place.
        request.setEndpoint(request.getEndpoint().replace(FEATURE_ID, String.valueOf(featureId)));
        return request;
    }

    /**
     * A 2xx answer's body goes to onSucceeded as JSON (an empty body as an empty object); any
     * other status, an unreadable body or a transport error goes to onFailed.
     */
    static void send(NetworkManager networkManager, Request request,
                     final Request.Callbacks<JSONObject, Throwable> callbacks) {
        // The network call runs on Schedulers.io() and the observer runs on the Android main
        // thread, so callbacks may touch views directly.
        networkManager.doRequest(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<RequestResponse>() {
                    @Override
                    public void onNext(RequestResponse response) {
                        InstabugSDKLogger.d(TAG, "Response: " + response);
                        // Only codes 200 to 299 pass: 204 goes on to parse the body, while 304 or
                        // 404 fails with a message such as "Request failed with code 404".
                        if (response.getResponseCode() < 200 || response.getResponseCode() >= 300) {
                            callbacks.onFailed(new Throwable("Request failed with code "
                                    + response.getResponseCode()));
                            return;
                        }
                        // The body is cast to String; a null or empty one becomes an empty
                        // JSONObject, so a success without a body still reaches onSucceeded.
                        String body = (String) response.getResponseBody();
                        try {
                            callbacks.onSucceeded(body == null || body.isEmpty() ? new JSONObject()
                                    : new JSONObject(body));
                        } catch (JSONException e) {
                            // A body that is not a JSON object turns the success into a failure.
                            callbacks.onFailed(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors from doRequest arrive here instead of in onNext.
                        callbacks.onFailed(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void send(Request request, Request.Callbacks<JSONObject, Throwable> callbacks) {
        send(networkManager, request, callbacks);
    }
}
