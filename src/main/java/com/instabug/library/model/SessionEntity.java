/*
 * An immutable record of one finished session, set once through the constructor and read through
 * getters. Its attributes and entries stay as JSON text and are never parsed here.
 */
package com.instabug.library.model;

/**
 * A finished session as it is reported: its attributes and entries are JSON texts (an object and
 * an array).
 */
public class SessionEntity {

    private final String id;
    private final String userId;
    private final String anonymousUserId;
    private final long startTime;
    private final long duration;
    private final String attributes;
    private final String entries;

    /**
     * Nothing here checks the start time or duration for range, or that the two texts are valid
     * JSON.
     */
    public SessionEntity(String id, String userId, String anonymousUserId, long startTime, long duration,
                         String attributes, String entries) {
        this.id = id;
        this.userId = userId;
        this.anonymousUserId = anonymousUserId;
        this.startTime = startTime;
        this.duration = duration;
        this.attributes = attributes;
        this.entries = entries;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getAnonymousUserId() {
        return anonymousUserId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getAttributes() {
        return attributes;
    }

    public String getEntries() {
        return entries;
    }
}
