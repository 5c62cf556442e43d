package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Test helper: waits up to ten seconds for background work, running what it hands to the main
 * thread.
 */
public final class Wait {

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }
}
