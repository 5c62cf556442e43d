/*
 * Maps each key to the text set for it, one text per key.
 */
package com.instabug.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts that replace the toolkit's default ones, by key.
 */
public class InstabugCustomTextPlaceHolder {

    public enum Key {
        INVALID_COMMENT_MESSAGE,
        INVALID_EMAIL_MESSAGE,
        REPORT_SUCCESSFULLY_SENT,
        INVOCATION_HEADER,
        FEEDBACK_REPORT_HEADER,
        BUG_REPORT_HEADER,
        QUESTION_REPORT_HEADER,
        EMAIL_FIELD_HINT,
        COMMENT_FIELD_HINT_FOR_BUG_REPORT,
        COMMENT_FIELD_HINT_FOR_FEEDBACK,
        COMMENT_FIELD_HINT_FOR_QUESTION,
        REPORT_BUG,
        REPORT_BUG_DESCRIPTION,
        REPORT_FEEDBACK,
        REPORT_FEEDBACK_DESCRIPTION,
        REPORT_QUESTION,
        REPORT_QUESTION_DESCRIPTION,
        START_CHATS,
        CHATS_TEAM_STRING_NAME,
        SURVEYS_WELCOME_SCREEN_TITLE,
        SURVEYS_WELCOME_SCREEN_SUBTITLE,
        SURVEYS_WELCOME_SCREEN_BUTTON,
        SURVEYS_CUSTOM_THANKS_TITLE,
        SURVEYS_CUSTOM_THANKS_SUBTITLE,
        SURVEYS_STORE_RATING_THANKS_TITLE,
        SURVEYS_STORE_RATING_THANKS_SUBTITLE
    }

    /**
     * A later set with the same key replaces the earlier text; setting a null value makes get
     * answer null, the same as for a key never set.
     */
    private final Map<Key, String> placeHolders = new HashMap<>();

    public void set(Key key, String value) {
        placeHolders.put(key, value);
    }

    /**
     * Null when no text was set for the key; no default texts are kept here.
     */
    public String get(Key key) {
        return placeHolders.get(key);
    }
}
