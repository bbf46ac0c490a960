/*
 * Declares one broad contract for booking, delivery, ride, address, payment, promotion, location
 * and account calls. Every member returns the shared Result type, so callers depend only on this
 * interface and never on the class that produces each Result. No member is suspending, and the
 * interface holds no state, so it imposes no call order. Any sequence, such as quoting a fare
 * before requesting a ride, is left to callers and implementations. Several members declare
 * default arguments, and these bind at the interface level.
 */
package xyz.be.repository

import xyz.be.data.remote.request.DynamicBookingAttribute
import xyz.be.data.remote.request.DynamicBookingLocation
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

/**
 * Result is not parameterised, so a signature alone does not show what payload a given member
 * produces. Default argument values declared here apply to every implementation, because Kotlin
 * does not let an overriding function redeclare them.
 */
open interface BeGeneralRepository {
    open fun updateDriverPickUpLocation(driverId: String, engagementId: String, pickUpLocation: BeLocation): Result<Any?>
    /**
     * Takes the same five String parameters in the same order as updateBusinessProfile. The two
     * are still separate members, so every implementation must provide both.
     */
    open fun updateCompanyInfo(id: String, companyName: String, companyAddress: String, taxNumber: String, email: String): Result<Any?>
    open fun updateCurrentLocation(latitude: Double, longitude: Double): Result<Any?>
    open fun toggleAvailability(enable: Boolean): Result<Any?>
    /**
     * drops is a list, so one pickup is priced against any number of drop-off points. The type
     * also admits an empty list.
     */
    open fun getFareEstimate(pick: BeLocation, drops: List<BeLocation>, checkFare: Boolean): Result<Any?>
    /**
     * The save flag is an Int rather than a Boolean, so its encoding is fixed by the
     * implementation. saveTripOptions takes the same flag under the spelling
     * saveConfigForNextTrips.
     */
    open fun saveTripConfig(saveConfigForNexTrips: Int, maxSpeed: Int, sessionId: String, tripId: String): Result<Any?>
    /**
     * tipSuggestionId and message default to null. A call with only the first three arguments
     * therefore sends a plain amount with no suggestion or note.
     */
    open fun makeTripTip(engagementId: String, operatorId: String, tipAmount: Long, tipSuggestionId: Long? = null, message: String? = null): Result<Any?>
    open fun getOrdersByIds(orderIds: List<String>): Result<Any?>
    /**
     * comingBackTime is a non-null Double here, while requestRide and getRideQuote accept it as
     * nullable.
     */
    open fun getRideOptions(pickUpLocation: BeLocation, dropOffLocation: BeLocation, vehicleType: Int, comingBackTime: Double): Result<Any?>
    open fun submitFeedback(driverId: Long, feedbackType: Int, engagementId: String): Result<Any?>
    /**
     * orderId is an Int here, but getOrderDetail, trackOrder and cancelOrder take order ids as
     * String. Callers must convert to each member's own type. redispatch, sessionId and isTimeOut
     * may be null, but reasons is always required.
     */
    open fun redispatchOrder(orderId: Int, redispatch: Int?, sessionId: Int?, isTimeOut: Boolean?, reasons: String): Result<Any?>
    open fun validateCode(code: String): Result<Any?>

    /**
     * This has many adjacent parameters of the same type, such as the runs of String and Int?
     * values. A positional call can swap two of them without a compile error, and named arguments
     * at the call site prevent that. paymentMode is an Int? and hasInsurance a Boolean? here,
     * whereas createBooking takes them as String and Int?.
     */
    open fun createDeliveryOrder(
        invoiceId: String,
        paidByRecipient: Int?,
        draftOrderCode: String,
        deliveryFormDetailId: Int?,
        paymentMode: Int?,
        businessId: Long?,
        scheduleTime: Long?,
        hasInsurance: Boolean?,
        preTipAmount: Long?,
        cardId: String,
        stopCount: Int?,
        promoId: Long?,
        accountIdOfCoupon: Long?,
        serviceType: Int,
        repeatRequestInvoice: Boolean?,
        phoneNo: String,
        name: String,
        details: String,
        fromAddressLabel: String,
        fromAddress: String,
        fromLatitude: Double,
        fromLongitude: Double,
        floor: String,
        deliveries: List<BeLocation>,
        hasGift: Boolean,
        fromAddressName: String,
        defaultPackageId: Int?
    ): Result<Any?>


