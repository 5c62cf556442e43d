/*
 * PanelResizer calls these when a tap or drag crosses its thresholds.
 */
package com.instabug.survey.ui.touch;

public interface ResizeCallbacks {
    void onTap();

    void onMinimize();
}
