/*
 * Sends analytics events to Firebase Analytics, adding common user, city, device and attribution
 * fields to every event, and also supplies location and user id as tracking context. track builds
 * the Bundle and logs it on the background scope, catching and logging any failure. Event params
 * are converted by toBundle, which keeps only Int, Long, Float, Double and String values.
 */
package xyz.be.customer.platform.tracking.trackers

import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import xyz.be.common.tracking.AppTracker
import xyz.be.core.concurrency.AppCoroutineScope
import xyz.be.core.location.AppLocationProvider
import xyz.be.core.tracking.AppTrackContextProvider
import xyz.be.customer.Data
import xyz.be.customer.MyApplication
import xyz.be.customer.platform.concurrency.launchInBackgroundScope
import xyz.be.utils.Logger
import xyz.be.utils.extype.BeLocation

public class FirebaseAppTracker(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val appLocationProvider: AppLocationProvider,
    private val appCoroutineScope: AppCoroutineScope,
) : AppTracker,
    AppTrackContextProvider {
    /**
     * Falls back to latitude and longitude 0.0 when no last location is known.
     */
    override fun getLocation(): BeLocation =
        appLocationProvider.getLastLocation() ?: BeLocation(0.0, 0.0)

    /**
     * Empty string when no user data is loaded, and that empty value is still sent as user_id.
     */
    override fun getUserId(): String = Data.getUserData()?.userId ?: ""

    override fun track(
        eventName: String,
        params: Map<*, *>,
    ) {
        appCoroutineScope.launchInBackgroundScope {
            try {
                this@FirebaseAppTracker.firebaseAnalytics.logEvent(
                    eventName,
                    Bundle().apply {
                        putString("user_id", getUserId())
                        putString("user_city", getUserCity())
                        putString("customer_city", getCityId())
                        putString("device_model", Build.MODEL)

                        // af_id and utm_source are left out entirely when empty, rather than sent
                        // as empty strings.
                        val appsFlyersId = getAppsFlyerId()
                        if(appsFlyersId.isNotEmpty()) {
                            putString("af_id", appsFlyersId)
                        }

                        val utmSource = getUtmSource()
                        if(utmSource.isNotEmpty()) {
                            putString("utm_source", utmSource)
                        }

                        // Event params go last so they override the common ones
                        putAll(params.entries.associate { it.key.toString() to it.value }.toBundle())
                    },
                )
                Logger.d(TAG, "Event: $eventName | Params: ${params.toString()}")
            } catch (e: Exception) {
                Logger.e(TAG, "Track Failed $eventName", e)
            }
        }
    }

    /**
     * Values of other types, including null and Boolean, are skipped; for example, a param user_id
     * to true is dropped, so the common user_id stays in the event.
     */
    private fun Map<String, Any?>.toBundle(): Bundle {
        val bundle = Bundle()
        for ((key, v) in this) {
            when (v) {
                is Int -> bundle.putInt(key, v)
                is Long -> bundle.putLong(key, v)
                is Float -> bundle.putFloat(key, v)
                is Double -> bundle.putDouble(key, v)
                is String -> bundle.putString(key, v)
            }
        }

        return bundle
    }

    fun getAppsFlyerId(): String {
        val appsFlyerId = MyApplication.getInstance().getAppsFlyerUid()
        return appsFlyerId
    }

    /**
     * The city id is sent in string form, and is empty when there is no user data or no city id.
     */
    fun getCityId(): String = Data.getUserData()?.cityId?.toString() ?: ""

    fun getUserCity(): String = Data.getUserData()?.city ?: ""

    /**
     * The utm_source field is filled from the selected locale value.
     */
    fun getUtmSource(): String = MyApplication.getInstance().getSelectedLocale()

    private companion object {
        const val TAG = "FirebaseAppTracker"
    }
}
