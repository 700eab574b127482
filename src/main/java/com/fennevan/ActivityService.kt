/*
 * Acts as a menu screen whose clickable layouts each open another screen. Five service entries
 * open ActivityServiceDetails with a fixed title, header, body text, web address and header image.
 * The remaining entries open a web page, the social media screen or the offer list, or share a
 * text to a messaging app. onServiceActivity works out which entry a view is by comparing it with
 * each view looked up by id. The back control only finishes this activity.
 */
package com.fennevan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

class ActivityService : AppCompatActivity() {

    companion object{
        /**
         * Lets any Context open this screen with an explicit intent that carries no extras.
         */
        fun start(context: Context){
            val intent = Intent(context,ActivityService::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_services)

        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Compares v in turn with each button's view, looking each one up with findViewById, and acts
     * on the first that is the same view. A view that matches none of them does nothing.
     */
    fun onServiceActivity(v:View){
        if(v == findViewById<LinearLayout>(R.id.btn_21_day)){
            // Arguments follow the order that ActivityServiceDetails.start expects: screen title,
            // header, body text, the page its find-more button opens, and then the drawable shown
            // at the top. For example, this branch gives the details screen the header "What is
            // the 21 Day Cleanse?". On find-more it opens a web screen titled "21 Day Cleanse".
            ActivityServiceDetails.start(this,"21 Day Cleanse",
                "What is the 21 Day Cleanse?", "It is a structured 21-day nutrition program" +
                    " using elimination protocols – the cleanse is based on cutting edge nutrition" +
                    " strategies designed to cleanse the whole body of unwanted toxins, melt unwanted" +
                    " body fat, and sculpt your body in a fun, interactive, team environment…",
            "https://fitness-coach.example/21-day-challenge/", R.drawable.day_cleanse)
        }else if(v == findViewById<LinearLayout>(R.id.btn_semi_training)){
            // The body keeps its \n breaks and tab-indented bullets, which the details screen's
            // description TextView shows as written.
            ActivityServiceDetails.start(this,"Semi Private Personal Training",
                "WORKOUT WITH FRIENDS OR IN A SMALL GROUP", "What is Small Group Personal Training (SGT)?\n\n" +
                        "SGT – is designed for people that;\n" +
                        "\n" +
                        "•\tWant the benefit of personal training at a fraction of the cost\n" +
                        "•\tWant to feel part of a group\n" +
                        "•\tTotal newbie to the gym scene\n" +
                        "\n" +
                        "SGT- has a max limit of 4 per group you will be guided through a Hybrid of Training systems including Mobility, Flexibility, Strength & Cardio Vascular…\n",
            "https://fitness-coach.example/semi-private-personal-training/", R.drawable.personal_training_1)
        }else if(v == findViewById<LinearLayout>(R.id.personal_training)){
            ActivityServiceDetails.start(this,"Group Personal Training",
                "GROUP “ON-LINE” PERSONAL TRAINING (INNER CIRCLE)", "Within the Inner Circle you will be training in a " +
                    "group of likeminded members, our aim is make every session fun and unique." +
                    "\n\n" +
                    "With over 40+ sessions per month and access to the on-demand section you will never be without a workout again.…\n",
            "https://fitness-coach.example/group-personal-training/", R.drawable.icon_group)
        }else if(v == findViewById<LinearLayout>(R.id.high_end_training)){
            ActivityServiceDetails.start(this,"High End Personal Training",
                "GET INTO PEAK CONDITION WITH 1-2-1 SESSIONS",
                "If you require a more one-to-one level of service," +
                        " then High End Personal Training is for you – with a training and diet" +
                        " plan that covers all the bases.\n\n" +
                        "Starting at your core and working outwards, I will create a fitness and" +
                        " nutrition regime tailored to your strengths and weaknesses.\n\n" +
                        "This makes sure the results are remarkable but completely achievable…\n",
            "https://fitness-coach.example/high-end-personal-training/", R.drawable.private_training)
        }else if(v == findViewById<LinearLayout>(R.id.corp_training)){
            ActivityServiceDetails.start(this,"Corporate Personal Training",
                "A HEALTHY TEAM IS A MORE PRODUCTIVE TEAM!", "If you require a more one-to-one level of service, then High End Personal Training is for you – with a training and diet plan that covers all the bases.\n" +
                        "\n" +
                        "Starting at your core and working outwards, I will create a fitness and nutrition regime tailored to your strengths and weaknesses.\n" +
                        "\n" +
                        "This makes sure the results are remarkable but completely achievable…\n",
            "https://fitness-coach.example/corporate-personal-training/",R.drawable.icon_corp)
        }else if(v == findViewById<LinearLayout>(R.id.btn_ready_to_start)){
            // The entries from here on skip the details screen and go straight to their target.
            ActivityWebView.start(this,"Get Started","https://fitness-coach.example/get-started/")
        }

        else if(v == findViewById<LinearLayout>(R.id.btn_social_media)){
            ActivitySocialMedia.start(this)
        }else if(v == findViewById<LinearLayout>(R.id.btn_website)){
            ActivityWebView.start(this,"Website","http://fitness-coach.example/")
        }else if(v == findViewById<LinearLayout>(R.id.btn_whatsap)){
            // Sends a preset greeting instead of opening a screen of this app.
            openWhatsapp()
        }else if(v == findViewById<LinearLayout>(R.id.btn_message)){
            // Opens the offer list, which loads its content from the server when it is created.
            ActivityEventList.start(this)
        }else if(v == findViewById<LinearLayout>(R.id.btn_contact)){
            ActivityWebView.start(this,"Contact"," https://fitness-coach.example/contact/")
        }
    }

    /**
     * Builds an ACTION_SEND plain-text intent holding "Hello" and uses setPackage so only that one
     * app package can receive it. If no activity in that package handles it, startActivity throws
     * ActivityNotFoundException, and the catch turns that into a short toast.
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
