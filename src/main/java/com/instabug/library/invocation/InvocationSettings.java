/*
 * Holds where the invocation buttons start: one floating button parameter object, created once,
 * and a video recording button position that defaults to bottom right.
 */
package com.instabug.library.invocation;

import com.instabug.library.invocation.invoker.FloatingButtonInvoker;
import com.instabug.library.invocation.util.InstabugVideoRecordingButtonPosition;

/**
 * Where the invocation buttons start.
 */
public class InvocationSettings {

    /**
     * The params object is final and returned by reference, so callers adjust it in place instead
     * of replacing it.
     */
    private final FloatingButtonInvoker.FloatingButtonParams floatingButtonParams = new FloatingButtonInvoker.FloatingButtonParams();
    /**
     * Nothing in this class reassigns the position, so the getter returns BOTTOM_RIGHT.
     */
    private InstabugVideoRecordingButtonPosition videoRecordingButtonPosition = InstabugVideoRecordingButtonPosition.BOTTOM_RIGHT;

    public FloatingButtonInvoker.FloatingButtonParams getFloatingButtonParams() {
        return floatingButtonParams;
    }

    public InstabugVideoRecordingButtonPosition getVideoRecordingButtonPosition() {
        return videoRecordingButtonPosition;
    }
}
