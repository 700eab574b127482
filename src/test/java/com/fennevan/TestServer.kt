package com.fennevan

import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf

/**
 * The offers API for the tests: one MockWebServer, set as ApiHelper's base URL before ApiHelper is
 * first used. Tests set the answer for an endpoint; add_token.php answers 200 unless told otherwise.
 */
object TestServer {
    /**
     * Keys are paths without the leading slash. Both collections are read and written on the
     * server's threads, hence concurrent types.
     */
    val answers = ConcurrentHashMap<String, () -> MockResponse>()
    /** "path body" of each request received. */
    val requests = CopyOnWriteArrayList<String>()

    init {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // readUtf8 consumes the body, so it is read only once, here.
                requests.add(request.path + " " + request.body.readUtf8())
                val answer = answers[request.path!!.removePrefix("/")]
                return answer?.invoke() ?: MockResponse().setBody("{\"message\":\"ok\"}")
            }
        }
        server.start()
        // Runs on first access to TestServer, which the tests' @Before reset triggers before the
        // app's first request.
        System.setProperty("offers.url", server.url("/").toString())
    }

    fun reset() {
        answers.clear()
        requests.clear()
    }

    /** Runs the main looper until the condition holds, as the API's answers arrive on other threads. */
    fun idleUntil(condition: () -> Boolean) {
        // Returns after 10 s either way, so callers assert the condition themselves.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Idles first so queued main-thread callbacks run before each check.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition() || System.currentTimeMillis() > deadline) return
            Thread.sleep(10)
        }
    }
}
