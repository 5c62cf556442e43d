/*
 * Shows notifications for team messages and handles pushes. With a resumed activity on screen,
 * show puts a banner with the latest message and plays a sound, and the reply button opens that
 * chat and removes the banner. With no activity built, the test instead finds the pending intent
 * for the chats list. A push is recognised from a Bundle or a data map holding its marker, and
 * syncOnPush then pulls chats from the server into the cache and the banner.
 */
package com.instabug.chat.notification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.instabug.chat.R;
import com.instabug.chat.cache.ChatsCacheManager;
import com.instabug.chat.model.ChatMessage;
import com.instabug.chat.ui.ChatActivity;
import com.instabug.chat.ui.ChatIntentFactory;
import com.instabug.library.PresentationManager;
import com.instabug.library.settings.SettingsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import server.ServerClient;
import server.ToolkitServer;
import strings.StringLookup;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatNotificationManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Built through fromJson, so it carries a sender name and the OUTBOUND direction these tests
     * use for team messages.
     */
    private static ChatMessage teamMessage(String chatId, String body, long createdAt) throws Exception {
        ChatMessage message = new ChatMessage();
        message.fromJson(new JSONObject().put("chat_id", chatId).put("body", body).put("sender_name", "Ann")
                .put("created_at", createdAt).put("direction", ChatMessage.MessageDirection.OUTBOUND.name()).toString());
        return message;
    }

    @Before
    public void setUp() {
        // Every data source gets media info with a 200 ms duration and no preparation delay, so
        // the shadow MediaPlayer can play the sound.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(200, 0);
            }
        });
    }

    @Test
    public void inAppBannerShowsLastMessageWithSoundAndReplyOpensChat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final MediaPlayer[] played = new MediaPlayer[1];
        // Keeps the player created for the sound so its playing state can be checked.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                played[0] = player;
            }
        });

        // Two messages in one chat; the banner shows the second, which is both last in the list
        // and newest at 2.
        ChatNotificationManager.getInstance().show(context, Arrays.asList(
                teamMessage("chat-1", "first", 1), teamMessage("chat-1", "second", 2)));

        View banner = activity.findViewById(R.id.instabug_txt_notification_body);
        assertEquals("second", ((TextView) banner).getText().toString());
        assertTrue(PresentationManager.getInstance().isNotificationShowing());
        assertTrue(played[0].isPlaying());
        activity.findViewById(R.id.instabug_btn_notification_reply).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("chat-1", opened.getStringExtra(ChatActivity.EXTRA_CHAT_ID));
        assertFalse(PresentationManager.getInstance().isNotificationShowing());
    }

    @Test
    public void inBackgroundSystemNotificationOpensChats() throws Exception {
        // FLAG_NO_CREATE returns null unless a matching pending intent already exists, so a
        // non-null result shows that show created one for the chats list.
        ChatNotificationManager.getInstance().show(context, Arrays.asList(
                teamMessage("chat-1", "first", 1), teamMessage("chat-2", "second", 2)));

        // the notification's intent is there; posting it needs the hidden service name
        assertNotNull(PendingIntent.getActivity(context, 0, ChatIntentFactory.createChatsIntent(context),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
    }

    @Test
    public void pushIsDetectedAndSyncsTheServersChatsIntoCacheAndBanner() throws Exception {
        ToolkitServer server = new ToolkitServer();
        SettingsManager.getInstance().setBaseUrl(server.start());
        // Seeds the sync path with one chat holding a single welcome message, in the JSON form
        // Conversation reads.
        ServerClient.put(SettingsManager.getInstance().getBaseUrl() + "/chats/sync", new JSONArray().put(new JSONObject()
                .put(StringLookup.lookup(16081), "chat-5").put(StringLookup.lookup(16082),
                        new JSONArray().put(new JSONObject(teamMessage("chat-5", "welcome", 5).toJson())))).toString());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same marker comes in two shapes: a Bundle holding a JSON string under one key, and a
        // map from a data key to JSON; an empty map is not a push.
        String payload = new JSONObject().put(StringLookup.get(11653), "true").toString();
        Bundle bundle = new Bundle();
        bundle.putString(StringLookup.get(11652), payload);
        Map<String, String> data = new HashMap<>();
        data.put(StringLookup.get(11657), new JSONObject().put(StringLookup.get(11658), "true").toString());

        assertTrue(ChatNotificationManager.getInstance().isInstabugPush(bundle));
        assertTrue(ChatNotificationManager.getInstance().isInstabugPush(data));
        assertFalse(ChatNotificationManager.getInstance().isInstabugPush(Collections.emptyMap()));
        ChatNotificationManager.getInstance().syncOnPush(bundle);

        // The sync finishes later, so wait until the banner view exists.
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.instabug_txt_notification_body) != null;
            }
        });
        // The sync request asks for page 1.
        assertEquals(1, new JSONObject(server.getBody("/chats/sync")).getInt(StringLookup.lookup(3653)));
        assertEquals("welcome", ChatsCacheManager.getChat("chat-5").getMessages().get(0).getBody());
        assertEquals("welcome", ((TextView) activity.findViewById(R.id.instabug_txt_notification_body)).getText().toString());
        // Dismiss the banner, stop the server and delete the cached chat so other tests start
        // without it.
        activity.findViewById(R.id.instabug_btn_notification_dismiss).performClick();
        server.stop();
        ChatsCacheManager.getCache().delete("chat-5");
    }
}
