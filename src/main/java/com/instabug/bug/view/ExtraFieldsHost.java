package com.instabug.bug.view;

/**
 * The report screen as the screens it hosts see it: its titles and the extra-fields state.
 */
public interface ExtraFieldsHost {

    String getToolbarTitle();

    void setToolbarTitle(String title);

    /**
     * Redraws the host's menu for the screen now shown.
     */
    void resetState();

    CharSequence getTitle();

    void setTitle(CharSequence title);

    void onExtraFieldsShown();

    void onExtraFieldsDismissed();
}
