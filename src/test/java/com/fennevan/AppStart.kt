package com.fennevan

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fennevan.notification.MyFirebaseMessagingService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app from its launcher with Robolectric as the Android host (the README's start
 * command; left out of the default test run):
 *   mvn test -Dtest=AppStart -Doffers.url=http://localhost:8080/ [-Dfcm.token=TOKEN] [-Dopen=BUTTON_ID]
 * Prints the app's log, the answer to the token registration and the texts that the screen shows.
 * With fcm.token, the host then delivers that token to the messaging service and resumes the app;
 * with open, it clicks that menu button (e.g. btn_message) and prints the texts of the screen opened.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        // Sends Log output to the console so the app's log is printed.
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName))
        // Waits for the answer to the registration that launching the app sends.
        awaitTokenAnswer { controller.setup() }
        printTexts(controller.get().window.decorView)

        System.getProperty("fcm.token")?.let { token ->
            Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken(token)
            // Pausing and resuming lets the app send the token it was just given.
            awaitTokenAnswer { controller.pause().resume() }
        }
        System.getProperty("open")?.let { button ->
            val main = controller.get()
            main.findViewById<View>(main.resources.getIdentifier(button, "id", main.packageName)).performClick()
            // Robolectric only records the started intent, so the opened screen is built from it
            // here.
            val intent = shadowOf(main).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
                .setup().get()
            // A fixed wait of about 2 s (100 × 20 ms) for answers arriving on other threads.
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            println("Opened " + screen.javaClass.simpleName)
            printTexts(screen.window.decorView)
        }
    }

    /** Runs the main looper until the registration that start sends is answered: a log line or a toast. */
    private fun awaitTokenAnswer(start: () -> Unit) {
        // Counted before start, so only a new log line or toast ends the wait.
        val logs = ShadowLog.getLogsForTag("MainActivity").size
        val toasts = ShadowToast.shownToastCount()
        start()
        // After 30 s it gives up and goes on without printing an answer.
        val deadline = System.currentTimeMillis() + 30_000
        while (ShadowLog.getLogsForTag("MainActivity").size == logs && ShadowToast.shownToastCount() == toasts &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        if (ShadowToast.shownToastCount() > toasts) println("Toast: " + ShadowToast.getTextOfLatestToast())
    }

    private fun printTexts(view: View) {
        // Skips hidden and empty texts. The recursion visits every child.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("Screen: " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
