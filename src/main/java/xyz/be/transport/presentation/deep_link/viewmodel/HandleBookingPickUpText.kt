/*
 * Builds a RideRequest that carries free pickup text instead of coordinates, and attaches a
 * validated coupon or promotion when the link names one. The result is posted to fareState rather
 * than navigationState. No geocoding happens here, and each return path shown posts loadingStarted
 * false.
 */
package xyz.be.transport.presentation.deep_link.viewmodel

import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.Data
import xyz.be.customer.retrofit.model.PromoCouponResponse
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.utils.Result

/**
 * Processes a deep link with pickup text — builds a [RideRequest] carrying the text and posts it.
 * Handles promo validation if coupon/promotion IDs are present.
 */
internal suspend fun handleBookingPickUpText(
    viewModel: TransportDeepLinkViewModel,
    pickupText: String,
    couponIdStr: String?,
    promotionIdStr: String?,
    pickupLatitude: Double,
    pickupLongitude: Double
) {
    val rideRequest = RideRequest()

    // As in the coordinate flow, a pending coupon is consumed and cleared before anything else.
    Data.getPromoCoupon()?.let { coupon ->
        rideRequest.setChangedStackCoupon(true)
        rideRequest.setListStackCouponSelected(listOf(coupon))
        Data.setPromoCoupon(null)
    }

    rideRequest.pickUpText = pickupText

    // Process couponId or promotionId
    if (couponIdStr.isNullOrEmpty() && promotionIdStr.isNullOrEmpty()) {
        // Without ids, the request goes to fareState straight away with no network call.
        viewModel.fareStateMld.postValue(rideRequest)
        viewModel.loadingStartedMld.postValue(false)
        return
    }

    // Validate promotion
    val validateResult = viewModel.generalRepository.validatePromotion(
        promoId = promotionIdStr,
        couponId = couponIdStr,
        pickUpLatitude = pickupLatitude,
        pickUpLongitude = pickupLongitude,
        serviceType = 0
    )

    // Selection order matches the coordinate flow: the response's couponInfo first, then
    // promotionInfo, then an "error_deep_link" placeholder built from the link's couponId or
    // promotionId. An unparsable id becomes 0.
    val promoCoupon: PromoCoupon? = when (validateResult) {
        is Result.Error -> {
            if (!couponIdStr.isNullOrEmpty())
                CouponInfo(couponIdStr.toLongOrNull() ?: 0L, "error_deep_link")
            else if (promotionIdStr != null)
                PromotionInfo().apply {
                    promoId = promotionIdStr.toLongOrNull() ?: 0L
                    promotTitle = "error_deep_link"
                }
            else null
        }

        is Result.Success -> {
            val response = GsonUtils.fromJson(validateResult.data, PromoCouponResponse::class.java)
            val couponInfo = response?.couponInfo
            val promotionInfo = response?.promotionInfo
            if (couponInfo != null) {
                couponInfo
            } else if (promotionInfo != null) {
                promotionInfo
            } else if (!couponIdStr.isNullOrEmpty()) {
                CouponInfo(couponIdStr.toLongOrNull() ?: 0L, "error_deep_link")
            } else if (promotionIdStr != null) {
                PromotionInfo().apply {
                    promoId = promotionIdStr.toLongOrNull() ?: 0L
                    promotTitle = "error_deep_link"
                }
            } else null
        }
    }

    // A non-null result replaces the pending coupon list set at the start.
    if (promoCoupon != null) {
        rideRequest.setChangedStackCoupon(true)
        rideRequest.setListStackCouponSelected(listOf(promoCoupon))
    }

    viewModel.fareStateMld.postValue(rideRequest)
    viewModel.loadingStartedMld.postValue(false)
}
