/*
 * Gson model of a JSON answer carrying only an optional message field.
 */
package com.fennevan.data

import com.google.gson.annotations.SerializedName

data class AddTokenResponse(
    @SerializedName("message")
    val message: String? = null
)
