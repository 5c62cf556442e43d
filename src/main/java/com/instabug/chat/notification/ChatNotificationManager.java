package com.instabug.chat.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.instabug.chat.ChatPlugin;
import com.instabug.chat.model.ChatMessage;
import com.instabug.chat.cache.ChatMessageComparator;
import com.instabug.chat.cache.NotificationContent;
import com.instabug.chat.notification2.ChatNotificationTitle;
import com.instabug.chat.settings.NotificationSettings;
import com.instabug.chat.synchronization.SynchronizationManager;
import com.instabug.chat.ui.ChatIntentFactory;
import com.instabug.library.Feature;
import com.instabug.library.PresentationManager;
import com.instabug.library.R;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.util.InstabugAppData;
import com.instabug.library.util.InstabugSDKLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import strings.StringLookup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that shows new chat messages either as an in-app reply notification or as a system
 * notification. It keeps the latest message list and display mode for later callbacks such as
 * openChat.
 */
public class ChatNotificationManager {

    private static ChatNotificationManager instance;
    private final NotificationDisplayer displayer = new NotificationDisplayer();
    private List<ChatMessage> notifications;
    private int displayMode;
    private InstabugAppData appData;

    private ChatNotificationManager() {
    }

    /**
     * Returns 0 when all messages belong to a single chat, 1 when they span several chats.
     */
    private int resolveDisplayMode(List<ChatMessage> notifications) {
        // Sort a copy so the caller's list keeps its order. Later code takes the newest message
        // from its last index.
        List<ChatMessage> unreadMessages = new ArrayList<ChatMessage>(notifications);

        // notifications must be non-empty, or get(0) throws. Every chat id must be non-null,
        // because equals is called on it.
        String chatId = notifications.get(0).getChatId();
        int chats = 1;

        // Only whether the count stays at 1 matters. It stays at 1 exactly when every message
        // shares the first message's chat id, whatever order the sort produces. For example, ids
        // A, A, B give at least 2, so mode 1.
        Collections.sort(unreadMessages, new ChatMessageComparator(1));
        for (ChatMessage message : unreadMessages) {
            String currentChatId = message.getChatId();
            if (!currentChatId.equals(chatId)) {
                chats++;
                chatId = currentChatId;
            }
        }

        return chats == 1 ? 0 : 1;
    }

    /**
     * Both branches read the body from the stored notifications field, so show must assign it
     * before this runs.
     */
    private NotificationContent buildContent(Context context, int displayMode, ChatMessage chatMessage) {
        NotificationContent content = null;
        switch (displayMode) {
            case 1:
                content = new NotificationContent();
                content.setBody(resolveBody(context, 1, notifications));
                content.setTitle(resolveTitle(context, 1, chatMessage.getSenderName()));
                break;
            default:
                content = new NotificationContent();
                content.setBody(resolveBody(context, 0, notifications));
                content.setTitle(resolveTitle(context, 0, chatMessage.getSenderName()));
                break;
        }
        content.setChatId(chatMessage.getChatId());
        return content;
    }

    public static ChatNotificationManager getInstance() {
        if (instance == null) {
            instance = new ChatNotificationManager();
        }
        return instance;
    }

    /**
     * Mode 0 wraps the sender name around the shared title. Mode 1 uses the shared title alone,
     * and any other mode keeps the default string.
     */
    private String resolveTitle(Context context, int displayMode, String senderName) {
        String title = StringLookup.get(11644);
        switch (displayMode) {
            case 0:
                title = senderName + StringLookup.get(11645) + ChatNotificationTitle.getNotificationTitle() + StringLookup.get(11646);
                break;
            case 1:
                title = ChatNotificationTitle.getNotificationTitle();
                break;
        }
        return title;
    }