    open fun getCurrentBooking(): Result<Any?>

    open fun verifyCode(code: String): Result<Any?>

    open fun getSavedAddresses(): Result<Any?>

    open fun getHomeScreenConfig(): Result<Any?>

    open fun verifyChallenge(challengeId: String): Result<Any?>

    /**
     * serviceGroupId is nullable and defaults to 0. Omitting it sends 0, while passing null
     * explicitly sends null, so the two calls are not the same. setConfigSaveInvoice uses the same
     * default.
     */
    open fun getConfigSaveInvoice(serviceGroupId: Int? = 0): Result<Any?>

    open fun getAddressLabels(): Result<Any?>

    open fun getServiceConfig(service: String): Result<Any?>

    open fun getVehicleTypeConfig(sessionId: String, vehicleTypeList: List<Int>): Result<Any?>

    open fun getPromoList(): Result<Any?>

    open fun getCouponList(): Result<Any?>

    open fun getRideStatus(sessionId: String): Result<Any?>

    open fun getBannerList(): Result<Any?>

    /**
     * Has exactly the same parameter list as geoCodeV4, including the defaulted screenName. The
     * two are distinct members that a caller selects by name.
     */
    open fun geoCodeV5(operatorId: String, latitude: Double, longitude: Double, target: String, useCase: String, isUserDrag: Boolean, screenName: String = ""): Result<Any?>

    open fun getDriverInfo(sessionId: String, engagementId: String): Result<Any?>

    open fun getCollectionDetail(collectionId: String): Result<Any?>

    open fun getPaymentMethods(): Result<Any?>

    open fun getEngagementDetail(sessionId: String, engagementId: String): Result<Any?>

    open fun verifyPin(pinToken: String): Result<Any?>

    open fun getDeliveryTracking(orderId: Long, deliveryId: Long): Result<Any?>

    /**
     * fromInaccurateSavedAddress, isConfirm and keepDuplicate are Int flags, not Booleans.
     * saveAddress takes isConfirm and keepDuplicate in the same form.
     */
    open fun updateSavedAddress(address: String, location: BeLocation, fromInaccurateSavedAddress: Int, googlePlaceId: String, isConfirm: Int, keepDuplicate: Int, type: String): Result<Any?>

    open fun getGeneralConfig(): Result<Any?>

    open fun getOrderDetail(orderId: String): Result<Any?>

    /**
     * Same signature as updateCompanyInfo.
     */
    open fun updateBusinessProfile(id: String, companyName: String, companyAddress: String, taxNumber: String, email: String): Result<Any?>

    open fun deleteCollection(collectionId: String): Result<Any?>

    open fun getUserProfile(): Result<Any?>

    /**
     * The types do not restrict pageSize or pageIndex, so zero or negative values reach the
     * implementation unchanged.
     */
    open fun getPaginatedOrders(pageSize: Int, pageIndex: Int, includes: String): Result<Any?>

    open fun assignOperator(engagementId: String, operatorId: String): Result<Any?>

    open fun getFavoriteDrivers(): Result<Any?>

    open fun getWalletBalance(): Result<Any?>

    open fun getEmergencyContacts(): Result<Any?>

    open fun getNotifications(): Result<Any?>

    open fun trackOrder(orderId: String): Result<Any?>

    open fun getReferralInfo(): Result<Any?>

    open fun endSession(sessionId: String): Result<Any?>

    open fun getAvailableVehicles(requestLatitude: Double, requestLongitude: Double): Result<Any?>

    /**
     * Shares its first six parameters with getRouteEstimate. It ends with a vehicleType, where
     * getRouteEstimate ends with a wayPoint list.
     */
    open fun getFareQuote(destinationLocation: BeLocation, originLocation: BeLocation, operatorId: String, phase: String, purpose: String, stopPoint: List<BeLocation>, vehicleType: Int): Result<Any?>

    open fun geoCodeV4(operatorId: String, latitude: Double, longitude: Double, target: String, useCase: String, isUserDrag: Boolean, screenName: String = ""): Result<Any?>

    open fun getOrderReceipt(orderId: String): Result<Any?>

    open fun getEngagementStatus(engagementId: String): Result<Any?>

