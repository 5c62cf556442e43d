/*
 * Checks that a recording finished for a chat started with start becomes a ready-to-send message
 * with the video attached, opens ChatActivity on that chat, and is sent to the server. The
 * recording event posted on the event bus drives all three.
 */
package com.instabug.chat.screenrecording;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.instabug.chat.cache.ChatsCacheManager;
import com.instabug.chat.cache.Conversation;
import com.instabug.chat.model.ChatMessage;
import com.instabug.chat.ui.ChatActivity;
import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.internal.video.ScreenRecordingEvent;
import com.instabug.library.settings.SettingsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.ToolkitServer;
import strings.StringLookup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordingChatManagerTest {

    @Test
    public void recordingIsAttachedToTheChatWhichOpensAndIsSent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ToolkitServer server = new ToolkitServer();
        SettingsManager.getInstance().setBaseUrl(server.start());
        // A resumed activity is needed so the chat screen can be started from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Conversation conversation = new Conversation("chat-1");
        ChatsCacheManager.addChat(conversation);
        File video = new File(context.getCacheDir(), "recording.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});

        // start sets which chat the next recording belongs to; the posted event carries the file's
        // URI.
        ScreenRecordingChatManager.getInstance().start("chat-1");
        ScreenRecordingEventBus.getInstance().post(new ScreenRecordingEvent(2, Uri.fromFile(video)));

        ChatMessage message = conversation.getMessages().get(0);
        assertEquals(ChatMessage.MessageSyncState.READY_TO_BE_SENT, message.getMessageState());
        assertEquals(video.getPath(), message.getAttachments().get(0).getName());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("chat-1", opened.getStringExtra(ChatActivity.EXTRA_CHAT_ID));
        // The send happens later, so poll up to about 4 seconds, 200 times at 20 ms, for the body.
        for (int i = 0; i < 200 && server.getBody("/chats/chat-1/messages") == null; i++) {
            Thread.sleep(20);
        }
        JSONObject sent = new JSONObject(server.getBody("/chats/chat-1/messages")).getJSONObject(StringLookup.lookup(3665));
        // The message text is a fixed lookup string, not text the user typed.
        assertEquals(StringLookup.lookup(6995), sent.getString(StringLookup.lookup(3661)));
        server.stop();
        // Stop the server and remove the cached chat so it does not reach other tests.
        ChatsCacheManager.getCache().delete("chat-1");
    }
}
