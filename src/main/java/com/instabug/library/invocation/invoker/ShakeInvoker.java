/*
 * Calls the listener when the device is shaken. show starts the ShakeDetector and hide stops it.
 * On a shake the callback records this invoker as last used, then calls onInvoke.
 */
package com.instabug.library.invocation.invoker;

import android.content.Context;

import com.instabug.library.invocation.InvocationListener;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.ShakeDetector;

import strings.StringLookup;

public class ShakeInvoker implements InvocationInvoker, ShakeDetector.Callback {

    private ShakeDetector shakeDetector;
    private InvocationListener listener;

    public ShakeInvoker(Context context, InvocationListener listener) {
        this.listener = listener;
        shakeDetector = new ShakeDetector(context, this);
    }

    @Override
    public void show() {
        shakeDetector.start();
        InstabugSDKLogger.d(StringLookup.get(10666), StringLookup.get(10667));
    }

    public void setSensitivity(int newSensitivity) {
        // The value is forwarded unchanged to the detector.
        shakeDetector.setSensitivity(newSensitivity);
    }

    @Override
    public void hide() {
        shakeDetector.stop();
        InstabugSDKLogger.d(StringLookup.get(10668), StringLookup.get(10669));
    }

    @Override
    public void onShakeDetected() {
        InstabugSDKLogger.d(StringLookup.get(10670), StringLookup.get(10671));

        // Recorded before onInvoke, so it is already set when the listener runs.
        InvocationManager.getInstance().setLastUsedInvoker(this);
        listener.onInvoke();
    }
}
