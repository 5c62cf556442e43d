/*
 * Models a timeline entry that records a feature request moving from one status to another, with
 * an optional note and author. fromJson reads each key only when present and maps integer status
 * codes to FeatureRequestStatus values. toJson writes the timestamp, type, both status codes,
 * author and note.
 */
package com.instabug.featuresrequest.models;

import com.instabug.library.util.InstabugSDKLogger;

import static strings.StringLookup.lookup;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusChange extends FeatureItem {

    // previous status
    private FeatureRequestStatus previousStatus;
    // new status
    private FeatureRequestStatus newStatus;
    /**
     * Note and author are plain strings taken from JSON; they stay null when their keys are
     * missing.
     */
    private String note;
    private String author;

    @Override
    public void fromJson(String json) throws JSONException  {
        InstabugSDKLogger.addVerboseLog(lookup(13465), json);

        JSONObject jsonObject = new JSONObject(json);

        if (jsonObject.has(lookup(13466))) {
            setTimestamp(jsonObject.getLong(lookup(13466)));
        }
        if (jsonObject.has(lookup(13467))) {
            final String type=jsonObject.getString(lookup(13467));
            // any type other than a status change is read as a comment
            if (type.equals(lookup(13469))) {
                setType(FeatureItemType.STATUS_CHANE);
            } else {
                setType(FeatureItemType.COMMENT);
            }
        }
        if (jsonObject.has(lookup(13470))) {
            // Codes 0 to 4 map in order to Open, Planned, InProgress, Completed and MaybeLater.
            // Any other code matches no case and leaves the previous status unchanged, which is
            // null on a fresh object. For example, 2 gives InProgress while 7 changes nothing.
            switch (jsonObject.getInt(lookup(13470))) {
                case 0:
                    setPreviousStatus(FeatureRequestStatus.Open);
                    break;
                case 1:
                    setPreviousStatus(FeatureRequestStatus.Planned);
                    break;
                case 2:
                    setPreviousStatus(FeatureRequestStatus.InProgress);
                    break;
                case 3:
                    setPreviousStatus(FeatureRequestStatus.Completed);
                    break;
                case 4:
                    setPreviousStatus(FeatureRequestStatus.MaybeLater);
                    break;
            }
        }

        if (jsonObject.has(lookup(13471))) {
            // Uses the same 0 to 4 mapping as the previous status, and likewise ignores unknown
            // codes.
            switch (jsonObject.getInt(lookup(13471))) {
                case 0:
                    setNewStatus(FeatureRequestStatus.Open);
                    break;
                case 1:
                    setNewStatus(FeatureRequestStatus.Planned);
                    break;
                case 2:
                    setNewStatus(FeatureRequestStatus.InProgress);
                    break;
                case 3:
                    setNewStatus(FeatureRequestStatus.Completed);
                    break;
                case 4:
                    setNewStatus(FeatureRequestStatus.MaybeLater);
                    break;
            }
        }
        if (jsonObject.has(lookup(13472))) {
            setNote(jsonObject.getString(lookup(13472)));
        }
        if (jsonObject.has(lookup(13473))) {
            setAuthor(jsonObject.getString(lookup(13473)));
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Both statuses must be set before calling. A status left null, for instance because its
        // code was unknown during parsing, fails when its code is read.
        jsonObject.put(lookup(13474), getTimestamp()).
                put(lookup(13475), getType()).
                put(lookup(13476), getPreviousStatus().getStatusCode()).
                put(lookup(13477), getNewStatus().getStatusCode()).
                put(lookup(13478), getAuthor()).
                put(lookup(13479), getNote());
        return jsonObject.toString();
    }

    public FeatureRequestStatus getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(FeatureRequestStatus newStatus) {
        this.newStatus = newStatus;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public FeatureRequestStatus getPreviousStatus() {
        return previousStatus;
    }

    public void setPreviousStatus(FeatureRequestStatus previousStatus) {
        this.previousStatus = previousStatus;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
