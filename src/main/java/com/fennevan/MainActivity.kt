/*
 * Acts as the home screen. onMainActivity routes button taps to ActivityWebView pages,
 * ActivityService, ActivitySocialMedia, ActivityEventList or WhatsApp. Each time the screen
 * resumes, apiAddToken sends the stored device token to the server through ApiHelper's Retrofit
 * service. Error messages from that call are shown as long toasts, while a successful reply's
 * message is only logged.
 */
package com.fennevan

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.security.security.ApiFailureTypes
import com.fennevan.api.ApiHelper
import com.fennevan.data.AddTokenResponse
import com.fennevan.utils.Constants
import com.fennevan.utils.preferences.Preferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    /**
     * Dispatches the same way as ActivitySocialMedia.onSocialActivity: the clicked view is
     * compared against each button by id in order, and an unmatched view is ignored. The services,
     * social media and message buttons open native screens rather than web pages.
     */
    fun onMainActivity(v: View) {
        if (v == findViewById<LinearLayout>(R.id.btn_education_portal)) {
            ActivityWebView.start(this,"Educational Portal", "https://coach.example/member-login/")
        } else if (v == findViewById<LinearLayout>(R.id.btn_training_portal)) {
            ActivityWebView.start(this,"Training Portal", "https://coach.example/members-training-portal/")
        } else if (v == findViewById<LinearLayout>(R.id.btn_book_class)) {
            ActivityWebView.start(this,"Book Class", "https://my.quoox.com/login.aspx")
        } else if (v == findViewById<LinearLayout>(R.id.btn_services)) {
           ActivityService.start(this)
        } else if (v == findViewById<LinearLayout>(R.id.btn_shop)) {
            ActivityWebView.start(this,"Shop", "https://coach.example/shop/")
        } else if (v == findViewById<LinearLayout>(R.id.btn_helt_checker)) {
            ActivityWebView.start(this,"Health Checker", "https://coach.example/health-checker/")
        } else if (v == findViewById<LinearLayout>(R.id.btn_free_resources)) {
            ActivityWebView.start(this,"Free Resources", "https://coach.example/free-social-resources/")
        } else if (v == findViewById<LinearLayout>(R.id.btn_youttube_vlog)) {
            ActivityWebView.start(this,"Youtube", "https://www.youtube.com/channel/UCexamplechannel00000000")
        } else if (v == findViewById<LinearLayout>(R.id.btn_ready_to_start)) {
            ActivityWebView.start(this,"Get Started", "https://coach.example/get-started/")
        } else if (v == findViewById<LinearLayout>(R.id.btn_food_logging)) {
            ActivityWebView.start(this,"Food Logging", "https://www.myfitnesspal.com/account/login")
        } else if (v == findViewById<LinearLayout>(R.id.btn_social_media)) {
               ActivitySocialMedia.start(this)
        }else if (v == findViewById<LinearLayout>(R.id.btn_website)) {
            ActivityWebView.start(this,"Website", "http://coach.example/")
        }else if (v == findViewById<LinearLayout>(R.id.btn_whatsap)) {
            openWhatsapp()
        }else if (v == findViewById<LinearLayout>(R.id.btn_message)) {
           ActivityEventList.start(this)
        }else if (v == findViewById<LinearLayout>(R.id.btn_contact)) {
            ActivityWebView.start(this,"Contact", " https://coach.example/contact/")
        }
    }

    /**
     * The token is sent again on every return to the foreground, not only when the activity is
     * first created.
     */
    override fun onResume() {
        super.onResume()
        apiAddToken()
    }

    fun apiAddToken() {
        // Reads the token from Preferences under Constants.DEVICE_TOKEN, sending an empty string
        // when none is stored. The prefs!! throws if Preferences has not been set up. enqueue runs
        // the request asynchronously, and Retrofit delivers the callbacks on the Android main
        // thread, where the toasts can be shown.
        ApiHelper.createService().apiAddFcmToken(Preferences.prefs!!.getString(Constants.DEVICE_TOKEN, ""))
            .enqueue(object : Callback<AddTokenResponse> {
                override fun onResponse(call: Call<AddTokenResponse>, response: Response<AddTokenResponse>) {
                    // Retrofit gives a body only for successful status codes, and that body is
                    // just logged.
                    val model = response.body()
                    if (model != null) {
                        Log.d("MainActivity", model.message)
                    }
                    when {
                        // A 422 error body is parsed by handleAuthenticationError and any other
                        // status by handleApiError. A toast appears only when an error body
                        // exists, so a successful response shows nothing.
                        response.code() == 422 -> if (response.errorBody() != null) {
                            val errorMessage = ApiHelper.handleAuthenticationError(response.errorBody()!!)
                            showToast(errorMessage)
                        }
                        else -> {
                            if (response.errorBody() != null) {
                                val errorMessage = ApiHelper.handleApiError(response.errorBody()!!)
                                showToast(errorMessage)
                            }
                        }
                    }
                }

                // Called when no HTTP response arrives, for example on network errors;
                // ApiFailureTypes turns the Throwable into the message to show.
                override fun onFailure(call: Call<AddTokenResponse>, t: Throwable) {
                    Log.d("Error", t.message);
                    val errorMessage = ApiFailureTypes().getFailureMessage(t)
                    showToast(errorMessage)
                }
            })
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Same WhatsApp share as in ActivitySocialMedia: the text "Hello" is sent as plain text, and
     * any failure is printed and reported in a short toast.
     */
    fun openWhatsapp() {
        try {
            var intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, "Hello")
            intent.type = "text/plain"
            intent.setPackage("com.whatsapp")
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()

            Toast.makeText(this, "WhatsApp not found!!", Toast.LENGTH_SHORT).show()
        }
    }
}
