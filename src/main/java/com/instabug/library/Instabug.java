/*
 * Holds the toolkit's global state in static fields and starts its modules. init stores the
 * application context first. It then sets up storage, cache cleaning, activity tracking, the shake
 * and floating-button invocation events, session and crash handling, and the bug, chat and survey
 * modules, and last fetches the settings; on success the survey module fetches its own data.
 * getState, and through it isEnabled, depends only on whether a context was stored. The locale and
 * primary colour are plain overrides that stay until set again.
 */
package com.instabug.library;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.instabug.chat.ChatPlugin;
import com.instabug.crash.InstabugUncaughtExceptionHandler;
import com.instabug.crash.settings.CrashSessionManager;
import com.instabug.library.cache.PluginCollector;
import com.instabug.library.core.plugin.PluginHelper;
import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.invocation.InstabugInvocationEvent;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.api.SessionReporter;
import com.instabug.library.network.api.SettingsFetcher;
import com.instabug.library.sessionprofiler.SessionProfiler;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;

import java.util.Locale;

/**
 * The toolkit's entry point. The app's Application hands itself over with {@link #init}; the
 * toolkit keeps the application context and sets going what runs from the start.
 */
public class Instabug {

    /**
     * Null until init runs; getState reads its presence as the enabled state.
     */
    private static Context applicationContext;
    private static Locale locale;
    /**
     * Used until setPrimaryColor is called.
     */
    private static int primaryColor = Color.BLUE;
    private static InstabugColorTheme theme = InstabugColorTheme.InstabugColorThemeLight;

    public static void init(Application application) {
        // Stored before every other step, so getState already reports ENABLED and
        // getApplicationContext returns this context for the rest of init.
        applicationContext = application.getApplicationContext();
        DatabaseManager.init(applicationContext);
        PluginCollector.createDefaultCleaner().cleanAsync();
        InstabugInternalTrackingDelegate.init(application);
        InvocationManager.getInstance().setInstabugInvocationEvent(InstabugInvocationEvent.SHAKE, InstabugInvocationEvent.FLOATING_BUTTON);
        SessionProfiler.getInstance();
        SessionReporter.getInstance();
        CrashSessionManager.init(application);
        InstabugUncaughtExceptionHandler.install();
        com.instabug.bug.BugPlugin.init(applicationContext);
        ChatPlugin chatPlugin = new ChatPlugin();
        // The chat module is registered before its init, so a lookup through PluginHelper finds it
        // from then on.
        PluginHelper.register(chatPlugin);
        chatPlugin.init(applicationContext);
        com.instabug.library.settings.SettingsManager.getInstance().startSession();
        com.instabug.survey.SurveyPlugin.init(applicationContext);
        // A final local copy for the callback below, so the callback uses the context of this call
        // even if init is called again before the fetch answers.
        final Context context = applicationContext;
        SettingsFetcher.getInstance().fetch(context, new Request.Callbacks<String, Throwable>() {
            @Override
            public void onSucceeded(String settings) {
                PluginHelper.getXPlugin(com.instabug.survey.SurveyPlugin.class).fetch(context);
            }

            @Override
            public void onFailed(Throwable error) {
                InstabugSDKLogger.e(Instabug.class, "Settings not fetched", error);
            }
        });
    }

    /**
     * Whether the toolkit was started.
     */
    public static boolean isEnabled() {
        return getState() == InstabugState.ENABLED;
    }

    public static InstabugState getState() {
        return applicationContext != null ? InstabugState.ENABLED : InstabugState.DISABLED;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getAppToken() {
        return com.instabug.library.settings.SettingsManager.getInstance().getAppToken();
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    /**
     * The locale set for the toolkit, else the context's own.
     */
    public static Locale getLocale(Context context) {
        // Set through setLocale; setting it back to null falls back to the context's first
        // configured locale.
        if (locale != null) {
            return locale;
        }
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static void setPrimaryColor(int color) {
        primaryColor = color;
    }

    public static int getPrimaryColor() {
        return primaryColor;
    }

    public static String getUserEmail() {
        return com.instabug.library.user.UserIdentity.getIdentifiedUserEmail();
    }

    public static InstabugColorTheme getTheme() {
        return theme;
    }
}
