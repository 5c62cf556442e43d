/*
 * Adapts the service's comment-submit callbacks: the raw JSON response is forwarded unchanged to
 * onSuccess, while failures are logged and then passed to onError.
 */
package com.instabug.featuresrequest.data.remote;

import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONObject;

class SubmitCallback implements Request.Callbacks<JSONObject, Throwable> {

	private final FeatureRequestCallback callback;

	SubmitCallback(FeatureRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSucceeded(JSONObject response) {
		handleResponse(response);
	}

	@Override
	public void onFailed(Throwable throwable) {
		handleError(throwable);
	}

	private void handleError(Throwable throwable)  {
		InstabugSDKLogger.e(this, throwable.getMessage(), throwable);
		callback.onError(throwable);
	}

	private void handleResponse(JSONObject response)  {
		// No parsing happens here, so the caller receives the JSONObject itself as the success
		// value.
		callback.onSuccess(response);
	}
}
