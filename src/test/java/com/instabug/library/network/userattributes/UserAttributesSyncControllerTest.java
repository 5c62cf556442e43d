package com.instabug.library.network.userattributes;

import com.instabug.library.core.InstabugCore;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.user.UserIdentity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.ServerClient;
import server.ToolkitServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserAttributesSyncControllerTest {

    private final ToolkitServer server = new ToolkitServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusesWithoutUser() {
        // blockingGet on the completion returns the error it ended with instead of throwing it, so
        // its type can be checked directly; no server is started in this test.
        Throwable error = UserAttributesSyncController.create(RuntimeEnvironment.getApplication())
                .syncAttributes().blockingGet();

        assertTrue(error instanceof UserAttributesSyncException);
    }

    @Test
    public void syncReplacesStoredAttributesWithTheServers() throws Exception {
        String baseUrl = server.start();
        SettingsManager.getInstance().setBaseUrl(baseUrl);
        // The server answers with one attribute, plan = gold, and a TTL of 60.
        ServerClient.put(baseUrl + "/user_attributes", "{\"attributes\": {\"plan\": \"gold\"}, \"ttl\": 60}");
        UserIdentity.identifyUser("user-1", "a@b.c", "A");

        UserAttributesSyncController.create(RuntimeEnvironment.getApplication()).syncAttributes().blockingAwait();

        // The stored attributes must equal the single server entry exactly, so any other stored
        // attribute would fail the check.
        assertEquals(Collections.singletonMap("plan", "gold"), InstabugCore.retrieveAllSDKAttributes());
    }
}
