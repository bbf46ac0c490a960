/*
 * Gives the distance in meters between two coordinates, or zero unless all four values are
 * non-null.
 */
package xyz.be.delivery.ui.addrecipient.picklocation

import android.location.Location

fun distanceMeters(
    lat1: Double?,
    lng1: Double?,
    lat2: Double?,
    lng2: Double?
) = if(listOfNotNull(lat1, lng1, lat2, lng2).size == 4)  FloatArray(2).also {
    // The results array is sized 2, and only slot 0, the distance, is returned.
    Location.distanceBetween(lat1!!, lng1!!, lat2!!, lng2!!, it)
}[0] else 0f
