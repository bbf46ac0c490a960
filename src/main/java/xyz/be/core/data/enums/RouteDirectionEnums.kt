/*
 * Route drawing modes that Gson serializes as "0" or "1", mirrored in flag.
 */
package xyz.be.core.data.enums

import com.google.gson.annotations.SerializedName

enum class RouteDirectionEnums(val flag: Int) {
    @SerializedName("0")
    ROUTE_DIRECTION_NORMAL(0),

    @SerializedName("1")
    ROUTE_DIRECTION_CROW_FLIGHT(1)
}
