/*
 * Click handler for a reply-option button. It passes the option's button action, not the text
 * shown on the button, to the adapter listener's onReplyOptionClicked.
 */
package com.instabug.chat.ui.messages;

import android.view.View;

import com.instabug.chat.cache.CachedNotification;

public class ReplyOptionClickListener implements View.OnClickListener {
    public final MessagesAdapter adapter;
    public final CachedNotification reply;

    public ReplyOptionClickListener(MessagesAdapter adapter, CachedNotification reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        MessagesAdapter.getListener(adapter).onReplyOptionClicked(reply.getButtonAction());
    }
}
