/*
 * Robolectric tests of MainActivity. They check that the launcher intent opens it, that its menu
 * buttons start the right screens with the right extras, and which toast each kind of failed
 * token-registration answer produces. Each test first clears the shared TestServer's answers and
 * recorded requests, since that object lives across tests.
 */
package com.fennevan

import android.view.View
import com.fennevan.utils.preferences.Preferences
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = TestServer.reset()

    @Test
    fun launcherStartsMenuWhoseButtonsOpenTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric builds the Application class named in the manifest, so its onCreate has
        // already run and Preferences.prefs must be set by the next line.
        assertTrue(app is FennevanApplication)
        assertNotNull(Preferences.prefs)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertTrue(activity.findViewById<View>(R.id.btn_education_portal).isShown)
        activity.findViewById<View>(R.id.btn_education_portal).performClick()
        // nextStartedActivity removes the intent it returns, so the call after the services click
        // sees only that click's intent.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityWebView::class.java.name, web.component!!.className)
        assertEquals("Educational Portal", web.getStringExtra("title"))
        assertEquals("https://coach.example/member-login/", web.getStringExtra("url"))

        activity.findViewById<View>(R.id.btn_services).performClick()
        assertEquals(ActivityService::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun tokenRegistrationErrorsAreToasted() {
        val cases = listOf(
            // 422: the first field error in the order email, password, role, device_token, phone_number
            MockResponse().setResponseCode(422).setBody("{\"message\":\"Invalid\",\"errors\":" +
                "{\"phone_number\":[\"bad phone\"],\"device_token\":[\"token required\"]}}") to "token required",
            MockResponse().setResponseCode(422).setBody("{\"message\":\"Invalid\"}") to "Invalid",
            MockResponse().setResponseCode(500).setBody("{\"status\":0,\"message\":\"Server down\"}") to "Server down",
            MockResponse().setResponseCode(500).setBody("<html>") to "Something went wrong"
        )
        for ((answer, toast) in cases) {
            // The answer is a lambda, so each request to add_token.php gets its own MockResponse.
            TestServer.answers["add_token.php"] = { answer }
            // Counting toasts first lets the wait stop on a toast from this case only. If none
            // comes within idleUntil's 10 seconds, the assertion still reads the previous case's
            // toast and fails on its text.
            val shown = ShadowToast.shownToastCount()
            Robolectric.buildActivity(MainActivity::class.java).setup()
            TestServer.idleUntil { ShadowToast.shownToastCount() > shown }
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }
}
