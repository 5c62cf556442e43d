/*
 * Builds Conversation objects from JSON and from message lists, then checks the values derived
 * from their messages, the round trip back to JSON, equality between conversations, and the
 * factory that makes a new one. The factory test polls because the state is filled in after
 * createConversation returns.
 */
package com.instabug.chat.cache;

import android.content.Context;

import com.instabug.chat.model.ChatMessage;
import com.instabug.chat.model.ChatMessage.MessageSyncState;
import com.instabug.library.model.State;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import strings.StringLookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /**
     * The body is "text " plus the id, so a title can be matched to the message it came from.
     */
    private static ChatMessage message(String id, long createdAt, MessageSyncState state, boolean read) {
        return new ChatMessage().setId(id).setBody("text " + id).setCreatedAt(createdAt).setMessageState(state).setRead(read);
    }

    @Test
    public void jsonRoundTripAndDerivedValues() throws Exception {
        // Messages are out of time order on purpose: m3 is newest at 30 and the only one still
        // ready to be sent, while m1 and m2 are the unread ones.
        ArrayList<ChatMessage> messages = new ArrayList<>(Arrays.asList(
                message("m3", 30, MessageSyncState.READY_TO_BE_SENT, true),
                message("m1", 10, MessageSyncState.SYNCED, false),
                message("m2", 20, MessageSyncState.SYNCED, false)));
        JSONObject json = new JSONObject()
                .put(StringLookup.lookup(16081), "chat-1")
                .put(StringLookup.lookup(16082), ChatMessage.toJsonArray(messages))
                .put(StringLookup.lookup(16083), "SENT")
                .put(StringLookup.lookup(16084), "{\"console_log\":\"log\"}");

        Conversation conversation = new Conversation();
        conversation.fromJson(json.toString());

        assertEquals("chat-1", conversation.getId());
        assertEquals(Conversation.ConversationStatus.SENT, conversation.getStatus());
        // The conversation's id is copied into its messages, checked here on the message at index
        // 1.
        assertEquals("chat-1", conversation.getMessages().get(1).getChatId());
        assertEquals("log", conversation.getState().getConsoleLog());
        // Two unread (m1, m2); the last message is m3 by its time of 30, m3 is also the pending
        // one since it is not yet synced, and the title is its body.
        assertEquals(2, conversation.getUnreadCount());
        assertEquals("m3", conversation.getLastMessage().getId());
        assertEquals(30, conversation.getLastUpdatedAt());
        assertEquals("m3", conversation.getPendingMessageId());
        assertEquals("text m3", conversation.getTitle());
        conversation.markAllRead();
        assertEquals(0, conversation.getUnreadCount());

        // The written JSON uses other lookup keys than the read JSON, so it is read back by those;
        // the state is written as a string and parsed again to compare.
        JSONObject written = new JSONObject(conversation.toJson());
        assertEquals("chat-1", written.getString(StringLookup.lookup(16089)));
        assertEquals("SENT", written.getString(StringLookup.lookup(16091)));
        assertEquals(conversation.getMessages(), ChatMessage.fromJsonArray(written.getJSONArray(StringLookup.lookup(16090))));
        State state = new State();
        state.fromJson(written.getString(StringLookup.lookup(16092)));
        assertEquals(conversation.getState(), state);
    }

    @Test
    public void aConversationDiffersFromOneHoldingOnlyItsFirstMessages() {
        ChatMessage first = message("m1", 10, MessageSyncState.SYNCED, true);
        Conversation longer = new Conversation("chat-1").setMessages(new ArrayList<>(Arrays.asList(first, message("m2", 20, MessageSyncState.SYNCED, true))));
        Conversation shorter = new Conversation("chat-1").setMessages(new ArrayList<>(Arrays.asList(first)));

        // Asserted in both directions, so the result must not depend on which list is the
        // receiver's.
        assertNotEquals(shorter, longer);
        assertNotEquals(longer, shorter);
    }

    @Test
    public void newConversationGetsItsStateLater() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Conversation conversation = new ConversationFactory().createConversation(context);

        assertEquals(Conversation.ConversationStatus.READY_TO_BE_SENT, conversation.getStatus());
        // Polls up to 200 times at 20 ms, about 4 seconds, for the state set after creation.
        for (int i = 0; i < 200 && conversation.getState() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(context.getPackageName(), conversation.getState().getAppPackageName());
        assertNull(conversation.getPendingMessageId());
    }
}
