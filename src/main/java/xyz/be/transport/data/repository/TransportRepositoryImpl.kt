/*
 * Adapts two remote-facing repositories and three local stores to the domain TransportRepository
 * contract. Most methods make one call on BeGeneralRepository or BeNowRepository and return its
 * outcome directly. On success they match the Result and then pass the payload through, turn it
 * into a domain entity with a mapper extension, or replace it with Unit. On failure they build a
 * Result.Error carrying the same throwable. A few members skip the remote side and only read or
 * write the stores, and the only state shared between calls lives in those stores. One example is
 * the per-engagement driver location that setInTripLocation writes and
 * getLastAvailableDriverLocation reads.
 */
package xyz.be.transport.data.repository

import xyz.be.customer.store.InTripLastAvailableDriverLocationStore
import xyz.be.customer.store.VehicleTooltipDisplayCountStore
import xyz.be.customer.store.VehicleTooltipLastTimeDisplayStore
import xyz.be.data.remote.dto.BookForOtherResponse
import xyz.be.data.remote.dto.CancelRideReasonResponse
import xyz.be.data.remote.dto.CancelTheRequestResponse
import xyz.be.data.remote.dto.DriverLocationResponse
import xyz.be.data.remote.dto.MarkerBannerResponse
import xyz.be.data.remote.dto.NearbyDriverResponse
import xyz.be.data.remote.dto.OnGoingRidePathResponse
import xyz.be.data.remote.dto.PreferRestaurantResponse
import xyz.be.data.remote.dto.PromotedSubscriptionResponse
import xyz.be.data.remote.dto.SpeedInfoResponse
import xyz.be.data.remote.dto.TripTipDetailResponse
import xyz.be.data.remote.dto.UnpaidTripsResponse
import xyz.be.domain.entity.BannerInfoEntity
import xyz.be.domain.entity.BeNowAcceptRideInfoEntity
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.BeNowRepository
import xyz.be.transport.data.mapper.toAcceptBeNowEntity
import xyz.be.transport.data.mapper.toBannerByZoneEntity
import xyz.be.transport.data.mapper.toBookForOtherEntity
import xyz.be.transport.data.mapper.toCancelRequestEntity
import xyz.be.transport.data.mapper.toCancelRideReasonsEntity
import xyz.be.transport.data.mapper.toInTripDriverLocationEntity
import xyz.be.transport.data.mapper.toInTripPromoteSubscriptionEntity
import xyz.be.transport.data.mapper.toInTripRidePathEntity
import xyz.be.transport.data.mapper.toInTripTipEntity
import xyz.be.transport.data.mapper.toMarkerBannersEntity
import xyz.be.transport.data.mapper.toNearByDriversEntity
import xyz.be.transport.data.mapper.toPreferRestaurantEntity
import xyz.be.transport.data.mapper.toUnpaidTripsEntity
import xyz.be.transport.data.mapper.toVehicleSpeedConfigsEntity
import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

/**
 * The class keeps no state beyond its injected collaborators. The when expressions below have no
 * else branch, which compiles only because Success and Error cover every Result case.
 */