    /**
     * createDeliveryBooking takes the same first thirty parameters in the same order and the same
     * last two. It lacks only tenorName, tenorCode, tenorNumber, tenorAmountPayable and localIP.
     * forceCancelOverlap, ignoreOverlapWarning and hasInsurance are Int? here, whereas requestRide
     * takes the overlap flags as Boolean.
     */
    open fun createBooking(
        deliveries: List<BeLocation>,
        phoneNo: String,
        isImmediate: String,
        paymentMode: String,
        name: String,
        details: String,
        fromAddress: String,
        fromAddressName: String,
        fromAddressLabel: String,
        fromLatitude: Double,
        fromLongitude: Double,
        promoId: Long?,
        accountIdOfCoupon: Long?,
        invoiceId: String,
        paidByRecipient: Int?,
        businessId: Long?,
        businessTripCode: String,
        businessTripPurpose: String,
        forceCancelOverlap: Int?,
        ignoreOverlapWarning: Int?,
        hasInsurance: Int?,
        service: Int?,
        isSelfPayment: Boolean,
        preTipAmount: Long?,
        cardId: String,
        draftOrderCode: String,
        deliveryFormDetailId: Int?,
        floor: String,
        images: List<BeLocation>?,
        scheduleTime: Long?,
        tenorName: String,
        tenorCode: String,
        tenorNumber: Int,
        tenorAmountPayable: String,
        localIP: String,
        defaultPackageId: Int?,
        hasSpendCoin: Int?
    ): Result<Any?>

    open fun getDriverLocation(engagementId: String): Result<Any?>

    open fun getZoneInfo(zoneId: String): Result<Any?>

    /**
     * Differs from getFareQuote only in its final parameter: a wayPoint list instead of a
     * vehicleType.
     */
    open fun getRouteEstimate(
        destinationLocation: BeLocation,
        originLocation: BeLocation,
        operatorId: String,
        phase: String,
        purpose: String,
        stopPoint: List<BeLocation>,
        wayPoint: List<BeLocation>
    ): Result<Any?>

    open fun getActiveCities(): Result<Any?>

    /**
     * latitude and longitude may be null, but placeId is always required.
     */
    open fun getPlaceDetails(useCase: String, latitude: Double?, longitude: Double?, placeId: String): Result<Any?>

    open fun cancelOrder(orderId: String): Result<Any?>

    open fun getSupportContacts(): Result<Any?>

    /**
     * Its parameter list is identical to changeDropOffLocation's. An implementation must supply
     * both.
     */
    open fun updateDropOffLocation(
        engagementId: String,
        bookingServiceType: Int,
        changingLocation: BeLocation,
        changedDropOffLocation: BeLocation,
        changedDropOffAddress: String,
        changedDropOffAddressLabel: String,
        changedDropOffAddressName: String
    ): Result<Any?>

    open fun getVehicleCategories(): Result<Any?>

    open fun requestInvoice(sessionId: String, shouldAttachInvoice: Boolean, location: BeLocation, invoiceId: String): Result<Any?>

    /**
     * Takes session ids as Long values, while the single-session members such as getSessionStatus
     * and endSession take a String sessionId.
     */
    open fun deleteSessions(sessionIds: List<Long>): Result<Any?>

    open fun getSessionStatus(sessionId: String): Result<Any?>

    /** Fares of the other vehicle types that a ride without a driver can bounce to. */
    open fun getMultipleDispatchFare(sessionId: String): Result<Any?>

    open fun validatePromotion(promoId: String?, couponId: String?, pickUpLatitude: Double, pickUpLongitude: Double, serviceType: Int): Result<Any?>

    open fun changeDropOffLocation(
        engagementId: String,
        bookingServiceType: Int,
        changingLocation: BeLocation,
        changedDropOffLocation: BeLocation,
        changedDropOffAddress: String,
        changedDropOffAddressLabel: String,
        changedDropOffAddressName: String
    ): Result<Any?>

    /**
     * sessionSearchId and sessionSearchInputIndex also appear in selectPlace. A search session's
     * values can therefore be passed from a search on to the place selection that follows it. Two
     * coordinate pairs are required: compareLatitude/compareLongitude and latitude/longitude.
     */
    open fun searchPlaces(
        ignoreCache: Boolean,
        operatorId: String,
        textInput: String,
        searchVersion: Int,
        target: String,
        compareLatitude: Double,
        compareLongitude: Double,
        sessionSearchId: String,
        sessionSearchInputIndex: Int,
        latitude: Double,
        longitude: Double
    ): Result<Any?>

