package com.instabug.library.logging;

import com.instabug.library.core.plugin.PluginHelper;
import com.instabug.survey.SurveyPlugin;

/**
 * Takes the events the app logs for its user and hands each to the surveys, which show one that
 * the event triggers. SurveyTrigger reads an event's count through a method it finds by a hidden
 * name.
 */
public class InstabugUserEventLogger {

    private static InstabugUserEventLogger instance;

    public static synchronized InstabugUserEventLogger getInstance() {
        if (instance == null) {
            instance = new InstabugUserEventLogger();
        }
        return instance;
    }

    public void logUserEvent(String eventName) {
        SurveyPlugin surveys = PluginHelper.getXPlugin(SurveyPlugin.class);
        if (surveys != null) {
            surveys.onUserEvent(eventName);
        }
    }
}
