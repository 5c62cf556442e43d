package testing;

import static org.junit.Assert.assertEquals;

import com.instabug.library.network.Request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: records every callback of a request, in order (a null response as "null").
 */
public class Recorder implements Request.Callbacks<Object, Object> {
    public final List<Object> results = new CopyOnWriteArrayList<>();

    @Override
    public void onSucceeded(Object response) {
        results.add(response == null ? "null" : response);
    }

    @Override
    public void onFailed(Object error) {
        results.add(error);
    }

    /**
     * Waits for the given number of callbacks and checks that no more came.
     */
    public void awaitCount(final int count) throws Exception {
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return results.size() >= count;
            }
        });
        assertEquals(results.toString(), count, results.size());
    }
}
