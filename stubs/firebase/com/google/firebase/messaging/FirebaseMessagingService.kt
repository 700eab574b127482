// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which Maven Central does not
// serve: a plain Service with the two callbacks that the app overrides. Nothing here talks to
// Firebase; the host (a test, or Robolectric) delivers a token or a message by calling them.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    open fun onNewToken(token: String) {}

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
