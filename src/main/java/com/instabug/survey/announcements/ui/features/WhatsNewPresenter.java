/*
 * Drives the what's new screen. onItemClicked refreshes the page's enabled state and passes the
 * page to the view, and onTouchEvent feeds each touch both to PanelResizer and to a swipe gesture
 * detector. Among the gesture callbacks only a downward swipe acts; it and onMinimize from the
 * resizer both report dismissal to the view, while taps and other swipes are ignored.
 */
package com.instabug.survey.announcements.ui.features;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.instabug.library.core.ui.BasePresenter;
import com.instabug.survey.state.Page;
import com.instabug.survey.ui.touch.PanelResizer;
import com.instabug.survey.ui.touch.ResizeCallbacks;
import com.instabug.survey.ui.touch.SwipeCallbacks;
import com.instabug.survey.ui.touch.SwipeGestureListener;

/**
 * Presenter that could show SDK Features Page
 */
public class WhatsNewPresenter extends BasePresenter<FeaturesView> implements FeaturesPresenterContract, ResizeCallbacks, SwipeCallbacks {


    private GestureDetector gestureDetector;

    public WhatsNewPresenter(FeaturesView view) {
        super(view);
    }


    //Touch
    public void onTouchEvent(View panelView, MotionEvent event) {
        PanelResizer.dispatchTouch(panelView, event, this);
        // Created lazily on the first touch from the panel's context, then reused for later
        // events.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(panelView.getContext(), new SwipeGestureListener(this));
        }
        gestureDetector.onTouchEvent(event);
    }

    private void notifyViewDismissed() {
        FeaturesView currentView = view.get();
        if (currentView != null) {
            currentView.onFeaturesDismissed();
        }
    }

    @Override
    public void onTap() {
        // no op
    }

    @Override
    public void onSwipeUp() {
        // no op
    }

    @Override
    public void onSwipeDown() {
        notifyViewDismissed();
    }

    @Override
    public void onSwipeRight() {
    }

    @Override
    public void onSwipeLeft() {
    }

    public void onItemClicked(Page item) {
        FeaturesView baseView = view.get();
        // If the view is gone, nothing happens, including the refresh.
        if (baseView != null) {
            // The refresh runs before showFeatures, so the adapter's isEnabled check sees the
            // updated state.
            item.refreshEnabled();
            baseView.showFeatures(item);
        }
    }

    @Override
    public void onMinimize() {
        FeaturesView currentView = view.get();
        if (currentView != null) {
            currentView.onFeaturesDismissed();
        }
    }
}
