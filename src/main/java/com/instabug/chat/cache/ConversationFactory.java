/*
 * Creates a new conversation ready to be sent, with an id built from the current time in
 * milliseconds plus a looked-up suffix. Its State is filled in afterwards by a
 * ConversationStateTask posted to the IO pool.
 */
package com.instabug.chat.cache;

import android.content.Context;

import com.instabug.chat.cache.Conversation.ConversationStatus;

import com.instabug.library.util.threading.PoolProvider;

import strings.StringLookup;

public class ConversationFactory {

    public Conversation createConversation(final Context context) {
        Conversation conversation = new Conversation(String.valueOf(System.currentTimeMillis()) + StringLookup.lookup(18498), null, ConversationStatus.READY_TO_BE_SENT);
        // setting the state to the conversation
        PoolProvider.postIOTask(new ConversationStateTask(this, conversation, context));

        // Returned before the background task runs, so the caller may see a null state until it
        // finishes.
        return conversation;
    }

}
