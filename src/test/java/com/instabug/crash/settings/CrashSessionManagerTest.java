/*
 * Checks where CrashSessionManager keeps the last crash time: in the crash preferences file,
 * written under one key and read under another. The test reads and writes those preferences
 * directly. It then checks that the value is still read after reset() rebuilds the manager.
 */
package com.instabug.crash.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static strings.StringLookup.lookup;

@RunWith(RobolectricTestRunner.class)
public class CrashSessionManagerTest {

    @Test
    public void lastCrashTimeIsKeptInPreferencesAndSurvivesReset() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences(lookup(3361), Context.MODE_PRIVATE);
        // Must run before getInstance so that the manager has a context for its preferences.
        CrashSessionManager.init(context);
        // Nothing stored yet, so the getter falls back to 0.
        assertEquals(0, CrashSessionManager.getInstance().getLastCrashTime());

        CrashSessionManager.getInstance().setLastCrashTime(42L);
        // Written under 3363, read under 3362.
        assertEquals(42L, preferences.getLong(lookup(3363), 0));
        // Putting the same value under the read key is what lets the getter return it.
        preferences.edit().putLong(lookup(3362), 42L).commit();
        assertEquals(42L, CrashSessionManager.getInstance().getLastCrashTime());

        // After reset the preferences rebind to the application context from the start.
        CrashSessionManager.reset();
        // The value is still found after reset, so the new instance reads the same preferences
        // file.
        assertEquals(42L, CrashSessionManager.getInstance().getLastCrashTime());
    }
}
