/*
 * One route of a direction result, holding its separated polyline as a nullable list of points.
 */
package xyz.be.model.direction

import com.google.gson.annotations.SerializedName
import xyz.be.model.polyline.PolylinePoint

data class Route(

    @SerializedName("separated_polyline")
    var separatedPolyline: List<PolylinePoint>? = null)
