/*
 * Adapts the service's fetch callbacks into FeatureRequestCallback results. Success JSON is parsed
 * into an ItemsPayload stamped with the fetch date, and any failure, including a parse error, is
 * logged and passed to onError.
 */
package com.instabug.featuresrequest.data.remote;

import com.instabug.featuresrequest.models.ItemsPayload;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

class FetchCallback implements Request.Callbacks<JSONObject, Throwable> {

	private final long lastFetchDate;

	private final FeatureRequestCallback callback;

	FetchCallback(long lastFetchDate, FeatureRequestCallback callback) {
		this.lastFetchDate = lastFetchDate;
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
		try {
			ItemsPayload payload = ItemsPayload.fromJsonObject(response);
			// Stamps the payload with the date passed into the fetch request, not the time the
			// response arrived.
			payload.setSyncedAt(lastFetchDate);
			callback.onSuccess(payload);

		} catch (JSONException e) {
			handleError(e);
		}
	}
}
