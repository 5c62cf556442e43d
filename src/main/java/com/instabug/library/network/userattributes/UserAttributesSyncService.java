package com.instabug.library.network.userattributes;

import androidx.annotation.VisibleForTesting;

import com.instabug.library.base.BaseComponent;
import com.instabug.library.preferences.SharedPrefsStore;
import com.instabug.library.network.INetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.util.TaskDebouncer;
import com.instabug.library.util.TimeUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import strings.StringLookup;

public class UserAttributesSyncService extends BaseComponent {

    private final INetworkManager networkManager;
    private final SharedPrefsStore preferences;
    /**
     * The debouncer is built with a window of 2 seconds (2000 ms).
     */
    private final TaskDebouncer debouncer =
            new TaskDebouncer(TimeUnit.SECONDS.toMillis(2));

    public UserAttributesSyncService(
            INetworkManager networkManager,
            SharedPrefsStore preferences) {
        this.preferences = preferences;
        this.networkManager = networkManager;
    }

    /**
     * Builds and returns a sync request with the given arguments
     */
    public Request buildRequest(String appId, String userId, String userUuid) {
        return UserAttributesUtils.buildUserAttributesRequest(appId, userId,
                userUuid, getStoredHeader());
    }

    /**
     * requests if cache is expired
     */
    @VisibleForTesting
    public Observable requestIfAllowed(Request request) {
        // A fresh cache yields an empty Observable, so nothing downstream runs and the stored
        // attributes stay as they are.
        if (isCacheExpired(TimeUtils.currentTimeMillis())) {
            return networkManager.doRequest(request);
        }

        return Observable.empty();
    }

    /**
     * returns the stored header
     */
    @VisibleForTesting
    public String getStoredHeader() {
        return preferences.getString(StringLookup.get(13747));
    }

    /**
     * Stores the given header
     */
    @VisibleForTesting
    public void setStoredHeader(String header) {
        preferences.putString(StringLookup.get(13748), header);
    }

    /**
     * returns true if more than the cache duration has passed between the
     * last request time and `now`
     */
    @VisibleForTesting
    public boolean isCacheExpired(long now) {
        // The comparison is strictly greater. With the last request at 10000 ms and a duration of
        // 5000 ms, 15000 is not expired but 15001 is.
        return now - getLastRequestTime() > getCacheDuration();
    }

    /**
     * Returns the last time a request was made
     */
    @VisibleForTesting
    public long getLastRequestTime() {
        return preferences.getLong(StringLookup.get(13749));
    }

    /**
     * Syncs user attributes
     */
    public Observable syncAttributes(Request request) {
        // requestIfAllowed runs when syncAttributes is called, not on subscription. The request
        // time is stored for any code below 400, before the 200 check, so it restarts the expiry
        // window even without new data. The header and cache duration are stored only for 200.
        return debouncer.debounce(requestIfAllowed(request))
                .filter(new IsNotClientErrorPredicate())
                .doOnNext(new StoreRequestTimeConsumer(this))
                .filter(new IsOkResponsePredicate())
                .doOnNext(new StoreHeaderConsumer(this))
                .map(new ExtractBodyFunction())
                .map(new ParseAttributesFunction())
                .doOnNext(new StoreCacheDurationConsumer(this))
                .map(new AttributesToMap())
                .map(new MapToAttributeList());
    }

    /**
     * Stores the last request time in millis
     */
    @VisibleForTesting
    public void setLastRequestTime(long time) {
        preferences.putLong(StringLookup.get(13750), time);
    }

    /**
     * Returns cache duration in millis
     */
    @VisibleForTesting
    public long getCacheDuration() {
        return preferences.getLong(StringLookup.get(13751));
    }

    /**
     * Stores the cache duration in millis
     */
    @VisibleForTesting
    public void setCacheDuration(long cacheDuration) {
        preferences.putLong(StringLookup.get(13752), cacheDuration);
    }
}
