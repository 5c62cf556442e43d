/*
 * Looks up the child views of one message row once, in the constructor, and keeps them in final
 * fields; one holder type covers the text, image, audio and video row views.
 */
package com.instabug.chat.ui.messages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.instabug.chat.R;

/**
 * The views of one message row. A view the row's layout lacks stays null.
 */
public class ViewHolder {
    public final TextView messageTextView;
    public final TextView dateTextView;
    /**
     * Container for the reply options shown under a text row.
     */
    public final ViewGroup replyOptionsLayout;
    public final ImageView avatarImageView;
    public final ImageView messageImageView;
    /**
     * Audio rows: the message container, its play button and its progress view.
     */
    public final View audioMessageView;
    public final ImageView audioPlayImageView;
    public final View audioProgressBar;
    /**
     * Video rows: the container, the thumbnail, the play button and the progress view.
     */
    public final View videoContainer;
    public final ImageView videoThumbnailImageView;
    public final ImageView videoPlayImageView;
    public final View videoProgressBar;

    public ViewHolder(View view) {
        messageTextView = view.findViewById(R.id.instabug_txt_message);
        dateTextView = view.findViewById(R.id.instabug_txt_message_date);
        replyOptionsLayout = view.findViewById(R.id.instabug_lyt_reply_options);
        avatarImageView = view.findViewById(R.id.instabug_img_avatar);
        messageImageView = view.findViewById(R.id.instabug_img_message);
        audioMessageView = view.findViewById(R.id.instabug_lyt_audio_message);
        audioPlayImageView = view.findViewById(R.id.instabug_btn_audio_play);
        audioProgressBar = view.findViewById(R.id.instabug_audio_progress_bar);
        videoContainer = view.findViewById(R.id.instabug_lyt_video);
        videoThumbnailImageView = view.findViewById(R.id.instabug_img_video_thumbnail);
        videoPlayImageView = view.findViewById(R.id.instabug_btn_video_play);
        videoProgressBar = view.findViewById(R.id.instabug_video_progress_bar);
    }
}