    /**
     * The nullable parameters are the optional parts of a request, such as saved-address ids, the
     * optional drop-off coordinates, insurance, subscription, coupon, fare factors and spendCoin.
     * Every other value must be supplied. scheduledTime is non-null here but nullable in
     * getRideQuote. ignoreOverlapWarning and forceCancelOverlap are Booleans, unlike the Int?
     * flags of createBooking.
     */
    open fun requestRide(
        latitude: Double,
        longitude: Double,
        enableInsurance: Boolean,
        maxSpeed: Int,
        pickupLocationAddress: String,
        pickupLocationAddressName: String,
        requestLocationAddressLabel: String,
        pickupSavedAddressId: Int?,
        currentLatitude: Double,
        currentLongitude: Double,
        opDropPlaceId: String,
        opDropLatitude: Double?,
        opDropLongitude: Double?,
        dropLocationAddress: String,
        dropLocationAddressName: String,
        dropLocationAddressLabel: String,
        dropOffSavedAddressId: Int?,
        customerNote: String,
        insuranceProviderId: Long?,
        insuranceFee: Double?,
        subscriptionId: Long?,
        couponId: Long?,
        duplicateFlag: Boolean,
        customerFareFactor: Double?,
        driverFareFactor: Double?,
        rideDistance: Double,
        rideTime: Double,
        fare: Double,
        customerFare: Double,
        preferredPaymentMode: Int,
        manualRideRequest: String,
        cardId: String,
        vehicleType: Int,
        reverseBid: Int,
        regionId: Int,
        invoiceId: String,
        corporateNote: String,
        isBeFar: Boolean,
        comingBackTime: Double?,
        waitingTime: Double?,
        stopPoints: List<*>,
        bookingServiceType: Int,
        isAddRider: Boolean,
        riderName: String,
        riderPhoneNo: String,
        riderDescTag: String,
        riderDesc: String,
        scheduledTime: Double,
        ignoreOverlapWarning: Boolean,
        forceCancelOverlap: Boolean,
        preTipAmount: Long?,
        isSelfPayment: Boolean,
        mapMetadataPickUp: String,
        mapMetadataTransit: String,
        mapMetadataDropOff: String,
        mapMetadataPolyline: String,
        mapMetadataPickUpPlaceId: String,
        mapMetadataDropOffPlaceId: String,
        mapMetadataTransitPlaceId: String,
        tenorCode: String,
        tenorName: String,
        tenorAmountPayable: String,
        tenorNumber: Int?,
        unifiedPromotionId: String,
        ignoreInvalidStackPromotion: Boolean,
        spendCoin: Double?
    ): Result<Any?>

    open fun getServiceGroups(): Result<Any?>

    open fun setNotificationEnabled(isEnable: Boolean): Result<Any?>

    /**
     * createRideRequest takes these same seven inputs and adds vehicleType, manualRideRequest and
     * invoiceId. cardId is an Int? here, whereas most other members take it as a String.
     */
    open fun getPriceEstimate(
        serviceGroupId: Int,
        couponId: Int?,
        promoId: Int?,
        preferredPaymentMode: Int,
        cardId: Int?,
        locations: List<DynamicBookingLocation>,
        attributes: List<DynamicBookingAttribute>
    ): Result<Any?>

    /**
     * Only engagementId, reasons and reasonKey are required. A three-argument call gets redispatch
     * -1, both Boolean flags false and cancelFee 0.0.
     */
    open fun cancelRideByCustomer(
        engagementId: String,
        reasons: String,
        reasonKey: String,
        redispatch: Int = -1,
        isCancelRideByCustomer: Boolean = false,
        additionalReason: String = "",
        isAcceptedCancelFee: Boolean = false,
        cancelFee: Double = 0.0
    ): Result<Any?>

    /**
     * isPad defaults to false, so two-argument calls request the non-pad variant.
     */
    open fun getPaymentOption(beService: String, type: Int, isPad: Boolean = false): Result<Any?>

