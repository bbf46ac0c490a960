/*
 * Supplies device location from the fused provider in two ways: continuous updates pushed to
 * listeners, and one-shot lookups. In development builds it sets mock fixes aside, and it lets a
 * manual override take precedence. Fixes go into lastRealLocation or lastMockLocation, and
 * getBestLocation picks the override first, then the last real fix. Every conversion to BeLocation
 * also publishes the coordinates to MyLocation. startLocationUpdates and stopLocationUpdates are
 * paired through updatesRequested, so repeated calls do nothing.
 */
package xyz.be.customer.platform.location

import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.sync.Mutex
import xyz.be.common.AppEnvironment
import xyz.be.core.location.AppLocationProvider
import xyz.be.core.location.AppLocationUpdateListener
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.utils.Logger
import xyz.be.utils.extype.BeLocation

/**
 * Location provider that handles mocked locations
 */
class BeAppLocationProvider(context: Context) : AppLocationProvider {

    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)

    private var lastRealLocation: Location? = null

    private var lastMockLocation: Location? = null

    private fun getBestLocation(): Location? = overrideLocation ?: lastRealLocation

    private var overrideLocation: Location? = null

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResults: LocationResult) {
            val lastLocation = locationResults.lastLocation ?: return
            // A mock fix never becomes the best location, so listeners still get the override or
            // the previous real fix, and nothing is sent if neither exists.
            if (isMockLocation(lastLocation)) {
                lastMockLocation = lastLocation
            } else {
                lastMockLocation = null
                lastRealLocation = lastLocation
            }

            val location = getBestLocation() ?: return
            listeners.forEach { listener ->
                listener.onLocationUpdated(location.toBeLocation())
            }
        }
    }

    private var updatesRequested = false

    private suspend fun getLocationByPriority(priority: Int): BeLocation {
        var taskResult: Task<Location>? = null
        // Used as a one-shot latch that the completion listener releases.
        val mutex = Mutex(true)
        try {
            fusedClient
                .getCurrentLocation(priority, CancellationTokenSource().token)
                .addOnCompleteListener {
                    taskResult = it
                    if (mutex.isLocked) mutex.unlock()
                }
        } catch (e: SecurityException) {
            throw BeLocationException("Permission is required to get Location.")
        }
        // The mutex starts locked, so lock suspends until the completion listener unlocks it.
        mutex.lock()

        val task = taskResult
            ?: throw BeLocationException("Unable to wait for the task to be complete.")
        if (task.isSuccessful) {
            if (task.result == null)
                throw BeLocationException("No Current Location.")
            with(task.result) {
                if (isMockLocation(this)) {
                    lastMockLocation = task.result
                    throw BeMockLocationException()
                } else {
                    lastMockLocation = null
                    lastRealLocation = task.result
                    // Returns the override when one is set, otherwise the fix just stored, so the
                    // non-null assertion holds here.
                    return getBestLocation()!!.toBeLocation()
                }
            }

        } else {
            throw BeLocationException(task.exception.toString())
        }
    }

    /** @return true if not [AppEnvironment.isProFlavor] AND the location is from Mock Provider */
    private fun isMockLocation(location: Location): Boolean =
        !AppEnvironment.isProFlavor && location.isFromMockProvider

    /**
     * Every conversion publishes the coordinates to MyLocation, including conversions done by
     * getLastLocation.
     */
    private fun Location.toBeLocation(): BeLocation {
        MyLocation.setLocation(LatLng(latitude, longitude))
        return BeLocation(latitude, longitude)
    }

    override suspend fun getLocation(): BeLocation {
        // One-shot lookups use low-power priority, unlike the high-accuracy continuous updates.
        return getLocationByPriority(LocationRequest.PRIORITY_LOW_POWER)
    }

    private val listeners: MutableSet<AppLocationUpdateListener> = mutableSetOf()

    override fun addLocationListener(listener: AppLocationUpdateListener) {
        listeners.add(listener)
    }

    override fun removeLocationListener(listener: AppLocationUpdateListener) {
        listeners.remove(listener)
    }

    override fun getLastLocation(): BeLocation? {
        return getBestLocation()?.toBeLocation()
    }

    fun clearOverrideLocation() {
        overrideLocation = null
    }

    /**
     * @return true if there's override location set, returns false otherwise
     * */
    fun hasOverrideLocation(): Boolean = overrideLocation != null

    fun setOverrideLocation(lat: Double, lng: Double) {
        // MyLocation is updated at once, while listeners only see the override on the next fused
        // update.
        MyLocation.setLocation(LatLng(lat, lng))
        overrideLocation = Location("beOverrideLocation").apply {
            latitude = lat
            longitude = lng
        }
    }

    fun startLocationUpdates() {
        if (updatesRequested) return

        try {
            fusedClient.requestLocationUpdates(
                LocationRequest.create().apply {
                    // Intervals are in milliseconds and displacement is in meters. Updates come
                    // about every 15 s, no faster than every 5 s, are batched for up to 15 s, and
                    // arrive only after a 5 m move.
                    interval = 15000
                    fastestInterval = 5000
                    maxWaitTime = 15000
                    smallestDisplacement = 5f
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                },
                locationCallback,
                Looper.getMainLooper()
            )
            // Set only after a successful request, so a call that failed for lack of permission
            // can be retried.
            updatesRequested = true
        } catch (e: SecurityException) {
            Logger.d(
                "BeAppLocationProvider",
                "Permission is required to start LocationUpdate"
            )
        }
    }

    fun stopLocationUpdates() {
        if (!updatesRequested) return
        fusedClient.removeLocationUpdates(locationCallback)
        updatesRequested = false
    }

}
