package com.fennevan.data

/**
 * Gson leaves message null when the key is absent.
 */
data class Status(
    val status: Int,
    val message: String?
)
