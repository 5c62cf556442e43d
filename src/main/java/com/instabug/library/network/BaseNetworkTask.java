package com.instabug.library.network;

import android.content.Context;

import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.threading.PoolProvider;

/**
 * A background task that starts as soon as it is made: {@link #onHandleTask()} runs on a worker
 * thread, then {@link #onTaskFinished()}, or {@link #onTaskCancelled()} if the task failed.
 */
public abstract class BaseNetworkTask {

    private final Context context;

    public BaseNetworkTask(Context context) {
        this.context = context;
        PoolProvider.postIOTask(new Runnable() {
            @Override
            public void run() {
                try {
                    onHandleTask();
                } catch (Exception e) {
                    InstabugSDKLogger.e(BaseNetworkTask.this, e.getMessage(), e);
                    onTaskCancelled();
                    return;
                }
                onTaskFinished();
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public abstract void onHandleTask();

    public abstract void onTaskFinished();

    public abstract void onTaskCancelled();
}
