/*
 * Builds a State from the given context when run and stores it on the conversation.
 * ConversationFactory posts it to the IO pool, so the conversation's state appears some time after
 * creation.
 */
package com.instabug.chat.cache;

import android.content.Context;

import com.instabug.library.model.State;

public class ConversationStateTask implements Runnable {

    public final Conversation conversation;
    public final Context context;

    public ConversationStateTask(ConversationFactory factory, Conversation conversation, Context context) {
        this.conversation = conversation;
        this.context = context;
    }

    @Override
    public void run() {
        // The State is built inside run, so this work happens on whichever thread executes the
        // task.
        State state = new State.Builder(context).build(true);
        conversation.setState(state);
    }
}
