package com.instabug.chat.cache;

import com.instabug.library.internal.storage.cache.Cacheable;

import java.util.ArrayList;

import strings.StringLookup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cached description of a notification's button: its text, its action and whether a button is
 * shown.
 */
public class CachedNotification implements Cacheable {
    private String buttonText;
    private String buttonAction;
    private ButtonState buttonState;

    public static ArrayList<CachedNotification> fromJsonArray(JSONArray notificationsJsonArray) throws JSONException {

        ArrayList<CachedNotification> notifications = new ArrayList<CachedNotification>();
        for (int i = 0; i < notificationsJsonArray.length(); i++) {
            CachedNotification cachedNotification = new CachedNotification();
            // Each array element is a string holding a JSON object, matching what toJsonArray
            // writes.
            cachedNotification.fromJson(notificationsJsonArray.getString(i));
            notifications.add(cachedNotification);
        }

        return notifications;

    }

    public static JSONArray toJsonArray(ArrayList<CachedNotification> notifications) throws JSONException {
        JSONArray notificationsJsonArray = new JSONArray();
        for (int i = 0; i < notifications.size(); i++) {
            String notificationJson = notifications.get(i).toJson();
            // Entries are stored as JSON-encoded strings, not nested objects, so fromJsonArray
            // reads them back with getString.
            notificationsJsonArray.put(notificationJson);
        }
        return notificationsJsonArray;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonState(ButtonState buttonState) {
        this.buttonState = buttonState;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public ButtonState getButtonState() {
        return buttonState;
    }

    public void setButtonAction(String buttonAction) {
        this.buttonAction = buttonAction;
    }

    public String getButtonAction() {
        return buttonAction;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof CachedNotification) {
            CachedNotification that = (CachedNotification) obj;
            // String.valueOf turns null into "null", so two notifications whose text or action are
            // both null compare equal.
            return (String.valueOf(that.getButtonText()).equals(String.valueOf(this.getButtonText())) &&
                    String.valueOf(that.getButtonAction()).equals(String.valueOf(this.getButtonAction())) &&
                    that.getButtonState() == this.getButtonState());
        }
        return false;
    }

    @Override
    public void fromJson(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);

        // A key absent from the JSON leaves the current field value unchanged; on a new instance
        // that value is null.
        String actionKey = StringLookup.get(16289);
        if (jsonObject.has(actionKey)) {
            setButtonAction(jsonObject.getString(actionKey));
        }

        String textKey = StringLookup.get(16290);
        if (jsonObject.has(textKey)) {
            setButtonText(jsonObject.getString(textKey));
        }

        String stateKey = StringLookup.get(16291);
        if (jsonObject.has(stateKey)) {
            String buttonStateString = jsonObject.getString(stateKey);
            ButtonState buttonState;
            // Only the one matching string yields BUTTON; any other state string maps to
            // NOT_AVAILABLE.
            if (buttonStateString.equals(StringLookup.get(16292))) {
                buttonState = ButtonState.BUTTON;
            } else {
                buttonState = ButtonState.NOT_AVAILABLE;
            }
            setButtonState(buttonState);
        }
    }

    @Override
    public int hashCode() {
        // Any null field gives -1. Otherwise the three decimal hash codes are concatenated into
        // one string and that string is hashed.
        return (getButtonText() != null && getButtonAction() != null && getButtonState() != null) ?
                (String.valueOf(getButtonText().hashCode()) + String.valueOf(getButtonAction().hashCode()) + String.valueOf(getButtonState().toString().hashCode())).hashCode() : -1;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // buttonState must be set before serializing, because toString on a null state throws.
        jsonObject.put(StringLookup.get(16293), buttonState.toString());

        jsonObject.put(StringLookup.get(16294), buttonText);

        jsonObject.put(StringLookup.get(16295), buttonAction);

        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return StringLookup.get(16296) + getButtonState() + StringLookup.get(16297) + getButtonText() + StringLookup.get(16298) + getButtonAction();
    }
}
