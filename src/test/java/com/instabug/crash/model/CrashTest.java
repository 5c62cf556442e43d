/*
 * Covers the Crash model and CrashFactory. One test builds a crash with a real State and
 * attachments, checks how each attachment is described, then restores the crash from its JSON.
 * toJson and fromJson use different keys, so the test copies the values across before reading. The
 * other test checks that the factory builds a crash from a time-based id and the given state. It
 * also checks that the factory attaches the recorded visual user steps only while repro steps are
 * enabled.
 */
package com.instabug.crash.model;

import android.net.Uri;

import com.instabug.library.Feature;
import com.instabug.library.FeatureRegistry;
import com.instabug.library.model.Attachment;
import com.instabug.library.model.State;
import com.instabug.library.model.UserAction;
import com.instabug.library.visualusersteps.StepsReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static strings.StringLookup.lookup;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void jsonRoundTripKeepsFieldsStateAndAttachments() throws Exception {
        State state = new State.Builder(RuntimeEnvironment.getApplication()).build(false);
        // The null attachment in the chain is skipped, so only two attachments remain.
        Crash crash = new Crash("1", state).setName("name").setMessage("message").setEnabled(true)
                .addAttachment(Uri.parse("file:///data/log.txt"))
                .addAttachment(Uri.parse("file:///data/steps.zip"), Attachment.Type.VISUAL_USER_STEPS)
                .addAttachment(null);

        assertEquals(2, crash.getAttachments().size());
        Attachment file = (Attachment) crash.getAttachments().get(0);
        // A plain file attachment takes its name from the last path segment and its local path
        // from the URI path, with type ATTACHMENT_FILE and no encryption.
        assertEquals("log.txt", file.getName());
        assertEquals("/data/log.txt", file.getLocalPath());
        assertEquals(Attachment.Type.ATTACHMENT_FILE, file.getType());
        assertFalse(file.isEncrypted());
        // A visual-user-steps attachment is marked encrypted.
        assertTrue(((Attachment) crash.getAttachments().get(1)).isEncrypted());

        // toJson writes under 12223..12229 and fromJson reads 12216..12222: carry each value over.
        JSONObject written = new JSONObject(crash.toJson());
        JSONObject read = new JSONObject();
        // Seven keys; at i = 0 the value written under key 12223 is put under 12216, and so on up
        // to 12229 to 12222.
        for (int i = 0; i < 7; i++) {
            read.put(lookup(12216 + i), written.get(lookup(12223 + i)));
        }
        Crash restored = new Crash();
        restored.fromJson(read.toString());
        // Relies on Crash equality over id, name, message, enabled flag and attachments.
        assertEquals(crash, restored);
        // The nested state survives as well, shown by its package name.
        assertEquals(state.getAppPackageName(), restored.getState().getAppPackageName());
    }

    @Test
    public void factoryCreatesCrashAndTakesReproStepsOnlyWhileEnabled() {
        // Records one step before the crash is built, so the factory has a step to copy into the
        // state.
        StepsReporter.getInstance().reportStep(UserAction.TAP, "CheckoutActivity", "Pay", null);
        long before = System.currentTimeMillis();
        State state = new State();
        Crash crash = new CrashFactory().createCrash(state);

        assertSame(state, crash.getState());
        // A freshly built crash starts as NOT_AVAILABLE.
        assertEquals(CrashStatus.NOT_AVAILABLE, crash.getStatus());
        String id = crash.getId();
        assertTrue(id.endsWith(lookup(12062)));
        // The id is the creation time in milliseconds followed by a fixed suffix; removing the
        // suffix's length from the end leaves the number to parse.
        long millis = Long.parseLong(id.substring(0, id.length() - lookup(12062).length()));
        // The parsed time must fall between the two clock readings around createCrash.
        assertTrue(millis >= before && millis <= System.currentTimeMillis());
        assertTrue(state.getVisualUserSteps().contains("CheckoutActivity"));

        // With repro steps disabled, the factory leaves the state's visual user steps unset.
        FeatureRegistry.getInstance().setState(Feature.REPRO_STEPS, Feature.State.DISABLED);
        State withoutSteps = new State();
        new CrashFactory().createCrash(withoutSteps);
        assertNull(withoutSteps.getVisualUserSteps());
    }
}
