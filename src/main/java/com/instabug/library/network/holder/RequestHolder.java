/*
 * Bundles a network manager, a cache entry and optional request callbacks into one holder so they
 * can be passed around together; each value is set once in the constructor and only read back
 * through the getters.
 */
package com.instabug.library.network.holder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.instabug.library.cache.CacheEntry;
import com.instabug.library.network.INetworkManager;
import com.instabug.library.network.Request;

public class RequestHolder {

    @NonNull private final INetworkManager networkManager;
    @NonNull private final CacheEntry cacheEntry;
    /**
     * May be null when the caller wants no callbacks, so users of getCallbacks must check before
     * calling into it.
     */
    @Nullable private final Request.Callbacks callbacks;

    public RequestHolder(
            @NonNull INetworkManager networkManager,
            @NonNull CacheEntry cacheEntry,
            @Nullable Request.Callbacks callbacks) {
        this.networkManager = networkManager;
        this.cacheEntry = cacheEntry;
        this.callbacks = callbacks;
    }

    @Nullable
    public Request.Callbacks getCallbacks() {
        return callbacks;
    }

    @NonNull
    public INetworkManager getNetworkManager() {
        return networkManager;
    }

    @NonNull
    public CacheEntry getCacheEntry() {
        return cacheEntry;
    }
}
