/*
 * Abstracts device location: getLastLocation answers without suspending, while getLocation
 * suspends and may throw BeLocationException or BeMockLocationException. Listeners passed to
 * addLocationListener receive updates until they are removed with removeLocationListener.
 */
package xyz.be.core.location

import xyz.be.customer.platform.location.BeLocationException
import xyz.be.customer.platform.location.BeMockLocationException
import xyz.be.utils.extype.BeLocation

interface AppLocationProvider {
    fun getLastLocation(): BeLocation?
    @Throws(BeLocationException::class, BeMockLocationException::class)
    suspend fun getLocation(): BeLocation
    fun addLocationListener(listener: AppLocationUpdateListener)
    fun removeLocationListener(listener: AppLocationUpdateListener)
}

/** The last known location, or null while none is known. */
val AppLocationProvider.lastLocation: BeLocation? get() = getLastLocation()
