/*
 * Shows a screen of social and site links, where each link first tries the matching native app and
 * falls back to ActivityWebView when no app handles the intent. onSocialActivity is a single click
 * handler shared by all the buttons. It finds the tapped button by comparing the view against each
 * button looked up by id, and then starts the matching intent or screen. openWhatsapp shares plain
 * text with WhatsApp. watchYoutubeVideo opens a video id in the YouTube app, or in the browser if
 * the app is missing.
 */
package com.fennevan

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

class ActivitySocialMedia : AppCompatActivity() {
    companion object {
        /**
         * Launches this screen from any Context; no extras are passed or read.
         */
        fun start(context: Context) {
            val intent = Intent(context, ActivitySocialMedia::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_media)

        // The back control just finishes this activity, returning to whichever screen started it.
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }
    }

    /**
     * The branches are tested in order, and a view matching none of them does nothing. Each test
     * calls findViewById again, which returns null for an id absent from this layout, so that
     * branch can never match.
     */
    fun onSocialActivity(v: View) {
        if (v == findViewById<LinearLayout>(R.id.btn_instagram)) {
            // setPackage limits the intent to the Instagram app, so if it is not installed,
            // startActivity throws ActivityNotFoundException and the catch opens the web profile
            // instead.
            val uri: Uri = Uri.parse("http://instagram.com/_u/examplecoach");
            val likeIng = Intent(Intent.ACTION_VIEW, uri);
            likeIng.setPackage("com.instagram.android");
            try {
                startActivity(likeIng);
            } catch (e: ActivityNotFoundException) {
                ActivityWebView.start(this,"INSTAGRAM", "https://www.instagram.com/examplecoach/")
            }
        } else if (v == findViewById<LinearLayout>(R.id.btn_youtube)) {
            try {
                // Same pattern as Instagram: the intent is pinned to the YouTube package, and the
                // web view opens on ActivityNotFoundException.
                val i = Intent(Intent.ACTION_VIEW)
                i.setPackage("com.google.android.youtube")
                i.data = Uri.parse("https://www.youtube.com/channel/UCexamplechannel00000000")
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                ActivityWebView.start(this,"YOUTUBE", "https://www.youtube.com/channel/UCexamplechannel00000000")
            }
        } else if (v == findViewById<LinearLayout>(R.id.btn_twitter)) {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("twitter://user?screen_name=examplecoach")
                    )
                )
            } catch (e: Exception) {
                ActivityWebView.start(this,"TWITTER", "https://twitter.com/examplecoach")
            }
        } else if (v == findViewById<LinearLayout>(R.id.btn_linkedin)) {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.linkedin.com/in/examplecoach")
                )
                // Without the package pin, this https URI could open in a browser instead of the
                // LinkedIn app; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                intent.setPackage("com.linkedin.android")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                ActivityWebView.start(this,"LINKED IN", "https://www.linkedin.com/in/examplecoach")
            }
        } else if (v == findViewById<LinearLayout>(R.id.btn_fb)) {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("fb://profile/examplecoachpage")
                    )
                )
            } catch (e: Exception) {
                ActivityWebView.start(this,"FACEBOOK", "https://www.facebook.com/examplecoachpage/")
            }
        } else if (v == findViewById<LinearLayout>(R.id.btn_ready_to_start)) {
            ActivityWebView.start(this,"Get Started", "https://coach.example/get-started/")
        }else if (v == findViewById<LinearLayout>(R.id.btn_social_media)) {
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
     * Shares the text "Hello" through ACTION_SEND restricted to WhatsApp; if starting fails for
     * any reason, such as the app not being installed, the stack trace is printed and a short
     * toast shown.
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

    fun watchYoutubeVideo(context: Context, id: String) {
        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
        val webIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://www.youtube.com/watch?v=$id")
        )
        // Falls back to the browser when the YouTube app is missing
        try {
            context.startActivity(appIntent)
        } catch (ex: ActivityNotFoundException) {
            context.startActivity(webIntent)
        }
    }
}
