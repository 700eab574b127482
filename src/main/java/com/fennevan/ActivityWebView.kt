/*
 * Shows a titled web page inside the app. start packs the "title" and "url" extras, and onCreate
 * reads them, sets the header, enables JavaScript and attaches MyWebViewClient before loading the
 * url. The client keeps followed links inside the same WebView and toggles the progress bar as
 * pages start, finish or fail.
 */
package com.fennevan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class ActivityWebView : AppCompatActivity() {
    /**
     * Assigned in onCreate from the "url" extra; the !! throws if the activity was started without
     * one, so it should be launched through start.
     */
    lateinit var WebUrl: String

    /**
     * Held by this instance only; MyWebViewClient gets the same bar through its constructor.
     */
    lateinit var progressBar: ProgressBar

    companion object {
        /**
         * The extra keys "title" and "url" must match the ones onCreate reads.
         */
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, ActivityWebView::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        WebUrl = intent.getStringExtra("url")!!

        progressBar = findViewById(R.id.progress_bar)
        progressBar.visibility = View.VISIBLE
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webview).scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        findViewById<WebView>(R.id.webview).webViewClient =
            MyWebViewClient(this, findViewById(R.id.progress_bar))
        findViewById<WebView>(R.id.webview).loadUrl(WebUrl)

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    private class MyWebViewClient(val context: Context, val view: ProgressBar) : WebViewClient() {

        /**
         * The WebView parameter shadows the field, so this.view is the progress bar. Returning
         * true means the client handled the link itself, loading it in the same WebView instead of
         * handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (view != null) {
                view.loadUrl(url)
            }
            this.view.visibility = View.VISIBLE
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Hides the bar shown in onCreate or by shouldOverrideUrlLoading once a page has
            // loaded.
            this.view.visibility = View.GONE
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Hides the bar on a load error as well, so it does not stay visible, and logs the
            // error description.
            this.view.visibility = View.GONE
            Log.e("Error", "Error: " + error?.getDescription());
        }
    }
}
