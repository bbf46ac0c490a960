/*
 * Gson model for a login reply that combines the user data, feed settings, status flag and message
 * with an optional title and access token.
 */
package xyz.be.customer.retrofit.model

import com.google.gson.annotations.SerializedName
import xyz.be.customer.datastructure.UserData

data class LoginResponse2 (
        @SerializedName("customer_pickup_distance")
        val customerPickupDistance: Int = 0,
        @SerializedName("feed")
        val feed: Feed,
        @SerializedName("flag")
        val flag: Int,
        @SerializedName("message", alternate = ["error"])
        val message: String,
        @SerializedName("user_data")
        val userData: UserData,
        @SerializedName("duration_time")
        val durationTime: Long = 0,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("access_token")
        val accessToken: String? = null
)
