/*
 * Receives the result of one asset download and forwards it to the caller's callbacks, holding the
 * asset so that success can be reported with it. AssetDownloader subscribes it to the request
 * observable. Each emitted response is logged and reported, errors are logged and reported as
 * failures, and completion is only logged.
 */
package com.instabug.library.network.api;

import com.instabug.library.model.AssetEntity;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

import strings.StringLookup;

public class AssetDownloadObserver extends DisposableObserver {
    public final Request.Callbacks callbacks;
    public final AssetEntity asset;

    public AssetDownloadObserver(AssetDownloader assetDownloader, Request.Callbacks callbacks, AssetEntity asset) {
        this.callbacks = callbacks;
        this.asset = asset;
    }

    @Override
    public void onNext(Object requestResponse) {
        onResponse((RequestResponse) requestResponse);
    }

    /**
     * Any response that reaches here counts as success, whatever its status code; for example, a
     * 404 still calls onSucceeded with the asset.
     */
    public void onResponse(RequestResponse requestResponse) {

        InstabugSDKLogger.d(StringLookup.get(14299), StringLookup.get(14298) + requestResponse.getResponseCode());
        InstabugSDKLogger.addVerboseLog(StringLookup.get(14299), StringLookup.get(14300) + requestResponse.getResponseBody());

        callbacks.onSucceeded(asset);
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.e(StringLookup.get(14304), StringLookup.get(14303) + e.getMessage());
        callbacks.onFailed(e);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.addVerboseLog(StringLookup.get(14301), StringLookup.get(14302));
    }
}
