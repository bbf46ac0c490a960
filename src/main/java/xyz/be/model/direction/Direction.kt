/*
 * Gson model of a direction result holding its list of routes, null when absent.
 */
package xyz.be.model.direction

import com.google.gson.annotations.SerializedName

data class Direction(

    @SerializedName("routes")
    var routes: List<Route>? = null

)
