/*
 * Describes one row of the invocation prompt: its display fields, the identifier of its prompt
 * option, and a tree of sub-items linked back to their parent. Because it is Serializable, whole
 * item trees can travel in the prompt's Intent, parent links included.
 */
package com.instabug.library.invocation.invocationdialog;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the invocation prompt, built from a prompt option; travels in the dialog's Intent.
 */
public class InstabugDialogItem implements Serializable {

    private int order;
    private int resDrawable;
    private String title;
    private String description;
    private int badge;
    private boolean initialScreenshotRequired;
    /**
     * A null parent marks a root item. The prompt walks these links upward to reach the root's
     * identifier and to collect the tag titles.
     */
    @Nullable
    private InstabugDialogItem parent;
    /**
     * Starts as an empty list, not null, so the prompt's isEmpty check works for items that were
     * never given sub-items.
     */
    private ArrayList<InstabugDialogItem> subItems = new ArrayList<>();
    /**
     * Compared with a prompt option's identifier; the prompt reads it only from root items.
     */
    private int identifier;

    public void setOrder(int order) {
        this.order = order;
    }

    public void setResDrawable(int resDrawable) {
        this.resDrawable = resDrawable;
    }

    public int getResDrawable() {
        return resDrawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setInitialScreenshotRequired(boolean initialScreenshotRequired) {
        this.initialScreenshotRequired = initialScreenshotRequired;
    }

    @Nullable
    public InstabugDialogItem getParent() {
        return parent;
    }

    public void setParent(@Nullable InstabugDialogItem parent) {
        this.parent = parent;
    }

    public ArrayList<InstabugDialogItem> getSubItems() {
        return subItems;
    }

    /**
     * The list is stored as given. The children's parent links are not set here; each child gets
     * its parent only through setParent.
     */
    public void setSubItems(ArrayList<InstabugDialogItem> subItems) {
        this.subItems = subItems;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }
}
