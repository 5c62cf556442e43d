/*
 * Captures the current network as a type plus an optional carrier, taken from the active network
 * when sampled, and converts it to and from a JSON entry whose value is the type and whose extra
 * key holds the carrier.
 */
package com.instabug.library.sessionprofiler.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

import com.instabug.library.util.DeviceStateProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import strings.StringLookup;

public class ConnectionInfo extends ProfileEntry {

    @Nullable
    private String networkType;
    @Nullable
    private String carrier;

    /**
     * Return a ConnectionInfo model instance with current connection information.
     * What is included depends on whether it's wi-fi, mobile or no connection.
     *
     * @return a ConnectionInfo instance
     */
    public static ConnectionInfo fromContext(Context context) {
        ConnectionInfo connectionInfo = new ConnectionInfo();

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(StringLookup.lookup(9450));

        // A null here means no active network, which gets its own type string in the else branch.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // An active network that is neither Wi-Fi nor mobile sets neither field, so its entry
        // carries only its elapsed time.
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                connectionInfo.setNetworkType(StringLookup.lookup(9451));
                // For Wi-Fi the SSID is stored in the carrier field.
                connectionInfo.setCarrier(DeviceStateProvider.getWifiSSID(context));
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                connectionInfo.setCarrier(DeviceStateProvider.getCarrier(context));
                // For mobile the type is the subtype name reported by NetworkInfo, such as LTE.
                connectionInfo.setNetworkType(activeNetwork.getSubtypeName());
            }
        } else {
            connectionInfo.setNetworkType(StringLookup.lookup(9452));
        }

        return connectionInfo;
    }

    /**
     * Both fields start null; fromContext and fromJson fill them through the setters.
     */
    public ConnectionInfo() {

    }

    private static ConnectionInfo fromJson(JSONObject json) throws JSONException {
        ConnectionInfo info = new ConnectionInfo();
        info.setElapsedSeconds(json.getDouble(StringLookup.lookup(9857)));
        // The type is optional on read, as toJson leaves it out when null.
        info.setNetworkType(json.optString(StringLookup.lookup(9858), null));
        // The carrier is read only when present, mirroring toJson, which writes it only when
        // non-null.
        if (json.has(StringLookup.lookup(9456))) {
            info.setCarrier(json.getString(StringLookup.lookup(9456)));
        }
        return info;
    }

    public static Collection fromJsonArray(JSONArray jsonArray) throws JSONException {
        Collection connectionInfoHistory = new ConcurrentLinkedQueue();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject node = jsonArray.getJSONObject(i);
            connectionInfoHistory.add(ConnectionInfo.fromJson(node));
        }
        return connectionInfoHistory;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // org.json stores no key for a null put value, so a null type leaves the value key out of
        // the entry.
        JSONObject json = buildJson(networkType);
        if (carrier != null) {
            json.put(StringLookup.lookup(9456), carrier);
        }
        return json;
    }

    public void setCarrier(@Nullable String carrier) {
        this.carrier = carrier;
    }

    public void setNetworkType(@Nullable String networkType) {
        this.networkType = networkType;
    }
}
