package com.fennevan.data

/**
 * Gson can leave message null despite its non-null type when the key is absent.
 */
data class Status(
    val status: Int,
    val message: String
)
