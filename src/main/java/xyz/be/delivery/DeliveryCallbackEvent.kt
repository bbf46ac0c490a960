/*
 * Declares the callbacks that delivery code uses to open routes, engagements, schedule booking,
 * driver chat and fragment navigation. It also reports request, shopping and driver-search state
 * and exposes tracking and location values. It holds no logic itself, so all behaviour comes from
 * whoever implements it.
 */
package xyz.be.delivery

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.LatLng

import java.util.HashMap

import xyz.be.model.promotion.SavePromotion

interface DeliveryCallbackEvent {

    /**
     * Opens a Flutter route; params may be null.
     */
    fun openRoute(context: Context, route: String, params: HashMap<*, *>?)
    /**
     * Read-only to callers, so the implementer decides the value.
     */
    val isTrackingEnabled: Boolean
    fun setRequesting(isRequesting: Boolean)
    fun setShoppingInTrip(isShoppingInTrip: Boolean)
    fun openEngagement(context: Context?, engagementId: String?, orderId: String?)
    /**
     * The order id may be null when the driver-search state is reported.
     */
    fun updateDriverSearch(isFindingDriver: Boolean, orderId: Long?)
    /**
     * Null when no current location is available from the implementer.
     */
    val currentLocation: LatLng?
    fun openScheduleBooking(
        fg: Fragment?,
        savePromotion: SavePromotion?,
        requestCode: Int?,
        serviceType: Int?,
        paymentMethod: Int?,
        scheduleTime: Long?,
        padServiceType: PadServiceType?,
        location: LatLng?,
        stopCount: Int,
        google_distance: Double?,
        delivery_charges: Double?,
        totalCod: Double?,
        fareId:String?
    )

    /**
     * Unlike openRoute, this takes an Activity rather than a Context. The isBeMarket flag must
     * always be supplied.
     */
    fun openDriverChat(context: Activity?, driverId: String?, isBeMarket: Boolean, engagementId: String?)

    /**
     * Here the params map is nullable, and its keys and values may be null too, unlike openRoute.
     * isPaymentScreen has no default and must be passed.
     */
    fun navigateToFragment(fragment: Fragment?, route: String, requestCode: Int?, params: HashMap<*, *>?, isPaymentScreen: Boolean)
}
