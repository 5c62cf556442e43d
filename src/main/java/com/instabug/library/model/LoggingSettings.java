/*
 * Reads the logging settings from JSON; each read overwrites all three fields.
 */
package com.instabug.library.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The toolkit's logging settings: {"level": 0|1|2, "max_age": ms, "max_size": bytes}. A limit that
 * is not given is -1.
 */
public class LoggingSettings {

    private static final String KEY_LEVEL = "level";
    private static final String KEY_MAX_AGE = "max_age";
    private static final String KEY_MAX_SIZE = "max_size";

    private int level;
    private long maxAge = -1L;
    private long maxSize = -1L;

    public void fromJsonObject(JSONObject jsonObject) throws JSONException {
        // A missing level throws JSONException, while a missing limit falls back to -1, which
        // Limits reads as no limit; {"level": 1, "max_size": 5000} leaves the max age at -1.
        level = jsonObject.getInt(KEY_LEVEL);
        maxAge = jsonObject.optLong(KEY_MAX_AGE, -1L);
        maxSize = jsonObject.optLong(KEY_MAX_SIZE, -1L);
    }

    public void fromJson(String json) throws JSONException {
        fromJsonObject(new JSONObject(json));
    }

    public int getLevel() {
        return level;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public long getMaxSize() {
        return maxSize;
    }
}
