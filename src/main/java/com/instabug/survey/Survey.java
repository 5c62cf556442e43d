package com.instabug.survey;

/**
 * A survey as the public API lists it: its id and title.
 */
public class Survey {
    private final long id;
    private final String title;

    public Survey(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