    /**
     * sourcePage defaults to null, so callers with no source page may omit it.
     */
    open fun fetchKyc(sourcePage: String? = null): Result<Any?>

    open fun selectPlace(operatorId: String, placeId: String, sessionSearchId: String, sessionSearchInputIndex: Int, target: String): Result<Any?>

    open fun getBookingConfig(): Result<Any?>

    open fun getCorporateInfo(): Result<Any?>

    /**
     * location is defaulted but is followed by required googlePlaceId, isConfirm and
     * keepDuplicate. A caller that omits location must pass those three by name. type, addressId
     * and deleteFlag default to null.
     */
    open fun saveAddress(
        address: String,
        location: BeLocation? = null,
        googlePlaceId: String,
        isConfirm: Int,
        keepDuplicate: Int,
        type: String? = null,
        addressId: String? = null,
        deleteFlag: Int? = null
    ): Result<Any?>

    open fun getSavedAddressList(): Result<Any?>

    open fun getPaymentStatus(sessionId: String, engagementId: String): Result<Any?>

    open fun getChatMessages(lastSendMaxId: String, engagementId: String): Result<Any?>

    open fun getChatRoomInfo(): Result<Any?>

    open fun deleteEmergencyContact(contactId: Int): Result<Any?>

    open fun getHomeBanners(): Result<Any?>

    /**
     * statusVersion is also passed by getShareTripStatus and getTripTracking in BeUserRepository.
     */
    open fun getRideStatusUpdate(sessionId: String, statusVersion: String): Result<Any?>

    open fun getInsuranceInfo(): Result<Any?>

    open fun getLoyaltyPoints(): Result<Any?>

    open fun trackSource(source: Long): Result<Any?>

    /**
     * The only member here that takes a remote DTO type directly rather than primitives or
     * BeLocation.
     */
    open fun selectCity(city: CitiesResponse.City?): Result<Any?>

    open fun getAppVersion(): Result<Any?>

    open fun trackCampaign(campaignSource: String, campaignToken: String, isOpenApp: Boolean): Result<Any?>

    open fun getFeatureFlags(): Result<Any?>

    open fun getTripSummary(): Result<Any?>

    open fun cancelSession(sessionId: String, cancelledBy: String): Result<Any?>

    open fun getNearbyVehicles(latitude: Double, longitude: Double, target: String, vehicleTypes: List<Int>): Result<Any?>

    open fun getTipSuggestions(): Result<Any?>

    open fun getActiveRides(): Result<Any?>

    /**
     * vehicleType may be null. The three booking-mode flags are independent Booleans, and the
     * signature does not stop more than one of them being true.
     */
    open fun confirmBooking(sessionId: String, engagementId: String, vehicleType: Int?, isDynamicBooking: Boolean, isScheduledBooking: Boolean, isBeNow: Boolean): Result<Any?>

    open fun getSubscriptionPlans(): Result<Any?>

    /**
     * The element type is Any, so the compiler does not check what the list holds. Its contents
     * must match what the implementation reads.
     */
    open fun saveTripOptions(options: List<Any>, saveConfigForNextTrips: Int): Result<Any?>

    /**
     * See createBooking. This is the same parameter list without the tenor fields and localIP.
     */
    open fun createDeliveryBooking(
        deliveries: List<BeLocation>,
        phoneNo: String,
        isImmediate: String,
        paymentMode: String,
        name: String,
        details: String,
        fromAddress: String,
        fromAddressName: String,
        fromAddressLabel: String,
        fromLatitude: Double,
        fromLongitude: Double,
        promoId: Long?,
        accountIdOfCoupon: Long?,
        invoiceId: String,
        paidByRecipient: Int?,
        businessId: Long?,
        businessTripCode: String,
        businessTripPurpose: String,
        forceCancelOverlap: Int?,
        ignoreOverlapWarning: Int?,
        hasInsurance: Int?,
        service: Int?,
        isSelfPayment: Boolean,
        preTipAmount: Long?,
        cardId: String,
        draftOrderCode: String,
        deliveryFormDetailId: Int?,
        floor: String,
        images: List<BeLocation>?,
        scheduleTime: Long?,
        defaultPackageId: Int?,
        hasSpendCoin: Int?
    ): Result<Any?>

