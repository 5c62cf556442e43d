package com.instabug.featuresrequest.models;

/**
 * The status of a feature request; its code is the number the server sends (0 to 4).
 */
public enum FeatureRequestStatus {
    Open(0), Planned(1), InProgress(2), Completed(3), MaybeLater(4);

    private final int statusCode;

    FeatureRequestStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public static FeatureRequestStatus fromStatusCode(int statusCode) {
        for (FeatureRequestStatus status : values()) {
            if (status.statusCode == statusCode) {
                return status;
            }
        }
        return Open;
    }
}
