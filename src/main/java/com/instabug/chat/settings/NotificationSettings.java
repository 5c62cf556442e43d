package com.instabug.chat.settings;

/**
 * How chat notifications are shown: the small icon (-1 for the app's icon), the channel id
 * (null for the default channel) and whether the system notification plays a sound.
 */
public class NotificationSettings {
    private static int notificationIcon = -1;
    private static String pushNotificationChannelId;
    private static boolean systemNotificationSoundEnabled;

    public static int getNotificationIcon() {
        return notificationIcon;
    }

    public static String getPushNotificationChannelId() {
        return pushNotificationChannelId;
    }

    public static boolean isSystemNotificationSoundEnabled() {
        return systemNotificationSoundEnabled;
    }
}
