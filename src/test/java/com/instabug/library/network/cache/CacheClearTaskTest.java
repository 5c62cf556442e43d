package com.instabug.library.network.cache;

import com.instabug.library.Feature;
import com.instabug.library.FeatureRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CacheClearTaskTest {

    @Test
    public void startClearsStoredFeatureStates() throws Exception {
        FeatureRegistry.getInstance().setState(Feature.CHATS, Feature.State.DISABLED);

        CacheClearTask.start(RuntimeEnvironment.getApplication());

        for (int i = 0; i < 100 && FeatureRegistry.getInstance().getFeatureState(Feature.CHATS) != Feature.State.ENABLED; i++) {
            Thread.sleep(50);
        }
        assertEquals(Feature.State.ENABLED, FeatureRegistry.getInstance().getFeatureState(Feature.CHATS));
    }
}
