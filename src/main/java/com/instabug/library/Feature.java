package com.instabug.library;

/**
 * The toolkit's features; each is enabled or disabled through {@link FeatureRegistry}.
 */
public enum Feature {
    BUG_REPORTING,
    CRASH_REPORTING,
    CHATS,
    REPLIES,
    PUSH_NOTIFICATION,
    FEATURE_REQUESTS,
    SURVEYS,
    ANNOUNCEMENTS,
    CONSOLE_LOGS,
    REPRO_STEPS,
    TRACK_USER_STEPS,
    SESSION_PROFILER,
    DISCLAIMER,
    WHITE_LABELING,
    BE_USER_ATTRIBUTES,
    VIEW_HIERARCHY;

    public enum State {
        ENABLED,
        DISABLED
    }
}
