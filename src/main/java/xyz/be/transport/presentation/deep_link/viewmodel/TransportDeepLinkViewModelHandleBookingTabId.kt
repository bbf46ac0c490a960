/*
 * Turns a booking-tab deep link into a RideRequest for the view model. It takes any pending stack
 * coupon from Data, records the tab, and reverse-geocodes the given point as the pick-up. When the
 * link carries a coupon or promotion id, that id is validated with the repository and attached to
 * the request. Every path posts the request on loadingEnded and then posts false on
 * loadingStarted.
 */
package xyz.be.transport.presentation.deep_link.viewmodel

import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.Data
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.retrofit.model.PromoCouponResponse
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.transport.presentation.deep_link.transforms.toSearchResult
import xyz.be.utils.Result

internal suspend fun handleBookingTabId(
    tabId: String,
    viewModel: TransportDeepLinkViewModel,
    latitude: Double,
    longitude: Double,
    couponId: String?,
    promoId: String?
) {
    // The pending stack coupon is read and cleared in one step, so a later deep link will not
    // apply it again.
    val rideRequest = RideRequest().apply {
        // Apply the stack coupon saved earlier, then clear it
        val stackCoupon = Data.getPromoCoupon()
        if (stackCoupon != null) {
            setChangedStackCoupon(true)
            setListStackCouponSelected(listOf(stackCoupon))
            Data.setPromoCoupon(null)
        }
        // A tab id that is not an integer falls back to -1: "abc" gives -1, and "3" gives 3.
        this.tabId = tabId.toIntOrNull() ?: -1
    }
    // With no selected region the operator id sent is "0". A geocode error is not fatal: it only
    // leaves pickupAddress null.
    val result = viewModel.generalRepository.geoCodeV5(
        AppData.findSelectedRegion()?.operatorId?.toString() ?: "0",
        latitude,
        longitude,
        "pick-up",
        "home_screen",
        false
    )
    viewModel.run {
        val pickupAddress = when (result) {
            is Result.Error -> null
            is Result.Success -> result.data.toSearchResult()
        }
        rideRequest.setPickupAddress(pickupAddress)
        // Vehicle ids from the geocoded address replace the request's own only when the list is
        // non-empty, so an empty list keeps the defaults.
        pickupAddress?.vehicleIds?.takeIf { it.isNotEmpty() }?.let {
            rideRequest.vehicleIds = it
        }
        // Validation is skipped only when both ids are null or empty.
        if (couponId.isNullOrEmpty() && promoId.isNullOrEmpty()) {
            loadingEndedMld.postValue(rideRequest)
            loadingStartedMld.postValue(false)
        } else {
            val resultCoupon =
                viewModel.generalRepository.validatePromotion(promoId, couponId, latitude, longitude, 0)
            var deepLinkCoupon: PromoCoupon? = null
            // On error, a placeholder titled "error_deep_link" is built from the raw id, with
            // couponId checked before promoId. An id that is not a number, such as "x1", becomes
            // 0.
            if (resultCoupon is Result.Error) {
                if (!couponId.isNullOrEmpty())
                    deepLinkCoupon = CouponInfo(couponId.toLongOrNull() ?: 0L, "error_deep_link")
                else if (promoId != null)
                    deepLinkCoupon = PromotionInfo().apply {
                        this.promoId = promoId.toLongOrNull() ?: 0L
                        this.promotTitle = "error_deep_link"
                    }
            } else if (resultCoupon is Result.Success) {
                // Success data is parsed as JSON. couponInfo wins over promotionInfo, and if the
                // response has neither, the same placeholder as on the error path is used.
                val response = GsonUtils.fromJson(
                    resultCoupon.data,
                    PromoCouponResponse::class.java
                )
                val couponInfo = response?.couponInfo
                val promotionInfo = response?.promotionInfo
                if (couponInfo != null) {
                    deepLinkCoupon = couponInfo
                } else if (promotionInfo != null) {
                    deepLinkCoupon = promotionInfo
                } else if (!couponId.isNullOrEmpty()) {
                    deepLinkCoupon = CouponInfo(couponId.toLongOrNull() ?: 0L, "error_deep_link")
                } else if (promoId != null) {
                    deepLinkCoupon = PromotionInfo().apply {
                        this.promoId = promoId.toLongOrNull() ?: 0L
                        this.promotTitle = "error_deep_link"
                    }
                }
            }
            // A deep-link coupon overwrites the list set from the pending stack coupon. If none
            // was built, the pending coupon stays selected.
            if (deepLinkCoupon != null) {
                rideRequest.setChangedStackCoupon(true)
                rideRequest.setListStackCouponSelected(listOf(deepLinkCoupon))
            }
            // This posts in the same order as the branch without a coupon or promotion.
            loadingEndedMld.postValue(rideRequest)
            loadingStartedMld.postValue(false)
        }
    }
}
