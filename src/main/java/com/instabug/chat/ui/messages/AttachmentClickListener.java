/*
 * Click handler for a video row whose file is already on disk: when the adapter has an action
 * listener, it passes that listener the message's local file path.
 */
package com.instabug.chat.ui.messages;

import android.view.View;

import com.instabug.chat.cache.ChatMessage;

public class AttachmentClickListener implements View.OnClickListener {
    public final MessagesAdapter adapter;
    public final ChatMessage message;

    public AttachmentClickListener(MessagesAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (MessagesAdapter.getListener(adapter) != null) {
            MessagesAdapter.getListener(adapter).onDownloadedFileClicked(message.getLocalPath());
        }
    }
}
