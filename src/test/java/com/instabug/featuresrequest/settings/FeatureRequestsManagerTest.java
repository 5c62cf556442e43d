/*
 * Checks FeatureRequestsManager in two ways. Its availability must follow the FEATURE_REQUESTS
 * entry in FeatureRegistry, and the feature-requests screen closes itself when the feature is off.
 * The stored request count and timestamp must go to the feature-request preferences file. The
 * setters write under one pair of keys and the getters read under another. The test shows this by
 * writing to the preferences directly and reading back through the manager.
 */
package com.instabug.featuresrequest.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static strings.StringLookup.lookup;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.featuresrequest.ui.FeatureRequestsActivity;
import com.instabug.library.Feature;
import com.instabug.library.FeatureRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureRequestsManagerTest {

    @Test
    public void availableOnlyWhileTheFeatureIsEnabledAndTheScreenClosesOtherwise() {
        // The feature starts out enabled in a fresh environment.
        assertTrue(FeatureRequestsManager.getInstance().isAvailable());

        FeatureRegistry.getInstance().setState(Feature.FEATURE_REQUESTS, Feature.State.DISABLED);

        assertFalse(FeatureRequestsManager.getInstance().isAvailable());
        // Once the feature is disabled, the activity is already finishing by the end of its setup.
        assertTrue(Robolectric.buildActivity(FeatureRequestsActivity.class).setup().get().isFinishing());
    }

    @Test
    public void countAndTimestampLiveInTheFeatureRequestPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // Must run before the manager touches its preferences.
        FeatureRequestPreferences.initialize(context);
        SharedPreferences preferences = context.getSharedPreferences(lookup(9813), Context.MODE_PRIVATE);

        // setCount is static while setTimestamp goes through the instance; both write to the same
        // file.
        FeatureRequestsManager.setCount(5);
        FeatureRequestsManager.getInstance().setTimestamp(1234L);

        assertEquals(5, preferences.getInt(lookup(9815), 0));
        assertEquals(1234L, preferences.getLong(lookup(9816), 0));

        // Values under the keys the getters read, which differ from the keys the setters wrote.
        preferences.edit().putInt(lookup(9817), 2).putLong(lookup(9814), 99L).commit();

        assertEquals(2, FeatureRequestsManager.getCount());
        // A stored count of 2 is not zero.
        assertFalse(FeatureRequestsManager.isCountZero());
        assertEquals(99L, FeatureRequestsManager.getInstance().getTimestamp());
    }
}
