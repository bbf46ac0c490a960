/*
 * Turns a Flutter map of trip details into a RideRequest and opens the native confirm-booking
 * screen through the injected AppNavigator. It needs an Activity context plus pickup and drop-off
 * maps, and it returns without acting if any of these is missing. Stop points, promotions, rider,
 * pretip, invoice flag, note and insurance are optional and read with defaults. Only nonempty
 * lists and a complete rider are set on the request. methodResult is never answered.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.Rider
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.models.StopPoint
import xyz.be.customer.R
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction

class OpenTransportConfirmBookingAction : FlutterAction, KoinComponent {

    /**
     * Resolved lazily from Koin on first use, so the navigator must be registered before doAction
     * runs.
     */
    private val appNavigator: AppNavigator by inject()

    @Suppress("UNCHECKED_CAST")
    override fun doAction(
        container: FlutterContainer,
        methodCall: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        val activity = container.hostContext as? Activity ?: return
        val arguments = methodCall.arguments as? Map<String, Any?> ?: return

        val pickUp = arguments["pickup"] as? Map<String, Any?> ?: return
        val dropOff = arguments["drop_off"] as? Map<String, Any?> ?: return
        val intermediatePoints = arguments["stop_points"] as? List<*>
        val promotions = arguments["promotions"] as? List<*>
        val orderRider = arguments["order_rider"] as? Map<String, Any?>
        val insurance = arguments["insurance"] as? Map<String, Any?>

        // Missing or non-Double fields fall back to empty strings and 0.0 coordinates, so a
        // latitude that arrives as an Int also becomes 0.0.
        val pickUpSearchResult = SearchResult().apply {
            name = pickUp["address_name"] as? String ?: ""
            address = pickUp["location_address"] as? String ?: ""
            latitude = pickUp["latitude"] as? Double ?: 0.0
            longitude = pickUp["longitude"] as? Double ?: 0.0
        }
        val dropOffSearchResult = SearchResult().apply {
            name = dropOff["address_name"] as? String ?: ""
            address = dropOff["location_address"] as? String ?: ""
            latitude = dropOff["latitude"] as? Double ?: 0.0
            longitude = dropOff["longitude"] as? Double ?: 0.0
        }

        val stopPoints = mutableListOf<StopPoint>()
        intermediatePoints?.forEach {
            // Entries that are not maps are skipped
            val point = it as? Map<String, Any?> ?: return@forEach
            stopPoints.add(StopPoint(
                addressName = point["address_name"] as? String ?: "",
                address = point["location_address"] as? String ?: "",
                latitude = point["latitude"] as? Double ?: 0.0,
                longitude = point["longitude"] as? Double ?: 0.0,
            ))
        }

        val promotionCoupons = mutableListOf<PromoCoupon>()
        promotions?.forEach outer@{
            val promotion = it as? Map<String, Any?> ?: return@outer
            // Type 1 becomes PromotionInfo and type 2 becomes CouponInfo. Any other type,
            // including a missing one defaulted to -1, skips the entry. Ids must arrive as Int, so
            // a Long id becomes -1.
            val type = promotion["type"] as? Int ?: -1
            val id = promotion["id"] as? Int ?: -1
            val title = promotion["title"] as? String ?: ""
            val promo = when (type) {
                1 -> PromotionInfo(promoId = id.toLong(), promotTitle = title)
                2 -> CouponInfo(couponId = id.toLong(), couponTitle = title)
                else -> return@outer
            }
            promotionCoupons.add(promo)
        }

        val rawVehicleType = arguments["vehicle_type"]
        // Accepts a number or a numeric string. For example, 3.0 gives 3 and "5" gives 5, while
        // "abc" or a missing value gives 0.
        val vehicleTypeId = when (rawVehicleType) {
            is Number -> rawVehicleType.toInt()
            is String -> rawVehicleType.toIntOrNull() ?: 0
            else -> 0
        }
        val rider = Rider(
            name = orderRider?.get("name") as? String ?: "",
            phoneNo = orderRider?.get("phone") as? String ?: ""
        )
        val pretip = arguments["pretip"] as? Double ?: 0.0
        val requestEInvoice = arguments["request_e_invoiced"] as? Boolean ?: false
        val note = arguments["note"] as? String ?: ""
        val insuranceFee = insurance?.get("fee") as? Double ?: 0.0

        val request = RideRequest().apply {
            setPickupAddress(pickUpSearchResult)
            setDropAddress(dropOffSearchResult)
            // When there are no stop points, the request's own stopPoints value is left unchanged.
            if (stopPoints.isNotEmpty()) {
                this.stopPoints = ArrayList(stopPoints)
            }
            this.vehicleIds = arrayListOf(vehicleTypeId.toString())
            this.vehicleType = vehicleTypeId
            // changedStackCoupon is set only together with a nonempty coupon list.
            if (promotionCoupons.isNotEmpty()) {
                setListStackCouponSelected(promotionCoupons)
                setChangedStackCoupon(true)
            }
            // A rider with only a name or only a phone is not attached.
            if (rider.name.isNotEmpty() && rider.phoneNo.isNotEmpty()) {
                this.rider = rider
            }
            // toLong truncates, so a pretip of 15000.9 becomes 15000.
            this.pretipAmount = pretip.toLong()
            this.isExportInvoiceInformation = requestEInvoice
            this.note = note
            // Insurance counts as applied only for a positive fee. A missing fee defaults to 0.0
            // and leaves it off.
            this.isAppliedInsurance = (insuranceFee > 0f)
        }

        appNavigator.toConfirmBooking(
            activity = activity,
            rideRequest = request,
            toastMessage = activity.getString(R.string.cancel_schedule_trip_success_message)
        )
    }
}
