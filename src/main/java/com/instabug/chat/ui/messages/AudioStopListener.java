/*
 * Stop callback registered with the shared AudioPlayer for one audio row's path. When it is
 * called, it marks the message as not playing and switches the row's button back to the play icon.
 */
package com.instabug.chat.ui.messages;

import com.instabug.chat.R;
import com.instabug.chat.cache.ChatMessage;
import com.instabug.chat.cache.MessageKind;
import com.instabug.library.internal.media.AudioPlayer;

public class AudioStopListener extends AudioPlayer.OnStopListener {
    public final ChatMessage message;
    public final ViewHolder holder;

    public AudioStopListener(MessagesAdapter adapter, String path, ChatMessage message, ViewHolder holder) {
        super(path);
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onStop() {
        message.setKind(MessageKind.NONE);
        holder.audioPlayImageView.setImageResource(R.drawable.instabug_ic_play);
    }
}
