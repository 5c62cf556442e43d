/*
 * Checks that CacheClearTask drops stored feature states: CHATS is stored as DISABLED, the task is
 * started, and the test polls until CHATS reads back as ENABLED.
 */
package com.instabug.library.network.cache;

import com.instabug.library.Feature;
import com.instabug.library.FeatureRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Wait;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CacheClearTaskTest {

    @Test
    public void startClearsStoredFeatureStates() throws Exception {
        FeatureRegistry.getInstance().setState(Feature.CHATS, Feature.State.DISABLED);

        CacheClearTask.start(RuntimeEnvironment.getApplication());

        // The poll gives the clearing time to finish after start returns.
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return FeatureRegistry.getInstance().getFeatureState(Feature.CHATS) == Feature.State.ENABLED;
            }
        });
        assertEquals(Feature.State.ENABLED, FeatureRegistry.getInstance().getFeatureState(Feature.CHATS));
    }
}
