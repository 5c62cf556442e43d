/*
 * Fetches app settings from the APP_SETTINGS endpoint, sending the cached feature header value
 * with each request. fetch does not request directly: it wraps the call in a DebouncedFetch for a
 * TaskDebouncer with a 2-second window, and that DebouncedFetch's run calls performFetch.
 * performFetch builds the request and subscribes a SettingsObserver on the IO scheduler. The
 * observer passes each response through parseResponse, which stores a new FeaturesCache on 200 and
 * returns the body, or null otherwise.
 */
package com.instabug.library.network.api;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.instabug.library.model.FeaturesCache;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.TaskDebouncer;

import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import strings.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFetcher {

    private static volatile SettingsFetcher instance;

    private NetworkManager networkManager;

    private final TaskDebouncer debouncer;

    private SettingsFetcher() {
        this.networkManager = new NetworkManager();
        long millis = TimeUnit.SECONDS.toMillis(2);
        this.debouncer = new TaskDebouncer(millis);
    }

    public static SettingsFetcher getInstance() {
        if (instance == null) {
            instance = new SettingsFetcher();
        }
        return instance;
    }

    @Nullable
    String parseResponse(RequestResponse response) {
        int statusCode = response.getResponseCode();

        InstabugSDKLogger.d(StringLookup.get(13370), StringLookup.get(13369) + response.toString());

        // Only 200 yields a body; 304 and every other code are logged and return null to the
        // callbacks.
        if (statusCode == HttpURLConnection.HTTP_OK) {

            String body = (String) response.getResponseBody();
            // ttl stays 0 when the body is null or lacks that field, and the cache is still saved
            // in that case.
            long ttl = 0L;
            try {
                if (body != null) {
                    JSONObject jsonObject = new JSONObject(body);
                    ttl = jsonObject.optLong(StringLookup.get(13374), 0L);
                }

                String eTag = response.getHeaders().get(StringLookup.get(13375));

                FeaturesCache featuresCache = new FeaturesCache(ttl, StringLookup.get(13376), eTag);
                SettingsManager.getInstance().setFeaturesCache(featuresCache);
            } catch (JSONException e) {
                InstabugSDKLogger.w(StringLookup.get(13370), StringLookup.get(13377) + e.getMessage());
            }

            // The body is returned even if it was not valid JSON; in that case the JSONException
            // skipped saving the cache.
            return body;

        } else {
            switch (statusCode) {
                case HttpURLConnection.HTTP_NOT_MODIFIED:
                    InstabugSDKLogger.d(StringLookup.get(13370), StringLookup.get(13373));
                    break;

                default:
                    InstabugSDKLogger.d(StringLookup.get(13370),
                            StringLookup.get(13371) + statusCode + StringLookup.get(13372));
                    break;
            }
        }

        return null;
    }

    @VisibleForTesting
    public Request buildSettingsRequest(Context context, NetworkManager networkManager) throws JSONException {
        FeaturesCache featuresCache = SettingsManager.getInstance().getFeaturesCache();
        // Whatever getHeaderValue returns from the stored cache is sent unchanged; parseResponse
        // replaces that cache after each 200.
        String eTag = featuresCache.getHeaderValue();
        Request.RequestParameter header = new Request.RequestParameter(StringLookup.get(13380), eTag);
        Request request = networkManager.buildRequest(context, Request.Endpoint.APP_SETTINGS, Request.RequestMethod.Get);
        request.addHeader(header);
        return request;
    }

    public void fetch(Context context, final Request.Callbacks callbacks) {
        debouncer.debounce(new DebouncedFetch(this, context, callbacks));
    }

    void performFetch(Context context, final Request.Callbacks callbacks) {
        try {
            InstabugSDKLogger.d(StringLookup.get(13378), StringLookup.get(13379));

            Request request = buildSettingsRequest(context, networkManager);
            // Without observeOn, results are not moved to the main thread here, unlike in
            // AssetDownloader.
            networkManager.doRequest(request)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SettingsObserver(this, callbacks));
        } catch (JSONException e) {
            // A JSONException from building the request goes straight to onFailed, with no network
            // call made.
            callbacks.onFailed(e);
        }
    }
}
