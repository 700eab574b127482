/*
 * Receives push-token updates and incoming push messages, and turns messages into visible system
 * notifications. A new token is written to the shared Preferences under Constants.DEVICE_TOKEN. A
 * message with a notification payload has its title and body passed to sendNotification. That
 * method registers a channel on Android O and later, builds a notification that opens MainActivity
 * with a "type" extra, and posts it under one fixed id.
 */
package com.fennevan.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.fennevan.MainActivity
import com.fennevan.R
import com.fennevan.utils.Constants
import com.fennevan.utils.preferences.Preferences
import com.fennevan.utils.preferences.saveValue

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * If Preferences.prefs is still null because initPreferences has not run, the comparison sees
     * null, which differs from the token, but the ?.let skips the save, so the token is not
     * stored.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("Token", token)
        // Store the token whenever it differs from the saved one, so a rotated token replaces it
        if (Preferences.prefs?.getString(Constants.DEVICE_TOKEN, "") != token) {
            Log.d("Token", token)
            Preferences.prefs?.let { saveValue(it, Constants.DEVICE_TOKEN, token) }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("MyFirebaseMessagingServ","OnMessageReceive")
        super.onMessageReceived(remoteMessage)

        Log.d("Message", Gson().toJson(remoteMessage))
        // A data-only message carries no notification payload, so there is nothing to show.
        if (remoteMessage.notification == null) return
        Log.d("Message", remoteMessage.notification!!.body)
        Log.d("Message", remoteMessage.notification!!.title)
        sendNotification(remoteMessage.notification!!.title, remoteMessage.notification!!.body)
    }

    /**
     * The channel id and the setChannelId call below both come from id, so they stay in step.
     * Below Android O, id stays 0 and no channel is created.
     */
    private fun sendNotification(title: String?, message: String?) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification: Notification
        var id = 0
        var mChannel : NotificationChannel? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            id = 22
            // The channel id is the string "22", and it is registered again on every message.
            mChannel = NotificationChannel(id.toString(), name, importance)
            notificationManager.createNotificationChannel(mChannel)
        }
        var intent = Intent(applicationContext, MainActivity::class.java)
        intent.putExtra("type", "noti")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        val stackBuilder = TaskStackBuilder.create(this@MyFirebaseMessagingService)
        stackBuilder.addParentStack(MainActivity::class.java)
        // This adds MainActivity's declared parent activities ahead of the intent, so Back from
        // the opened screen walks up that hierarchy.
        stackBuilder.addNextIntentWithParentStack(intent)
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and its extras are refreshed each time.
        val resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationBuilder = Notification.Builder(this@MyFirebaseMessagingService)
            .setPriority(Notification.PRIORITY_MAX)
            .setContentTitle(title)
            .setContentText(message)
            .setDefaults(Notification.DEFAULT_SOUND)
            .setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(resultPendingIntent)
            .setStyle(Notification.BigTextStyle().bigText(message.toString()))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(id.toString())
        }
        // Replaces the setDefaults above; the final defaults are lights and sound only.
        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS or Notification.DEFAULT_SOUND)
        notification = notificationBuilder.build()
        // The fixed id 121 makes each new notification replace the one still shown instead of
        // stacking beside it.
        notificationManager.notify(121, notification)
    }
}
