/*
 * Hosts the chat screen in two modes chosen by the chat id extra. With an id it shows that
 * conversation's messages, built into rows from the cache, plus a reply box. Without one it lists
 * all cached conversations and offers to start a new one. Sending adds a ready message to the
 * cached conversation and starts MessageUploaderService, and a server sync is requested when the
 * screen is created. refresh redraws from the cache on each resume and after sending. It also
 * redraws when ChatTriggeringEventBus reports that this screen's local chat id was replaced by the
 * server's id.
 */
package com.instabug.chat.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.instabug.chat.ChatPlugin;
import com.instabug.chat.R;
import com.instabug.chat.cache.Attachment;
import com.instabug.chat.cache.ChatMessageComparator;
import com.instabug.chat.cache.ChatsCacheManager;
import com.instabug.chat.cache.Conversation;
import com.instabug.chat.cache.ConversationFactory;
import com.instabug.chat.cache.MessageKind;
import com.instabug.chat.cache.MessageType;
import com.instabug.chat.eventbus.ChatTriggeringEvent;
import com.instabug.chat.eventbus.ChatTriggeringEventBus;
import com.instabug.chat.model.ChatMessage;
import com.instabug.chat.network.MessageUploaderService;
import com.instabug.chat.screenrecording.ScreenRecordingChatManager;
import com.instabug.chat.synchronization.SynchronizationManager;
import com.instabug.chat.ui.messages.ImageViewerFragment;
import com.instabug.chat.ui.messages.MessageActionListener;
import com.instabug.chat.ui.messages.MessagesAdapter;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.util.InstabugDateFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The chat screen. With a chat id it shows that conversation's messages and a reply box; without
 * one it lists the conversations, each with its title, last text and unread count.
 */
public class ChatActivity extends AppCompatActivity implements MessageActionListener {
    /**
     * Intent extra holding the conversation id; ChatIntentFactory fills it when opening one
     * conversation.
     */
    public static final String EXTRA_CHAT_ID = "chat_id";

