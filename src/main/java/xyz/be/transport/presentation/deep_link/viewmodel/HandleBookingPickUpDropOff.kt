/*
 * Turns a deep link's "lat,lng" pickup and drop-off strings into a RideRequest by reverse
 * geocoding each point through the view model's generalRepository. It can then attach a validated
 * coupon or promotion before posting the request to navigationState. The steps run in a fixed
 * order: pending coupon, vehicle ids, pickup, drop-off, rider, then promo. A geocode failure posts
 * noResultEvent and returns without posting any request. Every return path posts loadingStarted
 * false, so the loading state ends whichever branch exits.
 */
package xyz.be.transport.presentation.deep_link.viewmodel

import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.Rider
import xyz.be.customer.Data
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.retrofit.model.PromoCouponResponse
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.transport.presentation.deep_link.transforms.toSearchResult
import xyz.be.utils.Result

/**
 * Processes deep link booking with raw pickup/dropoff coordinates.
 * Geocodes the coordinates via generalRepository and builds [RideRequest] with addresses.
 */
internal suspend fun handleBookingPickUpDropOff(
    viewModel: TransportDeepLinkViewModel,
    vehicleIds: String?,
    pickup: String,
    dropoff: String,
    firstName: String?,
    lastName: String?,
    couponIdStr: String?,
    promotionIdStr: String?
) {
    val rideRequest = RideRequest()

    // A coupon stored earlier in Data is used once: it becomes the only selected stack coupon and
    // is cleared, so a later link does not pick it up again. A coupon or promotion resolved below
    // replaces this list.
    Data.getPromoCoupon()?.let { coupon ->
        rideRequest.setChangedStackCoupon(true)
        rideRequest.setListStackCouponSelected(listOf(coupon))
        Data.setPromoCoupon(null)
    }

    // Vehicle ids arrive joined by hyphens, so "3-7" becomes ["3","7"]. vehicleIds may later be
    // overwritten by ids from the pickup address, while expectedVehicleIds keeps the link's own
    // list.
    vehicleIds?.let { ids ->
        rideRequest.vehicleIds = ArrayList(ids.split("-"))
        rideRequest.expectedVehicleIds = ids.split("-")
        rideRequest.fromDeeplinkVehicle = true
    }

    // Process pickup
    val pickupArray = pickup.split(",")
    // A missing or non-numeric part falls back to 0.0, so "10.5" alone gives lat 10.5 and lng 0.0,
    // and the geocode call still runs.
    val pickupLat = pickupArray.getOrNull(0)?.toDoubleOrNull() ?: 0.0
    val pickupLng = pickupArray.getOrNull(1)?.toDoubleOrNull() ?: 0.0

    // orgId is the selected region's operatorId, or "0" when no region is selected. The trailing
    // positional false is passed through unchanged.
    val pickupResult = viewModel.generalRepository.geoCodeV5(
        operatorId = (AppData.findSelectedRegion()?.operatorId ?: 0).toString(),
        latitude = pickupLat,
        longitude = pickupLng,
        target = "pick-up",
        useCase = "home_screen",
        isUserDrag = false
    )

    // An Error and a success that cannot be mapped to an address are handled the same way: the
    // screen gets noResultEvent, and the function returns before the drop-off is looked up.
    when (pickupResult) {
        is Result.Error -> {
            viewModel.noResultEventMld.postValue(Unit)
            viewModel.loadingStartedMld.postValue(false)
            return
        }

        is Result.Success -> {
            val pickupAddress = pickupResult.data.toSearchResult()
            if (pickupAddress == null) {
                viewModel.noResultEventMld.postValue(Unit)
                viewModel.loadingStartedMld.postValue(false)
                return
            }

            rideRequest.setPickupAddress(pickupAddress)

            // Non-empty vehicle ids on the pickup address take precedence over the ids from the
            // link. Null or empty ids leave the link's list in place.
            val pickupVehicleIds = pickupAddress.vehicleIds
            if (!pickupVehicleIds.isNullOrEmpty()) {
                rideRequest.vehicleIds = pickupVehicleIds
            }
        }
    }

    // Process dropoff
    val dropoffArray = dropoff.split(",")
    val dropoffLat = dropoffArray.getOrNull(0)?.toDoubleOrNull() ?: 0.0
    val dropoffLng = dropoffArray.getOrNull(1)?.toDoubleOrNull() ?: 0.0

    val dropoffResult = viewModel.generalRepository.geoCodeV5(
        operatorId = (AppData.findSelectedRegion()?.operatorId ?: 0).toString(),
        latitude = dropoffLat,
        longitude = dropoffLng,
        target = "drop-off",
        useCase = "home_screen",
        isUserDrag = false
    )

    // Failure handling matches the pickup step, so reaching the rider step means both addresses
    // are set.
    when (dropoffResult) {
        is Result.Error -> {
            viewModel.noResultEventMld.postValue(Unit)
            viewModel.loadingStartedMld.postValue(false)
            return
        }

        is Result.Success -> {
            val dropoffAddress = dropoffResult.data.toSearchResult()
            if (dropoffAddress == null) {
                viewModel.noResultEventMld.postValue(Unit)
                viewModel.loadingStartedMld.postValue(false)
                return
            }

            rideRequest.setDropAddress(dropoffAddress)
        }
    }

    // Process rider info if provided
    if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
        // A rider is built only when both names are non-empty. Its other two fields are empty
        // strings, and allowBookForOther is switched on.
        rideRequest.rider = Rider(firstName, lastName, "", "").apply {
            allowBookForOther = true
        }
    }

    // Process couponId or promotionId
    if (couponIdStr.isNullOrEmpty() && promotionIdStr.isNullOrEmpty()) {
        // With neither id present, the request is posted at once and no validation call is made.
        viewModel.navigationStateMld.postValue(rideRequest)
        viewModel.loadingStartedMld.postValue(false)
        return
    }

    // Validate promotion
    val validateResult = viewModel.generalRepository.validatePromotion(
        promoId = promotionIdStr,
        couponId = couponIdStr,
        pickUpLatitude = pickupLat,
        pickUpLongitude = pickupLng,
        serviceType = 0
    )

    // On success, a parsed couponInfo wins over promotionInfo. Otherwise, and on Error, a
    // placeholder titled "error_deep_link" is built from the link's id, checking couponId before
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

    // A non-null result replaces any pending coupon attached at the start.
    if (promoCoupon != null) {
        rideRequest.setChangedStackCoupon(true)
        rideRequest.setListStackCouponSelected(listOf(promoCoupon))
    }

    viewModel.navigationStateMld.postValue(rideRequest)
    viewModel.loadingStartedMld.postValue(false)
}
