package com.instabug.featuresrequest.listeners;

/**
 * Lets a screen opened from the list redraw the list after it changed one of its requests.
 */
public interface FeatureRequestScreenListener {

    void refreshList();
}
