/*
 * Robolectric tests of the offers list screen and of the helpers it uses. They cover the rows
 * built from a status-1 answer, the no-data view for other statuses, missing offers or a dropped
 * connection, and the message chosen for each failure type. They also cover the UTC-to-device-zone
 * date formatting.
 */
package com.fennevan

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennevan.utils.Constants
import com.fennevan.utils.GeneralFuncion
import com.security.security.ApiFailureTypes
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.TimeZone
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OffersTest {

    @Before
    fun setUp() = TestServer.reset()

    /**
     * The spinner turning GONE is the sign that the answer was handled. The assertion after the
     * wait fails early if that sign never came within the wait's timeout.
     */
    private fun openList(answer: MockResponse): ActivityEventList {
        TestServer.answers["get_offers.php"] = { answer }
        val activity = Robolectric.buildActivity(ActivityEventList::class.java).setup().get()
        TestServer.idleUntil { activity.findViewById<View>(R.id.spinner).visibility == View.GONE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.spinner).visibility)
        return activity
    }

    @Test
    fun offersOfStatusOneAreListed() {
        val activity = openList(MockResponse().setBody("{\"status\":1,\"offers\":[" +
            "{\"title\":\"Bootcamp\",\"description\":\"Half price\",\"created_at\":\"2026-06-01 08:30:00\"}," +
            "{\"title\":\"Cleanse\",\"description\":\"Starts Monday\",\"created_at\":\"2026-06-03 17:45:00\"}]}"))
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        // RecyclerView creates its row views only during layout, so the test lays it out by hand,
        // with room for both rows.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals(2, list.childCount)
        val row = list.getChildAt(1)
        assertEquals("Cleanse", row.findViewById<TextView>(R.id.tv_message).text.toString())
        assertEquals("Starts Monday", row.findViewById<TextView>(R.id.tv_description).text.toString())
        // The expected text comes from the same formatter, so this case does not depend on the
        // machine's time zone. A fixed zone is tested in dateIsTurnedFromUtcIntoTheDeviceZone.
        assertEquals(GeneralFuncion.dateFormattChange("2026-06-03 17:45:00"),
            row.findViewById<TextView>(R.id.tv_time).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_no_data_found).visibility)
    }

    @Test
    fun otherStatusOrFailureShowsNoData() {
        val empty = openList(MockResponse().setBody("{\"status\":0}"))
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tv_no_data_found).visibility)
        assertEquals(0, empty.findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount)

        // Status 1 with no offers array also counts as no data.
        val noOffers = openList(MockResponse().setBody("{\"status\":1}"))
        assertEquals(View.VISIBLE, noOffers.findViewById<View>(R.id.tv_no_data_found).visibility)

        // The server drops the connection before answering. That failure is none of the timeout,
        // unknown-host or refused kinds that ApiFailureTypes singles out, so the generic message
        // is expected.
        val failed = openList(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        assertEquals(View.VISIBLE, failed.findViewById<View>(R.id.tv_no_data_found).visibility)
        assertEquals(Constants.FAILURE_SOMETHING_WENT_WRONG, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failureKindsGetTheirMessages() {
        val types = ApiFailureTypes()
        assertEquals(Constants.FAILURE_TIME_OUT_ERROR, types.getFailureMessage(SocketTimeoutException()))
        assertEquals(Constants.FAILURE_INTERNET_CONNECTION, types.getFailureMessage(UnknownHostException()))
        assertEquals(Constants.FAILURE_SERVER_NOT_RESPONDING, types.getFailureMessage(ConnectException()))
        assertEquals(Constants.FAILURE_SOMETHING_WENT_WRONG, types.getFailureMessage(IOException()))
    }

    @Test
    fun dateIsTurnedFromUtcIntoTheDeviceZone() {
        // The default zone is global to the JVM, so it is restored in finally for the tests that
        // follow. Asia/Kolkata is UTC+5:30, so 18:30 UTC on 5 Jan becomes 00:00 on 6 Jan, shown as
        // 12:00 AM.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            assertEquals("06 Jan, 2024 | 12:00 AM", GeneralFuncion.dateFormattChange("2024-01-05 18:30:00"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
