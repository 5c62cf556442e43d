/*
 * Checks SessionProfiler sampling and SessionProfile serialization. The first test replaces
 * RxJava's computation scheduler with a TestScheduler, so sampling advances only with virtual
 * time. It counts the samples in each history of the profile JSON and expects the memory and
 * storage counts to grow while the session runs and to stop once the activity stops. The second
 * test writes one sample of each kind and expects JSON written, read back and written again to
 * match.
 */
package com.instabug.library.sessionprofiler;

import static org.junit.Assert.assertEquals;
import static strings.StringLookup.lookup;

import android.app.Activity;

import com.instabug.library.sessionprofiler.model.ConnectionInfo;
import com.instabug.library.sessionprofiler.model.MemoryInfo;
import com.instabug.library.sessionprofiler.model.OrientationInfo;
import com.instabug.library.sessionprofiler.model.SessionProfile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SessionProfilerTest {

    @After
    public void tearDown() {
        // Restores the real schedulers so the TestScheduler does not carry over into later tests.
        RxJavaPlugins.reset();
    }

    /**
     * Returns the length of the sample array under the given history key in the current profile's
     * JSON.
     */
    private static int samples(String historyKey) throws Exception {
        JSONObject json = SessionProfiler.getInstance().getProfile().toJson();
        return json.getJSONObject(historyKey).getJSONArray(lookup(9602)).length();
    }

    @Test
    public void sessionStartSamplesDeviceStateUntilSessionFinish() throws Exception {
        final TestScheduler scheduler = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler ignored) {
                return scheduler;
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The baselines are taken after setup, so any samples taken at session start are excluded
        // from the deltas.
        int memory = samples(lookup(9609));
        int storage = samples(lookup(9610));
        int battery = samples(lookup(9603));

        // 1.5 s of virtual time must add three memory samples and three storage samples but no
        // battery sample.
        scheduler.advanceTimeBy(1500, TimeUnit.MILLISECONDS);
        assertEquals(memory + 3, samples(lookup(9609)));
        assertEquals(storage + 3, samples(lookup(9610)));
        assertEquals(battery, samples(lookup(9603)));

        controller.pause().stop();
        // After the stop, another 5 s must add nothing, which shows that sampling ended with the
        // session.
        scheduler.advanceTimeBy(5000, TimeUnit.MILLISECONDS);
        assertEquals(memory + 3, samples(lookup(9609)));
    }

    @Test
    public void profileReadsBackWhatItWrote() {
        SessionProfile profile = new SessionProfile();
        profile.addBatterySample(50, true);
        // what a network that is neither Wi-Fi nor mobile gives
        profile.addConnectionSample(new ConnectionInfo());
        profile.addMemorySample(new MemoryInfo(5, 10));
        profile.addOrientationSample(new OrientationInfo("portrait"));
        JSONObject json = profile.toJson();

        // Comparing the two JSON strings catches any field that fromJson drops or changes.
        assertEquals(json.toString(), SessionProfile.fromJson(json).toJson().toString());
    }
}
