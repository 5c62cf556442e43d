package com.instabug.library.invocation;

import android.net.Uri;

/**
 * Told by an invoker that the user asked for the toolkit, with a screenshot when there is one.
 */
public interface InvocationListener {
    void onInvoke();

    void onInvoke(Uri screenshotUri);
}
