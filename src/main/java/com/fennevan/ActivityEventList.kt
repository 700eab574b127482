/*
 * Loads offers from the server into a one-column RecyclerView, showing a spinner during the
 * request and a no-data label when no usable offers arrive. onCreate sets the layout, attaches an
 * adapter over listMessage and then starts the request. The Retrofit callbacks clear or refill
 * that same list and call initViews, so a new adapter is attached. Error responses and failed
 * requests also produce toasts from ApiHelper or ApiFailureTypes messages.
 */
package com.fennevan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.security.security.ApiFailureTypes
import com.fennevan.api.ApiHelper
import com.fennevan.data.ResponseListData

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityEventList : AppCompatActivity() {

    companion object{
        /**
         * Opens this screen with an explicit intent and no extras; the message buttons of
         * ActivityService and ActivityServiceDetails use it.
         */
        fun start(context: Context){
            val intent = Intent(context,ActivityEventList::class.java)
            context.startActivity(intent)
        }
    }

    lateinit var adapterEventList: AdapterEventList
    /**
     * Only cleared and refilled, never reassigned, and handed to every adapter that initViews
     * creates.
     */
    var listMessage = ArrayList<ResponseListData.Offer>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_evenet_list)

        initViews()
        // Must follow setContentView, since the request and its callbacks look up the spinner, the
        // label and the list views by id.
        apiGetMessage()

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    /**
     * A staggered grid with one vertical span lays items out as a plain list. Each call attaches a
     * new adapter over listMessage.
     */
    fun initViews() {
        adapterEventList = AdapterEventList(this, listMessage)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            StaggeredGridLayoutManager(1, RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapterEventList
    }


    fun apiGetMessage() {
        findViewById<ProgressBar>(R.id.spinner).visibility = View.VISIBLE
        // On Android, Retrofit delivers these callbacks on the main thread, which the view changes
        // inside them rely on.
        ApiHelper.createService().apiGetOfferList().enqueue(object : Callback<ResponseListData?> {
            override fun onResponse(
                call: Call<ResponseListData?>,
                response: Response<ResponseListData?>
            ) {
                findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE

                when {
                    response.body() != null -> {
                        // Only status 1 with an offers list counts as success; any other status, or
                        // no list, empties the list and shows the "no data" label.
                        if (response.body()!!.status == 1 && response.body()!!.offers != null) {

                            findViewById<TextView>(R.id.tv_no_data_found).visibility = View.GONE
                            listMessage.clear()
                            listMessage.addAll(response.body()!!.offers!!)
                            initViews()
                        } else {
                            findViewById<TextView>(R.id.tv_no_data_found).visibility =
                                View.VISIBLE

                            listMessage.clear()
                            initViews()
                        }
                    }
                }
                when {
                    // This check runs for every response, separately from the body check above. On
                    // success errorBody is null, so no toast shows. Code 422 goes to
                    // handleAuthenticationError, and other error codes go to handleApiError. An
                    // error response leaves the list and the label as they were.
                    response.code() == 422 -> {
                        response.errorBody()?.let { showToast(ApiHelper.handleAuthenticationError(it)) }
                    }
                    else -> {
                        response.errorBody()?.let { showToast(ApiHelper.handleApiError(it)) }
                    }
                }
            }

            // Runs when no usable response arrives. The list is emptied and the label shown, as
            // for a reply without offers.
            override fun onFailure(call: Call<ResponseListData?>, t: Throwable) {
                Log.d("Error", t.message)
                findViewById<ProgressBar>(R.id.spinner).visibility = View.GONE
                showToast(ApiFailureTypes().getFailureMessage(t))

                findViewById<TextView>(R.id.tv_no_data_found).visibility =
                    View.VISIBLE

                listMessage.clear()
                initViews()
            }
        })
    }

    fun showToast(msg:String){
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }
}
