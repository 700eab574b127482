/*
 * Shared constants: the backend base URL, user-facing failure messages, and preference keys.
 * DEVICE_TOKEN is the key the messaging service uses to read and store the push token.
 */
package com.fennevan.utils

object Constants {

    const val BASE_URL_API = "https://app-backend.example/"

    const val SOMETHING_WENT_WRONG = "Something went wrong"
    const val FAILURE_SERVER_NOT_RESPONDING = "Oops! server not responding"
    const val FAILURE_INTERNET_CONNECTION = "Internet connection error"
    const val FAILURE_TIME_OUT_ERROR = "Time Out"

    const val NOTIFICATION_STATUS = "notification_status"
    const val FAILURE_SOMETHING_WENT_WRONG = "Failure Something went wrong"

    const val DEVICE_TOKEN = "device_token"

}
