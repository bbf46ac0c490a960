/*
 * Builds a RideRequest for a multi-destination booking from deep-link text and posts it to
 * dailyCommuteState. A coupon saved for the deep link is applied and consumed. The pick-up, the
 * drop-off and then each stop are geocoded one after another through generalRepository.geoCodeV5.
 * Any failed geocode, or more stops than maxStopPointnum, posts noResultEvent and ends the run. A
 * coupon or promotion id given in the link is validated last and replaces the stacked coupon list.
 * Every exit path sets loadingStarted to false so the loading state ends.
 */
package xyz.be.transport.presentation.deep_link.viewmodel

import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.Rider
import xyz.be.core.data.models.StopPoint
import xyz.be.customer.Data
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.retrofit.model.PromoCouponResponse
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.transport.presentation.deep_link.transforms.toSearchResult
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

internal suspend fun TransportDeepLinkViewModel.handleBookingMultiDes(
    vehicleIdsString: String?,
    pickUpLocationString: String,
    dropOffLocationString: String,
    stopPointsString: String,
    maxStopPointnum: Int,
    rider_first_name: String?,
    rider_last_name: String?,
    couponId: String?,
    promoId: String?,
) {
    val request = RideRequest()
    val promotion = Data.getPromoCoupon()
    if (promotion != null) {
        // The saved deep-link coupon becomes the only stacked coupon, and clearing it afterwards
        // means a later deep link cannot apply it again.
        request.setChangedStackCoupon(true)
        request.setListStackCouponSelected(listOf(promotion))
        Data.setPromoCoupon(null)
    }
    if (vehicleIdsString != null) {
        // Ids are dash-separated, so "3-7" gives ["3", "7"]; both the editable list and the
        // expected list get the same values.
        request.vehicleIds = ArrayList(vehicleIdsString.split("-"))
        request.expectedVehicleIds = vehicleIdsString.split("-")
        request.fromDeeplinkVehicle = true
    }
    // Coordinates come as "lat,lng": "10.77,106.70" gives 10.77 and 106.70. A missing or
    // non-numeric part becomes 0.0 instead of failing.
    val pickUpLocationArray = pickUpLocationString.split(",")
    val pickUpLat = pickUpLocationArray.getOrNull(0)?.toDoubleOrNull() ?: 0.0
    val pickUpLng = pickUpLocationArray.getOrNull(1)?.toDoubleOrNull() ?: 0.0
    // The operator id of the selected region scopes the geocode lookup, and "0" is used when no
    // region is selected.
    val regionId = AppData.findSelectedRegion()?.operatorId?.toString() ?: "0"
    val geocode = generalRepository.geoCodeV5(
        regionId, pickUpLat, pickUpLng,
        "pick-up", "home_screen", false
    )
    // Result variants other than Error and Success fall through, leaving pickupAddress unset while
    // the flow continues.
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
                // Vehicle ids returned for the geocoded pick-up replace the ids from the link, but
                // only when that list is non-empty.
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

    val dropOffLocationArray = dropOffLocationString.split(",")
    val dropOffLat = dropOffLocationArray.getOrNull(0)?.toDoubleOrNull() ?: 0.0
    val dropOffLng = dropOffLocationArray.getOrNull(1)?.toDoubleOrNull() ?: 0.0
    val destinationGeocode = generalRepository.geoCodeV5(
        AppData.findSelectedRegion()?.operatorId?.toString() ?: "0", dropOffLat, dropOffLng, "drop-off",
        "home_screen", false
    )
    when (destinationGeocode) {
        is Result.Error -> {
            noResultEventMld.postValue(Unit)
            loadingStartedMld.postValue(false)
            return
        }
        is Result.Success<*> -> {
            val searchResult = (destinationGeocode.data as GeocodeResponse).toSearchResult()
            if (searchResult != null) {
                request.setDropAddress(searchResult)
            } else {
                noResultEventMld.postValue(Unit)
                loadingStartedMld.postValue(false)
                return
            }
        }
        else -> {}
    }

    // Stops are dash-separated "lat,lng" pairs: "10.1,106.1-10.2,106.2" gives two locations.
    val listArrayStop = stopPointsString.split("-")
    val locationStops = mutableListOf<BeLocation>()
    listArrayStop.forEach {
        val latLng = it.split(",")
        val lat = latLng.getOrNull(0)?.toDoubleOrNull() ?: 0.0
        val lng = latLng.getOrNull(1)?.toDoubleOrNull() ?: 0.0
        locationStops.add(BeLocation(lat, lng))
    }
    // The stop limit is checked before any stop is geocoded, so an over-long list makes no network
    // calls. With two stops and maxStopPointnum 1, the flow ends here.
    if (locationStops.size > maxStopPointnum) {
        noResultEventMld.postValue(Unit)
        loadingStartedMld.postValue(false)
        return
    }
    val stopPoints = ArrayList<StopPoint>()
    // Stops are geocoded in sequence, so stopPoints keeps the order given in the link. The first
    // stop that fails aborts the whole request.
    locationStops.forEach { location ->
        val geocodeResult = generalRepository.geoCodeV5(
            AppData.findSelectedRegion()?.operatorId?.toString() ?: "0", location.latitude, location.longitude,
            "transit", "home_screen", false
        )
        when (geocodeResult) {
            is Result.Error -> {
                noResultEventMld.postValue(Unit)
                loadingStartedMld.postValue(false)
                return
            }
            is Result.Success<*> -> {
                val searchResult = (geocodeResult.data as GeocodeResponse).toSearchResult()
                if (searchResult != null) {
                    stopPoints.add(StopPoint(searchResult))
                } else {
                    noResultEventMld.postValue(Unit)
                    loadingStartedMld.postValue(false)
                    return
                }
            }
            else -> {}
        }
    }
    request.stopPoints = stopPoints
    // A rider for another person is attached only when both names are non-empty. The two blank
    // strings fill the remaining Rider fields.
    if (!rider_first_name.isNullOrEmpty() && !rider_last_name.isNullOrEmpty()) {
        val rider = Rider(
            rider_first_name,
            rider_last_name,
            "",
            ""
        )
        rider.allowBookForOther = true
        request.rider = rider
    }
    // With neither id present, the request is posted as built and no validation call is made.
    if (couponId.isNullOrEmpty() && promoId.isNullOrEmpty()) {
        dailyCommuteStateMld.postValue(request)
        loadingStartedMld.postValue(false)
        return
    }
    // Validation is checked against the pick-up coordinates, with stopPoints passed as 0.
    val response = generalRepository.validatePromotion(
        promoId = promoId,
        couponId = couponId,
        pickUpLatitude = pickUpLat,
        pickUpLongitude = pickUpLng,
        serviceType = 0
    )
    // Every path returns a coupon whenever an id was given. A failed call produces a placeholder
    // whose title is "error_deep_link" and whose id is parsed as a Long, so couponId "abc" gives
    // CouponInfo(0L, "error_deep_link").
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
            // Server couponInfo wins over promotionInfo. If the response parses to neither, the
            // same placeholder as in the error branch is built.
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
    // A resolved coupon replaces the whole stacked list, including any coupon applied earlier from
    // Data.
    if (promoCoupon != null) {
        request.setChangedStackCoupon(true)
        request.setListStackCouponSelected(listOf(promoCoupon))
    }
    dailyCommuteStateMld.postValue(request)
    loadingStartedMld.postValue(false)
    return
}
