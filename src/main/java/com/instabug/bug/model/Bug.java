/*
 * Builds up one report in memory as the user composes it and serializes it with toJson. Each
 * attachment is stored as an Attachment record with the file's name and local path. The initial
 * screenshot is both remembered by path and added as an EXTRA_IMAGE attachment. The view-hierarchy
 * fields carry the captured hierarchy as a string and how far its capture has got, while
 * captureViewHierarchy is fixed at construction.
 */
package com.instabug.bug.model;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.instabug.library.model.Attachment;
import com.instabug.library.model.BaseReport;
import com.instabug.library.model.State;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A bug, feedback or question report being composed: message, email, tags, attachments, extra
 * fields, the device state and the captured view hierarchy.
 */
public class Bug extends BaseReport {

    /**
     * Where the view-hierarchy capture of the report stands.
     */
    public enum ViewHierarchyInspectionState {
        IN_PROGRESS, DONE, FAILED
    }

    /**
     * Written to toJson as "id"; setId can replace it and returns this for chaining.
     */
    private String id;
    @Nullable
    private State state;
    @Nullable
    private String type;
    @Nullable
    private String message;
    @Nullable
    private String email;
    @Nullable
    private String screenshotPath;
    /**
     * setTags swaps in the caller's list itself, so a later addTag adds to that same list.
     */
    private ArrayList<String> tags = new ArrayList<>();
    /**
     * Final and returned live by getAttachments, so the compose screen lists what addAttachment
     * put here.
     */
    private final List<Attachment> attachments = new ArrayList<>();
    @Nullable
    private List<ExtraField> extraFields;
    @Nullable
    private String viewHierarchy;
    @Nullable
    private ViewHierarchyInspectionState viewHierarchyState;
    private final boolean captureViewHierarchy;

    public Bug(String id, State state, boolean captureViewHierarchy) {
        this.id = id;
        this.state = state;
        this.captureViewHierarchy = captureViewHierarchy;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Bug setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    @Nullable
    public State getState() {
        return state;
    }

    @Override
    public Bug setState(State state) {
        this.state = state;
        return this;
    }

    public void addAttachment(Uri uri, Attachment.Type type) {
        Attachment attachment = new Attachment();
        attachment.setName(uri.getLastPathSegment());
        attachment.setLocalPath(uri.getPath());
        attachment.setType(type);
        attachments.add(attachment);
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    /**
     * Keeps the path of the screenshot the report starts with and attaches it.
     */
    public void setInitialScreenshotPath(String path) {
        screenshotPath = path;
        // Uri.fromFile uses the file's absolute path, so the attachment points at the same file as
        // screenshotPath.
        addAttachment(Uri.fromFile(new File(path)), Attachment.Type.EXTRA_IMAGE);
    }

    /**
     * Whether the view hierarchy of the reported screen is to be captured.
     */
    public boolean shouldCaptureViewHierarchy() {
        return captureViewHierarchy;
    }

    /**
     * Only stored; toJson writes the hierarchy string but not this state.
     */
    public void setViewHierarchyState(ViewHierarchyInspectionState viewHierarchyState) {
        this.viewHierarchyState = viewHierarchyState;
    }

    public void setViewHierarchy(String viewHierarchy) {
        this.viewHierarchy = viewHierarchy;
    }

    @Nullable
    public String getScreenshotPath() {
        return screenshotPath;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    @Nullable
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    public void setMessage(@Nullable String message) {
        this.message = message;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    public void setEmail(@Nullable String email) {
        this.email = email;
    }

    @Nullable
    public List<ExtraField> getExtraFields() {
        return extraFields;
    }

    public void setExtraFields(@Nullable List<ExtraField> extraFields) {
        this.extraFields = extraFields;
    }

    /**
     * What is sent and stored: the report without its attachment files.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        // JSONObject.put with a null value removes the key, so a missing type, message, email or
        // view hierarchy leaves that key out.
        json.put("type", type);
        json.put("message", message);
        json.put("email", email);
        // Tags go in as a JSON array of strings in the order they were added.
        json.put("tags", new JSONArray(tags));
        json.put("view_hierarchy", viewHierarchy);
        json.put("attachments", Attachment.toJson(attachments));
        // The state is nullable, so "state" is written only when there is one, and its toJson
        // result is wrapped in a JSONObject so it nests as an object.
        if (state != null) {
            json.put("state", new JSONObject(state.toJson()));
        }
        return json;
    }
}
