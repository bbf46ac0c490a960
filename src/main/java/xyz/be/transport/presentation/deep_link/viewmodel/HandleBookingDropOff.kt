/*
 * Turns a drop-off deep link into a ride request posted on rideState. It carries over any pending
 * stack coupon, applies vehicle ids from the link and looks up the drop-off from the coordinates
 * string. When a coupon or promo code is present, it validates that code before posting. A failed
 * lookup posts noResultEvent instead and stops, and every exit clears loadingStarted.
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

internal suspend fun handleBookingDropOff(
    vehicleIdsArg: String?,
    coordinates: String,
    viewModel: TransportDeepLinkViewModel,
    couponCode: String?,
    promoCode: String?,
    latitude: Double,
    longitude: Double,
) {
    val rideRequest = RideRequest()
    // The pending coupon is used only once: it is cleared after being copied, so a later link does
    // not pick it up again.
    val coupon = Data.getPromoCoupon()
    if (coupon != null) {
        rideRequest.setChangedStackCoupon(true)
        rideRequest.setListStackCouponSelected(listOf(coupon))
        Data.setPromoCoupon(null)
    }
    if (vehicleIdsArg != null) {
        // Ids are dash-separated, so "3-7" yields ["3", "7"] for both vehicleIds and
        // expectedVehicleIds.
        rideRequest.vehicleIds = ArrayList(vehicleIdsArg.split("-"))
        rideRequest.expectedVehicleIds = vehicleIdsArg.split("-")
        rideRequest.fromDeeplinkVehicle = true
    }

    // The string is expected as "lat,lng", and a missing or non-numeric part becomes 0.0, so
    // "23.8,abc" gives lat 23.8 and long 0.0. The latitude and longitude parameters only go to
    // promotion validation.
    val coordinateArray = coordinates.split(",")
    val lat = coordinateArray.getOrNull(0)?.toDoubleOrNull() ?: 0.0
    val long = coordinateArray.getOrNull(1)?.toDoubleOrNull() ?: 0.0
    val geoCodeResult =
        viewModel.generalRepository.geoCodeV5(
            regionId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0",
            lat = lat,
            lng = long,
            addressType = "drop-off",
            screen = "home_screen",
            false,
        )
    // A geocode error or a result that converts to no SearchResult ends the flow with
    // noResultEvent, so rideState is only posted with a drop address set.
    when (geoCodeResult) {
        is Result.Error -> {
            viewModel.noResultEventMld.postValue(Unit)
            viewModel.loadingStartedMld.postValue(false)
            return
        }

        is Result.Success -> {
            val searchResult = geoCodeResult.data.toSearchResult()
            if (searchResult != null) {
                rideRequest.setDropAddress(searchResult)
            } else {
                viewModel.noResultEventMld.postValue(Unit)
                viewModel.loadingStartedMld.postValue(false)
                return
            }
        }
    }

    // Without either code, the request is posted as is and no validation call is made.
    if (couponCode.isNullOrEmpty() && promoCode.isNullOrEmpty()) {
        viewModel.rideStateMld.postValue(rideRequest)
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
                // A failed validation still attaches a placeholder titled "error_deep_link", whose
                // id is the code parsed as a number, so "SAVE10" gives 0. The coupon code is tried
                // before the promo code.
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
                // Coupon info from the response is preferred, then promotion info, and if neither
                // is present the same placeholder as in the error branch is built.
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

    // This replaces the pending coupon list set earlier, so a resolved code overrides it.
    if (coupons != null) {
        rideRequest.setChangedStackCoupon(true)
        rideRequest.setListStackCouponSelected(listOf(coupons))
    }
    viewModel.rideStateMld.postValue(rideRequest)
    viewModel.loadingStartedMld.postValue(false)
}
