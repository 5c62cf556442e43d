/*
 * Collects the device and app state for a report into one ordered map from JSON key to value.
 * Builder.build and updateVisualUserSteps fill the map, fromJson reads it back from text, and
 * toJson writes it out. Typed getters read the map and fall back to null, 0 or false when a key is
 * missing. The keys in LOG_KEYS split the map into log items and device items for getLogsItems and
 * getStateItems, and equality and the hash look only at the map, not at the stored location.
 */
package com.instabug.library.model;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.internal.storage.cache.Cacheable;
import com.instabug.library.network.Request;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.tracking.UserStepsTracker;
import com.instabug.library.util.DeviceStateProvider;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.visualusersteps.StepsReporter;
import com.instabug.library.visualusersteps.VisualUserStep;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The device and app state taken when a report is made. It is cached as one JSON object, usually
 * in a file at {@link #getUri()}.
 */
public class State implements Cacheable, Serializable {
    private static final String KEY_APP_PACKAGE_NAME = "app_package_name";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_BATTERY_LEVEL = "battery_level";
    private static final String KEY_BATTERY_STATE = "battery_state";
    private static final String KEY_CARRIER = "carrier";
    private static final String KEY_CURRENT_VIEW = "current_view";
    private static final String KEY_DENSITY = "density";
    private static final String KEY_DEVICE = "device";
    private static final String KEY_DEVICE_ROOTED = "device_rooted";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_LOCALE = "locale";
    private static final String KEY_MEMORY_USED = "memory_used";
    private static final String KEY_MEMORY_TOTAL = "memory_total";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_OS = "os";
    private static final String KEY_REPORTED_AT = "reported_at";
    private static final String KEY_SCREEN_SIZE = "screen_size";
    private static final String KEY_SDK_VERSION = "sdk_version";
    private static final String KEY_STORAGE_USED = "storage_used";
    private static final String KEY_STORAGE_TOTAL = "storage_total";
    private static final String KEY_WIFI_SSID = "wifi_ssid";
    private static final String KEY_WIFI_STATE = "wifi_state";
    private static final String KEY_CONSOLE_LOG = "console_log";
    private static final String KEY_INSTABUG_LOG = "instabug_log";
    private static final String KEY_NETWORK_LOG = "network_log";
    private static final String KEY_USER_ATTRIBUTES = "user_attributes";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_USER_STEPS = "user_steps";
    private static final String KEY_VISUAL_USER_STEPS = "user_repro_steps";
    private static final String KEY_STEP_ACTION = "action";
    private static final String KEY_STEP_SCREEN = "screen_name";
    private static final String KEY_STEP_LABEL = "label";
    /**
     * The keys treated as logs; every other key counts as a device or app item in getItems.
     */
    private static final List<String> LOG_KEYS = Arrays.asList(KEY_CONSOLE_LOG, KEY_INSTABUG_LOG,
            KEY_NETWORK_LOG, KEY_USER_ATTRIBUTES, KEY_USER_DATA, KEY_USER_STEPS, KEY_VISUAL_USER_STEPS);

    // Values are Strings, Numbers or Booleans, in the order they were set.
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
    /**
     * Kept as text; getUri parses it on each call, so each call returns a new Uri, and a null text
     * gives null.
     */
    @Nullable
    private String uri;

    @Nullable
    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public State setUri(@Nullable Uri uri) {
        this.uri = uri == null ? null : uri.toString();
        return this;
    }

    /**
     * A null value removes the key instead of storing it, so later reads fall back to their
     * default and the key is left out of the JSON; each builder step that may yield null relies on
     * this.
     */
    private State set(String key, @Nullable Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return this;
    }

    @Nullable
    private String getString(String key) {
        Object value = values.get(key);
        // Any stored value is turned into text, so a stored number 42 reads back as "42".
        return value == null ? null : String.valueOf(value);
    }

    private long getLong(String key) {
        Object value = values.get(key);
        // Anything that is not a Number reads as 0, including a missing key or a numeric string
        // such as "42".
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private boolean getBoolean(String key) {
        // Only a stored Boolean true counts; the string "true" reads as false.
        return Boolean.TRUE.equals(values.get(key));
    }

    public String getAppPackageName() {
        return getString(KEY_APP_PACKAGE_NAME);
    }

    public String getAppVersion() {
        return getString(KEY_APP_VERSION);
    }

    public int getBatteryLevel() {
        // The stored long is narrowed to int by the cast.
        return (int) getLong(KEY_BATTERY_LEVEL);
    }

    public String getBatteryState() {
        return getString(KEY_BATTERY_STATE);
    }

    public String getCarrier() {
        return getString(KEY_CARRIER);
    }

    public String getConsoleLog() {
        // Like getUserSteps and unlike the other text getters, a missing console log gives ""
        // rather than null.
        return values.containsKey(KEY_CONSOLE_LOG) ? getString(KEY_CONSOLE_LOG) : "";
    }

    public String getCurrentView() {
        return getString(KEY_CURRENT_VIEW);
    }

    public String getScreenDensity() {
        return getString(KEY_DENSITY);
    }

    public String getDevice() {
        return getString(KEY_DEVICE);
    }

    public boolean isDeviceRooted() {
        return getBoolean(KEY_DEVICE_ROOTED);
    }

    public long getDuration() {
        return getLong(KEY_DURATION);
    }

    public String getUserEmail() {
        return getString(KEY_EMAIL);
    }

    public String getInstabugLog() {
        return getString(KEY_INSTABUG_LOG);
    }

    public String getLocale() {
        return getString(KEY_LOCALE);
    }

    public long getUsedMemory() {
        return getLong(KEY_MEMORY_USED);
    }

    public long getTotalMemory() {
        return getLong(KEY_MEMORY_TOTAL);
    }

    public String getNetworkLogs() {
        return getString(KEY_NETWORK_LOG);
    }

    public String getScreenOrientation() {
        return getString(KEY_ORIENTATION);
    }

    public String getOS() {
        return getString(KEY_OS);
    }

    public long getReportedAt() {
        return getLong(KEY_REPORTED_AT);
    }

    public String getScreenSize() {
        return getString(KEY_SCREEN_SIZE);
    }

    public String getSdkVersion() {
        return getString(KEY_SDK_VERSION);
    }

    public long getUsedStorage() {
        return getLong(KEY_STORAGE_USED);
    }

    public long getTotalStorage() {
        return getLong(KEY_STORAGE_TOTAL);
    }

    public String getUserAttributes() {
        return getString(KEY_USER_ATTRIBUTES);
    }

    public String getUserData() {
        return getString(KEY_USER_DATA);
    }

    public String getUserSteps() {
        // Gives "" for every state built without logs, since build then never sets this key.
        return values.containsKey(KEY_USER_STEPS) ? getString(KEY_USER_STEPS) : "";
    }

    public String getVisualUserSteps() {
        return getString(KEY_VISUAL_USER_STEPS);
    }

    public String getWifiSSID() {
        return getString(KEY_WIFI_SSID);
    }

    public boolean isWifiEnable() {
        return getBoolean(KEY_WIFI_STATE);
    }

    /**
     * Takes the repro steps recorded so far into this state, one JSON object per step.
     */
    public State updateVisualUserSteps() {
        JSONArray steps = new JSONArray();
        try {
            for (VisualUserStep step : StepsReporter.getInstance().getSteps()) {
                // org.json drops a key put with a null value, so a step with no label or screen
                // name has no such key in its object.
                steps.put(new JSONObject().put(KEY_STEP_ACTION, step.getAction().name())
                        .put(KEY_STEP_SCREEN, step.getScreenName())
                        .put(KEY_STEP_LABEL, step.getLabel()));
            }
        } catch (JSONException e) {
            // The steps converted before the failure stay in the array and are still stored below.
            InstabugSDKLogger.e(this, "Could not take the repro steps", e);
        }
        // Replaces any earlier repro steps with the whole list as JSON array text.
        return set(KEY_VISUAL_USER_STEPS, steps.toString());
    }

    /**
     * The device and app items, without the logs.
     */
    public ArrayList<StateItem> getStateItems() {
        return getItems(false);
    }

    public List<StateItem> getLogsItems() throws JSONException {
        return getItems(true);
    }

    /**
     * Walks the map in insertion order, so items come out in the order their keys were first set.
     */
    private ArrayList<StateItem> getItems(boolean logs) {
        ArrayList<StateItem> items = new ArrayList<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // With logs true only LOG_KEYS entries are kept, with logs false only the rest.
            if (LOG_KEYS.contains(entry.getKey()) == logs) {
                items.add(new StateItem(entry.getKey(), entry.getValue()));
            }
        }
        return items;
    }

    @Override
    public String toJson() throws JSONException {
        // Values go in as stored; no key carries null, because set never stores one.
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
        return jsonObject.toString();
    }

    @Override
    public void fromJson(String stringifyObject) throws JSONException {
        // Adds or overwrites keys from the text without clearing the map first, so keys already
        // set and absent from the text remain.
        JSONObject jsonObject = new JSONObject(stringifyObject);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            set(key, jsonObject.get(key));
        }
    }

    /**
     * Two states are equal when they hold the same items with the same values; where the state
     * is stored does not count.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof State)) {
            return false;
        }
        State state = (State) obj;
        // Two states with different key sets are never equal, whatever their values.
        if (!state.values.keySet().equals(values.keySet())) {
            return false;
        }
        for (String key : values.keySet()) {
            // Values are compared as text, so an Integer 5 and a Long 5 count as equal.
            if (!String.valueOf(state.getString(key)).equals(getString(key))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only the key set, which agrees with equals since equal states always have equal
        // key sets.
        return values.keySet().hashCode();
    }

    /**
     * One named value of a state.
     */
    public static class StateItem extends Request.RequestParameter {

        /**
         * Package-private, so items are made inside this package, as getItems does.
         */
        StateItem(String key, Object value) {
            super(key, value);
        }
    }

    /**
     * Reads the current state of the device and the app.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param withLogs whether the user steps, the current view and the user's email are taken
         *                 too
         */
        public State build(boolean withLogs) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            State state = new State();
            // The report time is taken in ms at the moment of the build; any value that comes back
            // null is left out by set.
            state.set(KEY_REPORTED_AT, System.currentTimeMillis())
                    .set(KEY_APP_PACKAGE_NAME, context.getPackageName())
                    .set(KEY_APP_VERSION, InstabugDeviceProperties.getAppVersionName(context))
                    .set(KEY_OS, Build.VERSION.RELEASE)
                    .set(KEY_DEVICE, InstabugDeviceProperties.getDeviceType())
                    .set(KEY_LOCALE, Locale.getDefault().toString())
                    .set(KEY_DENSITY, String.valueOf(metrics.densityDpi))
                    .set(KEY_SCREEN_SIZE, metrics.widthPixels + "x" + metrics.heightPixels)
                    .set(KEY_ORIENTATION, DeviceStateProvider.getScreenOrientation(context))
                    .set(KEY_BATTERY_LEVEL, DeviceStateProvider.getBatteryLevel(context))
                    .set(KEY_BATTERY_STATE, DeviceStateProvider.getBatteryState(context))
                    .set(KEY_MEMORY_USED, DeviceStateProvider.getUsedMemory(context))
                    .set(KEY_MEMORY_TOTAL, DeviceStateProvider.getTotalMemory(context))
                    .set(KEY_STORAGE_USED, DeviceStateProvider.getUsedStorage())
                    .set(KEY_STORAGE_TOTAL, DeviceStateProvider.getTotalStorage())
                    .set(KEY_WIFI_SSID, DeviceStateProvider.getWifiSSID(context))
                    .set(KEY_CARRIER, DeviceStateProvider.getCarrier(context));
            // Without logs the user steps, current view and email keys stay unset, so getUserSteps
            // gives "" and the other two give null.
            if (withLogs) {
                Activity appScreen = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
                // When no target activity is tracked the current view is null and so left out.
                state.set(KEY_USER_STEPS, UserStepsTracker.getInstance().getUserStepsJson())
                        .set(KEY_CURRENT_VIEW, appScreen == null ? null : appScreen.getClass().getName())
                        .set(KEY_EMAIL, InstabugCore.getIdentifiedUserEmail());
            }
            return state;
        }
    }
}
