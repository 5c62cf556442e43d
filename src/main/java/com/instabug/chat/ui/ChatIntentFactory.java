package com.instabug.chat.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Intents that open the chat screen: one conversation, or the list of conversations.
 */
public class ChatIntentFactory {

    public static Intent createChatIntent(Context context, String chatId) {
        return createChatsIntent(context).putExtra(ChatActivity.EXTRA_CHAT_ID, chatId);
    }

    public static Intent createChatsIntent(Context context) {
        return new Intent(context, ChatActivity.class);
    }
}
