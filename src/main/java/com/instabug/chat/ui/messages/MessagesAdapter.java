/*
 * Backs the chat ListView. Each ChatMessage is mapped by type and sender to one of eight row
 * layouts, and views are recycled through a ViewHolder kept as the row's tag; bindMessage then
 * fills the row. Avatars, remote images and videos not yet on disk are fetched asynchronously
 * through AssetsCacheManager, and the callbacks write back into the row's views. Click listeners
 * and callbacks reach the adapter's private state through static getters. One AudioPlayer and one
 * scroll-pending flag are shared by all rows.
 */
package com.instabug.chat.ui.messages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.instabug.chat.R;
import com.instabug.chat.cache.CachedNotification;
import com.instabug.chat.cache.ChatMessage;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.media.AudioPlayer;
import com.instabug.library.internal.storage.cache.AssetsCacheManager;
import com.instabug.library.model.AssetEntity;
import com.instabug.library.util.BitmapUtils;
import com.instabug.library.util.Colorizer;
import com.instabug.library.util.InstabugDateFormatter;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.VideoManipulationUtils;
import com.instabug.library.view.ViewUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kjcvl.___30;

/**
 * List adapter for chat messages. Each message type has a sent-by-me and a received layout.
 */
public class MessagesAdapter extends BaseAdapter {
    /**
     * One player serves every audio row, so play, pause and stop listeners from different rows all
     * act on the same instance.
     */
    private final AudioPlayer audioPlayer;
    /**
     * Raw list whose elements getItem casts to ChatMessage. setMessages stores the caller's list
     * itself rather than a copy.
     */
    private List messages;
    private ListView listView;
    /**
     * Starts true and is cleared by ImageLoadCallback after the first scroll to the last row, so
     * later image loads leave the list where it is unless the flag is set again.
     */
    private boolean scrollPending = true;
    private Context context;
    private MessageActionListener listener;
    /**
     * The SRC_IN filter paints the play icons of the user's own audio and video rows in the
     * primary color. That color is read once, at construction.
     */
    private ColorFilter colorFilter;

    public MessagesAdapter(List messages, Context context, ListView listView, MessageActionListener listener) {
        this.messages = messages;
        this.listView = listView;
        this.context = context;
        this.listener = listener;

        this.audioPlayer = new AudioPlayer();
        colorFilter = new PorterDuffColorFilter(InstabugCore.getPrimaryColor(), PorterDuff.Mode.SRC_IN);
    }

    /**
     * These static accessors let the listener and callback classes reach private adapter state
     * without extra public instance methods.
     */
    public static MessageActionListener getListener(MessagesAdapter adapter) {
        return adapter.listener;
    }

    public static AudioPlayer getAudioPlayer(MessagesAdapter adapter) {
        return adapter.audioPlayer;
    }

    public static boolean isScrollPending(MessagesAdapter adapter) {
        return adapter.scrollPending;
    }

