/*
 * Holds one feature request and converts it to and from JSON through the Cacheable methods.
 * fromJson reads each field leniently, so missing keys become 0, an empty string or false, and the
 * status is read through its numeric code. toJson writes the same keys back, including that code.
 */
package com.instabug.featuresrequest.models;

import com.instabug.library.internal.storage.cache.Cacheable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One feature request as the server lists it: what is asked for, its status, its votes and
 * comments, and whether this user voted for it.
 */
public class FeatureRequest implements Cacheable, Serializable {

    /**
     * Keys shared by fromJson and toJson; the vote count travels as likes_count and the voted flag
     * as liked.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_STATUS = "status";
    private static final String KEY_COLOR = "color_code";
    private static final String KEY_VOTES = "likes_count";
    private static final String KEY_COMMENTS = "comments_count";
    private static final String KEY_DATE = "date";
    private static final String KEY_VOTED = "liked";

    private long id;
    private String title;
    private String description;
    /**
     * Open until fromJson sets the status from the JSON code.
     */
    private FeatureRequestStatus status = FeatureRequestStatus.Open;
    private String color;
    private int voteCount;
    private int commentsCount;
    private long date;
    private boolean voted;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FeatureRequestStatus getStatus() {
        return status;
    }

    public String getColor() {
        return color;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public long getDate() {
        return date;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    @Override
    public void fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // opt reads never throw on a missing key: id, counts and date fall back to 0, title and
        // description to "", voted to false.
        id = jsonObject.optLong(KEY_ID);
        title = jsonObject.optString(KEY_TITLE);
        description = jsonObject.optString(KEY_DESCRIPTION);
        status = FeatureRequestStatus.fromStatusCode(jsonObject.optInt(KEY_STATUS));
        // color stays null only when the key is absent.
        color = jsonObject.has(KEY_COLOR) ? jsonObject.getString(KEY_COLOR) : null;
        voteCount = jsonObject.optInt(KEY_VOTES);
        commentsCount = jsonObject.optInt(KEY_COMMENTS);
        date = jsonObject.optLong(KEY_DATE);
        voted = jsonObject.optBoolean(KEY_VOTED);
    }

    @Override
    public String toJson() throws JSONException {
        // In org.json a put with a null value removes the key, so a null color or title is left
        // out. When read back, the color becomes null again but the title becomes "".
        return new JSONObject()
                .put(KEY_ID, id)
                .put(KEY_TITLE, title)
                .put(KEY_DESCRIPTION, description)
                .put(KEY_STATUS, status.getStatusCode())
                .put(KEY_COLOR, color)
                .put(KEY_VOTES, voteCount)
                .put(KEY_COMMENTS, commentsCount)
                .put(KEY_DATE, date)
                .put(KEY_VOTED, voted)
                .toString();
    }

    @Override
    public String toString() {
        // Example: id 42 with title Dark mode gives "42 Dark mode".
        return id + " " + title;
    }
}
