/*
 * Callback type that AppLocationProvider's add and remove methods take, receiving each new
 * BeLocation.
 */
package xyz.be.core.location

import xyz.be.utils.extype.BeLocation

interface AppLocationUpdateListener {
    fun onLocationUpdated(location: BeLocation)
}
