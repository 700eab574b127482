/*
 * Robolectric tests of the secondary screens. A service button leads to a details screen whose
 * button opens the web view. Instagram opens the app when one is installed, else the web profile.
 * The web view shows its title, loads its URL and closes. A missing WhatsApp yields a toast.
 */
package com.fennevan

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun serviceOpensItsDetailsWhoseFindMoreOpensItsPage() {
        val services = Robolectric.buildActivity(ActivityService::class.java).setup().get()
        services.findViewById<View>(R.id.btn_21_day).performClick()
        // The details screen is built from the intent the click started, so it receives the same
        // extras.
        val details = Robolectric.buildActivity(ActivityServiceDetails::class.java,
            shadowOf(services).nextStartedActivity).setup().get()
        assertEquals("What is the 21 Day Cleanse?", details.findViewById<TextView>(R.id.tv_header).text.toString())
        assertTrue(details.findViewById<TextView>(R.id.tv_description).text.startsWith("It is a structured 21-day"))
        // createdFromResId tells which drawable resource the header image was set from.
        assertEquals(R.drawable.day_cleanse,
            shadowOf(details.findViewById<ImageView>(R.id.imgHeader).drawable).createdFromResId)

        details.findViewById<View>(R.id.btn_find_more).performClick()
        val web = shadowOf(details).nextStartedActivity
        assertEquals(ActivityWebView::class.java.name, web.component!!.className)
        assertEquals("21 Day Cleanse", web.getStringExtra("title"))
        assertEquals("https://fitness-coach.example/21-day-challenge/", web.getStringExtra("url"))
    }

    @Test
    fun instagramOpensTheAppWhenInstalledElseTheWebProfile() {
        // With checkActivities on, starting an intent that no registered activity resolves throws,
        // as on a device. Without Instagram installed, the click is expected to fall back to the
        // in-app web view.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val social = Robolectric.buildActivity(ActivitySocialMedia::class.java).setup().get()
        social.findViewById<View>(R.id.btn_instagram).performClick()
        val web = shadowOf(social).nextStartedActivity
        assertEquals(ActivityWebView::class.java.name, web.component!!.className)
        assertEquals("INSTAGRAM", web.getStringExtra("title"))
        assertEquals("https://www.instagram.com/examplecoach/", web.getStringExtra("url"))

        val instagram = ComponentName("com.instagram.android", "com.instagram.android.Main")
        // A fake Instagram activity with a VIEW filter for http makes the package-targeted intent
        // resolve. The second click then starts the app with the _u profile link.
        shadowOf(social.packageManager).addActivityIfNotPresent(instagram)
        shadowOf(social.packageManager).addIntentFilterForActivity(instagram,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        social.findViewById<View>(R.id.btn_instagram).performClick()
        // The intent from the first click was taken at the earlier nextStartedActivity call, so
        // this one belongs to the second click.
        val app = shadowOf(social).nextStartedActivity
        assertEquals("com.instagram.android", app.`package`)
        assertEquals("http://instagram.com/_u/examplecoach", app.dataString)
    }

    @Test
    fun webViewShowsTitleLoadsUrlAndCloses() {
        val services = Robolectric.buildActivity(ActivityService::class.java).setup().get()
        ActivityWebView.start(services, "Shop", "https://coach.example/shop/")
        val activity = Robolectric.buildActivity(ActivityWebView::class.java,
            shadowOf(services).nextStartedActivity).setup().get()
        assertEquals("Shop", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        val webView = activity.findViewById<WebView>(R.id.webview)
        assertEquals("https://coach.example/shop/", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        val progress = activity.findViewById<View>(R.id.progress_bar)
        assertEquals(View.VISIBLE, progress.visibility)
        // Robolectric's WebView only records the loaded URL, so the test calls the client's
        // onPageFinished itself. The progress bar must then hide.
        webView.webViewClient.onPageFinished(webView, "https://coach.example/shop/")
        assertEquals(View.GONE, progress.visibility)

        activity.findViewById<View>(R.id.img_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun whatsAppMissingShowsToast() {
        // With checkActivities on and no WhatsApp activity registered, the click's intent cannot
        // start, and the screen is expected to show this toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val services = Robolectric.buildActivity(ActivityService::class.java).setup().get()
        services.findViewById<View>(R.id.btn_whatsap).performClick()
        assertEquals("WhatsApp not found!!", ShadowToast.getTextOfLatestToast())
    }
}
