/*
 * The search target sent with SearchPlaceBody. Gson writes each constant by its SerializedName,
 * and toString returns the same wire string.
 */
package xyz.be.customer.home.models

import com.google.gson.annotations.SerializedName

enum class Target(val target: String) {
    @SerializedName("pick-up")
    PICK_UP("pick-up"),
    @SerializedName("drop-off")
    DROP_OFF("drop-off"),
    @SerializedName("transit")
    TRANSIT("transit");

    override fun toString(): String {
        return this.target
    }
}
