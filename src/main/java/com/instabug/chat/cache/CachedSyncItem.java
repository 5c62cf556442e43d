package com.instabug.chat.cache;

import com.instabug.library.internal.storage.cache.Cacheable;

import strings.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cached sync record holding an id, a data payload and a timestamp.
 */
public class CachedSyncItem implements Cacheable {
    private String id;
    private long timestamp;
    private String data;


    public String getId() {
        return id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof CachedSyncItem) {
            CachedSyncItem that = (CachedSyncItem) obj;
            // Null id or data compare equal to each other through String.valueOf. The timestamp
            // must match exactly.
            return (String.valueOf(that.getId()).equals(String.valueOf(this.getId())) &&
                    String.valueOf(that.getData()).equals(String.valueOf(this.getData()))
                    && that.getTimestamp() == this.getTimestamp()
            );
        }
        return false;
    }

    @Override
    public void fromJson(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);

        String idKey = StringLookup.get(15997);
        if (jsonObject.has(idKey)) {
            setId(jsonObject.getString(idKey));
        }

        String dataKey = StringLookup.get(15998);
        if (jsonObject.has(dataKey)) {
            setData(jsonObject.getString(dataKey));
        }

        String timestampKey = StringLookup.get(15999);
        if (jsonObject.has(timestampKey)) {
            // getLong throws JSONException when the value cannot be read as a number.
            setTimestamp(jsonObject.getLong(timestampKey));
        }
    }

    @Override
    public int hashCode() {
        // id must be non-null before hashing, or this throws NullPointerException.
        return id.hashCode();
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(StringLookup.get(16000), getId());

        jsonObject.put(StringLookup.get(16001), getData());

        // The timestamp is written as a JSON number so fromJson can read it back with getLong.
        jsonObject.put(StringLookup.get(16002), getTimestamp());

        return jsonObject.toString();
    }
}
