/*
 * Builds the report-data rows for the disclaimer screen and supplies helpers around them.
 * buildDisclaimerItems reads the State of the current bug report and turns each field into a
 * DisclaimerItem. Each item passes through addIfValid, which drops empty or filtered values and
 * normalises keys. Log-like fields are marked underlined so their rows respond to taps. The other
 * helpers check feature flags, recognise a deep-link Uri by scheme, host and path, and turn
 * marked-up text into a Spanned after filling in colour markers.
 */
package com.instabug.bug.view.disclaimer;

import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.instabug.bug.BugReportManager;
import com.instabug.bug.strings.StringReplacer;
import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.model.BaseReport;
import com.instabug.library.model.State;

import java.util.ArrayList;

import strings.StringLookup;

public class DisclaimerUtils {
    /**
     * Fills the colour placeholder with the app's primary colour, then swaps one StringLookup
     * marker for another, ready for HTML parsing.
     */
    private static String replaceMarkers(String text) {
        text = StringReplacer.replacePrimaryColor(
                text,
                StringLookup.lookup(13030),
                StringLookup.lookup(13031)
        );

        return text;
    }

    public static ArrayList<DisclaimerItem> buildDisclaimerItems() {
        ArrayList<DisclaimerItem> items = new ArrayList<>();
        // With no report, or a report without state, the method returns an empty list and the
        // screen shows no rows.
        BaseReport report = BugReportManager.getInstance().getReport();

        if (report != null && report.getState() != null) {
            State state = report.getState();
            // addIfValid appends, so the order of the blocks below is the order in which rows
            // appear.
            DisclaimerItem appPackageNameItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13032)).setValue(state.getAppPackageName());
            addIfValid(appPackageNameItem, items);

