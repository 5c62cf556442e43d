/*
 * Models a feature-request timeline entry, typed as a comment or a status change, filled from a
 * JSON string and written back as one. fromJson sets only the fields whose keys are present and
 * leaves the rest as they were. toJson writes eight fields under its own keys. imageUrl and
 * enabled are never read from or written to JSON.
 */
package com.instabug.featuresrequest.models;

import com.instabug.library.util.InstabugSDKLogger;

import static strings.StringLookup.lookup;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment extends FeatureItem {
    public long remoteId;
    /**
     * Starts true and changes only through setEnabled, since JSON parsing never touches it.
     */
    private boolean enabled = true;
    private String authorName;
    private String title;
    private String details;
    private String body;
    private boolean visible;
    private String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRemoteId(long remoteId) {
        this.remoteId = remoteId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getBody() {
        return this.body;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public long getRemoteId() {
        return this.remoteId;
    }

    public String getDetails() {
        return this.details;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void fromJson(String json) throws JSONException {
        // The raw input is logged before parsing, so a malformed string is still recorded when the
        // JSONObject constructor throws.
        InstabugSDKLogger.addVerboseLog(lookup(13279), json);

        JSONObject jsonObject = new JSONObject(json);

        // Missing keys are skipped, so parsing into a reused object keeps its earlier values. For
        // example, input with only a timestamp leaves body, title and details null on a new
        // instance.
        if (jsonObject.has(lookup(13280))) {
            setRemoteId(jsonObject.getLong(lookup(13280)));
        }
        if (jsonObject.has(lookup(13281))) {
            setTimestamp(jsonObject.getLong(lookup(13281)));
        }
        if (jsonObject.has(lookup(13282))) {
            final String type = jsonObject.getString(lookup(13282));
            // any type other than a status change is read as a comment
            if (type.equals(lookup(13284))) {
                setType(FeatureItemType.STATUS_CHANE);
            } else {
                setType(FeatureItemType.COMMENT);
            }
        }
        if (jsonObject.has(lookup(13285))) {
            setDetails(jsonObject.getString(lookup(13285)));
        }
        if (jsonObject.has(lookup(13286))) {
            setBody(jsonObject.getString(lookup(13286)));
        }
        // A value that is neither a boolean nor a true/false string makes getBoolean throw, and
        // the fields after it are then never read.
        if (jsonObject.has(lookup(13287))) {
            setVisible(jsonObject.getBoolean(lookup(13287)));
        }
        if (jsonObject.has(lookup(13288))) {
            setAuthorName(jsonObject.getString(lookup(13288)));
        }
        if (jsonObject.has(lookup(13289))) {
            setTitle(jsonObject.getString(lookup(13289)));
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Fields left null are dropped by JSONObject.put, so a comment with no body is written
        // without that key.
        jsonObject.put(lookup(13290), getRemoteId()).
                put(lookup(13291), getTimestamp()).
                put(lookup(13292), getType()).
                put(lookup(13293), getDetails()).
                put(lookup(13294), getBody()).
                put(lookup(13295), isVisible()).
                put(lookup(13296), getAuthorName()).
                put(lookup(13297), getTitle());
        return jsonObject.toString();
    }
}
