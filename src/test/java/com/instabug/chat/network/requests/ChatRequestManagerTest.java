/*
 * Sends each kind of chat request through ChatRequestManager to a local ToolkitServer started
 * before every test, with the base URL set to it, and reads back what the server received. Results
 * reach the test through a Recorder callback that awaitResult blocks on, while getBody for a path
 * shows the fields of the request sent there. The server is stopped after each test so the next
 * one starts its own.
 */
package com.instabug.chat.network.requests;

import android.content.Context;

import com.instabug.chat.cache.Attachment;
import com.instabug.chat.cache.Conversation;
import com.instabug.chat.model.ChatMessage;
import com.instabug.library.model.State;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.settings.SettingsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.ToolkitServer;
import strings.StringLookup;
import testing.Recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each chat request from ChatRequestManager to the server stand-in, which answers with what it
 * was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRequestManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ToolkitServer server = new ToolkitServer();
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        SettingsManager.getInstance().setBaseUrl(server.start());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Blocks until the first callback arrives and returns its value; tests calling this make one
     * request, so index 0 is that request's result.
     */
    private Object awaitResult() throws Exception {
        recorder.awaitCount(1);
        return recorder.results.get(0);
    }

    private static State state(String json) throws Exception {
        State state = new State();
        state.fromJson(json);
        return state;
    }

    @Test
    public void syncChatsSendsDatePageAndIds() throws Exception {
        // 1000 taken as seconds since the epoch is 16 minutes 40 seconds, which is the time the
        // body carries; 2 is the page and the JSON array holds the chat ids. The response body is
        // parsed as the JSON that was sent.
        ChatRequestManager.getInstance().syncChats(context, 1000, 2, new JSONArray().put("chat-1"), recorder);

        RequestResponse response = (RequestResponse) awaitResult();
        assertEquals(200, response.getResponseCode());
        JSONObject sent = new JSONObject((String) response.getResponseBody());
        assertEquals("1970-01-01T00:16:40Z", sent.getString(StringLookup.lookup(3652)));
        assertEquals(2, sent.getInt(StringLookup.lookup(3653)));
        assertEquals("chat-1", sent.getJSONArray(StringLookup.lookup(3654)).getString(0));
    }

    @Test
    public void sendMessageSendsTextAndTime() throws Exception {
        ChatMessage message = new ChatMessage().setChatId("chat-1").setBody("hello").setCreatedAt(77);

        ChatRequestManager.getInstance().sendMessage(context, message, recorder);

        // The text and time of the message sit in a nested object of the body posted to the chat's
        // messages path.
        JSONObject sent = new JSONObject(server.getBody("/chats/chat-1/messages")).getJSONObject(StringLookup.lookup(3665));
        assertEquals("hello", sent.getString(StringLookup.lookup(3661)));
        assertEquals(77, sent.getLong(StringLookup.lookup(3662)));
    }

    @Test
    public void sendChatLogsSendsLogsOnly() throws Exception {
        Conversation conversation = new Conversation("chat-1").setState(state("{\"console_log\":\"c\",\"app_version\":\"1\"}"));

        ChatRequestManager.getInstance().sendChatLogs(context, conversation, recorder);

        // Success comes back as TRUE, and only the console log goes out, not other state fields
        // such as app_version.
        assertEquals(Boolean.TRUE, awaitResult());
        JSONObject sent = new JSONObject(server.getBody("/chats/chat-1/logs"));
        assertEquals("c", sent.getString("console_log"));
        assertFalse(sent.has("app_version"));
    }

    @Test
    public void triggerChatSendsStateAndGivesChatId() throws Exception {
        State state = state(new JSONObject().put(StringLookup.lookup(14703), "chat-9").put("app_version", "1").toString());

        ChatRequestManager.getInstance().triggerChat(context, state, recorder);

        // The callback gets the chat id read from the response, while the whole state, app_version
        // included, is the request body.
        assertEquals("chat-9", awaitResult());
        assertEquals("1", new JSONObject(server.getBody("/chats")).getString("app_version"));
    }

    @Test
    public void sendPushTokenSendsToken() throws Exception {
        ChatRequestManager.getInstance().sendPushToken(context, "token-1", recorder);

        awaitResult();
        // The token is sent under its lookup key to the push token path.
        assertEquals("token-1", new JSONObject(server.getBody("/push_token")).getString(StringLookup.lookup(3669)));
    }

    @Test
    public void sendAttachmentsUploadsEachExistingFile() throws Exception {
        File file = new File(context.getCacheDir(), "voice.mp4");
        Files.write(file.toPath(), "voice-bytes".getBytes(StandardCharsets.UTF_8));
        ChatMessage message = new ChatMessage().setChatId("chat-1").setId("m-1");
        message.getAttachments().add(new Attachment().setUrl("voice.mp4").setName(file.getPath()).setMimeType("audio/mp4"));
        // The second attachment names a file that was never written, so only voice.mp4 is
        // uploaded; the multipart body holds its bytes, its url as filename and its mime type.
        message.getAttachments().add(new Attachment().setUrl("gone.mp4").setName(new File(context.getCacheDir(), "gone.mp4").getPath()));

        ChatRequestManager.getInstance().sendAttachments(context, message, recorder);

        assertEquals(Boolean.TRUE, awaitResult());
        String sent = server.getBody("/chats/chat-1/messages/m-1/attachments");
        assertTrue(sent, sent.contains("voice-bytes") && sent.contains("filename=\"voice.mp4\"") && sent.contains("audio/mp4"));
    }
}
