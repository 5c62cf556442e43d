/*
 * Static entry points the modules use to reach the core. Feature states come from FeatureRegistry
 * and the colour from Instabug. Entered and identified user details come from SettingsManager and
 * UserIdentity, registered modules from PluginHelper, and activity state from the tracking
 * delegate and PresentationManager. Each method only forwards or combines these answers, and no
 * state is kept here beyond the invoked callback.
 */
package com.instabug.library.core;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.instabug.library.Feature;
import com.instabug.library.FeatureRegistry;
import com.instabug.library.Instabug;
import com.instabug.library.OnSdkInvokedCallback;
import com.instabug.library.PresentationManager;
import com.instabug.library.core.plugin.PluginHelper;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.user.UserIdentity;

/**
 * What the toolkit's modules ask of the core.
 */
public class InstabugCore {

    private static OnSdkInvokedCallback onSdkInvokedCallback;

    /**
     * The argument must be a Feature, since the registry casts it. A feature never set counts as
     * enabled, and so does any feature before init stores a context.
     */
    public static Feature.State getFeatureState(Object feature) {
        return FeatureRegistry.getInstance().getFeatureState(feature);
    }

    public static boolean isFeatureEnabled(Feature feature) {
        return getFeatureState(feature) == Feature.State.ENABLED;
    }

    /**
     * Available and experimentally available both come down to the enabled check here.
     */
    public static boolean isFeatureAvailable(Feature feature) {
        return isFeatureEnabled(feature);
    }

    public static boolean isExperimentalFeatureAvailable(Feature feature) {
        return isFeatureEnabled(feature);
    }

    public static int getPrimaryColor() {
        return Instabug.getPrimaryColor();
    }

    public static String getEnteredEmail() {
        return SettingsManager.getInstance().getEnteredEmail();
    }

    public static void setEnteredEmail(String email) {
        SettingsManager.getInstance().setEnteredEmail(email);
    }

    public static String getEnteredUsername() {
        return SettingsManager.getInstance().getEnteredUsername();
    }

    public static void setEnteredUsername(String username) {
        SettingsManager.getInstance().setEnteredUsername(username);
    }

    public static String getIdentifiedUserEmail() {
        return UserIdentity.getIdentifiedUserEmail();
    }

    public static String getIdentifiedUsername() {
        return UserIdentity.getIdentifiedUsername();
    }

    public static java.util.HashMap<String, String> retrieveAllSDKAttributes() {
        return com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper.getAll();
    }

    public static OnSdkInvokedCallback getOnSdkInvokedCallback() {
        return onSdkInvokedCallback;
    }

    /**
     * Null when no registered module is an instance of the type.
     */
    public static <T> T getXPlugin(Class<T> type) {
        return PluginHelper.getXPlugin(type);
    }

    public static boolean isAppOnForeground() {
        // True whenever the tracking delegate has a current activity.
        return InstabugInternalTrackingDelegate.getInstance().getCurrentActivity() != null;
    }

    @Nullable
    public static Activity getTargetActivity() {
        return InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
    }

    /**
     * Whether the toolkit shows something over the app: an in-app notification or one of its own
     * screens.
     */
    public static boolean isForegroundBusy() {
        Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        // Busy while a notification shows, or when the current activity is not the target one;
        // with no current activity, only the notification counts.
        return PresentationManager.getInstance().isNotificationShowing()
                || (currentActivity != null && currentActivity != getTargetActivity());
    }

    /**
     * Whether the app settings (the features) were ever fetched.
     */
    public static boolean isFeaturesFetchedBefore() {
        // A non-null header name in the features cache is taken as the mark of an earlier fetch.
        return SettingsManager.getInstance().getFeaturesCache().getHeaderName() != null;
    }

    /**
     * When the toolkit first ran here, in seconds.
     */
    public static long getFirstRunAt() {
        return SettingsManager.getInstance().getFirstRunAt();
    }

    public static long getLastSeenTimestamp() {
        return SettingsManager.getInstance().getLastSeenTimestamp();
    }
}
