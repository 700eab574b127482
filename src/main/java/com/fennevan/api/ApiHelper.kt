/*
 * A single shared Retrofit instance is built once when the object is first used, taking its base
 * URL from the offers.url system property and falling back to a default. createService hands out
 * the API interface backed by that instance. handleApiError and handleAuthenticationError decode
 * error bodies through the same Retrofit converters, so they parse with the same lenient Gson
 * settings. handleApiError never throws, while handleAuthenticationError prefers the first
 * field-level message it finds.
 */
package com.fennevan.api

import com.google.gson.GsonBuilder
import com.fennevan.data.ErrorResponse
import com.fennevan.data.Status
import com.fennevan.utils.Constants
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiHelper {

    /**
     * Assigned only in init, and reused by both error handlers for their converters.
     */
    private var mRetrofit: Retrofit

    /**
     * Passed by reference to the Gson converter factory at build time, so assigning a new Gson
     * here later does not change how mRetrofit parses.
     */
    var gson = GsonBuilder().setLenient().create()

    init {
        // Retrofit asks converter factories in the order they are added, so scalars handles String
        // and primitive types and Gson handles everything else.
        mRetrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("offers.url", "https://offers.example/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(getClient())
            .build()
    }


    /**
     * Builds the OkHttpClient with three-minute connect, read and write timeouts.
     */
    private fun getClient(): OkHttpClient {
        return OkHttpClient()
            .newBuilder()
            .connectTimeout(3, TimeUnit.MINUTES)
            .readTimeout(3, TimeUnit.MINUTES)
            .writeTimeout(3, TimeUnit.MINUTES)
            .build()
    }

    fun createService(): WebService {
        // Each call returns a new proxy over the shared Retrofit instance.
        return mRetrofit.create(WebService::class.java)
    }

    /**
     * Any failure returns the default text: a null body (the NPE from !! is caught), JSON that
     * does not parse, or a missing message.
     */
    fun handleApiError(body: ResponseBody?): String {
        var errorMessage = Constants.SOMETHING_WENT_WRONG
        try {
            // With no annotations, the scalars factory declines Status, so the Gson converter is
            // used.
            val converter: Converter<ResponseBody, Status> = mRetrofit.responseBodyConverter(
                Status::class.java,
                kotlin.arrayOfNulls<Annotation>(0)
            )
            val status = converter.convert(body!!)
            errorMessage = status!!.message ?: errorMessage

        } catch (e: Exception) {
        }
        return errorMessage
    }



    /**
     * Unlike handleApiError this has no catch. A null body or unparseable JSON throws to the
     * caller; a missing message falls back to the default text.
     */
    fun handleAuthenticationError(body: ResponseBody?): String {
        val converter: Converter<ResponseBody, ErrorResponse> = mRetrofit.responseBodyConverter(
            ErrorResponse::class.java,
            kotlin.arrayOfNulls<Annotation>(0)
        )
        val response = converter.convert(body!!)
        var errorMessage = response!!.message ?: Constants.SOMETHING_WENT_WRONG

        // If errors is absent, every list below is null and the general message is kept.
        val errors = response.errors
        val emailErrors = errors?.email
        val passwordErrors = errors?.password
        val roleErrors = errors?.role

        val deviceTokenErrors = errors?.deviceToken
        val mobileErrors = errors?.mobile


        // The first field error found replaces the general message
        if (!emailErrors.isNullOrEmpty()) {
            // The order is email, password, role, device token, then mobile, and only the first
            // entry is used. For example, password ["Too short"] with phone_number ["Taken"]
            // returns "Too short".
            errorMessage = emailErrors[0].toString()
        } else if (!passwordErrors.isNullOrEmpty()) {
            errorMessage = passwordErrors[0].toString()
        } else if (!roleErrors.isNullOrEmpty()) {
            errorMessage = roleErrors[0].toString()
        } else if (!deviceTokenErrors.isNullOrEmpty()) {
            errorMessage = deviceTokenErrors[0].toString()
        } else if (!mobileErrors.isNullOrEmpty()) {
            errorMessage = mobileErrors[0].toString()
        }

        return errorMessage
    }
}
