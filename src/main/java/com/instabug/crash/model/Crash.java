/*
 * Holds one crash report in memory: an id, name, message, status, enabled flag, a State and a list
 * of attachments, all of which can be written to and read from a JSON string through the Cacheable
 * methods. The setters return this, so calls can be chained. Attachments are kept in a
 * CopyOnWriteArrayList, so adding one while another thread iterates the list does not throw
 * ConcurrentModificationException. equals compares every field and the attachments in order, while
 * hashCode uses only the id.
 */
package com.instabug.crash.model;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.instabug.library.internal.storage.cache.Cacheable;
import com.instabug.library.model.Attachment;
import com.instabug.library.model.State;
import com.instabug.library.util.InstabugSDKLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kjcvl.___30;

import org.json.JSONException;
import org.json.JSONObject;

public class Crash implements Cacheable {
    private String id;
    private String name;
    private String message;
    private State state;
    private CrashStatus status;
    private List attachments;
    private boolean enabled;

    /**
     * Starts with status NOT_AVAILABLE and a null attachment list; getAllCrashes fills the list
     * later through setAttachments.
     */
    public Crash() {
        status = CrashStatus.NOT_AVAILABLE;
    }

    /**
     * Neither id nor state may be null; the attachment list starts empty here.
     */
    public Crash(@NonNull String id, @NonNull State state) {
        this();
        this.id = id;
        this.state = state;
        attachments = new CopyOnWriteArrayList();
    }

    public Crash addAttachment(Uri uri) {
        return addAttachment(uri, Attachment.Type.ATTACHMENT_FILE);
    }

    /**
     * A null uri logs a warning and returns the crash unchanged. Otherwise the name comes from the
     * last path segment and the local path from the uri path. Only VISUAL_USER_STEPS attachments
     * are marked encrypted. The attachment list must already exist.
     */
    public Crash addAttachment(Uri uri, Attachment.Type type) {
        if (uri == null) {
            InstabugSDKLogger.w(___30.___38(12214), ___30.___38(12215));
            return this;
        }

        Attachment attachment = new Attachment();
        attachment.setName(uri.getLastPathSegment());
        attachment.setLocalPath(uri.getPath());
        attachment.setType(type);

        if (type == Attachment.Type.VISUAL_USER_STEPS) {
            attachment.setEncrypted(true);
        }

        attachments.add(attachment);
        return this;
    }

    public Crash setStatus(CrashStatus status) {
        this.status = status;
        return this;
    }

    public Crash setState(State state) {
        this.state = state;
        return this;
    }

    public Crash setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The list is copied, so later changes to the caller's list do not affect this crash; passing
     * null throws NullPointerException.
     */
    public Crash setAttachments(@NonNull List attachments) {
        this.attachments = new CopyOnWriteArrayList(attachments);
        return this;
    }

    public Crash setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public List getAttachments() {
        return attachments;
    }

    public Crash setId(String id) {
        this.id = id;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public CrashStatus getStatus() {
        return status;
    }

    public Crash setName(String name) {
        this.name = name;
        return this;
    }

    public String getId() {
        return id;
    }

    public State getState() {
        return state;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Crash)) {
            return false;
        }
        Crash crash = (Crash) obj;
        // String.valueOf makes a null id, message or name equal to another null, so two crashes
        // that both lack a name can still be equal. Both attachment lists must be non-null and of
        // the same size.
        if (!String.valueOf(crash.getId()).equals(String.valueOf(getId())) || !String.valueOf(crash.getMessage()).equals(String.valueOf(getMessage())) || !String.valueOf(crash.getName()).equals(String.valueOf(getName())) || crash.getStatus() != getStatus() || !crash.getState().equals(getState()) || crash.isEnabled() != isEnabled() || crash.getAttachments() == null || getAttachments() == null || crash.getAttachments().size() != getAttachments().size()) {
            return false;
        }

        // The comparison follows list order, so [a, b] and [b, a] make two crashes unequal.
        for (int i = 0; i < crash.getAttachments().size(); i++) {
            if (!crash.getAttachments().get(i).equals(getAttachments().get(i))) {
                return false;
            }
        }
        return true;
    }

    public String getName() {
        return name;
    }

    @Override
    public void fromJson(String stringifyObject) throws JSONException {
        // Only the keys that are present are applied, so a missing key leaves that field
        // unchanged. A status that is not a CrashStatus name throws IllegalArgumentException. The
        // state is read as a nested JSON string and parsed into a new State.
        JSONObject jsonObject = new JSONObject(stringifyObject);
        if (jsonObject.has(___30.___38(12216))) {
            setId(jsonObject.getString(___30.___38(12216)));
        }
        if (jsonObject.has(___30.___38(12217))) {
            setName(jsonObject.getString(___30.___38(12217)));
        }
        if (jsonObject.has(___30.___38(12218))) {
            setMessage(jsonObject.getString(___30.___38(12218)));
        }
        if (jsonObject.has(___30.___38(12219))) {
            setStatus(CrashStatus.valueOf(jsonObject.getString(___30.___38(12219))));
        }
        if (jsonObject.has(___30.___38(12220))) {
            State state = new State();
            state.fromJson(jsonObject.getString(___30.___38(12220)));
            setState(state);
        }
        if (jsonObject.has(___30.___38(12221))) {
            setAttachments(Attachment.fromJson(jsonObject.getJSONArray(___30.___38(12221))));
        }
        if (jsonObject.has(___30.___38(12222))) {
            setEnabled(jsonObject.getBoolean(___30.___38(12222)));
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int hashCode() {
        // A crash with a null id always hashes to -1.
        if (getId() != null) {
            return getId().hashCode();
        }
        return -1;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(___30.___38(12223), getId())
                .put(___30.___38(12224), getName())
                .put(___30.___38(12225), getMessage())
                .put(___30.___38(12226), getStatus().toString())
                .put(___30.___38(12227), getState().toJson())
                .put(___30.___38(12228), Attachment.toJson(getAttachments()))
                .put(___30.___38(12229), isEnabled());
        return object.toString();
    }

    @Override
    public String toString() {
        // Only the id, name, message and enabled flag appear here; status, state and attachments
        // are left out.
        return ___30.___38(12230) +
                id +
                ___30.___38(12231) +
                name +
                ___30.___38(12232) +
                message +
                ___30.___38(12233) +
                enabled;
    }
}
