/*
 * Single-constant enum that Gson fills from the JSON string screen.
 */
package xyz.be.customer.newHome.model

import com.google.gson.annotations.SerializedName

enum class TypeBottomBar {
    @SerializedName("screen")
    SCREEN
}
