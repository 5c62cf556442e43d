package com.instabug.survey.announcements.ui.features;

import com.instabug.library.core.ui.BaseContract;

/**
 * Presenter that could show Sdk Features
 */
public interface FeaturesPresenterContract extends BaseContract.Presenter {
}
