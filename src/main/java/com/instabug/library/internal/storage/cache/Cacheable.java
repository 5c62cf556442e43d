package com.instabug.library.internal.storage.cache;

import org.json.JSONException;

/**
 * A model that is cached as a JSON string.
 */
public interface Cacheable {
    String toJson() throws JSONException;

    void fromJson(String stringifyObject) throws JSONException;
}
