/*
 * Builds the chat notification title from a formatted string resource filled with the host app's
 * name, or from a fixed looked-up string when no application context exists, then passes it with
 * the chats team key to PlaceHolderUtils, which yields the returned text.
 */
package com.instabug.chat.notification2;

import android.content.Context;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.R;
import com.instabug.library.util.InstabugAppData;
import com.instabug.library.util.PlaceHolderUtils;

import strings.StringLookup;

public final class ChatNotificationTitle {

    public static String getNotificationTitle() {
        String textPlaceHolder;

        Context context = Instabug.getApplicationContext();

        if (context == null) {
            textPlaceHolder = StringLookup.lookup(21247);
        } else {
            InstabugAppData appData = new InstabugAppData(context);
            textPlaceHolder = String.format(
                    context.getString(R.string.instabug_str_notification_title),
                    appData.getAppName()
            );
        }

        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.CHATS_TEAM_STRING_NAME, textPlaceHolder);
    }
}
