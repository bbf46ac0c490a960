/*
 * Holds one LatLng for the whole process. The latitude and longitude getters return 0.0 while none
 * is set, which looks the same as a real zero coordinate.
 */
package xyz.be.customer.newHome.utils

import com.google.android.gms.maps.model.LatLng

object MyLocation {
    private var location: LatLng? = null

    @JvmStatic
    fun getLocation(): LatLng? {
        return location
    }

    @JvmStatic
    fun getLatitude(): Double {
        return location?.latitude ?: 0.0
    }

    @JvmStatic
    fun getLongitude(): Double {
        return location?.longitude ?: 0.0
    }

    @JvmStatic
    fun setLocation(latLng: LatLng?) {
        location = latLng
    }
}
