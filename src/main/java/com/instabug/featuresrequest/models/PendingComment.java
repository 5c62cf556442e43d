package com.instabug.featuresrequest.models;

import static strings.StringLookup.lookup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment created locally, carrying its creation id and its own text.
 */
public class PendingComment extends Comment {

    // Fields:
    private long createdAt;
    private String text;

    /**
     * pendingId is kept as createdAt. The timestamp is in whole seconds, for example 5,250 ms
     * gives 5.
     */
    public PendingComment(long pendingId, String body, String email, String text) {
        setCreatedAt(pendingId);
        setTimestamp(System.currentTimeMillis() / 1000);
        setAuthorName(email);
        setText(text);
        setBody(body);
    }

    // Setters

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void fromJson(String json) throws JSONException {
        // The parent reads the shared fields first. The same string is then parsed again for the
        // two extra keys.
        super.fromJson(json);

        JSONObject jsonObject = new JSONObject(json);

        if (jsonObject.has(lookup(13501))) {
            setText(jsonObject.getString(lookup(13501)));
        }
        if (jsonObject.has(lookup(13502))) {
            setCreatedAt(jsonObject.getLong(lookup(13502)));
        }
    }

    // Getters

    public String getText() {
        return text;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * The feature the comment is for, given as the pending id.
     */
    public long getFeatureId() {
        return createdAt;
    }

    /**
     * Given as the email and kept as the author name.
     */
    public String getEmail() {
        return getAuthorName();
    }

    /**
     * Given as the text.
     */
    public String getCommenterName() {
        return text;
    }

    @Override
    public String toJson() throws JSONException {
        // Starts from the parent's output so the extra keys land in the same object. A null text
        // is dropped by put.
        JSONObject jsonObject = new JSONObject(super.toJson());
        jsonObject.put(lookup(13503), getCreatedAt())
                .put(lookup(13504), getText());
        return jsonObject.toString();
    }
}
