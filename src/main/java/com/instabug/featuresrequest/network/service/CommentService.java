/*
 * Builds a POST to the add-new-feature endpoint that carries the request's title and description
 * in a nested "feature" object, plus the email and name the user entered earlier. It then sends
 * the request through FeatureRequestService.send, which delivers on the main thread, and reduces a
 * parsed answer to true before passing it to the caller.
 */
package com.instabug.featuresrequest.network.service;

import android.content.Context;

import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a new feature request, with the email and name the user entered, to the server.
 */
public class CommentService {

    /**
     * Created on the first getInstance call and reused afterwards, together with its one
     * NetworkManager.
     */
    private static CommentService instance;
    private final NetworkManager networkManager;

    private CommentService() {
        networkManager = new NetworkManager();
    }

    public static CommentService getInstance() {
        if (instance == null) {
            instance = new CommentService();
        }
        return instance;
    }

    /**
     * The callbacks receive {@code true} once the server took the request, or the failure.
     */
    public void addComment(Context context, FeatureRequest featureRequest, final Request.Callbacks callbacks)
            throws JSONException {
        Request request = networkManager.buildRequest(context, Request.Endpoint.ADD_NEW_FEATURE,
                Request.RequestMethod.Post);
        request.addParameter("feature", new JSONObject()
                .put("title", featureRequest.getTitle())
                .put("description", featureRequest.getDescription()));
        request.addParameter("email", InstabugCore.getEnteredEmail());
        request.addParameter("name", InstabugCore.getEnteredUsername());
        // Any 2xx answer counts as success, even one with an empty body; the response JSON itself
        // is dropped and only true is passed on.
        FeatureRequestService.send(networkManager, request, new Request.Callbacks<JSONObject, Throwable>() {
            @Override
            public void onSucceeded(JSONObject response) {
                callbacks.onSucceeded(true);
            }

            @Override
            public void onFailed(Throwable error) {
                callbacks.onFailed(error);
            }
        });
    }
}
