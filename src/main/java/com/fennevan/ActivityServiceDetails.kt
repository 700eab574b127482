/*
 * Shows one service in detail from the values that ActivityServiceDetails.start packs into the
 * intent. onCreate sets the header, the body text and the header image. The title and web address
 * are read only when the find-more button is tapped, and then go to ActivityWebView.
 * onServiceDetailsActivity repeats five of ActivityService's shortcut branches with the same
 * targets.
 */
package com.fennevan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

class ActivityServiceDetails : AppCompatActivity() {

    companion object{
        /**
         * The extra keys written here must match the ones onCreate reads. A missing string extra
         * reads back as null, and a missing image reads back as resource id 0.
         */
        fun start(context: Context, title: String, header:String, bodyTxt:String,url:String,img:Int){
            val intent = Intent(context,ActivityServiceDetails::class.java)
            intent.putExtra("header", header)
            intent.putExtra("body_text", bodyTxt)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("img", img)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_services_details)

        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_header).text = intent.getStringExtra("header")
        findViewById<TextView>(R.id.tv_description).text = intent.getStringExtra("body_text")
        findViewById<ImageView>(R.id.imgHeader).setImageResource(intent.getIntExtra("img",0))

        // Reads title and url from the activity's intent at tap time, so the web screen gets the
        // values the caller passed to start.
        findViewById<ImageView>(R.id.btn_find_more).setOnClickListener {

            val title = intent.getStringExtra("title")
            val url = intent.getStringExtra("url")
            ActivityWebView.start(this,title,url)

        }
    }

    /**
     * Uses the same view identity check as ActivityService.onServiceActivity: the first matching
     * button decides the target, and a view that matches none does nothing.
     */
    fun onServiceDetailsActivity(v:View){
        if(v == findViewById<LinearLayout>(R.id.btn_social_media)){
            ActivitySocialMedia.start(this)
        }else if(v == findViewById<LinearLayout>(R.id.btn_website)){
            ActivityWebView.start(this,"Website","http://fitness-coach.example/")
        }else if(v == findViewById<LinearLayout>(R.id.btn_whatsap)){
            openWhatsapp()
        }else if(v == findViewById<LinearLayout>(R.id.btn_message)){
            ActivityEventList.start(this)
        }else if(v == findViewById<LinearLayout>(R.id.btn_contact)){
            ActivityWebView.start(this,"Contact"," https://fitness-coach.example/contact/")
        }
    }

    /**
     * Sends the same package-restricted plain-text share as ActivityService, with the same toast
     * when no app in that package can take it.
     */
    fun openWhatsapp(){
        try {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Hello"
            )
            sendIntent.type = "text/plain"
            sendIntent.setPackage("com.whatsapp")
            startActivity(sendIntent)
        }catch (e:Exception){
            e.printStackTrace();
            Toast.makeText(this, "WhatsApp not found!!", Toast.LENGTH_SHORT).show()
        }
    }
}
