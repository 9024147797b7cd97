// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), written from
// this app's callers. No message ever arrives from a server; a test or caller may call
// onMessageReceived directly with a RemoteMessage it builds.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
