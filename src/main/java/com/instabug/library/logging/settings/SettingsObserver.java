/*
 * Reacts to logging level changes sent by LoggingSettingsManager. Levels 0, 1 and 2 are logged,
 * and level 0 also schedules an EvictionAction for the log file rule on a worker thread.
 */
package com.instabug.library.logging.settings;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.instabug.library.internal.orchestrator.ActionsOrchestrator;
import com.instabug.library.internal.orchestrator.EvictionAction;
import com.instabug.library.cache.eviction.file.EvictionCollector;

import kjcvl.___30;

public class SettingsObserver implements  Observer {

    public void onSettingsChanged(@Nullable Integer value) {
        if (value == null)
            return;
        String message = ___30.___38(21204);
        // Levels other than 0, 1 and 2 match no case, so they are neither logged nor acted on.
        switch (value){
            case 0:
                Log.d(LoggingSettingsManager.getTag(), message + value);
                ActionsOrchestrator.obtainOrchestrator()
                        .addWorkerThreadAction(new EvictionAction(EvictionCollector.create()))
                        .orchestrate();
                break;
            case 1:
                Log.d(LoggingSettingsManager.getTag(), message + value);
                break;
            case 2:
                Log.d(LoggingSettingsManager.getTag(), message + value);
                break;
        }

    }

    @Override
    public void onChanged(@Nullable Object o) {
        // Values must be Integer; any other type makes this cast throw ClassCastException.
        onSettingsChanged((Integer) o);
    }
}
