/*
 * Adapts the prompt option's invocation callback to BugPromptOption: the owner and context are
 * fixed at construction, and each onInvoke passes the screenshot uri and tags to owner.start.
 */
package com.instabug.bug.prompt;

import android.content.Context;
import android.net.Uri;

import com.instabug.library.core.plugin.PluginPromptOption;

public class BugInvocationListener implements PluginPromptOption.OnInvocationListener {
    public final BugPromptOption owner;
    public final Context context;

    public BugInvocationListener(BugPromptOption owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onInvoke(Uri initialScreenshotUri, String... tags) {
        owner.start(context, initialScreenshotUri, tags);
    }
}
