// Stand-in for Firebase Messaging's service base (the library is not served here): a plain
// Service that delivers nothing on its own; onMessageReceived is the hook subclasses override.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