    /**
     * pickUp, transit and dropOff are each paired with a place id String, like the mapMetadata
     * fields of requestRide.
     */
    open fun updateOrderRoute(
        orderId: Int,
        orderType: Int,
        vehicleType: Int,
        manualRequest: Int,
        ignoreOverlapWarning: Int?,
        pickUp: String,
        transit: String,
        dropOff: String,
        pickUpPlaceId: String,
        transitPlaceId: String,
        dropOffPlaceId: String,
        localIP: String
    ): Result<Any?>

    open fun getBookingStatus(): Result<Any?>

    /**
     * Extends getPriceEstimate's inputs with vehicleType, manualRideRequest and invoiceId, so a
     * price can be estimated and then requested from the same values.
     */
    open fun createRideRequest(
        serviceGroupId: Int,
        vehicleType: Int,
        couponId: Int?,
        promoId: Int?,
        preferredPaymentMode: Int,
        cardId: Int?,
        manualRideRequest: String?,
        invoiceId: String?,
        locations: List<DynamicBookingLocation>,
        attributes: List<DynamicBookingAttribute>
    ): Result<Any?>

    open fun uploadTrackingData(data: List<BeLocation>): Result<Any?>

    open fun getServiceGroupConfig(serviceGroupId: Int): Result<Any?>

    open fun verifyOtpForRegistration(otp: String, countryName: String, countryCode: String, phoneNumber: String, appsFlyerUID: String): Result<Any?>

    open fun updateLocations(locations: List<BeLocation>): Result<Any?>

    open fun getFareBreakdown(): Result<Any?>

    open fun getOrderInvoice(orderId: String): Result<Any?>

    open fun getBookingDetail(bookingId: String): Result<Any?>

    open fun getPendingRequests(): Result<Any?>

    open fun getDriverRating(): Result<Any?>

    open fun sendCurrentLocation(engagementId: String, currentLocation: BeLocation): Result<Any?>

    open fun getServiceAvailability(serviceType: Int): Result<Any?>

    /**
     * orderId is an Int here, unlike the String order ids of getOrderDetail and getOrderInvoice.
     */
    open fun getOrderPaymentStatus(orderId: Int): Result<Any?>

    open fun getEngagementRoute(engagementId: String): Result<Any?>

    open fun getHomeScreenTesting(serviceTesting: Int, countryCode: String, isToggleNewServiceIconLayout: Boolean, homeIconTestingVersion: Long): Result<Any?>

    /**
     * Shares getConfigSaveInvoice's nullable serviceGroupId with default 0.
     */
    open fun setConfigSaveInvoice(enable: Boolean, serviceGroupId: Int? = 0): Result<Any?>

    open fun registerSellerClub(sellerClubName: String, registeredCategory: List<String>, registeredOrderFrequency: String): Result<Any?>

    open fun getCancellationReasons(): Result<Any?>

    open fun getFavouriteLocations(): Result<Any?>

    open fun getServiceGroupAsset(serviceGroupId: Int, path: String): Result<Any?>

    /**
     * bookingServiceType and preferredPaymentMode are Strings here, whereas requestRide takes both
     * as Int. comingBackTime, waitingTime and scheduledTime are nullable, unlike in requestRide.
     * Coupons and promotions are passed as lists of Long ids rather than single ids.
     */
    open fun getRideQuote(
        rideDistance: Double,
        rideTime: Double,
        city: String,
        bookingServiceType: String,
        pickupLocationLat: Double,
        pickupLocationLng: Double,
        pickUpLocationOfInterestId: String,
        pickupLocationAddress: String,
        pickupLocationAddressName: String,
        comingBackTime: Double?,
        waitingTime: Double?,
        dropOffLocationLat: Double,
        dropOffLocationLng: Double,
        dropOffLocationAddress: String,
        dropOffLocationAddressName: String,
        stopPoints: List<BeLocation>,
        scheduledTime: Double?,
        preferredPaymentMode: String,
        cardId: String,
        isChangedCoupon: Boolean,
        couponSelectedIds: List<Long>,
        promoSelectedIds: List<Long>,
        isAppliedInsurance: Boolean,
        preTipAmount: Long?,
        lastSelectedVehicleType: Int?,
        bestCouponDisabled: Boolean,
        expectedHighlightVehicles: List<Int>,
        subscriptionId: Long?
    ): Result<Any?>

}