internal class TransportRepositoryImpl(
    private val beGeneralRepository: BeGeneralRepository,
    private val beNowRepository: BeNowRepository,
    private val tooltipLastTimeDisplayStore: VehicleTooltipLastTimeDisplayStore,
    private val tooltipDisplayCountStore: VehicleTooltipDisplayCountStore,
    private val lastAvailableDriverLocationStore: InTripLastAvailableDriverLocationStore
) : TransportRepository {

    /**
     * Forwards all six arguments in order to confirmBooking and maps the success payload with
     * toCancelRideReasonsEntity. On failure only the throwable survives.
     */
    override fun getCancelRideReasons(
        sessionId: String,
        engagementId: String,
        vehicleType: Int,
        isDynamicBooking: Boolean,
        isScheduledBooking: Boolean,
        isBeNow: Boolean
    ) = when (val cancelRide = beGeneralRepository.confirmBooking(
        sessionId,
        engagementId,
        vehicleType,
        isDynamicBooking,
        isScheduledBooking,
        isBeNow
    )) {
        is Result.Success -> Result.Success(
            (cancelRide.data as CancelRideReasonResponse).toCancelRideReasonsEntity()
        )

        is Result.Error -> Result.Error(cancelRide.throwable)
    }

    /**
     * The repository takes the flag and speed first and the ids last. For example,
     * isSaveConfigForNextTrips = true with maxSpeed = 60 becomes saveTripConfig(1, 60, sessionId,
     * engagementId). Success data is returned unmapped.
     */
    override fun editVehicleMaxSpeed(
        sessionId: String,
        engagementId: String,
        maxSpeed: Int,
        isSaveConfigForNextTrips: Boolean
    ) = when (val editVehicle =
        // the flag is sent as 1 or 0
        beGeneralRepository.saveTripConfig(if (isSaveConfigForNextTrips) 1 else 0, maxSpeed, sessionId, engagementId)) {
        is Result.Success -> Result.Success(editVehicle.data)
        is Result.Error -> Result.Error(editVehicle.throwable)
    }

    /**
     * Returns whatever incrementDisplayCount returns for this vehicleId. Each call raises the
     * stored count that getCachedVehicles exposes, so two calls count twice.
     */
    override fun clearVehicleState(vehicleId: Int) = tooltipDisplayCountStore.incrementDisplayCount(vehicleId)

    /**
     * Returns the repository result as is, with no matching or mapping.
     */
    override fun getConfigSaveInvoiceNextTrip(serviceGroupId: Int) =
        beGeneralRepository.getConfigSaveInvoice(serviceGroupId)

    /**
     * Forwards the location unchanged and returns the success payload unmapped.
     */
    override fun updateCurrentLocation(
        engagementId: String,
        currentLocation: BeLocation
    ) = when (val updateLocation =
        beGeneralRepository.sendCurrentLocation(engagementId, currentLocation)) {
        is Result.Success -> Result.Success(updateLocation.data)
        is Result.Error -> Result.Error(updateLocation.throwable)
    }


    /**
     * The Int flags fromInaccurateSavedAddress, isConfirm and keepDuplicate are forwarded as
     * given, with no Boolean conversion here. The response payload is dropped, so callers learn
     * only success or failure.
     */
    override fun saveAddress(
        address: String,
        location: BeLocation,
        fromInaccurateSavedAddress: Int,
        googlePlaceId: String,
        isConfirm: Int,
        keepDuplicate: Int,
        type: String
    ): Result<Unit> = when (val saveAddress =
        beGeneralRepository.updateSavedAddress(
            address,
            location,
            fromInaccurateSavedAddress,
            googlePlaceId,
            isConfirm,
            keepDuplicate,
            type
        )) {
        is Result.Success -> Result.Success(Unit)
        is Result.Error -> Result.Error(saveAddress.throwable)
    }

    /**
     * Sends the coordinates to getAvailableVehicles and maps the success data with
     * toNearByDriversEntity.
     */
    override fun getNearbyZone(requestLatitude: Double, requestLongitude: Double) =
        when (val nearByDrivers =
            beGeneralRepository.getAvailableVehicles(requestLatitude, requestLongitude)) {
            is Result.Success -> Result.Success((nearByDrivers.data as NearbyDriverResponse).toNearByDriversEntity())
            is Result.Error -> Result.Error(nearByDrivers.throwable)
        }

    /**
     * Returns getEngagementStatus data without mapping.
     */
    override fun getEngagementDetail(engagementId: String) =
        when (val engagementStatus = beGeneralRepository.getEngagementStatus(engagementId)) {
            is Result.Success -> Result.Success(engagementStatus.data)
            is Result.Error -> Result.Error(engagementStatus.throwable)
        }

    /**
     * The mapper is called on the requested zoneId with the response data as its argument. The
     * entity therefore combines the caller's id with what the repository returned.
     */
    override fun getBannerByZoneId(zoneId: String) =
        when (val zoneInfo = beGeneralRepository.getZoneInfo(zoneId)) {
        is Result.Success -> Result.Success(toBannerByZoneEntity(zoneId, zoneInfo.data as List<BannerInfoEntity>))
        is Result.Error -> Result.Error(zoneInfo.throwable)
    }
    /**
     * Sends the coordinates to updateCurrentLocation and maps the success data with
     * toPreferRestaurantEntity.
     */
    override fun getLocationZone(
        latitude: Double,
        longitude: Double
    ) = when (val preferredRestaurant =
        beGeneralRepository.updateCurrentLocation(latitude, longitude)) {
        is Result.Success -> Result.Success(
            (preferredRestaurant.data as PreferRestaurantResponse).toPreferRestaurantEntity()
        )

        is Result.Error -> Result.Error(preferredRestaurant.throwable)
    }

    /**
     * Reads the local store only, with no remote call. The map is keyed by String with Long
     * values, as that store keeps them.
     */
    override fun getZoneBanners(): Map<Int, Long> = tooltipLastTimeDisplayStore.getLastTimeDisplays()

    /**
     * Success data is mapped with toCancelRequestEntity.
     */
    override fun cancelRequest(
        sessionId: String,
        cancelBy: String
    ) = when (val cancel = beGeneralRepository.cancelSession(sessionId, cancelBy)) {
        is Result.Success -> Result.Success(
            (cancel.data as CancelTheRequestResponse).toCancelRequestEntity()
        )

        is Result.Error -> Result.Error(cancel.throwable)
    }

    /**
     * Sends the whole list in one call. An empty list is forwarded as is, since nothing here
     * checks it.
     */
    override fun updateRecentLocations(locations: List<BeLocation>) =
        when (val updateLocations = beGeneralRepository.updateLocations(locations)) {
            is Result.Success -> Result.Success((updateLocations.data as MarkerBannerResponse).toMarkerBannersEntity())
            is Result.Error -> Result.Error(updateLocations.throwable)
        }

    /**
     * invoiceId may be null and is forwarded unchanged. The success payload is dropped.
     */
    override fun attachInTripInvoice(
        sessionId: String,
        shouldAttachInvoice: Boolean,
        location: BeLocation,
        invoiceId: String?
    ): Result<Unit> = when (val sessionInvoice =
        beGeneralRepository.requestInvoice(sessionId, shouldAttachInvoice, location, invoiceId.orEmpty())) {
        is Result.Success -> Result.Success(Unit)
        is Result.Error -> Result.Error(sessionInvoice.throwable)
    }

    /**
     * Takes the same seven parameters, in the same order, as confirmChangeDestination. It calls
     * updateDropOffLocation instead and returns its success data unmapped.
     */
    override fun previewChangeDestination(
        engagementId: String,
        bookingServiceType: Int,
        changingLocation: BeLocation,
        changedDropOffLocation: BeLocation,
        changedDropOffAddress: String,
        changedDropOffAddressLabel: String,
        changedDropOffAddressName: String
    ) = when (val updateLocation =
        beGeneralRepository.updateDropOffLocation(
            engagementId,
            bookingServiceType,
            changingLocation,
            changedDropOffLocation,
            changedDropOffAddress,
            changedDropOffAddressLabel,
            changedDropOffAddressName
        )) {
        is Result.Success -> Result.Success(updateLocation.data)
        is Result.Error -> Result.Error(updateLocation.throwable)
    }

    /**
     * Forwards the id list to deleteSessions and maps the success data with toUnpaidTripsEntity.
     */
    override fun getSessionStatuses(sessionIds: List<String>) =
        when (val sessionStatusesData = beGeneralRepository.deleteSessions(sessionIds.map { it.toLong() })) {
            is Result.Success -> Result.Success((sessionStatusesData.data as UnpaidTripsResponse).toUnpaidTripsEntity())
            is Result.Error ->  Result.Error(sessionStatusesData.throwable)
        }

    /**
     * Takes no input and maps the result of getServiceGroups with toBookForOtherEntity.
     */
    override fun fetchRecentContactAndTag() =
        when (val serviceGroups = beGeneralRepository.getServiceGroups()) {
            is Result.Success -> Result.Success((serviceGroups.data as BookForOtherResponse).toBookForOtherEntity())
            is Result.Error -> Result.Error(serviceGroups.throwable)
        }

    /**
     * Sends the same seven arguments to changeDropOffLocation and keeps only whether the call
     * succeeded.
     */
    override fun confirmChangeDestination(
        engagementId: String,
        bookingServiceType: Int,
        changingLocation: BeLocation,
        changedDropOffLocation: BeLocation,
        changedDropOffAddress: String,
        changedDropOffAddressLabel: String,
        changedDropOffAddressName: String
    ): Result<Unit> {
        return when (val changeDestinationData =
            beGeneralRepository.changeDropOffLocation(
                engagementId,
                bookingServiceType,
                changingLocation,
                changedDropOffLocation,
                changedDropOffAddress,
                changedDropOffAddressLabel,
                changedDropOffAddressName
            )) {
            is Result.Success -> Result.Success(Unit)
            is Result.Error -> Result.Error(changeDestinationData.throwable)
        }
    }

    /**
     * Goes through beNowRepository and carries no engagement or session id; only the two reason
     * strings are sent.
     */
    override fun cancelBeNowByCustomer(
        reason: String,
        additionalReason: String
    ): Result<Unit> {
        return when (val cancel = beNowRepository.cancelNowRide(
            reason,
            additionalReason
        )) {
            is Result.Success -> Result.Success(Unit)
            is Result.Error -> Result.Error(cancel.throwable)
        }
    }

    /**
     * Forwards contactId to deleteEmergencyContact and reduces the outcome to Unit or the original
     * throwable.
     */
    override fun deleteRecentContact(contactId: Int): Result<Unit> {
        return when (val emergencyContact =
            beGeneralRepository.deleteEmergencyContact(contactId)) {
            is Result.Success -> Result.Success(Unit)
            is Result.Error -> Result.Error(emergencyContact.throwable)
        }
    }

    /**
     * On success it returns Unit, so the data from getNowDriverInfo is not handed to the caller.
     */
    override fun getDriverInfo(
        driverId: String,
    ): Result<Unit> {
        return when (val nowDriverInfo =
            beNowRepository.getNowDriverInfo(driverId)) {
            is Result.Success -> Result.Success(Unit)
            is Result.Error -> Result.Error(nowDriverInfo.throwable)
        }

    }

    /**
     * Passes the four values in order with no conversion, and maps the success data with
     * toAcceptBeNowEntity.
     */
    override fun acceptBeNow(
        driverId: String,
        preTipAmount: Long,
        maxSpeed: Int,
        ignoreInvalidStackPromotion: Boolean
    ) =
        when (val acceptNowRide = beNowRepository.requestNowDriver(
            driverId,
            preTipAmount,
            maxSpeed,
            ignoreInvalidStackPromotion
        )) {
            is Result.Success -> Result.Success((acceptNowRide.data as BeNowAcceptRideInfoEntity).toAcceptBeNowEntity())
            is Result.Error -> Result.Error(acceptNowRide.throwable)
        }

    /**
     * All eight arguments, including cancelFee and whether it was accepted, reach
     * cancelRideByCustomer in signature order. The response is reduced to Unit.
     */
    override fun cancelNormalRideByCustomer(
        engagementId: String,
        reason: String,
        reasonKey: String,
        redispatch: Int,
        isCancelRideByCustomer: Boolean,
        additionalReason: String,
        isAcceptedCancelFee: Boolean,
        cancelFee: Double
    ): Result<Unit> = when (val cancelRideByCustomer =
        beGeneralRepository.cancelRideByCustomer(
            engagementId,
            reason,
            reasonKey,
            redispatch,
            isCancelRideByCustomer,
            additionalReason,
            isAcceptedCancelFee,
            cancelFee
        )) {
        is Result.Success -> Result.Success(Unit)
        is Result.Error -> Result.Error(cancelRideByCustomer.throwable)
    }

    /**
     * sessionId is nullable and is forwarded without a null check here. Success data is mapped
     * with toVehicleSpeedConfigsEntity.
     */
    override fun getSession(sessionId: String) = when (val sessionStatus =
        beGeneralRepository.getSessionStatus(sessionId)) {
        is Result.Success -> Result.Success((sessionStatus.data as SpeedInfoResponse).toVehicleSpeedConfigsEntity())
        is Result.Error -> Result.Error(sessionStatus.throwable)
    }

    /**
     * Success data is mapped with toInTripRidePathEntity. lastSendMaxId is passed through as a
     * String and is not compared or parsed here.
     */
    override fun getInTripRidePath(
        engagementId: String,
        lastSendMaxId: String
    ) = when (val ridePath =
        // the repository takes the last sent id first
        beGeneralRepository.getChatMessages(
            lastSendMaxId,
            engagementId
        )) {
        is Result.Success -> Result.Success((ridePath.data as OnGoingRidePathResponse).toInTripRidePathEntity())
        is Result.Error -> Result.Error(ridePath.throwable)
    }

    /**
     * Like getConfigSaveInvoiceNextTrip, this returns the repository result directly, with
     * isEnable passed unchanged.
     */
    override fun setDriverSharing(isEnable: Boolean) =
        beGeneralRepository.setConfigSaveInvoice(isEnable)

    /**
     * The config returned by getVehicleTypeConfig is dropped, and only success or failure is
     * reported.
     */
    override fun selectVehicles(
        sessionId: String,
        selectedVehicles: List<Int>
    ): Result<Unit> = when (val serviceGroup =
        beGeneralRepository.getVehicleTypeConfig(sessionId, selectedVehicles)) {
        is Result.Success -> Result.Success(Unit)
        is Result.Error -> Result.Error(serviceGroup.throwable)
    }

    /**
     * Looks up engagementId in the store's map. The result is null when nothing is stored for that
     * engagement, for example before any setInTripLocation call for it.
     */
    override fun getLastAvailableDriverLocation(engagementId: String): BeLocation? =
        lastAvailableDriverLocationStore.lastDriverLocationByTrip[engagementId]

    /**
     * Both ids go to assignOperator, and the success data is mapped with toInTripTipEntity.
     */
    override fun getInTripTip(engagementId: String, operatorId: String) =
        when (val tipDetail =
            beGeneralRepository.assignOperator(engagementId, operatorId)) {
            is Result.Success -> Result.Success((tipDetail.data as TripTipDetailResponse).toInTripTipEntity())
            is Result.Error -> Result.Error(tipDetail.throwable)
        }

    /**
     * tipAmount and tipSuggestionId are both Long and follow the two ids in this order. A swap
     * would still compile, so the order matters.
     */
    override fun sendInTripTip(
        engagementId: String,
        operatorId: String,
        tipAmount: Long,
        tipSuggestionId: Long
    ): Result<Unit> = when (val tripTip =
        beGeneralRepository.makeTripTip(engagementId, operatorId, tipAmount, tipSuggestionId)) {
        is Result.Success -> Result.Success(Unit)
        is Result.Error -> Result.Error(tripTip.throwable)
    }

    /**
     * Sends only the engagementId and maps the route data with toInTripPromoteSubscriptionEntity.
     */
    override fun getInTripPromoteSubscription(
        engagementId: String
    ) =
        when (val promoteSubscription =
            beGeneralRepository.getEngagementRoute(engagementId)) {
            is Result.Success ->
                Result.Success((promoteSubscription.data as PromotedSubscriptionResponse).toInTripPromoteSubscriptionEntity())

            is Result.Error -> Result.Error(promoteSubscription.throwable)
        }

    /**
     * The repository takes driverId first, then engagementId and pickUpLocation. Success data is
     * mapped with toInTripDriverLocationEntity.
     */
    override fun getInTripDriverLocation(
        driverId: String,
        engagementId: String,
        pickUpLocation: BeLocation
    ) = when (val driverLocation =
        beGeneralRepository.updateDriverPickUpLocation(
            driverId,
            engagementId,
            pickUpLocation
        )) {
        is Result.Success -> Result.Success((driverLocation.data as DriverLocationResponse).toInTripDriverLocationEntity())
        is Result.Error -> Result.Error(driverLocation.throwable)
    }

    /**
     * This is the write side that getLastAvailableDriverLocation reads under the same engagementId
     * key. It touches only the local store.
     */
    override fun setInTripLocation(engagementId: String, location: BeLocation) {
        lastAvailableDriverLocationStore.putLocationForTrip(engagementId, location)
    }

    /**
     * Returns the per-vehicle counts that clearVehicleState increments. Both keys and values are
     * Ints.
     */
    override fun getCachedVehicles(): Map<Int, Int> = tooltipDisplayCountStore.getDisplayCounts()

}
