// Stand-in for Firebase Cloud Messaging's service base class (a host that can't run here): the app
// overrides c(message) for a received message and d(token) for a new registration token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import db.w_2;

public abstract class FirebaseMessagingService extends Service {
    public void c(w_2 message) {}

    public void d(String token) {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
