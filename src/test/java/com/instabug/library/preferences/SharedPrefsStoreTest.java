/*
 * Checks that SharedPrefsStore persists values under a named preferences file. A second store
 * opened on the same name must read back the long and the string written by the first, and keys
 * never written must read as 0 and null.
 */
package com.instabug.library.preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsStoreTest {

    @Test
    public void valuesRoundTripThroughTheNamedFile() {
        SharedPrefsStore store = new SharedPrefsStore(RuntimeEnvironment.getApplication(), "prefs");
        store.putLong("time", 42L);
        store.putString("header", "h");

        SharedPrefsStore reopened = new SharedPrefsStore(RuntimeEnvironment.getApplication(), "prefs");
        assertEquals(42L, reopened.getLong("time"));
        assertEquals("h", reopened.getString("header"));
        assertEquals(0L, reopened.getLong("missing"));
        assertNull(reopened.getString("missing"));
    }
}