    public static ListView getListView(MessagesAdapter adapter) {
        return adapter.listView;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setScrollPending(MessagesAdapter adapter, boolean scrollPending) {
        adapter.scrollPending = scrollPending;
        return scrollPending;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover indexes 0 to 7 from getItemViewType so that ListView keeps a separate recycle
        // pool for each layout.
        return 8;
    }

    public void setMessages(List messages) {
        // Filters in place before storing, so the caller's list also loses every message without a
        // type. getItemViewType and bindMessage switch on the type, and switching on a null enum
        // would throw a NullPointerException.
        for (Iterator it = messages.iterator(); it.hasNext(); ) {
            if (((ChatMessage) it.next()).getType() == null) {
                it.remove();
            }
        }
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        // The unchecked cast requires every element to be a ChatMessage.
        return (ChatMessage) messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when messages are inserted or removed.
        return position;
    }

    /**
     * Maps type plus whether the message is mine to the layout index that getView inflates. The
     * user's own messages use the "_me" layouts.
     */
    @Override
    public int getItemViewType(int position) {
        // For example, an image from someone else maps to 3 and the user's own audio maps to 4.
        // These indexes are the case labels that getView inflates.
        ChatMessage messageMatch = getItem(position);
        switch (messageMatch.getType()) {
            case MESSAGE:
                if (!messageMatch.isMine()) {
                    return 1;
                } else return 0;

            case IMAGE:
                if (messageMatch.isMine()) return 2;
                else return 3;
            case AUDIO:
                if (!messageMatch.isMine()) {
                    return 5;
                } else return 4;
            case VIDEO:
                if (messageMatch.isMine()) {
                    return 6;
                } else return 7;
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        ViewHolder holder = null;
        // A null convertView means there is nothing to recycle, so a layout is inflated and a new
        // holder is attached. A recycled view comes from the same type's pool, so its tagged
        // holder already points at matching views.
        if (convertView == null) {
            switch (type) {
                // Type 0, and any value not listed, falls through to the own text layout.
                default:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.instabug_message_list_item_me, parent, false);
                    break;
                case 1:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.instabug_message_list_item, parent, false);
                    break;
                case 2:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.instabug_message_list_item_img_me, parent, false);
                    break;
                case 3:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.instabug_message_list_item_img, parent, false);
                    break;
                case 4:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.instabug_message_list_item_voice_me, parent, false);
                    break;
                case 5:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.instabug_message_list_item_voice, parent, false);
                    break;
                case 6:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.instabug_message_list_item_video_me, parent, false);
                    break;
                case 7:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.instabug_message_list_item_video, parent, false);
                    break;
            }

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A ParseException is printed and swallowed. The row is still returned, with whatever was
        // bound before the failure.
        try {
            bindMessage(holder, getItem(position));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Binds data to View holder.
     *
     * @param holder Holds references to all views inside list item
     * @throws ParseException for failing to parse dates
     */
    private void bindMessage(ViewHolder holder, ChatMessage message) throws ParseException {
        // Each case tints the bubble of the user's own messages, sets the date and content, then
        // picks the avatar URL. The shared avatar load at the end runs only when a case breaks
        // instead of returning.
        if (holder == null) return;
        InstabugSDKLogger.v(this, ___30.___38(15870) + (holder == null) + ___30.___38(15871) + message.getType());
        String url = null;

        switch (message.getType()) {
            case MESSAGE:
                Drawable drawable;
                if (message.isMine()) {
                    drawable = Colorizer.getPrimaryColorTintedDrawable(holder.messageTextView.getBackground());
                    holder.messageTextView.setBackgroundDrawable(drawable);
                } else {
                    // Buttons left over from the message a recycled received-text row showed
                    // before are cleared first. They are rebuilt only when this message has
                    // attachments.
                    holder.replyOptionsLayout.removeAllViews();
                    if (message.hasAttachments()) {
                        addReplyOptions(message, holder);
                    }
                }
                holder.dateTextView.setText(InstabugDateFormatter.formatMessageDate(message.getTimestamp()));
                holder.messageTextView.setText(message.getText());

                // Text rows load the avatar even when the avatar url is null. The other types
                // require a non-null source.
                if (holder.avatarImageView != null) {
                    url = message.getAvatarUrl();
                } else return;
                break;
            case IMAGE:
                if (message.isMine()) {
                    drawable = Colorizer.getPrimaryColorTintedDrawable(holder.messageImageView.getBackground());
                    holder.messageImageView.setBackgroundDrawable(drawable);
                }
                holder.dateTextView.setText(InstabugDateFormatter.formatMessageDate(message.getTimestamp()));
                bindImageMessage(message, holder);

                if (holder.avatarImageView != null && message.getAvatarUrl() != null) {
                    url = message.getAvatarUrl();
                } else return;

                break;
            case AUDIO:
                InstabugSDKLogger.e(this, ___30.___38(15870) + (holder == null) + ___30.___38(15871) + message.getType());

                // Own and received audio rows use separate layouts and recycle pools, so the play
                // icon's color filter never carries into a received row.
                if (message.isMine()) {
                    drawable = Colorizer.getPrimaryColorTintedDrawable(holder.audioMessageView.getBackground());
                    holder.audioMessageView.setBackgroundDrawable(drawable);
                    holder.audioPlayImageView.setColorFilter(colorFilter);
                }
                holder.dateTextView.setText(InstabugDateFormatter.formatMessageDate(message.getTimestamp()));
                bindAudioMessage(message, holder);

                if (holder.avatarImageView != null && message.getAvatarUrl() != null) {
                    url = message.getAvatarUrl();
                } else return;

                break;
            case VIDEO:
                if (message.isMine()) {
                    drawable = Colorizer.getPrimaryColorTintedDrawable(holder.videoThumbnailImageView.getBackground());
                    holder.videoThumbnailImageView.setBackgroundDrawable(drawable);
                    holder.videoPlayImageView.setColorFilter(colorFilter);
                }
                holder.dateTextView.setText(InstabugDateFormatter.formatMessageDate(message.getTimestamp()));
                bindVideoMessage(message, holder);

                if (holder.avatarImageView != null && message.getAvatarUrl() != null) {
                    url = message.getAvatarUrl();
                } else return;

                break;
            default:
                return;
        }

        // Avatars load with scrollOnLoad false, so only attachment images can trigger the pending
        // scroll.
        loadImage(url, holder.avatarImageView, false);
    }

    private void bindImageMessage(ChatMessage message, ViewHolder holder) {
        // A non-null local path is that of an already downloaded image. Otherwise the
        // author value is fetched as a remote URL.
        if (message.getLocalPath() != null) { // Is image downloaded, if not download it
            // Local images are loaded directly and never trigger the pending scroll.
            BitmapUtils.loadBitmap(message.getLocalPath(), holder.messageImageView);
        } else {
            loadImage(message.getAuthor(), holder.messageImageView, true);
        }


        // A new listener is set on each bind so the click reports this message, not the one the
        // recycled view showed before.
        holder.messageImageView.setOnClickListener(new MessageClickListener(this, message));

    }

    /**
     * Wraps the URL in an empty image entity and lets the asset cache deliver the file to
     * ImageLoadCallback, which decodes it into imageView once the download finishes.
     */
    private void loadImage(String url, ImageView imageView, boolean scrollOnLoad) {
        AssetEntity assetEntity =
                AssetsCacheManager.createEmptyEntity(context, url, AssetEntity.AssetType.IMAGE);
        AssetsCacheManager.getAssetEntity(context, assetEntity,
                new ImageLoadCallback(this, imageView, scrollOnLoad));
    }

    private void bindAudioMessage(ChatMessage message, ViewHolder holder) {

        // Prefers the author value and falls back to the local path when it is null.
        final String path = message.getAuthor() != null ? message.getAuthor() : message.getLocalPath();

        // Puts the row in its ready state on every bind: spinner hidden if present, play icon
        // shown.
        if (holder.audioProgressBar != null && holder.audioProgressBar.getVisibility() == View.VISIBLE) {
            holder.audioProgressBar.setVisibility(View.GONE);
        }

        if (holder.audioPlayImageView.getVisibility() == View.GONE) {
            holder.audioPlayImageView.setVisibility(View.VISIBLE);
        }

        // The click listener and the stop listener below are given the same path.
        holder.audioMessageView.setOnClickListener(new AudioPlayClickListener(this, message, path, holder));

        // Each bind hands the one player shared by all rows this row's stop listener, in place of
        // the listener of the row that showed this audio before.
        audioPlayer.addOnStopListener(new AudioStopListener(this, path, message, holder));
    }

    private void bindVideoMessage(ChatMessage message, ViewHolder holder) {
        // A non-null local path is that of the downloaded video. Otherwise the video is downloaded first.
        if (message.getLocalPath() != null) { // Is video downloaded, if not download it
            bindVideoThumbnail(message, holder);
        } else {
            loadVideoThumbnail(message, holder);
        }
    }

    /**
     * Used for videos already on disk. It routes clicks through AttachmentClickListener, which
     * sends the local path. The first frame is extracted synchronously on the calling thread. A
     * RuntimeException during extraction is logged, and the thumbnail stays as it was.
     */
    private void bindVideoThumbnail(ChatMessage message, ViewHolder holder) {
        InstabugSDKLogger.d(this, ___30.___38(15872));
        holder.videoProgressBar.setVisibility(View.GONE);
        holder.videoPlayImageView.setVisibility(View.VISIBLE);
        holder.videoContainer.setOnClickListener(new AttachmentClickListener(this, message));
        try {
            Bitmap bitmap = VideoManipulationUtils.extractFirstVideoFrame(message.getLocalPath());
            if (bitmap != null) {
                holder.videoThumbnailImageView.setImageBitmap(bitmap);
            }
        } catch (RuntimeException exc) {
            InstabugSDKLogger.e(this, exc.getMessage(), exc);
        }
    }

    /**
     * The author value serves as the remote video URL. VideoDownloadCallback updates this same
     * holder once the file arrives.
     */
    private void loadVideoThumbnail(ChatMessage message, ViewHolder holder) {
        AssetEntity assetEntity =
                AssetsCacheManager.createEmptyEntity(context, message.getAuthor(), AssetEntity.AssetType.VIDEO);
        AssetsCacheManager.getAssetEntity(context, assetEntity,
                new VideoDownloadCallback(this, holder));
    }

    /**
     * Adds one white-on-primary button for each attachment, with 8dp horizontal padding, at most
     * 30 ems and one line. Each button sends that attachment's action through
     * ReplyOptionClickListener. A null or empty attachment list adds nothing.
     */
    private void addReplyOptions(ChatMessage message, ViewHolder holder) {
        InstabugSDKLogger.d(this, ___30.___38(15873) + message.toString());
        ArrayList<CachedNotification> options = message.getAttachments();
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                CachedNotification notification = options.get(i);
                Button button = new Button(context);
                button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                int horizontalPadding = ViewUtils.convertDpToPx(context, 8);
                button.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                button.setText(notification.getButtonText());
                button.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                button.setBackgroundColor(InstabugCore.getPrimaryColor());
                button.setMaxEms(30);
                button.setMaxLines(1);
                // The view id is the option's index, so the third option gets id 2 and ids repeat
                // across rows.
                button.setId(i);
                button.setOnClickListener(new ReplyOptionClickListener(this, notification));
                holder.replyOptionsLayout.addView(button);
            }
        }
    }

}
