/*
 * Collects actions through chained addWorkerThreadAction calls; orchestrate then posts one IO task
 * that runs them one after another in the order added.
 */
package com.instabug.library.internal.orchestrator;

import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.threading.PoolProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a batch of actions, in the order added, on a worker thread.
 */
public class ActionsOrchestrator {

    private final List<Runnable> workerThreadActions = new ArrayList<>();

    public static ActionsOrchestrator obtainOrchestrator() {
        // Each call gives a new, empty orchestrator, so batches share nothing.
        return new ActionsOrchestrator();
    }

    public ActionsOrchestrator addWorkerThreadAction(Runnable action) {
        workerThreadActions.add(action);
        return this;
    }

    public void orchestrate() {
        PoolProvider.postIOTask(new Runnable() {
            @Override
            public void run() {
                for (Runnable action : workerThreadActions) {
                    // A failing action is logged and the loop goes on, so one exception does not
                    // stop the later actions; throwables that are not Exceptions are not caught
                    // here.
                    try {
                        action.run();
                    } catch (Exception e) {
                        InstabugSDKLogger.e(ActionsOrchestrator.class, e.getMessage(), e);
                    }
                }
            }
        });
    }
}
