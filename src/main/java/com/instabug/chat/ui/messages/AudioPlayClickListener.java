/*
 * Toggles playback of one audio row through the adapter's single AudioPlayer. The message's kind
 * is the only play state kept. NONE means idle, so a click starts this path and shows the pause
 * icon; any other kind pauses the player and restores the play icon.
 */
package com.instabug.chat.ui.messages;

import android.view.View;

import com.instabug.chat.R;
import com.instabug.chat.cache.ChatMessage;
import com.instabug.chat.cache.MessageKind;

public class AudioPlayClickListener implements View.OnClickListener {
    public final MessagesAdapter adapter;
    public final ChatMessage message;
    public final String path;
    public final ViewHolder holder;

    public AudioPlayClickListener(MessagesAdapter adapter, ChatMessage message, String path, ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.path = path;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // AudioStopListener resets the kind to NONE when playback ends, so the next click starts
        // the audio again instead of pausing.
        if (message.getKind() == MessageKind.NONE) {
            MessagesAdapter.getAudioPlayer(adapter).start(path);
            message.setKind(MessageKind.PLAYING);
            holder.audioPlayImageView.setImageResource(R.drawable.instabug_ic_pause);
        } else {
            MessagesAdapter.getAudioPlayer(adapter).pause();
            message.setKind(MessageKind.NONE);
            holder.audioPlayImageView.setImageResource(R.drawable.instabug_ic_play);
        }
    }
}
