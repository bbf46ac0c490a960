/*
 * Trip phase sent in direction requests, and Gson writes ARRIVING as the string arriving.
 */
package xyz.be.model.direction

import com.google.gson.annotations.SerializedName

enum class PhaseDirection {
    @SerializedName("arriving")
    ARRIVING
}
