/*
 * Per-field validation messages, each a nullable list; the JSON key phone_number fills mobile, and
 * device_token fills deviceToken.
 */
package com.fennevan.data

import com.google.gson.annotations.SerializedName

data class Errors(
    @SerializedName("password")
    val password: List<String>? = null,
    @SerializedName("role")
    val role: List<String>? = null,
    @SerializedName("device_token")
    val deviceToken: List<String>? = null,
    @SerializedName("email")
    val email: List<String>? = null,
    @SerializedName("phone_number")
    val mobile: List<String>? = null
)
