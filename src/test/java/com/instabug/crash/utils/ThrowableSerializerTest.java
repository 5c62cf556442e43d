/*
 * Checks ThrowableSerializer on a two-level throwable whose stack traces are set by hand. The
 * outer throwable has one frame and a message; its cause has neither. The text form must hold only
 * the outer line and its single frame. In the JSON, each extra-info field pairs the class name
 * with the extra info, and fields for location and message appear only when there is a frame or
 * message. A cause is nested under its own key.
 */
package com.instabug.crash.utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static strings.StringLookup.lookup;

@RunWith(RobolectricTestRunner.class)
public class ThrowableSerializerTest {

    @Test
    public void throwableBecomesStackTraceTextAndJsonWithCauses() throws Exception {
        IllegalStateException cause = new IllegalStateException();
        // An empty trace means the cause has no top frame, which the JSON checks below depend on.
        cause.setStackTrace(new StackTraceElement[0]);
        RuntimeException throwable = new RuntimeException("outer", cause);
        throwable.setStackTrace(new StackTraceElement[]{new StackTraceElement("a.B", "run", "B.java", 7)});

        String stackTrace = ThrowableSerializer.stackTraceToString(throwable);
        // Expected text: the throwable's toString, a separator, a frame prefix,
        // "a.B.run(B.java:7)", and a closing separator; nothing from the cause is included.
        assertEquals(throwable + lookup(21258) + lookup(21259) + "a.B.run(B.java:7)" + lookup(21258), stackTrace);

        JSONObject json = ThrowableSerializer.throwableToJson(throwable, "info");
        // Class name, separator, then the extra info passed to throwableToJson.
        assertEquals(RuntimeException.class.getName() + lookup(21261) + "info", json.getString(lookup(21262)));
        // The location comes from the first frame: file name, separator, line number, here
        // "B.java" and 7.
        assertEquals("B.java" + lookup(21264) + 7, json.getString(lookup(21263)));
        assertEquals(throwable.toString(), json.getString(lookup(21267)));
        assertEquals("outer", json.getString(lookup(21268)));
        // The stack-trace field holds exactly the output of stackTraceToString.
        assertEquals(stackTrace, json.getString(lookup(21269)));

        JSONObject causeJson = json.getJSONObject(lookup(21270));
        // The cause gets the same extra info joined to its own class name.
        assertEquals(IllegalStateException.class.getName() + lookup(21261) + "info", causeJson.getString(lookup(21262)));
        // No frame and no message: neither the location nor the message is written.
        assertFalse(causeJson.has(lookup(21263)));
        assertFalse(causeJson.has(lookup(21268)));
        // The cause has no cause of its own, so the chain stops with no nested key.
        assertFalse(causeJson.has(lookup(21270)));
    }
}
