/*
 * Places the hint label just left of the floating button. showHintText posts it to the hint view,
 * so it runs after layout, when the hint's width and height are known.
 */
package com.instabug.library.invocation.invoker;

import android.widget.FrameLayout;

public class HintPositionUpdater implements Runnable {
    private final VideoRecordingButtonManager controller;
    private final FrameLayout.LayoutParams params;

    /**
     *
     * @param controller The controller for the recording button
     * @param params layout params of the hint text
     */
    public HintPositionUpdater(VideoRecordingButtonManager controller, FrameLayout.LayoutParams params) {
        this.controller = controller;
        this.params = params;
    }

    @Override
    public void run() {
        params.leftMargin = controller.getButtonParams().leftMargin - controller.getHintText().getWidth();
        params.rightMargin = controller.getScreenWidth() - controller.getButtonParams().leftMargin;
        // With button height and normal size both 56 and hint height 20, (56 - 20) / 2 = 18
        // centres the hint beside the button.
        params.topMargin = controller.getButtonParams().topMargin + ((controller.getButtonParams().height +
                controller.getNormalButtonSize()) / 2 - controller.getHintText().getHeight()) / 2;
        controller.getHintText().setLayoutParams(params);

    }
}
