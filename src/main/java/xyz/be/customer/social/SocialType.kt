/*
 * Provider kinds, which Gson serialises as the strings "0" and "1".
 */
package xyz.be.customer.social

import com.google.gson.annotations.SerializedName

enum class SocialType(val value: Int) {
    @SerializedName("0")
    FACEBOOK(0),
    @SerializedName("1")
    GOOGLE(1)
}
