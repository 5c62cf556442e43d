package com.instabug.library.sessionprofiler;

import android.content.Context;

import androidx.annotation.NonNull;

import com.instabug.library.Feature;
import com.instabug.library.FeatureRegistry;
import com.instabug.library.Instabug;
import com.instabug.library.core.eventbus.SessionStateEventBus;
import com.instabug.library.sessionprofiler.model.ConnectionInfo;
import com.instabug.library.sessionprofiler.model.MemoryInfo;
import com.instabug.library.sessionprofiler.model.OrientationInfo;
import com.instabug.library.sessionprofiler.model.SessionProfile;
import com.instabug.library.util.DeviceStateProvider;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import strings.StringLookup;

/**
 * Singleton that samples device state every 500 ms while a session runs. Session START and FINISH
 * events start and stop the sampling.
 */
public class SessionProfiler {

    private static SessionProfiler instance;

    /**
     * Created once per instance, so samples from successive sessions build up in the same profile.
     */
    @NonNull
    private SessionProfile profile;

    private Disposable tickSubscription;

    private SessionProfiler() {
        profile = new SessionProfile();
        // The first getInstance call registers the session listener, so session events only reach
        // this class once it has been created.
        subscribeToSessionEvents();
    }

    /**
     * Collects a device state sample. Called every 500 milliseconds.
     *
     * @param elapsedMs elapsed milliseconds
     */
    private void collectSample(long elapsedMs) {
        Context context = Instabug.getApplicationContext();
        String tag = StringLookup.lookup(13768);

        // Battery, orientation and connection are sampled every two seconds
        if (elapsedMs % 2000 == 0) {
            // elapsedMs is always a multiple of 500, starting at 500 (see TickMapper), so this
            // branch runs on every fourth tick: 2000, 4000 and so on.
            int batteryLevel = DeviceStateProvider.getBatteryLevel(context);
            String batteryState = DeviceStateProvider.getBatteryState(context);
            boolean notCharging = !StringLookup.lookup(13769).equals(batteryState);
            profile.addBatterySample(batteryLevel, notCharging);

            // An orientation sample is added even without a context, holding null. Connection and
            // memory samples are skipped in that case.
            String screenOrientation = null;
            if (context != null) {
                screenOrientation = DeviceStateProvider.getScreenOrientation(context);
            } else {
                InstabugSDKLogger.w(tag, StringLookup.lookup(13770));
            }
            profile.addOrientationSample(new OrientationInfo(screenOrientation));

            if (context != null) {
                ConnectionInfo connectionInfo = ConnectionInfo.fromContext(context);
                profile.addConnectionSample(connectionInfo);
            } else {
                InstabugSDKLogger.w(tag, StringLookup.lookup(13771));
            }
        }

        if (context != null) {
            profile.addMemorySample(new MemoryInfo(DeviceStateProvider.getUsedMemory(context), DeviceStateProvider.getTotalMemory(context)));
        } else {
            InstabugSDKLogger.w(tag, StringLookup.lookup(13772));
        }

        // Storage is sampled on every tick, and this step does not depend on the context.
        profile.addStorageSample(new MemoryInfo(DeviceStateProvider.getUsedStorage()));
    }

    /**
     * Collects a sample on the given profiler; called by {@link TickConsumer} on every tick.
     */
    public static void onTick(SessionProfiler profiler, long elapsedMs) {
        profiler.collectSample(elapsedMs);
    }

    /**
     * Returns the lazily created singleton instance of the Session Profiler.
     *
     * @return Session profiler instance
     */
    public static SessionProfiler getInstance() {
        if (instance == null) {
            instance = new SessionProfiler();
        }
        return instance;
    }

    private boolean isEnabled() {
        return FeatureRegistry.getInstance().getFeatureState(Feature.SESSION_PROFILER) == Feature.State.ENABLED;
    }

    private void subscribeToSessionEvents() {
        SessionStateEventBus.getInstance().subscribe(new SessionStateListener(this));
    }

    /**
     * Returns a trimmed copy of the current {@link SessionProfile}
     *
     * @return session profile instance
     */
    public SessionProfile getProfile() {
        return profile.trimmedCopy();
    }

    /**
     * When a session starts, start profiling if the session profiler feature is ENABLED
     */
    public void startProfiling() {
        if (isEnabled()) {
            // Dispose any running timer first, so a repeated START does not leave two intervals
            // feeding the same profile.
            stopProfiling();
            // The interval emits 0, 1, 2 and so on every 500 ms on RxJava's computation scheduler,
            // so samples are added off the caller's thread.
            tickSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                    .map(new TickMapper(this))
                    .subscribe(new TickConsumer(this), new TickErrorConsumer(this));
        }
    }

    /**
     * When a session end, stop profiling (finish the timer)
     */
    public void stopProfiling() {
        if (tickSubscription != null) {
            tickSubscription.dispose();
        }
    }

}
