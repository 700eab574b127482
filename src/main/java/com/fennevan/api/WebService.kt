/*
 * Declares two endpoints relative to the base URL, each returning a Call that the caller must
 * execute or enqueue.
 */
package com.fennevan.api

import com.fennevan.data.AddTokenResponse
import com.fennevan.data.ResponseListData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface WebService {

    // ----------------------------------------------------------------------------------
    // ENDPOINT DEFINITIONS
    // ----------------------------------------------------------------------------------
    @GET("get_offers.php")
    fun apiGetOfferList(): Call<ResponseListData>

    /**
     * Sends the token as one form-encoded device_token field, with the reply parsed into
     * AddTokenResponse.
     */
    @FormUrlEncoded
    @POST("add_token.php")
    fun apiAddFcmToken(
        @Field("device_token") device_token: String
    ): Call<AddTokenResponse>
}
