package com.instabug.library.network.cache;

import android.content.Context;

import com.instabug.library.FeatureRegistry;
import com.instabug.library.network.BaseNetworkTask;

/**
 * Network task whose only work is clearing the cache through FeatureRegistry; finishing and
 * cancelling need no extra handling.
 */
public class CacheClearTask extends BaseNetworkTask {

    /**
     * Constructor
     *
     * @param context Holds the application's environment.
     */
    public CacheClearTask(Context context) {
        super(context);
    }

    /**
     * Creates a new task.
     *
     * @param context Holds the application's environment.
     */
    public static void start(Context context) {
        // The created instance is neither stored nor returned.
        new CacheClearTask(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHandleTask() {
        clearCache();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTaskFinished() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTaskCancelled() {
    }

    /**
     * Clears the cache through the {@link FeatureRegistry}
     */
    private void clearCache() {
        // Uses the task's own context, so it relies on the context given at construction.
        FeatureRegistry.getInstance().clearCache(getContext());
    }
}
