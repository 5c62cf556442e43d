/*
 * Drives ChatActivity through its chat and chats-list intents with conversations put in
 * ChatsCacheManager, then checks rows, reply options, the image viewer, audio row reuse, image
 * download, sending and screen recording. Tests that use the network start a ToolkitServer, set
 * the base URL and seed responses so the activity picks up ids the server hands out. tearDown
 * deletes every cached conversation so one test's chats never show in the next one's list.
 */
package com.instabug.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.instabug.chat.ChatPlugin;
import com.instabug.chat.R;
import com.instabug.chat.cache.Attachment;
import com.instabug.chat.cache.ButtonState;
import com.instabug.chat.cache.CachedNotification;
import com.instabug.chat.cache.ChatsCacheManager;
import com.instabug.chat.cache.Conversation;
import com.instabug.chat.cache.MessageType;
import com.instabug.chat.model.ChatMessage;
import com.instabug.chat.ui.messages.ImageViewerFragment;
import com.instabug.chat.ui.messages.MessagesAdapter;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.storage.cache.AssetsCacheManager;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.internal.video.ScreenRecordingEvent;
import com.instabug.library.invocation.invoker.FloatingRecordingButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import server.ServerClient;
import server.ToolkitServer;
import strings.StringLookup;
import testing.Wait;
import testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        for (Conversation conversation : ChatsCacheManager.getChats()) {
            ChatsCacheManager.getCache().delete(conversation.getId());
        }
    }

    /**
     * Team messages are OUTBOUND with the given id, body and time; the body may be null for a
     * message that only has attachments.
     */
    private static ChatMessage teamMessage(String id, String body, long createdAt) {
        return new ChatMessage().setId(id).setBody(body).setCreatedAt(createdAt)
                .setDirection(ChatMessage.MessageDirection.OUTBOUND);
    }

    @Test
    public void chatScreenListsRowsSendsReplyOptionAndOpensImageViewer() throws Exception {
        // A real 4×4 PNG is written so the image viewer can decode it from the local path.
        File image = new File(context.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ChatMessage question = teamMessage("m1", "Pick one", 1);
        CachedNotification option = new CachedNotification();
        option.setButtonText("Yes");
        option.setButtonAction("yes please");
        option.setButtonState(ButtonState.BUTTON);
        question.getActions().add(option);
        ChatMessage media = teamMessage("m2", null, 2);
        media.getAttachments().add(new Attachment().setUrl("photo.png").setLocalPath(image.getPath()).setMimeType("image/png"));
        media.getAttachments().add(new Attachment().setUrl("voice.mp3").setMimeType("audio/mpeg"));
        media.getAttachments().add(new Attachment().setUrl("clip.mp4").setMimeType("video/mp4"));
        Conversation conversation = new Conversation("chat-1").setMessages(new ArrayList<>(Arrays.asList(media, question)));
        ChatsCacheManager.addChat(conversation);

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatIntentFactory.createChatIntent(context, "chat-1")).setup().get();

        ListView list = activity.findViewById(R.id.instabug_lst_messages);
        MessagesAdapter adapter = (MessagesAdapter) list.getAdapter();
        // Four rows: the question, created at 1, comes before the media message, created at 2,
        // though it is listed after it, and the media message is split into one row per
        // attachment, typed by mime type.
        assertEquals(4, adapter.getCount());
        assertEquals(Arrays.asList(MessageType.MESSAGE, MessageType.IMAGE, MessageType.AUDIO, MessageType.VIDEO), Arrays.asList(
                adapter.getItem(0).getType(), adapter.getItem(1).getType(), adapter.getItem(2).getType(), adapter.getItem(3).getType()));
        // Opening the chat marks its messages read.
        assertEquals(0, conversation.getUnreadCount());

        View imageRow = adapter.getView(1, null, list);
        Button reply = (Button) ((ViewGroup) adapter.getView(0, null, list).findViewById(R.id.instabug_lyt_reply_options)).getChildAt(0);
        assertEquals("Yes", reply.getText().toString());
        reply.performClick();
        // The reply sends the option's action text, not its button label, appended as the third
        // message and queued to be sent.
        assertEquals("yes please", conversation.getMessages().get(2).getBody());
        assertEquals(ChatMessage.MessageSyncState.READY_TO_BE_SENT, conversation.getMessages().get(2).getMessageState());

        // Idling the main looper runs the fragment transaction that puts the image viewer in the
        // container; the bitmap it shows was decoded from the attachment's local path.
        imageRow.findViewById(R.id.instabug_img_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageViewerFragment viewer = (ImageViewerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.instabug_fragment_container);
        ImageView shown = viewer.getView().findViewById(R.id.instabug_img_attachment);
        assertEquals(image.getPath(), shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getCreatedFromPath());
    }

    @Test
    public void aDownloadedRowImageIsShownAndItsFileClosed() throws Exception {
        ToolkitServer server = new ToolkitServer();
        String base = server.start();
        SettingsManager.getInstance().setBaseUrl(base);
        ServerClient.put(base + "/photo.png", "image bytes");
        ChatMessage media = teamMessage("m1", null, 1);
        // The attachment has only a URL and no local path, so the row downloads it from the base
        // URL plus that path.
        media.getAttachments().add(new Attachment().setUrl("/photo.png").setMimeType("image/png"));
        ChatsCacheManager.addChat(new Conversation("chat-1").setMessages(new ArrayList<>(Arrays.asList(media))));
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatIntentFactory.createChatIntent(context, "chat-1")).setup().get();

        ListView list = activity.findViewById(R.id.instabug_lst_messages);
        // Row 0's child is the view actually laid out, so its image view is the one the download
        // fills.
        final ImageView image = list.getChildAt(0).findViewById(R.id.instabug_img_message);
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return image.getDrawable() != null;
            }
        });
        // createEmptyEntity gives the cache file for that URL; once the image shows, none of the
        // process's open descriptors under /proc/self/fd may resolve to it.
        String file = AssetsCacheManager.createEmptyEntity(context, "/photo.png", AssetEntity.AssetType.IMAGE).getFile().getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(file, fd.getCanonicalPath());
        }
        server.stop();
    }

    @Test
    public void anAudioRowBoundAgainLetsTheRowThatShowedItBeforeGo() throws Exception {
        ChatMessage voice = teamMessage("m1", null, 1);
        voice.getAttachments().add(new Attachment().setUrl("voice.mp3").setMimeType("audio/mpeg"));
        ChatsCacheManager.addChat(new Conversation("chat-1").setMessages(new ArrayList<>(Arrays.asList(voice))));
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatIntentFactory.createChatIntent(context, "chat-1")).setup().get();

        ListView list = activity.findViewById(R.id.instabug_lst_messages);
        // Row 0 is bound again with no view to reuse; the first view is held only weakly, so it
        // must become collectable once nothing such as the audio player keeps it, and the loop
        // idles the looper and asks for GC up to 20 times.
        WeakReference<View> before = new WeakReference<>(list.getAdapter().getView(0, null, list));
        list.getAdapter().getView(0, null, list);
        for (int i = 0; i < 20 && before.get() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            System.gc();
            Thread.sleep(10);
        }
        assertNull(before.get());
    }

    @Test
    public void chatsListShowsEachConversationAndOpensIt() {
        ChatsCacheManager.addChat(new Conversation("chat-1").setMessages(
                new ArrayList<>(Arrays.asList(teamMessage("a", "Hi there", 1)))));

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatIntentFactory.createChatsIntent(context)).setup().get();

        // The plugin reports state 1 while the chats list is open.
        assertEquals(1, InstabugCore.getXPlugin(ChatPlugin.class).getState());
        ListView list = activity.findViewById(R.id.instabug_lst_messages);
        View row = list.getAdapter().getView(0, null, list);
        // The title is the fixed team name, the text is the last message body, and the unread
        // count is 1 since the message was never marked read.
        assertEquals("App team", ((TextView) row.findViewById(R.id.instabug_txt_conversation_title)).getText().toString());
        assertEquals("Hi there", ((TextView) row.findViewById(R.id.instabug_txt_conversation_text)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.instabug_txt_unread_count)).getText().toString());
        // Clicking the row starts ChatActivity with that conversation's id.
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("chat-1", opened.getStringExtra(ChatActivity.EXTRA_CHAT_ID));
    }

    @Test
    public void typedMessageIsSentUnderItsChatAndTakesTheIdTheServerHolds() throws Exception {
        ToolkitServer server = new ToolkitServer();
        SettingsManager.getInstance().setBaseUrl(server.start());
        // The messages path is seeded so its response carries m-42 under a lookup key; the
        // activity puts that id on the local message and marks it synced.
        ServerClient.seed("/chats/chat-7/messages", new JSONObject().put(StringLookup.lookup(14572), "m-42"));
        final Conversation conversation = new Conversation("chat-7");
        ChatsCacheManager.addChat(conversation);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatIntentFactory.createChatIntent(context, "chat-7")).setup().get();

        ((EditText) activity.findViewById(R.id.instabug_edit_text_new_message)).setText("hello team");
        activity.findViewById(R.id.instabug_btn_send).performClick();

        // Sending is asynchronous, so wait until the first message has the server's id.
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return "m-42".equals(conversation.getMessages().get(0).getId());
            }
        });
        assertEquals(ChatMessage.MessageSyncState.SYNCED, conversation.getMessages().get(0).getMessageState());
        JSONObject sent = new JSONObject(server.getBody("/chats/chat-7/messages")).getJSONObject(StringLookup.lookup(3665));
        assertEquals("hello team", sent.getString(StringLookup.lookup(3661)));
        server.stop();
    }

    @Test
    public void recordActionStartsTheChatsRecordingWhichLandsAsItsVideoMessage() throws Exception {
        ChatsCacheManager.addChat(new Conversation("chat-1"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatIntentFactory.createChatIntent(context, "chat-1")).setup().get();

        // The record action finishes the chat screen and puts a floating recording button on the
        // next app screen.
        chat.findViewById(R.id.instabug_btn_record_video).performClick();
        assertTrue(chat.isFinishing());
        Activity appScreen = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(Views.find(appScreen.getWindow().getDecorView(), FloatingRecordingButton.class));

        File video = new File(context.getFilesDir(), "recording.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // Posting the finished recording's URI makes the chat start again from the current app
        // screen, and that started intent is used to rebuild it.
        ScreenRecordingEventBus.getInstance().post(new ScreenRecordingEvent(0, Uri.fromFile(video)));

        ChatActivity reopened = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(appScreen).getNextStartedActivity()).setup().get();
        ListView list = reopened.findViewById(R.id.instabug_lst_messages);
        MessagesAdapter adapter = (MessagesAdapter) list.getAdapter();
        // The new last row is the video, pointing at the recorded file.
        assertEquals(MessageType.VIDEO, adapter.getItem(adapter.getCount() - 1).getType());
        assertEquals(video.getPath(), adapter.getItem(adapter.getCount() - 1).getLocalPath());
    }

    @Test
    public void aNewChatsRecordingReopensThatChatUnderTheServersIdEvenWhenItCameFirst() throws Exception {
        ToolkitServer server = new ToolkitServer();
        SettingsManager.getInstance().setBaseUrl(server.start());
        // Seeding /chats makes creating a chat return chat-77.
        ServerClient.seed("/chats", new JSONObject().put(StringLookup.lookup(14703), "chat-77"));
        ChatActivity chats = Robolectric.buildActivity(ChatActivity.class,
                ChatIntentFactory.createChatsIntent(context)).setup().get();
        // The recording is started from a chat that may not have its server id yet, and the test
        // waits until chat-77 is cached.
        chats.findViewById(R.id.instabug_btn_new_chat).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(chats).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.instabug_btn_record_video).performClick();
        Activity appScreen = Robolectric.buildActivity(Activity.class).setup().get();

        File video = new File(context.getFilesDir(), "recording.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        ScreenRecordingEventBus.getInstance().post(new ScreenRecordingEvent(0, Uri.fromFile(video)));
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return ChatsCacheManager.getChat("chat-77") != null;
            }
        });

        // The reopened chat shows the video, and a typed message then goes to chat-77's messages
        // path, so the recording's chat carried over to the server's id.
        ChatActivity reopened = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(appScreen).getNextStartedActivity()).setup().get();
        MessagesAdapter adapter = (MessagesAdapter) ((ListView) reopened.findViewById(R.id.instabug_lst_messages)).getAdapter();
        assertEquals(MessageType.VIDEO, adapter.getItem(adapter.getCount() - 1).getType());
        ((EditText) reopened.findViewById(R.id.instabug_edit_text_new_message)).setText("here it is");
        reopened.findViewById(R.id.instabug_btn_send).performClick();
        // Waits until the last body sent to chat-77's messages holds the typed text.
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() throws Exception {
                String body = server.getBody("/chats/chat-77/messages");
                return body != null && "here it is".equals(new JSONObject(body)
                        .getJSONObject(StringLookup.lookup(3665)).getString(StringLookup.lookup(3661)));
            }
        });
        server.stop();
    }
}
