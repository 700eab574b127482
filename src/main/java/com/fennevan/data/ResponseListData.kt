package com.fennevan.data

import com.google.gson.annotations.SerializedName

/**
 * Answer of get_offers.php; status 1 means success.
 */
data class ResponseListData(
    @SerializedName("status")
    val status: Int,
    @SerializedName("offers")
    val offers: List<Offer>? = null
) {
    /**
     * createdAt is "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    data class Offer(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("created_at")
        val createdAt: String? = null
    )
}
