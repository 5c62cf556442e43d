/*
 * Receives the outcome of a remote feature-request call: a result object on success, or the
 * throwable on failure.
 */
package com.instabug.featuresrequest.data.remote;

public interface FeatureRequestCallback {

	void onSuccess(Object response);

	void onError(Throwable throwable);
}
