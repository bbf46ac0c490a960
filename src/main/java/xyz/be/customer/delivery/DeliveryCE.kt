/*
 * Implements the delivery module's callback interface by passing its requests on to the customer
 * app. Flutter screens open through FlutterContainerActivity with a route name under route_key and
 * an optional argument map under arguments_key. Chat and driver screens are started directly.
 * Trip, search and shopping flags are written to AppData. The class keeps no state of its own, so
 * its methods can be called in any order.
 */
package xyz.be.customer.delivery

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.LatLng

import xyz.be.core.util.getLatitude
import xyz.be.core.util.getLongitude
import xyz.be.core.util.longOrZero
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.chat.activities.ChatActivity
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.newHome.activity.DriverAchievementActivity
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.newHome.utils.MyLocation
import xyz.be.delivery.DeliveryCallbackEvent
import xyz.be.delivery.PadServiceType
import xyz.be.model.promotion.SavePromotion

/**
 * Callbacks of the delivery module, served by the customer app.
 */
class DeliveryCE : DeliveryCallbackEvent {
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity. arguments_key
     * is set only when params is non-null.
     */
    override fun openRoute(context: Context, route: String, params: HashMap<*, *>?) {
        val intent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setClass(context, FlutterContainerActivity::class.java)
            putExtra("route_key", route)
            params?.let { putExtra("arguments_key", it) }
        }
        context.startActivity(intent)
    }
    
    /**
     * Reports AppData's finding-driver flag as the tracking state.
     */
    override val isTrackingEnabled: Boolean
        get() = AppData.isFindingDriver
    
    override fun updateDriverSearch(isFindingDriver: Boolean, orderId: Long?) {
        // Update driver search state in the app's state management
        AppData.setTripState(isFindingDriver, orderId)
    }
    
    override fun openEngagement(context: Context?, engagementId: String?, orderId: String?) {
        // Open the chat screen for a delivery order
        context ?: return
        ChatActivity.start(context, engagementId, orderId, null, ServiceEnum.DELIVERY)
    }
    
    // Current location of the user
    override val currentLocation: LatLng?
        get() = MyLocation.getLocation()

    // Opens the Flutter promotion screen with the delivery order's details
    override fun openScheduleBooking(fragment: Fragment?, savePromotion: SavePromotion?, requestCode: Int?, serviceType: Int?, paymentMethod: Int?, scheduleTime: Long?, padServiceType: PadServiceType?, location: LatLng?, stopCount: Int, google_distance: Double?, delivery_charges: Double?, totalCod: Double?, fareId: String?) {
        // Does nothing when the fragment is null or has no activity, because the activity is
        // needed for the transition animation.
        fragment?.activity?.let {activity ->
            val userStatus = HomeUtil.buildUserStatus()
            val routeParams = hashMapOf<String, Any>()
            google_distance?.let {
                userStatus!!["google_distance"] = it
            }
            // Charges and the COD total are cut to Int, so 15999.7 becomes 15999.
            delivery_charges?.let {charges ->
                userStatus!!["delivery_charges"] = charges.toInt()
            }
            totalCod?.let {cod ->
                userStatus!!["total_cod"] = cod.toInt()
            }
            fareId?.let {id ->
                userStatus!!["fare_id"] = id
            }
            // The page and tab indices are the same for every call.
            routeParams["promotionPageIndex"] = 0
            routeParams["myPromotionTabIndex"] = 2

            // When no location is passed, the user's current position from MyLocation is used
            // instead.
            val location = location ?: LatLng(MyLocation.getLatitude(), MyLocation.getLongitude())
            val latitude = location.getLatitude()
            val longitude = location.getLongitude()
            routeParams["latitude"] = latitude
            routeParams["longitude"] = longitude
            // The stop count is sent as a string, so 3 becomes "3". This non-null assertion
            // smart-casts userStatus, which is why later uses need no !!.
            userStatus!!["deliveryCount"] = stopCount.toString()
            // A promotion is identified by promoId alone. Otherwise the coupon sends couponId
            // together with its id as accountId.
            savePromotion?.let {
                val selectedDeliveryPromotion = hashMapOf<String, Any>()
                if(it.isPromotion){
                    selectedDeliveryPromotion["promoId"] = it.id
                }else{
                    selectedDeliveryPromotion["couponId"] = it.couponId
                    selectedDeliveryPromotion["accountId"] = it.id
                }
                userStatus["selectedDeliveryPromotion"] = selectedDeliveryPromotion
            }
            padServiceType?.let {
                routeParams["service"] = it.id
            }
            // is_coupon is true only when savePromotion is non-null and is not a promotion, so a
            // null savePromotion gives false.
            routeParams["is_coupon"] = savePromotion != null && savePromotion.isPromotion == false
            routeParams["is_coupon"] = savePromotion != null && !savePromotion.isPromotion
            routeParams["promotionConfig"] = userStatus
            // serviceType falls back to 2 and paymentMethod to 1 when they are not given.
            routeParams["serviceType"] = serviceType?:2
            routeParams["paymentMethod"] = paymentMethod?:1
            scheduleTime?.let {
                // Integer division by 1000 drops the last three digits, so 90500 becomes 90.
                routeParams["schedule_time"] = it/1000
            }
            val intent = Intent(activity, FlutterContainerActivity::class.java)
            intent.putExtra("route_key", "promotion")
            intent.putExtra("arguments_key", routeParams)
            // REORDER_TO_FRONT brings an existing container to the front instead of stacking a new
            // one. A null requestCode becomes -1, and a negative request code asks for no result.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            fragment.startActivityForResult(intent, requestCode ?: -1)
            // This comes right after the start call so the bottom-in animation applies to the
            // transition just started.
            activity.overridePendingTransition(R.anim.bottom_in, R.anim.hold)
        }
    }
    
    override fun setShoppingInTrip(isShoppingInTrip: Boolean) {
        // Mark the shopping service as being in a trip or not
        if (isShoppingInTrip) {
            AppData.enableService(ServiceEnum.SHOPPING)
        } else {
            AppData.disableService(ServiceEnum.SHOPPING)
        }
    }
    
    override fun openDriverChat(context: Activity?, driverId: String?, isBeMarket: Boolean, engagementId: String?) {
        // Open the driver's achievement screen
        try {
            // Only a driverId that parses to a positive number opens the screen, so "42" does and
            // "-5" does not.
            val driverIdLong = driverId?.toLongOrNull().longOrZero()
            if (driverIdLong > 0 && context != null) {
                // A bE Market order opens with SHOPPING and any other with DELIVERY.
                DriverAchievementActivity.start(
                    context,
                    driverIdLong,
                    if (isBeMarket) ServiceEnum.SHOPPING else ServiceEnum.DELIVERY,
                    engagementId.orEmpty()
                )
                context.overridePendingTransition(R.anim.right_in, R.anim.right_out)
            }
        } catch (e: Exception) {
            // Any exception while opening is printed and swallowed, so it never reaches the
            // caller.
            e.printStackTrace()
        }
    }
    
    override fun setRequesting(isRequesting: Boolean) {
        // Update requesting state in the app's state management
        AppData.setTripActive(isRequesting)
    }

    /**
     * Does nothing when the fragment is null or has no context.
     */
    override fun navigateToFragment(fragment: Fragment?, route: String, requestCode: Int?, params: HashMap<*, *>?, isPaymentScreen: Boolean) {
        fragment?.context?.let { _ ->
            val intent = Intent().apply {
                setClass(fragment.requireContext(), FlutterContainerActivity::class.java)
                putExtra("route_key", route)
                params?.let { putExtra("arguments_key", it) }
            }

            // With a requestCode, the screen is started for a result and slides in from the right
            // unless it is a payment screen. The let block yields Unit rather than null, so the
            // elvis branch runs only when requestCode is null, and then the screen starts with no
            // result and no custom animation.
            requestCode?.let {
                fragment.startActivityForResult(intent, it)
                if (!isPaymentScreen) {
                    fragment.activity?.overridePendingTransition(R.anim.right_in, R.anim.right_out)
                }
            } ?: fragment.startActivity(intent)
        }
    }
}
