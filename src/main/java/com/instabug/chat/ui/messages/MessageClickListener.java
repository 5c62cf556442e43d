/*
 * Click handler for an image row. When the adapter has a listener, it reports the attachment as
 * the local path if the image is downloaded. Otherwise it reports the author value, which
 * bindImageMessage also loads as the remote image URL.
 */
package com.instabug.chat.ui.messages;

import android.view.View;

import com.instabug.chat.cache.ChatMessage;

public class MessageClickListener implements View.OnClickListener {
    public final MessagesAdapter adapter;
    public final ChatMessage message;

    public MessageClickListener(MessagesAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (MessagesAdapter.getListener(adapter) != null) {
            MessagesAdapter
                    .getListener(adapter)
                    .onAttachmentClicked(message.getLocalPath() != null
                            ? message.getLocalPath() // attachment downloaded
                            : message.getAuthor()); // download attachment
        }
    }
}
