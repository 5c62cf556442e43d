/*
 * Downloads one asset's URL into the asset's own file through a shared NetworkManager and reports
 * the outcome through callbacks. download builds a GET file-download request, runs it on a new
 * thread, and hands the results to an AssetDownloadObserver on the Android main thread.
 */
package com.instabug.library.network.api;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.instabug.library.model.AssetEntity;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import strings.StringLookup;

import org.json.JSONException;

public class AssetDownloader {
    private static AssetDownloader instance;
    private NetworkManager networkManager;

    /**
     * The first call creates the instance and its NetworkManager; later calls return the same one.
     */
    public static AssetDownloader getInstance() {
        if (instance == null) {
            instance = new AssetDownloader();
        }
        return instance;
    }

    private AssetDownloader() {
        this.networkManager = new NetworkManager();
    }

    @VisibleForTesting
    public Request buildDownloadRequest(Context context, NetworkManager networkManager, AssetEntity asset) {
        Request request = null;
        try {
            // If buildRequest throws JSONException, the error is only logged and the method
            // returns null.
            request = networkManager.buildRequest(context, asset.getUrl(),
                    Request.RequestMethod.Get,
                    NetworkManager.RequestType.FILE_DOWNLOAD);
            // The asset's file path is set as the request's download destination.
            request.setDownloadedFile(asset.getFile().getPath());
        } catch (JSONException e) {
            InstabugSDKLogger.d(StringLookup.get(13482), StringLookup.get(13481) + e.getMessage());
        }

        return request;
    }

    public DisposableObserver download(Context context, AssetEntity asset, Request.Callbacks callbacks) {
        InstabugSDKLogger.d(StringLookup.get(13483), StringLookup.get(13484));
        Request request = buildDownloadRequest(context, networkManager, asset);
        // observeOn moves the observer's callbacks to the main thread. The returned observer is
        // the Disposable the caller can dispose to stop listening.
        return networkManager.doRequest(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AssetDownloadObserver(this, callbacks, asset));
    }
}
