package com.instabug.library.logging;

/**
 * Keeps the events the app logs for its user. SurveyTrigger reads an event's count through a
 * method it finds by a hidden name.
 */
public class InstabugUserEventLogger {

    private static InstabugUserEventLogger instance;

    public static synchronized InstabugUserEventLogger getInstance() {
        if (instance == null) {
            instance = new InstabugUserEventLogger();
        }
        return instance;
    }
}
