/*
 * Encoded polylines, decoded as android-maps-utils' com.google.maps.android.PolyUtil decodes them.
 */
package xyz.be.transport.presentation.ultis.map_utils

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil as MapsPolyUtil

object PolyUtil {

    @JvmStatic
    fun decode(encodedPath: String): List<LatLng> = MapsPolyUtil.decode(encodedPath)

}