    private String resolveBody(Context context, int displayMode, List<ChatMessage> notifications) {
        String body = StringLookup.get(11647);
        switch (displayMode) {
            case 0:
                // Uses the last message's body, which assumes the caller passes messages oldest
                // first.
                body = notifications.get(notifications.size() - 1).getBody();
                break;
            case 1:
                Resources resources = context.getResources();
                // split takes a regex and keeps only the part before the first match. With 3
                // messages, the format receives 3 and that first part of the sender's name.
                String senderName = notifications.get(notifications.size() - 1).getSenderName().split(StringLookup.get(11648))[0];
                body = String.format(resources.getString(R.string.instabug_str_notifications_body), notifications.size(), senderName);
                break;
        }
        return body;
    }

    /**
     * Depends on displayMode and notifications stored by the most recent show call.
     */
    private void openChat(Activity activity) {
        Intent intent = null;
        switch (displayMode) {
            case 1:
                intent = ChatIntentFactory.createChatsIntent(activity);
                break;
            default:
                ChatMessage lastChatMessage = notifications.get(notifications.size() - 1);
                intent = ChatIntentFactory.createChatIntent(activity, lastChatMessage.getChatId());
                break;
        }
        activity.startActivity(intent);
    }

    private void showReplyNotification(final Activity activity, List<ChatMessage> notifications) {
        // When replies are disabled nothing is displayed, and show still returns without posting a
        // system notification.
        if (InstabugCore.isFeatureEnabled(Feature.REPLIES)) {
            ChatMessage lastChatMessage = notifications.get(notifications.size() - 1);
            NotificationContent content = buildContent(activity.getApplicationContext(), displayMode, lastChatMessage);
            displayer.show(activity, content, new NotificationDisplayer.NotificationListener() {
                @Override
                public void onDismiss() {
                    clearNotificationState();
                }

                @Override
                public void onReply() {
                    openChat(activity);
                    PresentationManager.getInstance().setNotificationShowing(false);
                }
            });
            // Set after show is called. onDismiss and onReply both reset it to false.
            PresentationManager.getInstance().setNotificationShowing(true);
        }
    }

    private void showNotification(Context context, Intent notificationIntent, CharSequence body) {

        int notificationIcon = NotificationSettings.getNotificationIcon();

        // -1 or 0 means no custom icon has been configured, so the app icon is used.
        if (notificationIcon == -1 || notificationIcon == 0) {
            notificationIcon = appData.getAppIcon();
        }

        String channelId;
        if (NotificationSettings.getPushNotificationChannelId() != null) {
            channelId = NotificationSettings.getPushNotificationChannelId();
        } else {
            channelId = StringLookup.get(11649);
        }


        // Request code 0 with FLAG_UPDATE_CURRENT means each new notification updates the extras
        // of the single shared pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notificationIcon)
                .setContentTitle(appData.getAppName())
                .setContentText(body)
                .setAutoCancel(true)
                .setChannelId(channelId)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVibrate(new long[0]);
        }

        if (NotificationSettings.isSystemNotificationSoundEnabled()) {
            builder.setSound(ringtoneUri);
        }

        // If the service lookup returns null, the notification is skipped without an error.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringLookup.get(11650));

