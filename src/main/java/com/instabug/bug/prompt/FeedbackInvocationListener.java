/*
 * Adapts the prompt option's invocation callback to FeedbackPromptOption: the owner and context
 * are fixed at construction, and each onInvoke passes the screenshot uri and tags to owner.start.
 */
package com.instabug.bug.prompt;

import android.content.Context;
import android.net.Uri;

import com.instabug.library.core.plugin.PluginPromptOption;

public class FeedbackInvocationListener implements PluginPromptOption.OnInvocationListener {
    public final FeedbackPromptOption owner;
    public final Context context;

    public FeedbackInvocationListener(FeedbackPromptOption owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onInvoke(Uri initialScreenshotUri, String... tags) {
        owner.start(context, initialScreenshotUri, tags);
    }
}
