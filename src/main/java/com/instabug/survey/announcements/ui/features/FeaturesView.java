package com.instabug.survey.announcements.ui.features;

import com.instabug.library.core.ui.BaseContract;
import com.instabug.survey.state.Page;

/**
 * View that could show Sdk Features
 */
public interface FeaturesView extends BaseContract.View {
    /**
     * Binds the page's features into the list.
     */
    void showFeatures(Page announcement);
    /**
     * Called on a swipe down or when the panel is minimized.
     */
    void onFeaturesDismissed();
}
