/*
 * Turns a drop-off-text deep link into a ride request posted on scheduleEvent. The drop-off stays
 * as raw text, the pick-up is looked up from the given coordinates, and a coupon or promo code,
 * when present, is validated and attached. Unlike the coordinate drop-off flow, a failed lookup
 * does not stop it, and loadingStarted is cleared on both exits.
 */
package xyz.be.transport.presentation.deep_link.viewmodel

import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.Data
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.retrofit.model.PromoCouponResponse
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.transport.presentation.deep_link.transforms.toSearchResult
import xyz.be.utils.Result

internal suspend fun handleBookingDropOffText(
    dropOffText: String?,
    viewModel: TransportDeepLinkViewModel,
    latitude: Double,
    longitude: Double,
    couponCode: String?,
    promoCode: String?,
) {
    val rideRequest = RideRequest()
    // Any pending stack coupon is copied in and then cleared, so it is used only once.
    val coupon = Data.getPromoCoupon()
    if (coupon != null) {
        rideRequest.setChangedStackCoupon(true)
        rideRequest.setListStackCouponSelected(listOf(coupon))
        Data.setPromoCoupon(null)
    }
    // The drop-off is kept as free text and is not geocoded here.
    rideRequest.dropOffText = dropOffText

    var pickUpAddress: SearchResult? = null
    val geoCodeResult =
        viewModel.generalRepository.geoCodeV5(
            regionId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0",
            lat = latitude,
            lng = longitude,
            addressType = "pick-up",
            screen = "home_screen",
            false,
        )
    // A geocode error leaves the pick-up null and the flow continues.
    pickUpAddress =
        when (geoCodeResult) {
            is Result.Error -> null
            is Result.Success -> geoCodeResult.data.toSearchResult()
        }

    rideRequest.setPickupAddress(pickUpAddress)
    // Vehicle ids served at the pick-up are copied in only when the list is non-empty, so a null
    // pick-up leaves vehicleIds untouched.
    val pickupServedAreasIds = pickUpAddress?.vehicleIds
    if (!pickupServedAreasIds.isNullOrEmpty()) {
        rideRequest.vehicleIds = pickupServedAreasIds
    }

    // With neither code, the request is posted without calling validatePromotion.
    if (couponCode.isNullOrEmpty() && promoCode.isNullOrEmpty()) {
        viewModel.scheduleEventMld.postValue(rideRequest)
        viewModel.loadingStartedMld.postValue(false)
        return
    }

    val coupons: PromoCoupon? =
        when (
            val couponResult =
                viewModel.generalRepository.validatePromotion(
                    promoId = promoCode,
                    couponId = couponCode,
                    pickUpLatitude = latitude,
                    pickUpLongitude = longitude,
                    serviceType = 0,
                )
        ) {
            is Result.Error -> {
                // A failed validation still attaches a placeholder titled "error_deep_link". Its
                // id is the code parsed as a number, or 0 when the code is not numeric, and the
                // coupon code is tried before the promo code.
                if (!couponCode.isNullOrEmpty()) {
                    CouponInfo(
                        couponId = couponCode.toLongOrNull() ?: 0,
                        couponTitle = "error_deep_link",
                    )
                } else if (promoCode != null) {
                    PromotionInfo().apply {
                        promoId = promoCode.toLongOrNull() ?: 0L
                        promotTitle = "error_deep_link"
                    }
                } else {
                    null
                }
            }

            is Result.Success -> {
                val response =
                    GsonUtils.fromJson(
                        couponResult.data,
                        PromoCouponResponse::class.java,
                    )
                val couponInfo = response?.couponInfo
                val promotion = response?.promotionInfo
                // Response coupon info beats promotion info, and with neither, the placeholder
                // from the error branch is used.
                couponInfo
                    ?: promotion
                    ?: if (!couponCode.isNullOrEmpty()) {
                        CouponInfo(couponId = couponCode.toLongOrNull() ?: 0, couponTitle = "error_deep_link")
                    } else if (promoCode != null) {
                        PromotionInfo().apply {
                            promoId = promoCode.toLongOrNull() ?: 0L
                            promotTitle = "error_deep_link"
                        }
                    } else {
                        null
                    }
            }
        }

    // A resolved code replaces any pending coupon attached at the start.
    if (coupons != null) {
        rideRequest.setChangedStackCoupon(true)
        rideRequest.setListStackCouponSelected(listOf(coupons))
    }

    viewModel.scheduleEventMld.postValue(rideRequest)
    viewModel.loadingStartedMld.postValue(false)
}
