/*
 * Registers one BugPlugin and keeps its three prompt options (bug, feedback, question) in the
 * invocation prompt list. init looks up an existing plugin before creating one, stores the
 * application context that getAppContext later returns, and rebuilds the options from that context
 * on each call.
 */
package com.instabug.bug;

import android.content.Context;

import com.instabug.bug.prompt.BugPromptOption;
import com.instabug.bug.prompt.FeedbackPromptOption;
import com.instabug.bug.prompt.QuestionPromptOption;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.plugin.Plugin;
import com.instabug.library.core.plugin.PluginHelper;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.invocation.InvocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The bug-report module: at the start it registers itself and offers the bug, feedback and
 * question options in the invocation prompt.
 */
public class BugPlugin extends Plugin {
    private final List<PluginPromptOption> promptOptions = new ArrayList<>();
    private Context appContext;

    /**
     * A later start replaces the options the earlier one offered.
     */
    public static void init(Context context) {
        BugPlugin plugin = InstabugCore.getXPlugin(BugPlugin.class);
        if (plugin == null) {
            plugin = new BugPlugin();
            PluginHelper.register(plugin);
        }
        // Storing the application context keeps no Activity alive through the plugin.
        plugin.appContext = context.getApplicationContext();
        List<PluginPromptOption> options = InvocationManager.getInstance().getAvailablePromptOptions();
        // The old options are removed before promptOptions is cleared, because afterwards they can
        // no longer be named; on the first init nothing is removed.
        options.removeAll(plugin.promptOptions);
        plugin.promptOptions.clear();
        plugin.promptOptions.add(new BugPromptOption().createPromptOption(plugin.appContext));
        plugin.promptOptions.add(new FeedbackPromptOption().createPromptOption(plugin.appContext));
        plugin.promptOptions.add(new QuestionPromptOption().createPromptOption(plugin.appContext));
        options.addAll(plugin.promptOptions);
    }

    public Context getAppContext() {
        return appContext;
    }
}
