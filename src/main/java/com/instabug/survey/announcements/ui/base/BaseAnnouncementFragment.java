/*
 * Shared base for the announcement screens. When hosted by an AnnouncementActivity, it copies that
 * activity's whole Announcement during onCreate, clears the activity's initializing flag once
 * views are set up, and on resume clears the paused flag and resets PanelResizer. Subclasses fill
 * in the page field and containerLayout. onDestroy drops the layout reference and clears the
 * PanelResizer listener before the superclass tears down.
 */
package com.instabug.survey.announcements.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.survey.state.Page;
import com.instabug.survey.state.model.Announcement;
import com.instabug.survey.announcements.ui.activity.AnnouncementActivity;
import com.instabug.survey.ui.touch.PanelResizer;

/**
 * Common base for announcement screens hosted by AnnouncementActivity; holds the page shown and
 * the whole Announcement set.
 */
public abstract class BaseAnnouncementFragment extends InstabugBaseFragment {

    /**
     * The single page this screen shows; each subclass reads it from its own fragment arguments.
     */
    public Page announcement;
    public Announcement announcements;
    public RelativeLayout containerLayout;
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // The instanceof check makes this hook, and the copy in onCreate, do nothing under any
        // other host.
        if(getActivity() instanceof AnnouncementActivity)
            ((AnnouncementActivity) getActivity()).setInitializing(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if(getActivity() instanceof AnnouncementActivity) {
            announcements = ((AnnouncementActivity) getActivity()).getAnnouncements();
        }
        // announcements is set before super.onCreate runs, so anything the superclass triggers
        // during creation already sees the set.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        containerLayout = null;
        PanelResizer.clearListener();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Unlike the other hooks, this cast is unchecked, so resuming requires an
        // AnnouncementActivity host.
        super.onResume();
        ((AnnouncementActivity) getActivity()).setPaused(false);
        // Runs after the host is marked not paused, so each resumed screen starts with a fresh
        // resizer state.
        PanelResizer.reset();
    }
}
