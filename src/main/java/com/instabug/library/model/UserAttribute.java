/*
 * An immutable user attribute made through its Builder, which takes the key and value up front and
 * the user id, type and sync flag through chained setters. toBuilder copies all five fields into a
 * new Builder, so a changed copy can be built while the original stays as it is.
 */
package com.instabug.library.model;

/**
 * One user attribute as the toolkit keeps it.
 */
public class UserAttribute {

    private final String key;
    private final String value;
    private final String userId;
    private final int type;
    private final boolean syncStatus;

    private UserAttribute(Builder builder) {
        key = builder.key;
        value = builder.value;
        userId = builder.userId;
        type = builder.type;
        syncStatus = builder.syncStatus;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public boolean isSynced() {
        return syncStatus;
    }

    public Builder toBuilder() {
        return new Builder(key, value).setUserId(userId).setType(type).setSyncStatus(syncStatus);
    }

    public static class Builder {

        private final String key;
        private final String value;
        private String userId;
        /**
         * Left unset, the type is 0, the sync flag false and the user id null.
         */
        private int type;
        private boolean syncStatus;

        public Builder(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setSyncStatus(boolean syncStatus) {
            this.syncStatus = syncStatus;
            return this;
        }

        public UserAttribute build() {
            return new UserAttribute(this);
        }
    }
}
