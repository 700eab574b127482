package com.security.security

import com.fennevan.utils.Constants
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns the Throwable of a failed API call into the message shown to the user.
 */
class ApiFailureTypes {

    fun getFailureMessage(t: Throwable): String {
        // Matched by type, so subclasses count too. Any other Throwable, a plain IOException
        // included, gets the generic message.
        return when (t) {
            is SocketTimeoutException -> Constants.FAILURE_TIME_OUT_ERROR
            is UnknownHostException, is NoRouteToHostException -> Constants.FAILURE_INTERNET_CONNECTION
            // Connection refused: the host is reachable but nothing answers on the port.
            is ConnectException -> Constants.FAILURE_SERVER_NOT_RESPONDING
            else -> Constants.FAILURE_SOMETHING_WENT_WRONG
        }
    }
}
