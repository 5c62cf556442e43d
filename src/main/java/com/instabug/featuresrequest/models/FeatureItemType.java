package com.instabug.featuresrequest.models;

/**
 * What a timeline item of a feature request is.
 */
public enum FeatureItemType {
    COMMENT, STATUS_CHANE
}
