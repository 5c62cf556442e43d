/*
 * Holds the data of one prompt entry: its order, icon, identifier, title and description, whether
 * a first screenshot is required, and the listener run when the entry is chosen. An entry can hold
 * sub-options and can point to a parent.
 */
package com.instabug.library.core.plugin;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * One entry a module offers in the invocation prompt, with the listener that starts it.
 */
public class PluginPromptOption {

    private int order;
    private int invocationMode;
    private int icon;
    private int promptOptionIdentifier;
    private int notificationCount;
    private String title;
    private String description;
    private boolean initialScreenshotRequired;
    @Nullable
    private OnInvocationListener onInvocationListener;
    @Nullable
    private PluginPromptOption parent;
    /**
     * Starts empty, not null. getSubOptions hands out this list itself, so a caller's changes
     * alter this option, and setSubOptions stores the given list without copying it.
     */
    private ArrayList<PluginPromptOption> subOptions = new ArrayList<>();

    public interface OnInvocationListener {
        /**
         * The screenshot URI may be null; tags arrive as a varargs array that may be empty.
         */
        void onInvoke(@Nullable Uri initialScreenshotUri, String... tags);
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setInvocationMode(int invocationMode) {
        this.invocationMode = invocationMode;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getPromptOptionIdentifier() {
        return promptOptionIdentifier;
    }

    public void setPromptOptionIdentifier(int promptOptionIdentifier) {
        this.promptOptionIdentifier = promptOptionIdentifier;
    }

    public int getNotificationCount() {
        return notificationCount;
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

    public boolean isInitialScreenshotRequired() {
        return initialScreenshotRequired;
    }

    public void setInitialScreenshotRequired(boolean initialScreenshotRequired) {
        this.initialScreenshotRequired = initialScreenshotRequired;
    }

    @Nullable
    public OnInvocationListener getOnInvocationListener() {
        return onInvocationListener;
    }

    public void setOnInvocationListener(@Nullable OnInvocationListener onInvocationListener) {
        this.onInvocationListener = onInvocationListener;
    }

    public void setParent(@Nullable PluginPromptOption parent) {
        this.parent = parent;
    }

    public ArrayList<PluginPromptOption> getSubOptions() {
        return subOptions;
    }

    public void setSubOptions(ArrayList<PluginPromptOption> subOptions) {
        this.subOptions = subOptions;
    }
}
