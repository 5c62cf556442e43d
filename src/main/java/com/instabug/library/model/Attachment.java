/*
 * Holds one report attachment's id, name, local path, type and encryption flag, with setters that
 * return the same object so calls can be chained. The static toJson and fromJson handle whole
 * lists by going through each item's own toJson and fromJson, so the keys below are the one format
 * used in both directions. Equality covers every field, while the hash uses only the name.
 */
package com.instabug.library.model;

import com.instabug.library.internal.storage.cache.Cacheable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A file attached to a report, kept at a local path.
 */
public class Attachment implements Cacheable, Serializable {
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_LOCAL_PATH = "local_path";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ENCRYPTED = "isEncrypted";

    /**
     * Stays -1 until an id is set or read from JSON.
     */
    private long id = -1;
    private String name;
    private String localPath;
    private Type type;
    private boolean encrypted;

    public enum Type {
        EXTRA_VIDEO, EXTRA_IMAGE, VIEW_HIERARCHY, ATTACHMENT_FILE, VISUAL_USER_STEPS
    }

    /**
     * Each element of the raw list is cast, so one that is not an Attachment throws
     * ClassCastException; a null list gives an empty array.
     */
    public static JSONArray toJson(List attachments) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (attachments != null) {
            for (Object attachment : attachments) {
                jsonArray.put(new JSONObject(((Attachment) attachment).toJson()));
            }
        }
        return jsonArray;
    }

    public static List<Attachment> fromJson(JSONArray jsonArray) throws JSONException {
        List<Attachment> attachments = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Attachment attachment = new Attachment();
            // Each item goes through its own text form, so it is parsed exactly as a single
            // attachment would be.
            attachment.fromJson(jsonArray.getJSONObject(i).toString());
            attachments.add(attachment);
        }
        return attachments;
    }

    public long getId() {
        return id;
    }

    public Attachment setId(long id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Attachment setName(String name) {
        this.name = name;
        return this;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Attachment setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public Type getType() {
        return type;
    }

    public Attachment setType(Type type) {
        this.type = type;
        return this;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public Attachment setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // org.json drops a key whose value is put as null, so a null name or path is left out of
        // the text rather than written.
        jsonObject.put(KEY_ID, id)
                .put(KEY_NAME, name)
                .put(KEY_LOCAL_PATH, localPath)
                .put(KEY_ENCRYPTED, encrypted);
        // The type is stored by its enum name, such as "EXTRA_IMAGE", which fromJson reads back
        // with valueOf.
        if (type != null) {
            jsonObject.put(KEY_TYPE, type.name());
        }
        return jsonObject.toString();
    }

    @Override
    public void fromJson(String stringifyObject) throws JSONException {
        JSONObject jsonObject = new JSONObject(stringifyObject);
        // Only keys that are present overwrite a field, so missing ones keep their current values,
        // such as -1 for the id.
        if (jsonObject.has(KEY_ID)) {
            setId(jsonObject.getLong(KEY_ID));
        }
        if (jsonObject.has(KEY_NAME)) {
            setName(jsonObject.getString(KEY_NAME));
        }
        if (jsonObject.has(KEY_LOCAL_PATH)) {
            setLocalPath(jsonObject.getString(KEY_LOCAL_PATH));
        }
        if (jsonObject.has(KEY_TYPE)) {
            // An unknown type name makes valueOf throw IllegalArgumentException.
            setType(Type.valueOf(jsonObject.getString(KEY_TYPE)));
        }
        if (jsonObject.has(KEY_ENCRYPTED)) {
            setEncrypted(jsonObject.getBoolean(KEY_ENCRYPTED));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Attachment)) {
            return false;
        }
        Attachment attachment = (Attachment) obj;
        // String.valueOf turns a null name or path into "null", so two nulls match, and so does
        // null with the text "null".
        return attachment.getId() == getId()
                && String.valueOf(attachment.getName()).equals(String.valueOf(getName()))
                && String.valueOf(attachment.getLocalPath()).equals(String.valueOf(getLocalPath()))
                && attachment.getType() == getType()
                && attachment.isEncrypted() == isEncrypted();
    }

    @Override
    public int hashCode() {
        // Equal attachments have names with equal string forms, so they also get equal hashes.
        return String.valueOf(getName()).hashCode();
    }
}
