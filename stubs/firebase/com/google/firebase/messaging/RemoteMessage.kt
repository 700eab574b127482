// Stand-in for Firebase Cloud Messaging's RemoteMessage, which Maven Central does not serve: a
// received message with just the notification title and body that the app reads.
package com.google.firebase.messaging

/**
 * Takes the notification directly. Firebase's own RemoteMessage is built from a Bundle.
 */
class RemoteMessage(val notification: Notification?) {

    class Notification(val title: String?, val body: String?)
}
