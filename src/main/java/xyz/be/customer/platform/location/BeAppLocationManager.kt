/*
 * Keeps fused location updates running only while the GPS or network provider is enabled, and
 * reacts to provider-change broadcasts. It exposes one instance through the companion object. Each
 * on/off switch starts or stops updates on the provider, notifies status listeners, and locks or
 * unlocks locationMutex. While providers are off, a manual override location can be set, and the
 * next start clears it. init must run before any other companion call, or the lateinit access
 * throws.
 */
package xyz.be.customer.platform.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import kotlinx.coroutines.sync.Mutex
import xyz.be.core.location.AppLocationProvider
import xyz.be.customer.utils.AndroidUtils

class BeAppLocationManager private constructor(
    private val appContext: Context
) {
    private val locationManager =
        appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val locationStatusListeners: MutableSet<LocationStatusListener> = mutableSetOf()

    private val appLocationProvider by lazy { BeAppLocationProvider(appContext) }

    /**
     * Holds the last state acted on, so broadcasts that bring no real change do nothing; for
     * example, turning GPS off while network stays on keeps this true and skips stopTracking.
     */
    private var enabledFlag = isAnyProviderEnabled()

    private val locationProviderChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isAnyProviderEnabled() && !enabledFlag) {
                enabledFlag = true
                startTracking()
            } else if (!isAnyProviderEnabled() && enabledFlag) {
                enabledFlag = false
                stopTracking()
            }
        }
    }

    /** Locked while tracking is stopped; unlocked once tracking starts or an override location is set */
    private val locationMutex = Mutex(false)

    /**
     * Runs after all the properties above are initialized, which startTracking and stopTracking
     * rely on because they use locationMutex and the listener set.
     */
    init {
        if (isAnyProviderEnabled()) {
            enabledFlag = true
            startTracking()
        } else {
            enabledFlag = false
            stopTracking()
        }

        AndroidUtils.registerReceiver(
            appContext, locationProviderChangeReceiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), true
        )
    }

    /** @return true if [LocationManager.GPS_PROVIDER] OR [LocationManager.NETWORK_PROVIDER] is enabled */
    private fun isAnyProviderEnabled(): Boolean {
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }

    /** @return true if [BeAppLocationProvider] has overridden location set */
    private fun hasOverrideLocation(): Boolean = appLocationProvider.hasOverrideLocation()

    private fun startTracking() {
        appLocationProvider.startLocationUpdates()
        appLocationProvider.clearOverrideLocation()
        locationStatusListeners.forEach {
            it.onStatusChanged(true)
        }
        // Unlocking a mutex that is not held throws, so isLocked is checked first.
        if (locationMutex.isLocked) locationMutex.unlock()
    }

    private fun stopTracking() {
        appLocationProvider.stopLocationUpdates()
        locationStatusListeners.forEach {
            it.onStatusChanged(false)
        }
        // tryLock returns false on a mutex that is already held, so repeated stops neither suspend
        // nor throw.
        locationMutex.tryLock()
    }

    private fun setOverrideLocation(latitude: Double, longitude: Double) {
        // Ignored while a provider is on, since real tracking takes precedence. For example, with
        // GPS and network off the override is stored and the mutex released, until a provider
        // comes back and startTracking clears it.
        if (!isAnyProviderEnabled()) {
            appLocationProvider.setOverrideLocation(latitude, longitude)
            if (locationMutex.isLocked) locationMutex.unlock()
        }
    }

    companion object {
        private lateinit var instance: BeAppLocationManager

        fun getLocationProvider(): AppLocationProvider = instance.appLocationProvider

        fun init(appContext: Context) {
            // Later calls keep the first instance and its context.
            if (::instance.isInitialized.not()) {
                instance = BeAppLocationManager(appContext)
            }
        }

        fun isAnyProviderEnabled(): Boolean {
            return instance.isAnyProviderEnabled()
        }

        fun hasOverrideLocation(): Boolean {
            return instance.hasOverrideLocation()
        }

        fun setOverrideLocation(latitude: Double, longitude: Double) {
            instance.setOverrideLocation(latitude, longitude)
        }

        fun addListener(listener: LocationStatusListener) {
            instance.locationStatusListeners.add(listener)
        }

        fun removeListener(listener: LocationStatusListener) {
            instance.locationStatusListeners.remove(listener)
        }
    }
}