            DisclaimerItem appVersionItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13033)).setValue(state.getAppVersion());
            addIfValid(appVersionItem, items);

            // Battery level and state are joined into one value with a StringLookup separator. The
            // concatenation is never null, so the row is dropped only if the whole string equals a
            // filtered value.
            DisclaimerItem batteryLevelItem = new DisclaimerItem().setKey(StringLookup.lookup(13034))
                    .setValue(state.getBatteryLevel() + StringLookup.lookup(13035) + state.getBatteryState());
            addIfValid(batteryLevelItem, items);

            DisclaimerItem carrierItem = new DisclaimerItem().setKey(StringLookup.lookup(13036)).setValue(state.getCarrier());
            addIfValid(carrierItem, items);

            // Console logs appear only while CONSOLE_LOGS is ENABLED. toString is called on
            // whatever getConsoleLog returns, so that value must not be null.
            if (isConsoleLogsEnabled()) {
                DisclaimerItem consoleLogsItem =
                        new DisclaimerItem().setKey(StringLookup.lookup(13037)).setValue(state.getConsoleLog().toString()).setUnderlined(true);
                addIfValid(consoleLogsItem, items);
            }

            DisclaimerItem currentViewItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13038)).setValue(state.getCurrentView());
            addIfValid(currentViewItem, items);

            DisclaimerItem screenDensityItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13039)).setValue(state.getScreenDensity());
            addIfValid(screenDensityItem, items);

            DisclaimerItem deviceModelItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13040)).setValue(state.getDevice());
            addIfValid(deviceModelItem, items);

            // Booleans and numbers go through String.valueOf, so false or 0 still give a non-empty
            // value. Such rows are kept unless the text equals one of the two filtered strings.
            DisclaimerItem deviceRootedItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13041)).setValue(String.valueOf(state.isDeviceRooted()));
            addIfValid(deviceRootedItem, items);

            DisclaimerItem durationItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13042)).setValue(String.valueOf(state.getDuration()));
            addIfValid(durationItem, items);

            DisclaimerItem emailItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13043)).setValue(state.getUserEmail());
            addIfValid(emailItem, items);

            // Underlined rows are the ones ItemClickListener forwards when tapped.
            DisclaimerItem instabugLogItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13044)).setValue(state.getInstabugLog()).setUnderlined(true);
            addIfValid(instabugLogItem, items);

            DisclaimerItem localeItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13045)).setValue(state.getLocale());
            addIfValid(localeItem, items);

            // Used and total are each divided by 1000 as floats, so 1500 and 4000 become 1.5 and
            // 4.0, joined by StringLookup separators.
            DisclaimerItem usedMemoryItem = new DisclaimerItem().setKey(StringLookup.lookup(13046))
                    .setValue(state.getUsedMemory() / 1000.0F + StringLookup.lookup(13047) +
                            state.getTotalMemory() / 1000.0F + StringLookup.lookup(13048));
            addIfValid(usedMemoryItem, items);

            DisclaimerItem networkLogsItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13049)).setValue(state.getNetworkLogs()).setUnderlined(true);
            addIfValid(networkLogsItem, items);

            DisclaimerItem screenOrientationItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13050)).setValue(state.getScreenOrientation());
            addIfValid(screenOrientationItem, items);

            DisclaimerItem osItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13051)).setValue(state.getOS());
            addIfValid(osItem, items);

            DisclaimerItem reportedAtItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13052)).setValue(String.valueOf(state.getReportedAt()));
            addIfValid(reportedAtItem, items);

            DisclaimerItem screensizeItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13053)).setValue(state.getScreenSize());
            addIfValid(screensizeItem, items);

            DisclaimerItem sdkVersionItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13054)).setValue(state.getSdkVersion());
            addIfValid(sdkVersionItem, items);

            // Storage uses the same scaling and the same two separators as memory.
            DisclaimerItem usedStorageItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13055)).setValue(state.getUsedStorage() / 1000.0F + StringLookup.lookup(13047) +
                            state.getTotalStorage() / 1000.0F + StringLookup.lookup(13048));
            addIfValid(usedStorageItem, items);

            DisclaimerItem userAttributesItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13056)).setValue(state.getUserAttributes()).setUnderlined(true);
            addIfValid(userAttributesItem, items);

            DisclaimerItem userItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13057)).setValue(state.getUserData()).setUnderlined(true);
            addIfValid(userItem, items);

            // User steps and repro steps each depend on their own feature flag. getUserSteps is
            // dereferenced, so it must be non-null whenever step tracking is enabled.
            if (isUserStepsEnabled()) {
                DisclaimerItem userStepsItem =
                        new DisclaimerItem().setKey(StringLookup.lookup(13058)).setValue(state.getUserSteps().toString()).setUnderlined(true);
                addIfValid(userStepsItem, items);
            }

            if (isReproStepsEnabled()) {
                DisclaimerItem reproStepsItem =
                        new DisclaimerItem().setKey(StringLookup.lookup(13059)).setValue(state.getVisualUserSteps()).setUnderlined(true);
                addIfValid(reproStepsItem, items);
            }

            DisclaimerItem wifiSsidItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13060)).setValue(state.getWifiSSID());
            addIfValid(wifiSsidItem, items);

            DisclaimerItem wifiEnableItem =
                    new DisclaimerItem().setKey(StringLookup.lookup(13061)).setValue(String.valueOf(state.isWifiEnable()));
            addIfValid(wifiEnableItem, items);
        }

        return items;
    }

    /**
     * Rejects a value that is null, empty, or equal to either of two StringLookup strings. An
     * accepted item must have a non-null key, because the key is upper-cased.
     */
    @VisibleForTesting
    public static void addIfValid(DisclaimerItem item, ArrayList<DisclaimerItem> items) {
        if (item.getValue() != null && !item.getValue().isEmpty() &&
                !item.getValue().equals(StringLookup.lookup(13062)) && !item.getValue().equals(StringLookup.lookup(13063))) {
            // The key is changed in place before the item is appended: it is upper-cased and
            // underscores become spaces, so a key a_b becomes A B.
            item.setKey(item.getKey().toUpperCase().replace('_', ' '));
            items.add(item);
        }
    }

    /**
     * Returns true only when scheme, host and path each exactly equal their StringLookup value. A
     * null Uri or any mismatch gives false. Calling equals on the constant keeps a null scheme,
     * host or path from throwing.
     */
    public static boolean isDisclaimerDeepLink(@Nullable Uri uri) {
        if (uri != null) {
            String scheme = uri.getScheme();

            if (StringLookup.lookup(13064).equals(scheme)) {
                String host = uri.getHost();

                if (StringLookup.lookup(13065).equals(host)) {
                    String path = uri.getPath();

                    if (StringLookup.lookup(13066).equals(path)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static Spanned toSpanned(String text) {
        // Colour markers are filled in before parsing, so the colour ends up inside the HTML
        // markup.
        text = replaceMarkers(text);
        // From API 24 the flags overload is used. FROM_HTML_MODE_LEGACY parses the way the
        // single-argument version does on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * Each feature check counts only ENABLED; any other state hides the matching rows.
     */
    private static boolean isConsoleLogsEnabled() {
        return (InstabugCore.getFeatureState(Feature.CONSOLE_LOGS) == Feature.State.ENABLED);
    }

    private static boolean isReproStepsEnabled() {
        return (InstabugCore.getFeatureState(Feature.REPRO_STEPS) == Feature.State.ENABLED);
    }

    /**
     * Checks that the description is not empty and the disclaimer feature is enabled
     * @return true if both hold, false otherwise
     */
    public static boolean isDisclaimerEnabled(String disclaimerDescription) {
        // The null and empty checks come first, so the feature state is queried only for a real
        // description.
        return disclaimerDescription != null && !disclaimerDescription.isEmpty()
                && InstabugCore.getFeatureState(Feature.DISCLAIMER) == Feature.State.ENABLED;
    }

    private static boolean isUserStepsEnabled() {
        return (InstabugCore.getFeatureState(Feature.TRACK_USER_STEPS) == Feature.State.ENABLED);
    }
}