    /**
     * Null means list mode; in conversation mode it can be replaced by the server id through the
     * event subscription.
     */
    private String chatId;
    private ListView listView;
    private Disposable chatTriggerSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instabug_activity_chat);
        listView = findViewById(R.id.instabug_lst_messages);
        chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        final EditText messageEditText = findViewById(R.id.instabug_edit_text_new_message);
        findViewById(R.id.instabug_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is cleared even when sendMessage ignores the text because it is blank or
                // the conversation is missing.
                sendMessage(messageEditText.getText().toString());
                messageEditText.setText("");
            }
        });
        // the user goes back to the app to record it; the finished recording reopens this chat
        findViewById(R.id.instabug_btn_record_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenRecordingChatManager.getInstance().start(chatId);
                finish();
            }
        });
        findViewById(R.id.instabug_btn_new_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conversation is cached before the new screen opens so that screen finds it
                // by id; this screen stays in list mode.
                Conversation conversation = new ConversationFactory().createConversation(ChatActivity.this);
                ChatsCacheManager.addChat(conversation);
                startActivity(ChatIntentFactory.createChatIntent(ChatActivity.this, conversation.getId()));
            }
        });
        // a conversation started here keeps showing once the server gives it its id, also when
        // the id came before this screen opened
        chatTriggerSubscription = ChatTriggeringEventBus.getInstance().subscribe(new Consumer<ChatTriggeringEvent>() {
            @Override
            public void accept(final ChatTriggeringEvent event) {
                // Events may arrive on another thread, so the id check, the id change and the
                // redraw all run on the main thread.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        // equals against a null chatId is false, so list mode never reacts to
                        // these events.
                        if (event.getOldChatId().equals(chatId)) {
                            chatId = event.getNewChatId();
                            refresh();
                        }
                    }
                });
            }
        });
        SynchronizationManager.getInstance().sync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the chat plugin state to 1 on every resume and to 0 in onPause; when no chat plugin
        // is registered neither call does anything.
        setPluginState(1);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setPluginState(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in onCreate, so later id swaps no longer touch this destroyed
        // screen.
        chatTriggerSubscription.dispose();
    }

    private void setPluginState(int state) {
        ChatPlugin plugin = InstabugCore.getXPlugin(ChatPlugin.class);
        if (plugin != null) {
            plugin.setState(state);
        }
    }

    private void refresh() {
        // The new-chat button shows only in list mode and the reply box only in conversation mode.
        findViewById(R.id.instabug_btn_new_chat).setVisibility(chatId == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.instabug_lyt_reply).setVisibility(chatId == null ? View.GONE : View.VISIBLE);
        if (chatId == null) {
            showChats();
        } else {
            showMessages();
        }
    }

    private void showChats() {
        final List<Conversation> conversations = ChatsCacheManager.getChats();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Conversation conversation : conversations) {
            Map<String, String> row = new HashMap<>();
            row.put("title", conversation.getTitle());
            row.put("text", conversation.getDisplayText());
            row.put("unread", String.valueOf(conversation.getUnreadCount()));
            rows.add(row);
        }
        // The key array and the view id array are matched by position: title, text, unread count.
        listView.setAdapter(new SimpleAdapter(this, rows, R.layout.instabug_conversation_list_item,
                new String[]{"title", "text", "unread"},
                new int[]{R.id.instabug_txt_conversation_title, R.id.instabug_txt_conversation_text, R.id.instabug_txt_unread_count}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list captured by this refresh, the same list and order the
                // rows were built from.
                startActivity(ChatIntentFactory.createChatIntent(ChatActivity.this, conversations.get(position).getId()));
            }
        });
    }

    private void showMessages() {
        Conversation conversation = ChatsCacheManager.getChat(chatId);
        List<com.instabug.chat.cache.ChatMessage> rows = new ArrayList<>();
        if (conversation != null) {
            // Opening a conversation marks all its messages read before they are drawn.
            conversation.markAllRead();
            // Sorting a copy leaves the cached message order untouched.
            List<ChatMessage> messages = new ArrayList<>(conversation.getMessages());
            Collections.sort(messages, new ChatMessageComparator(2));
            for (ChatMessage message : messages) {
                addRows(rows, message);
            }
        }
        // Message rows take no list item clicks; their taps come back through this activity, given
        // to the adapter as its MessageActionListener.
        listView.setOnItemClickListener(null);
        listView.setAdapter(new MessagesAdapter(rows, this, listView, this));
    }

    /**
     * One row for the text with its reply options, then one per image, voice or video attachment.
     * The user's own messages are the rows marked mine, which take the "_me" layouts.
     */
    private static void addRows(List<com.instabug.chat.cache.ChatMessage> rows, ChatMessage message) {
        // INBOUND is the direction sendMessage gives the user's own messages.
        boolean mine = message.getDirection() == ChatMessage.MessageDirection.INBOUND;
        if (message.getBody() != null && message.getBody().length() > 0) {
            com.instabug.chat.cache.ChatMessage row = newRow(message, mine).setType(MessageType.MESSAGE).setText(message.getBody());
            // The message's actions are stored through setAttachments on the text row.
            row.setAttachments(message.getActions());
            rows.add(row);
        }
        for (Attachment attachment : message.getAttachments()) {
            // String.valueOf turns a null mime type into "null", which matches no prefix, so that
            // attachment is skipped. Example: "image/png" gives an IMAGE row, "video/mp4" a VIDEO
            // row, "application/pdf" none.
            String mimeType = String.valueOf(attachment.resolveMimeType());
            MessageType type = mimeType.startsWith("image") ? MessageType.IMAGE
                    : mimeType.startsWith("audio") ? MessageType.AUDIO
                    : mimeType.startsWith("video") ? MessageType.VIDEO : null;
            if (type == null) {
                continue;
            }
            String localPath = attachment.getLocalPath();
            // Without a local path, the attachment's name serves as the path when a file by that
            // name exists; otherwise the row's local path stays null.
            if (localPath == null && attachment.getName() != null && new File(attachment.getName()).exists()) {
                localPath = attachment.getName();
            }
            // The attachment's url is carried in the row's author field.
            rows.add(newRow(message, mine).setType(type).setAuthor(attachment.getUrl()).setLocalPath(localPath));
        }
    }

    private static com.instabug.chat.cache.ChatMessage newRow(ChatMessage message, boolean mine) {
        // All rows of one message share its mine flag, its creation time as timestamp and the
        // sender's avatar.
        return new com.instabug.chat.cache.ChatMessage().setKind(MessageKind.NONE).setMine(mine)
                .setTimestamp(message.getCreatedAt()).setAvatarUrl(message.getSenderAvatarUrl());
    }

    private void sendMessage(String text) {
        Conversation conversation = ChatsCacheManager.getChat(chatId);
        // A missing conversation, or text that is empty after trimming, such as three spaces,
        // sends nothing.
        if (conversation == null || text.trim().length() == 0) {
            return;
        }
        long now = InstabugDateFormatter.getCurrentUTCTimeStampInSeconds();
        // Created and updated times are the current UTC time in seconds. The message is marked
        // read since it is the user's own. READY_TO_BE_SENT lets the uploader pick it up once the
        // conversation is SENT.
        conversation.getMessages().add(new ChatMessage().setChatId(conversation.getId()).setBody(text)
                .setCreatedAt(now).setUpdatedAt(now).setDirection(ChatMessage.MessageDirection.INBOUND)
                .setMessageState(ChatMessage.MessageSyncState.READY_TO_BE_SENT).setRead(true));
        MessageUploaderService.start(this);
        // Redraws so the new message appears at once, before any upload finishes.
        refresh();
    }

    @Override
    public void onAttachmentClicked(String url) {
        // Added to the back stack so Back closes the viewer and returns to the messages.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.instabug_fragment_container, ImageViewerFragment.newInstance(url))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onDownloadedFileClicked(String path) {
        // Plays the file in a VideoView shown inside a dialog, started right after the dialog is
        // shown.
        VideoView videoView = new VideoView(this);
        videoView.setVideoPath(path);
        new AlertDialog.Builder(this).setView(videoView).show();
        videoView.start();
    }

    @Override
    public void onReplyOptionClicked(String message) {
        // A chosen reply option is sent as an ordinary text message of this conversation.
        sendMessage(message);
    }
}
