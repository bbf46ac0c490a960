/*
 * Holds a route as a colour string and an encoded polyline, both read by Gson, and turns the
 * encoded text into LatLng points on demand. latLng decodes the whole string on every read, and
 * size() reads latLng, so each call repeats that work.
 */
package xyz.be.model.polyline

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class PolylinePoint(
    @SerializedName("color") val color: String,
    @SerializedName("points") val points: String
) {
    // Decodes an encoded polyline string, stopping at 10000 points
    private fun decodeDirectionsPolyline(encoded: String): List<LatLng> {
        val listLatLng = mutableListOf<LatLng>()

        if (encoded.isEmpty()) {
            return listLatLng
        }

        val len = encoded.length
        var index = 0
        var lat = 0

        var lng = 0

        try {
            while (index < len) {
                if (listLatLng.size < 10000) {


                    // Each value is read in 5-bit groups. A character code minus 63 gives six
                    // bits, the low five are placed at the current shift, and a set 0x20 bit means
                    // another group follows.
                    var shift = 0
                    var result = 0
                    do {
                        val b = encoded[index++].code - 63
                        result = result or (b and 0x1f shl shift)
                        shift += 5

                    } while (b >= 0x20)

                    // The lowest bit carries the sign: result 4 gives 2, and result 3 gives the
                    // inverse of 1, which is -2.
                    val dLat = if ((result and 1) != 0) (result shr 1).inv() else (result shr 1)
                    // Values are deltas, so lat and lng add up from the previous point.
                    lat += dLat

                    shift = 0
                    result = 0
                    do {
                        val b = encoded[index++].code - 63
                        result = result or (b and 0x1f shl shift)
                        shift += 5
                    } while (b >= 0x20)

                    val dLng = if (result and 1 != 0) (result shr 1).inv() else result shr 1
                    lng += dLng

                    // Coordinates are stored multiplied by 1E5, so 3850000 becomes 38.5.
                    val xLatLng = LatLng(lat / 1E5, lng / 1E5)
                    listLatLng.add(xLatLng)

                } else {
                    break
                }
            }
        } catch (_: Exception) {

        }
        return listLatLng
    }

    fun size(): Int {
        return latLng.size
    }

    val latLng: List<LatLng>
        get() = decodeDirectionsPolyline(points)

}
