/*
 * Handles transport deep links by turning each entry point into background work whose results
 * reach the screen only through the LiveData pairs declared below. Each public method first posts
 * true to the loading-started stream and then runs its work inside launchIoInViewModel. The
 * booking variants pass their arguments straight on to handle* helpers. scheduleBooking,
 * checkInTrip and checkInTransitForOther do their work inline. The two check methods fetch
 * share-trip status from userRepository, parse the JSON into CurrentUserData and use its flag to
 * choose between posting a ride result and posting a no-result event.
 */
package xyz.be.transport.presentation.deep_link.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import xyz.be.common.launchIoInViewModel
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.datastructure.CurrentUserData
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.model.type.EngagementStatus
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeUserRepository
import xyz.be.transport.presentation.deep_link.transforms.DailyCommuteCreateResult
import xyz.be.transport.presentation.deep_link.transforms.InTransitForOtherResult
import xyz.be.transport.presentation.deep_link.transforms.InTripDeepLinkResult
import xyz.be.transport.presentation.deep_link.transforms.toSearchResult
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

/**
 * Uses the general repository here for reverse geocoding the current position, and the user
 * repository for share-trip status lookups.
 */
class TransportDeepLinkViewModel(
    val generalRepository: BeGeneralRepository,
    private val userRepository: BeUserRepository
) : ViewModel() {
    /**
     * Every entry point posts true here before it launches. The inline methods post false on each
     * exit that yields no result, and scheduleBooking posts false after its request, so progress
     * can be shown from this one stream.
     */
    internal val loadingStartedMld = MutableLiveData<Boolean>()
    /**
     * Carries no data. An emission means the link could not be turned into a ride, whether from a
     * failed request, a body that does not parse, a missing engagement entry or an unsuitable
     * flag.
     */
    internal val noResultEventMld = MutableLiveData<Unit>()
    internal val loadingEndedMld = MutableLiveData<RideRequest>()

    internal val activeRideStateMld = MutableLiveData<RideRequest>()
    internal val scheduleEventMld = MutableLiveData<RideRequest>()
    internal val dailyCommuteStateMld = MutableLiveData<RideRequest>()
    internal val navigationStateMld = MutableLiveData<RideRequest>()

    internal val fareStateMld = MutableLiveData<RideRequest>()
    internal val rideStateMld = MutableLiveData<RideRequest>()
    internal val dropOffStateMld = MutableLiveData<RideRequest>()
    /**
     * Written only by scheduleBooking, with the chosen time and a geocoded pickup that may be
     * null.
     */
    internal val scheduledRideRequestMld = MutableLiveData<RideRequest>()
    internal val pickUpStateMld = MutableLiveData<RideRequest>()
    /**
     * Written by checkInTrip with either a request still in driver assignment or the first
     * engagement record of the response.
     */
    internal val tripResultMld = MutableLiveData<InTripDeepLinkResult>()
    /**
     * Written by checkInTransitForOther with the first engagement record and the share token that
     * located it.
     */
    internal val inTransitResultMld = MutableLiveData<InTransitForOtherResult>()
    internal val promoStateMld = MutableLiveData<DailyCommuteCreateResult>()

    /**
     * Read-only views of the mutable holders above, so observers can read values while only this
     * class posts them.
     */
    val loadingStartedData: LiveData<Boolean> = loadingStartedMld

    val noResultEventData: LiveData<Unit> = noResultEventMld

    val loadingEndedData: LiveData<RideRequest> = loadingEndedMld

    val activeRideStateData: LiveData<RideRequest> = activeRideStateMld

    val scheduleEventData: LiveData<RideRequest> = scheduleEventMld

    val dailyCommuteStateData: LiveData<RideRequest> = dailyCommuteStateMld

    val navigationStateData: LiveData<RideRequest> = navigationStateMld

    val fareStateData: LiveData<RideRequest> = fareStateMld

    val rideStateData: LiveData<RideRequest> = rideStateMld

    val dropOffStateData: LiveData<RideRequest> = dropOffStateMld

    val scheduledRideRequestData: LiveData<RideRequest> = scheduledRideRequestMld

    val pickUpStateData: LiveData<RideRequest> = pickUpStateMld


    val tripResultData: LiveData<InTripDeepLinkResult> = tripResultMld

    val inTransitResultData: LiveData<InTransitForOtherResult> = inTransitResultMld

    val promoStateData: LiveData<DailyCommuteCreateResult> = promoStateMld

    fun bookForOther(
        currentLatitude: Double,
        currentLongitude: Double,
        riderName: String,
        riderPhone: String
    ) {
        // postValue works from any thread, so the same holders can be written here and from inside
        // the launched block.
        loadingStartedMld.postValue(true)
        launchIoInViewModel {
            handleBookForOther(
                riderName, riderPhone, this@TransportDeepLinkViewModel, currentLatitude, currentLongitude
            )
        }
    }

    fun bookDropOff(
        dropOffLatLong: String,
        selectedVehicle: String?,
        couponId: String?,
        promoId: String?,
        currentLatitude: Double,
        currentLongitude: Double
    ) {
        loadingStartedMld.postValue(true)

        launchIoInViewModel {
            // The helper takes vehicle, drop-off, view model, coupon and promo, then the location,
            // which is not this method's parameter order.
            handleBookingDropOff(
                selectedVehicle,
                dropOffLatLong,
                this@TransportDeepLinkViewModel,
                couponId,
                promoId,
                currentLatitude,
                currentLongitude
            )
        }
    }

    fun bookDropOffText(
        dropOffText: String,
        couponId: String?,
        promoId: String?,
        currentLatitude: Double,
        currentLongitude: Double
    ) {
        loadingStartedMld.postValue(true)

        launchIoInViewModel {
            handleBookingDropOffText(
                dropOffText, this@TransportDeepLinkViewModel, currentLatitude, currentLongitude, couponId, promoId
            )
        }
    }

    fun bookMultiDestination(
        pickUpLatLong: String,
        dropOffLatLong: String,
        stopPointsLatLong: String,
        selectedVehicle: String?,
        riderName: String?,
        riderPhone: String?,
        couponId: String?,
        promoId: String?,
        maxStopPoints: Int
    ) {
        loadingStartedMld.postValue(true)
        launchIoInViewModel {
            // Vehicle goes first and maxStopPoints comes before the rider details, which differs
            // from the signature above, so keep this order when adding parameters.
            handleBookingMultiDes(
                selectedVehicle,
                pickUpLatLong,
                dropOffLatLong,
                stopPointsLatLong,
                maxStopPoints,
                riderName,
                riderPhone,
                couponId,
                promoId
            )
        }
    }

    fun bookPickUp(
        pickUpLatLong: String,
        selectedVehicle: String?,
        couponId: String?,
        promoId: String?
    ) {
        loadingStartedMld.postValue(true)
        launchIoInViewModel {
            // Vehicle is passed before the pick-up coordinates, the reverse of this method's
            // parameter order.
            handleBookingPickUp(
                selectedVehicle, pickUpLatLong, couponId, promoId
            )
        }
    }

    fun bookPickUpDropOff(
        pickUpLatLong: String,
        dropOffLatLong: String,
        selectedVehicle: String?,
        riderName: String?,
        riderPhone: String?,
        couponId: String?,
        promoId: String?
    ) {
        loadingStartedMld.postValue(true)
        launchIoInViewModel {
            handleBookingPickUpDropOff(
                this@TransportDeepLinkViewModel,
                selectedVehicle,
                pickUpLatLong,
                dropOffLatLong,
                riderName,
                riderPhone,
                couponId,
                promoId
            )
        }
    }

    fun bookPickUpText(
        pickUpText: String,
        couponId: String?,
        promoId: String?,
        currentLatitude: Double,
        currentLongitude: Double
    ) {
        loadingStartedMld.postValue(true)

        launchIoInViewModel {
            // Unlike the drop-off text variant, the text comes first and the coordinates last.
            handleBookingPickUpText(
                this@TransportDeepLinkViewModel,
                pickUpText,
                couponId,
                promoId,
                currentLatitude,
                currentLongitude
            )
        }
    }

    fun scheduleBooking(
        currentLatitude: Double,
        currentLongitude: Double,
        scheduledTimeMls: Long
    ) {
        loadingStartedMld.postValue(true)

        launchIoInViewModel {
            // Only the time is set up front. The pickup address is filled in below from a reverse
            // geocode of the current position.
            val rideRequest = RideRequest().apply {
                this.scheduledTimeMls = scheduledTimeMls
            }
            val region = AppData.findSelectedRegion()
            // A missing region makes the operator id "0", so the geocode call still runs when no
            // region is selected.
            val geoCodeResponse = generalRepository.geoCodeV5(
                (region?.operatorId ?: 0).toString(),
                currentLatitude,
                currentLongitude,
                "pick-up",
                "home_screen",
                false,
            )
            // A failed geocode leaves pickupAddress null rather than aborting, so the request is
            // still posted and observers must cope with a missing pickup.
            rideRequest.setPickupAddress(when (geoCodeResponse) {
                is Result.Error -> {
                    null
                }

                is Result.Success -> {
                    geoCodeResponse.data.toSearchResult()
                }
            })
            scheduledRideRequestMld.postValue(rideRequest)
            // False is posted whether or not geocoding succeeded.
            loadingStartedMld.postValue(false)

        }
    }

    fun bookTabId(
        tabId: String,
        couponId: String?,
        promoId: String?,
        currentLatitude: Double,
        currentLongitude: Double
    ) {
        loadingStartedMld.postValue(true)

        launchIoInViewModel {
            handleBookingTabId(
                tabId,
                this@TransportDeepLinkViewModel,
                currentLatitude,
                currentLongitude,
                couponId,
                promoId,
            )
        }
    }

    fun loadDailyCommuteDetail(
        pickUpLatLong: String,
        dropOffLatLong: String
    ) {
        loadingStartedMld.postValue(true)
        launchIoInViewModel {
            handleDailyCommuteDetail(pickUpLatLong, this@TransportDeepLinkViewModel, dropOffLatLong)
        }
    }

    /**
     * Books a drop-off from the current position; the link's vehicle goes first to the helper.
     */
    fun bookDropOffLocation(
        selectedVehicleId: String?,
        currentLatitude: Double,
        currentLongitude: Double
    ) {
        loadingStartedMld.postValue(true)
        launchIoInViewModel {
            handleDropOffLocation(
                selectedVehicleId,
                this@TransportDeepLinkViewModel,
                currentLatitude,
                currentLongitude
            )
        }
    }

    fun checkInTransitForOther(
        tripId: String?,
        shareTripToken: String?,
        currentLocation: BeLocation
    ) {
        loadingStartedMld.postValue(true)
        launchIoInViewModel {
            // Looks the trip up by share token. tripId goes in the third argument and the token in
            // the fifth, with the other arguments null.
            when (val response = userRepository.getShareTripStatus(
                currentLocation,
                null,
                tripId,
                null,
                shareTripToken
            )) {
                is Result.Error -> {
                    noResultEventMld.postValue(Unit)
                    loadingStartedMld.postValue(false)
                    return@launchIoInViewModel
                }

                is Result.Success -> {
                    // A body that cannot be read as CurrentUserData gives null, which is treated
                    // the same as a failed request.
                    val scene = GsonUtils.fromJson(
                        response.data,
                        CurrentUserData::class.java
                    )

                    if (scene == null) {
                        noResultEventMld.postValue(Unit)
                        loadingStartedMld.postValue(false)
                        return@launchIoInViewModel
                    }
                    // The three engagement-style flags share one branch. Every other flag,
                    // including ASSIGNING_DRIVERS, ends with no result on this path.
                    when (scene.flag) {
                        ApiResponseFlags.ENGAGEMENT_DATA.flag,
                        ApiResponseFlags.ACTIVE_REQUESTS.flag,
                        ApiResponseFlags.LAST_RIDE.flag -> {
                            // A non-null lastRide takes priority over any engagement data and ends
                            // the lookup with no result.
                            if (scene.lastRide != null) {
                                noResultEventMld.postValue(Unit)
                                loadingStartedMld.postValue(false)
                                return@launchIoInViewModel
                            }
                            // Only the first engagement entry is used. A missing or empty list
                            // gives null and leads to the no-result branch.
                            val rideData = scene.lastEngagementInfo?.getOrNull(0)

                            if (rideData != null) {
                                // The daily-commute switch is held on the outer response, so it is
                                // copied onto the ride before the ride is posted.
                                rideData.enableDailyCommute = scene.enableDailyCommute
                                inTransitResultMld.postValue(
                                    InTransitForOtherResult(
                                        rideData,
                                        shareTripToken,
                                    )
                                )
                            } else {
                                noResultEventMld.postValue(Unit)
                                loadingStartedMld.postValue(false)
                                return@launchIoInViewModel
                            }
                        }

                        // Unlike checkInTrip, a request still waiting for a driver yields no
                        // result when it is reached through a share token.
                        ApiResponseFlags.ASSIGNING_DRIVERS.flag -> {
                            noResultEventMld.postValue(Unit)
                            loadingStartedMld.postValue(false)
                            return@launchIoInViewModel
                        }

                        else -> {
                            noResultEventMld.postValue(Unit)
                            loadingStartedMld.postValue(false)
                            return@launchIoInViewModel
                        }
                    }
                }
            }
        }
    }

    fun checkInTrip(
        tripId: String?,
        currentLocation: BeLocation
    ) {
        loadingStartedMld.postValue(true)
        launchIoInViewModel {
            // Looks the trip up by tripId alone, passed as the second argument, with no share
            // token.
            when (val response = userRepository.getShareTripStatus(
                currentLocation,
                tripId,
                null,
                null,
                null
            )) {
                is Result.Error -> {
                    noResultEventMld.postValue(Unit)
                    loadingStartedMld.postValue(false)
                    return@launchIoInViewModel
                }

                is Result.Success -> {
                    val scene = GsonUtils.fromJson(
                        response.data,
                        CurrentUserData::class.java
                    )

                    if (scene == null) {
                        noResultEventMld.postValue(Unit)
                        loadingStartedMld.postValue(false)
                        return@launchIoInViewModel
                    }
                    // Same flag handling as checkInTransitForOther, except that ASSIGNING_DRIVERS
                    // produces a result here.
                    when (scene.flag) {
                        ApiResponseFlags.ENGAGEMENT_DATA.flag,
                        ApiResponseFlags.ACTIVE_REQUESTS.flag,
                        ApiResponseFlags.LAST_RIDE.flag -> {
                            if (scene.lastRide != null) {
                                noResultEventMld.postValue(Unit)
                                loadingStartedMld.postValue(false)
                                return@launchIoInViewModel
                            }
                            // Same first-entry rule as above. The engagement goes in the second
                            // slot of the result, and the request slot is left null.
                            val rideData = scene.lastEngagementInfo?.getOrNull(0)

                            if (rideData != null) {
                                rideData.enableDailyCommute = scene.enableDailyCommute
                                tripResultMld.postValue(
                                    InTripDeepLinkResult(
                                        null,
                                        rideData,
                                    )
                                )
                            } else {
                                noResultEventMld.postValue(Unit)
                                loadingStartedMld.postValue(false)
                                return@launchIoInViewModel
                            }
                        }

                        ApiResponseFlags.ASSIGNING_DRIVERS.flag -> {
                            // The same JSON body is read a second time, now as a RideRequest. A
                            // parse failure gives null and the no-result branch.
                            val rideData = GsonUtils.fromJson(
                                response.data,
                                RideRequest::class.java
                            )
                            if (rideData != null) {
                                // Status is set to REQUESTED whatever status the body carried, so
                                // observers handle this result as a pending request.
                                rideData.status = EngagementStatus.REQUESTED
                                tripResultMld.postValue(
                                    InTripDeepLinkResult(
                                        rideData,
                                    )
                                )
                            } else {
                                noResultEventMld.postValue(Unit)
                                loadingStartedMld.postValue(false)
                                return@launchIoInViewModel
                            }
                        }

                        else -> {
                            // Any other flag, including values this code does not list, ends with
                            // no result and stops loading.
                            noResultEventMld.postValue(Unit)
                            loadingStartedMld.postValue(false)
                            return@launchIoInViewModel
                        }
                    }
                }
            }
        }
    }
}
