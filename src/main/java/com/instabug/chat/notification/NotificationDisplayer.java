/*
 * Shows a chat notification as a banner added on top of the current activity's content view, on
 * the UI thread, and plays the new-message sound on every show. The dismiss and reply buttons each
 * remove the banner before telling the listener which one was pressed.
 */
package com.instabug.chat.notification;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.instabug.chat.R;
import com.instabug.chat.cache.NotificationContent;

/**
 * The in-app banner for new chat messages: it shows over the top of the activity's content with
 * the title and body, plays the new-message sound, and closes on dismiss or reply.
 */
public class NotificationDisplayer {

    public interface NotificationListener {
        void onDismiss();

        void onReply();
    }

    public void show(final Activity activity, final NotificationContent content, final NotificationListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ViewGroup root = activity.findViewById(android.R.id.content);
                // Inflating against the content root with attach false gives the banner that
                // parent's layout params without adding it yet; addView below adds it as the last
                // child, so it is drawn above the existing content.
                final View banner = LayoutInflater.from(activity).inflate(R.layout.instabug_lyt_notification, root, false);
                ((TextView) banner.findViewById(R.id.instabug_txt_notification_title)).setText(content.getTitle());
                ((TextView) banner.findViewById(R.id.instabug_txt_notification_body)).setText(content.getBody());
                banner.findViewById(R.id.instabug_btn_notification_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons take the banner out of the content view first and only then
                        // call the listener.
                        root.removeView(banner);
                        listener.onDismiss();
                    }
                });
                banner.findViewById(R.id.instabug_btn_notification_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        root.removeView(banner);
                        listener.onReply();
                    }
                });
                root.addView(banner);
                ChatNotificationManager.getInstance().playSound(activity);
            }
        });
    }
}
