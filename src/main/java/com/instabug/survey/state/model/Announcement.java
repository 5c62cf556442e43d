package com.instabug.survey.state.model;

import java.io.Serializable;

/**
 * What the display side needs of an announcement (state.Survey2 is the one).
 */
public interface Announcement extends Serializable {
    long getId();

    boolean shouldShow();

    void markShown();
}
