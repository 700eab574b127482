/*
 * Gson target for authentication error bodies: a general message plus optional per-field lists.
 */
package com.fennevan.data

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("errors")
    val errors: Errors? = null
)
