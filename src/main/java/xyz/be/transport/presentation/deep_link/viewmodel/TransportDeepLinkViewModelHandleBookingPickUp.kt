/*
 * Builds a pick-up-only RideRequest from deep-link parameters and posts it to fareState. The
 * request is flagged isFromDeeplinkPickUp. Any saved deep-link coupon is consumed first, then the
 * dash-separated vehicle ids are applied. A single pick-up geocode either fills the address or
 * ends the flow with noResultEvent. An optional coupon or promotion id is validated before the
 * post. loadingStarted is set false on every exit path.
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
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.transport.presentation.deep_link.transforms.toSearchResult
import xyz.be.utils.Result

internal suspend fun TransportDeepLinkViewModel.handleBookingPickUp(
    vehicleIdsString: String?,
    pickUpLocationString: String,
    couponId: String?,
    promoId: String?,
) {
    val request = RideRequest()
    request.fromDeeplinkPickUp = true
    val promotion = Data.getPromoCoupon()
    if (promotion != null) {
        // The saved coupon is cleared right after use, so it is applied to only one request.
        request.setChangedStackCoupon(true)
        request.setListStackCouponSelected(listOf(promotion))
        Data.setPromoCoupon(null)
    }
    if (vehicleIdsString != null) {
        request.vehicleIds = ArrayList(vehicleIdsString.split("-"))
        request.expectedVehicleIds = vehicleIdsString.split("-")
        request.fromDeeplinkVehicle = true
    }
    // "10.77,106.70" gives latitude 10.77 and longitude 106.70. A missing or unparsable part
    // defaults to 0.0.
    val listArray = pickUpLocationString.split(",")
    val latitude = listArray.getOrNull(0)?.toDoubleOrNull() ?: 0.0
    val longitude = listArray.getOrNull(1)?.toDoubleOrNull() ?: 0.0
    val regionId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0"
    val geocode = generalRepository.geoCodeV5(
        regionId, latitude, longitude,
        "pick-up", "home_screen", false
    )
    // Result variants other than Error and Success leave pickupAddress unset, and the flow still
    // continues.
    when (geocode) {
        is Result.Error -> {
            noResultEventMld.postValue(Unit)
            loadingStartedMld.postValue(false)
            return
        }
        is Result.Success<*> -> {
            val searchResult = (geocode.data as GeocodeResponse).toSearchResult()
            if (searchResult != null) {
                request.setPickupAddress(searchResult)
                // Geocoded vehicle ids override the ids from the link only when the geocode
                // returns a non-empty list.
                if (!searchResult.vehicleIds.isNullOrEmpty()) {
                    request.vehicleIds = searchResult.vehicleIds
                }
            } else {
                noResultEventMld.postValue(Unit)
                loadingStartedMld.postValue(false)
                return
            }
        }
        else -> {}
    }
    // Without a coupon or promotion id, the request goes straight to fareState and no validation
    // call is made.
    if (couponId.isNullOrEmpty() && promoId.isNullOrEmpty()) {
        fareStateMld.postValue(request)
        loadingStartedMld.postValue(false)
        return
    }
    val response = generalRepository.validatePromotion(
        promoId = promoId,
        couponId = couponId,
        pickUpLatitude = latitude,
        pickUpLongitude = longitude,
        serviceType = 0
    )
    // If the call fails, or the response holds neither couponInfo nor promotionInfo, a placeholder
    // titled "error_deep_link" is built from whichever id was given. A non-numeric id becomes 0L.
    val promoCoupon: PromoCoupon? = when (response) {
        is Result.Error -> {
            if (!couponId.isNullOrEmpty()) {
                CouponInfo(couponId.toLongOrNull() ?: 0L, "error_deep_link")
            } else if (promoId != null) {
                PromotionInfo().apply {
                    this.promoId = promoId.toLongOrNull() ?: 0L
                    promotTitle = "error_deep_link"
                }
            } else {
                null
            }
        }
        is Result.Success<*> -> {
            val responseString = response.data as String
            val promoResponse = GsonUtils.fromJson(responseString, PromoCouponResponse::class.java)
            promoResponse?.couponInfo ?: promoResponse?.promotionInfo ?: if (!couponId.isNullOrEmpty()) {
                CouponInfo(couponId.toLongOrNull() ?: 0L, "error_deep_link")
            } else if (promoId != null) {
                PromotionInfo().apply {
                    this.promoId = promoId.toLongOrNull() ?: 0L
                    promotTitle = "error_deep_link"
                }
            } else {
                null
            }
        }
    }
    // The resolved coupon replaces the stacked list set from the saved deep-link coupon.
    if (promoCoupon != null) {
        request.setChangedStackCoupon(true)
        request.setListStackCouponSelected(listOf(promoCoupon))
    }
    fareStateMld.postValue(request)
    loadingStartedMld.postValue(false)
    return
}
