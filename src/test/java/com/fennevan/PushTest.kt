/*
 * Robolectric tests of MyFirebaseMessagingService and of the encrypted store. They check that only
 * the newest token reaches add_token.php when MainActivity resumes. They check that a message with
 * a notification becomes a posted notification opening MainActivity, and that a saved value reads
 * back while the file holds no plain copy.
 */
package com.fennevan

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.fennevan.notification.MyFirebaseMessagingService
import com.fennevan.utils.preferences.EncryptedPreferences
import com.fennevan.utils.preferences.Preferences
import com.fennevan.utils.preferences.saveValue
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Before
    fun setUp() = TestServer.reset()

    @Test
    fun newestTokenIsKeptAndSentOnResume() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onNewToken("first")
        // The test expects the second token to replace the first rather than each being sent at
        // once, so only "second" appears among the recorded requests.
        service.onNewToken("second")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Entries follow TestServer's "path body" format, with the form-encoded body of the POST.
        TestServer.idleUntil { "/add_token.php device_token=second" in TestServer.requests }
        assertTrue("/add_token.php device_token=second" in TestServer.requests)
        assertFalse("/add_token.php device_token=first" in TestServer.requests)
    }

    @Test
    fun messageBecomesNotificationThatOpensMainActivity() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A message without a notification part must post nothing.
        service.onMessageReceived(RemoteMessage(null))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        service.onMessageReceived(RemoteMessage(RemoteMessage.Notification("Offer", "Half price today")))
        val notification = shadowOf(manager).getNotification(121)
        assertEquals("22", notification.channelId)
        assertEquals("Offer", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The last saved intent of the notification's PendingIntent is the one started when the
        // notification is tapped.
        val opened = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun savedValueReadsBackAndIsNotStoredAsPlainText() {
        val app = RuntimeEnvironment.getApplication()
        saveValue(Preferences.prefs!!, "device_token", "token-1234")
        // A new instance over the same file reads the value back, which works only because the key
        // was saved in that file by the first instance.
        assertEquals("token-1234", EncryptedPreferences(app).getString("device_token", ""))
        assertEquals("none", EncryptedPreferences(app).getString("missing", "none"))
        // The check covers every raw entry, the Base64 key entry included, so the plain token must
        // appear in none of them.
        val stored = app.getSharedPreferences("encrypted_preferences", Context.MODE_PRIVATE).all.values
        assertFalse(stored.any { it.toString().contains("token-1234") })
    }
}
