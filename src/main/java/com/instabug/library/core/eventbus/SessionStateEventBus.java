package com.instabug.library.core.eventbus;

import com.instabug.library.model.SessionState;

/**
 * Hands each session start and finish to its subscribers.
 */
public class SessionStateEventBus extends BaseEventBus<SessionState> {

    private static SessionStateEventBus instance;

    public static synchronized SessionStateEventBus getInstance() {
        if (instance == null) {
            instance = new SessionStateEventBus();
        }
        return instance;
    }
}