        if (notificationManager != null) {

            // Channels are required from API 26. Creating a channel with an existing id again does
            // not fail, so this runs on every show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, appData.getAppName(), importance);
                notificationChannel.setImportance(importance);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // A fixed id of 0 makes each notification replace the previous one instead of
            // stacking.
            notificationManager.notify(0, builder.build());
        }
    }

    private void clearNotificationState() {
        PresentationManager.getInstance().setNotificationShowing(false);
        PresentationManager.getInstance().notifyActivityChanged();
    }

    public void playSound(Context context) {
        // Plays nothing when the ringer is not on.
        if (!InstabugDeviceProperties.checkRingerIsOn(context)) {
            return;
        }

        final MediaPlayer player = MediaPlayer.create(context, R.raw.ib_core_sound_new_message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            player.setAudioAttributes(attributes);
        } else {
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
        }
        player.start();
        // The player is released once playback completes.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                player.release();
            }
        });
    }


    /**
     * notifications must be non-empty and ordered with the newest message last. Mode and list are
     * stored for the reply callbacks and openChat.
     */
    public void show(
            Context context,
            List<ChatMessage> notifications) {
        appData = new InstabugAppData(context);
        final String contentText;
        Intent notificationIntent;
        displayMode = resolveDisplayMode(notifications);
        this.notifications = notifications;
        switch (displayMode) {
            case 1:
                notificationIntent = ChatIntentFactory.createChatsIntent(context);
                contentText = resolveBody(context, 1, notifications);
                break;
            case 0:
                ChatMessage lastChatMessage = notifications.get(notifications.size() - 1);
                notificationIntent = ChatIntentFactory.createChatIntent(context, lastChatMessage.getChatId());
                contentText = resolveBody(context, 0, notifications);
                break;
            // resolveDisplayMode returns only 0 or 1, so this branch is not taken.
            default:
                contentText = StringLookup.get(11651);
                notificationIntent = null;
        }
        // In the foreground, the in-app reply notification is used when the foreground is not busy
        // or the chat plugin's state is 1. Every other case falls through to a system
        // notification.
        if (InstabugCore.isAppOnForeground()) {
            Activity foregroundActivity =
                    context instanceof Activity ? (Activity) context : InstabugCore.getTargetActivity();

            if (!InstabugCore.isForegroundBusy()) {
                showReplyNotification(foregroundActivity, notifications);
                return;
            }
            ChatPlugin visibleChatPlugin = InstabugCore.getXPlugin(ChatPlugin.class);
            if (visibleChatPlugin != null && visibleChatPlugin.getState() == 1) {
                showReplyNotification(foregroundActivity, notifications);
                return;
            }
        }
        showNotification(context, notificationIntent, contentText);
    }

    /**
     * A null bundle, a missing payload, invalid JSON or a missing flag is logged and yields false.
     */
    public boolean isInstabugPush(Bundle bundle) {
        boolean isInstabug = false;
        try {
            String instabugJson = bundle.getString(StringLookup.get(11652));
            JSONObject jsonObject = new JSONObject(instabugJson);
            String isInstabugPushString = jsonObject.getString(StringLookup.get(11653));

            InstabugSDKLogger.d(this, StringLookup.get(11654) + isInstabugPushString);

            // parseBoolean returns true only for "true", ignoring case; any other value is false.
            isInstabug = isInstabugPushString != null && Boolean.parseBoolean(isInstabugPushString);
        } catch (JSONException e) {
            InstabugSDKLogger.e(this, StringLookup.get(11656), e);
        } catch (NullPointerException e) {
            InstabugSDKLogger.e(this, StringLookup.get(11655), e);
        }
        return isInstabug;
    }

    public boolean isInstabugPush(Map notification) {
        boolean isInstabug = false;
        String payloadKey = StringLookup.get(11657);
        // The map version checks that the payload key exists before parsing. An absent key yields
        // false without logging.
        if (notification.containsKey(payloadKey)) {
            try {
                String instabugJson = (String) notification.get(payloadKey);
                JSONObject jsonObject = new JSONObject(instabugJson);
                String isInstabugPushString = jsonObject.getString(StringLookup.get(11658));

                isInstabug = isInstabugPushString != null && Boolean.parseBoolean(isInstabugPushString);
            } catch (JSONException e) {
                InstabugSDKLogger.e(this, StringLookup.get(11660), e);
            } catch (NullPointerException e) {
                InstabugSDKLogger.e(this, StringLookup.get(11659), e);
            }
        }
        return isInstabug;
    }

    /**
     * Syncs only when the push feature is enabled and the payload is flagged as this SDK's push.
     */
    public void syncOnPush(Bundle bundle) {
        if (InstabugCore.getFeatureState(Feature.PUSH_NOTIFICATION) == Feature.State.ENABLED &&
                isInstabugPush(bundle)) {
            SynchronizationManager.getInstance().sync();
        }
    }

    public void syncOnPush(Map notification) {
        if (InstabugCore.getFeatureState(Feature.PUSH_NOTIFICATION) == Feature.State.ENABLED &&
                isInstabugPush(notification)) {
            SynchronizationManager.getInstance().sync();
        }
    }
}
