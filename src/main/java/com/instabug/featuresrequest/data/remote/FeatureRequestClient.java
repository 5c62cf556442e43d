/*
 * Remote data source that passes fetch and comment-submit calls to the feature-request service.
 * Each call wraps the caller's callback in a FetchCallback or a SubmitCallback, which turns the
 * service's JSON responses into callback results. A single shared instance keeps the context it
 * was first created with.
 */
package com.instabug.featuresrequest.data.remote;

import android.content.Context;

import com.instabug.featuresrequest.models.PendingComment;
import com.instabug.featuresrequest.network.service.FeatureRequestService;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;

/**
 * A class to represent the remote data source
 */
public class FeatureRequestClient implements FeatureRequestApi {
	private Context context;
	private static FeatureRequestClient instance;


	public FeatureRequestClient(Context context) {
		this.context = context;
	}

	/**
	 * Creates the shared client on first use; later calls ignore their context argument and return
	 * the first client built.
	 */
	public static FeatureRequestClient getInstance(Context context) {
		if (instance == null) {
			instance = new FeatureRequestClient(context);
		}
		return instance;
	}

	@Override
	public void fetchFeatureRequest(long lastSyncDate, FeatureRequestCallback callback) {
		try {

			FetchCallback fetchCallback = new FetchCallback(lastSyncDate, callback);

			FeatureRequestService.getInstance().fetchFeatureRequest(context,
					lastSyncDate, fetchCallback);

		} catch (JSONException e) {
			InstabugSDKLogger.e(this, e.getMessage(), e);
		}
	}

	@Override
	public void submitComment(PendingComment comment, FeatureRequestCallback callback) {
		try {

			SubmitCallback submitCallback = new SubmitCallback(callback);

			FeatureRequestService.getInstance().submitComment(context,
					comment, submitCallback);

		} catch (JSONException e) {
			InstabugSDKLogger.e(this, e.getMessage(), e);
		}
	}



}
