/*
 * Forwards every BeGeneralRepository call to the BeGeneralService method of the same name and
 * returns whatever resultResolver.process builds from that call as a Result. Arguments are passed
 * by position, so each parameter list here must stay in step with the service signature. A few
 * methods also convert the service response into a domain entity inside the same lambda, so
 * process receives the converted value rather than the raw response. The class keeps no state
 * besides its two injected collaborators, so calls share nothing and need no particular order. No
 * method catches exceptions or checks its arguments, so nulls, empty lists and failures go to the
 * service and to process unchanged.
 */
package xyz.be.repository.v1

import xyz.be.data.remote.request.DynamicBookingAttribute
import xyz.be.data.remote.request.DynamicBookingLocation
import xyz.be.data.remote.dto.BannerInfo
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.data.remote.dto.HomeSubscriptionResponse
import xyz.be.data.remote.dto.RecommendedPlan
import xyz.be.data.remote.service.BeGeneralService
import xyz.be.domain.entity.BeOneEntryPointEntity
import xyz.be.domain.entity.HomeSubscriptionEntity
import xyz.be.repository.BeGeneralRepository
import xyz.be.repository.utils.ResultResolver
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

/**
 * Both collaborators come from the constructor and are never reassigned. generalService makes each
 * request and resultResolver turns its outcome into a Result, so replacing either one changes the
 * behaviour of every method at once.
 */
class BeGeneralRepositoryV1(
    private val generalService: BeGeneralService,
    private val resultResolver: ResultResolver,
) : BeGeneralRepository {
    /**
     * Uses an expression body instead of a block, but the outcome is the same as in the other
     * methods: the service value passed through process.
     */
    override fun updateDriverPickUpLocation(
        driverId: String,
        engagementId: String,
        pickUpLocation: BeLocation
    ): Result<Any?> = resultResolver.process {
        // The call sits inside the lambda, so it runs only when process invokes that lambda and
        // never before process is entered.
        generalService.getDriverLocation(
            driverId,
            engagementId,
            pickUpLocation
        )
    }

    /**
     * All five parameters are Strings passed by position, so reordering any of them here or in the
     * service still compiles but sends, for example, the tax number in the company name slot.
     * createInvoice takes the same five values in the same order.
     */
    override fun updateCompanyInfo(
        id: String,
        companyName: String,
        companyAddress: String,
        taxNumber: String,
        email: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.updateCompanyInfo(
                id,
                companyName,
                companyAddress,
                taxNumber,
                email
            )
        }
    }

    /**
     * Latitude comes before longitude here and in the service call. Both are Double, so swapping
     * them compiles and silently queries a different point.
     */
    override fun updateCurrentLocation(latitude: Double, longitude: Double): Result<Any?> {
        return resultResolver.process {
            generalService.getPreferRestaurants(
                latitude,
                longitude
            )
        }
    }

    /**
     * The flag is passed straight through. The matching read, fetchStatusTranslate, differs in
     * that it converts its response into an entity.
     */
    override fun toggleAvailability(enable: Boolean): Result<Any?> {
        return resultResolver.process {
            generalService.setEnabled(
                enable
            )
        }
    }

    /**
     * The drops list is untyped and its elements are not checked here, so whatever the caller puts
     * in it, including an empty list, reaches the service as given.
     */
    override fun getFareEstimate(
        pick: BeLocation,
        drops: List<BeLocation>,
        checkFare: Boolean
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getOptimizedRoute(
                pick,
                drops,
                checkFare
            )
        }
    }

    /**
     * type and tier are both Int, and sessionId and tripId are both String, so either pair could
     * be swapped without a compile error. The order here mirrors the service.
     */
    override fun saveTripConfig(
        saveConfigForNexTrips: Int,
        maxSpeed: Int,
        sessionId: String,
        tripId: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.saveSpeedConfig(
                saveConfigForNexTrips,
                maxSpeed,
                sessionId,
                tripId
            )
        }

    }

    /**
     * timeoutInMs and approvalToken are nullable and are sent as null when absent, with no default
     * filled in here. totalAmount is not validated, so zero or negative amounts also reach the
     * service.
     */
    override fun makeTripTip(
        engagementId: String,
        operatorId: String,
        tipAmount: Long,
        tipSuggestionId: Long?,
        message: String?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.submitTip(
                engagementId,
                operatorId,
                tipAmount,
                tipSuggestionId,
                message
            )
        }
    }

    /**
     * The ids list may itself be null, and that null is passed on rather than replaced by an empty
     * list, so the service can still tell a missing list from an empty one.
     */
    override fun getOrdersByIds(orderIds: List<String>): Result<Any?> {
        return resultResolver.process {
            generalService.getActiveOrders(
                orderIds
            )
        }
    }

    /**
     * distance is an Int and duration a Double. Neither is converted, so the caller must supply
     * them in the units the service expects.
     */
    override fun getRideOptions(
        pickUpLocation: BeLocation,
        dropOffLocation: BeLocation,
        vehicleType: Int,
        comingBackTime: Double
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getBeFarPrice(
                pickUpLocation,
                dropOffLocation,
                vehicleType,
                comingBackTime
            )
        }
    }

    /**
     * toDriverAchievementEntity runs on the service response inside the lambda, so the Result
     * carries the entity and not the raw response.
     */
    override fun submitFeedback(
        driverId: Long,
        feedbackType: Int,
        engagementId: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getDriverAchievement(
                driverId,
                feedbackType,
                engagementId
            ).toDriverAchievementEntity()
        }
    }

    /**
     * Every parameter except orderId is nullable and is forwarded as null when missing. No default
     * reason, service or confirmation value is filled in here.
     */
    override fun redispatchOrder(
        orderId: Int,
        redispatch: Int?,
        sessionId: Int?,
        isTimeOut: Boolean?,
        reasons: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.cancelOrder(
                orderId,
                redispatch,
                sessionId,
                isTimeOut,
                reasons
            )
        }
    }

    /**
     * toBeDependencyEntity converts the response before process receives it. The code is sent
     * unchanged.
     */
    override fun validateCode(code: String): Result<Any?> {
        return resultResolver.process {
            generalService.getBeDependency(
                code
            ).toBeDependencyEntity()
        }
    }

    /**
     * Twenty-seven parameters are forwarded in their declared order. Several share a type:
     * codAmount, insuranceValue, pickupTime, tipAmount and subscriptionId are all Long?, and the
     * two coordinates are Double. Any reordering here or in the service therefore compiles but
     * sends values to the wrong slots. The order also differs from placeMultiOrder, even though
     * many names overlap, so argument lists cannot be copied between the two.
     */
    override fun createDeliveryOrder(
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
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getAllDetails(
                invoiceId,
                paidByRecipient,
                draftOrderCode,
                deliveryFormDetailId,
                paymentMode,
                businessId,
                scheduleTime,
                hasInsurance,
                preTipAmount,
                cardId,
                stopCount,
                promoId,
                accountIdOfCoupon,
                serviceType,
                repeatRequestInvoice,
                phoneNo,
                name,
                details,
                fromAddressLabel,
                fromAddress,
                fromLatitude,
                fromLongitude,
                floor,
                deliveries,
                hasGift,
                fromAddressName,
                defaultPackageId
            )
        }
    }

    /**
     * Takes no input and returns the service response without conversion.
     */
    override fun getCurrentBooking(): Result<Any?> {
        return resultResolver.process {
            generalService.getCachedSessionId()
        }
    }

    /**
     * toDraftOrderEntity is applied inside the lambda, so the Result holds the draft entity.
     */
    override fun verifyCode(code: String): Result<Any?> {
        return resultResolver.process {
            generalService.getDraftOrder(code).toDraftOrderEntity()
        }
    }

    /**
     * Converted with toPromotionEntity before process builds the Result.
     */
    override fun getSavedAddresses(): Result<Any?> {
        return resultResolver.process {
            generalService.getPromotions().toPromotionEntity()
        }
    }

    /**
     * The matching write is updateBiometric. Neither method converts its response.
     */
    override fun getHomeScreenConfig(): Result<Any?> {
        return resultResolver.process{
            generalService.isBeEnabled()
        }
    }

    /**
     * Forwards the challenge id unchanged. releaseManualChallenge and getPadChallenges are
     * separate calls, and this class enforces no order among them.
     */
    override fun verifyChallenge(challengeId: String): Result<Any?> {
        return resultResolver.process {
            generalService.joinChallenge(challengeId)
        }
    }

    /**
     * A null serviceType is passed on as null. setConfigSaveInvoice uses the same nullable type
     * for the same parameter.
     */
    override fun getConfigSaveInvoice(serviceGroupId: Int?): Result<Any?> {
        return resultResolver.process {
            generalService.isServiceGroupEnabled(serviceGroupId)
        }
    }

    /**
     * Takes no arguments and does no conversion. fetchSearchRecommendAddress is the variant that
     * takes coordinates and vehicle types.
     */
    override fun getAddressLabels(): Result<Any?> {
        return resultResolver.process {
            generalService.getLanguage()
        }
    }

    /**
     * Builds its entity inline and replaces every nullable field, so the entity never carries a
     * null. isEnable uses an equality test against true, and the text fields use orEmpty. For
     * example, a response with isEnable null and icon null yields isEnable false and an empty
     * icon.
     */
    override fun getServiceConfig(service: String): Result<Any?> {
        return resultResolver.process {
            generalService.getBeOneEntryPoint(service).let { entryPointResponse ->
                BeOneEntryPointEntity(
                    isEnable = entryPointResponse.isEnable == true,
                    icon = entryPointResponse.icon.orEmpty(),
                    content = entryPointResponse.content.orEmpty(),
                    deeplink = entryPointResponse.deeplink.orEmpty(),
                    balance = entryPointResponse.balance.orEmpty()
                )
            }
        }
    }

    /**
     * The session id comes first and the vehicle type list second.
     * calculateMultipleBounceDispatchFares takes only the session id.
     */
    override fun getVehicleTypeConfig(
        sessionId: String,
        vehicleTypeList: List<Int>
    ): Result<Any?> {
        return resultResolver.process {
            generalService.updateVehicleTypes(
                sessionId,
                vehicleTypeList
            )
        }
    }

    /**
     * Converted with toFoodBannerSectionEntity inside the lambda.
     */
    override fun getPromoList(): Result<Any?> {
        return resultResolver.process {
            generalService.getFoodBanner().toFoodBannerSectionEntity()
        }
    }

    /**
     * Converted with toProfileMenuDataEntity before the Result is built.
     */
    override fun getCouponList(): Result<Any?> {
        return resultResolver.process {
            generalService.getProfileMenu().toProfileMenuDataEntity()
        }
    }

    /**
     * Takes only the session id, while the vehicle types go through submitMultipleBounceDispatch.
     * Nothing here checks which of the two ran first.
     */
    override fun getRideStatus(sessionId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getSessionToken(sessionId)
        }
    }

    /**
     * Returns the service response without conversion.
     */
    override fun getBannerList(): Result<Any?> {
        return resultResolver.process {
            generalService.getRecentOrders()
        }
    }

    /**
     * Has the same seven parameters in the same order as geoCodeV4. Only the service method
     * differs, so the caller picks the version by choosing which repository method to call.
     */
    override fun geoCodeV5(
        operatorId: String,
        latitude: Double,
        longitude: Double,
        target: String,
        useCase: String,
        isUserDrag: Boolean,
        screenName: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.geocode(
                operatorId,
                latitude,
                longitude,
                target,
                useCase,
                isUserDrag,
                screenName
            )
        }
    }

    /**
     * The two String ids keep the service's order. updateFoodLiveActivitiesPushToken takes the
     * same pair but calls a different service method.
     */
    override fun getDriverInfo(sessionId: String, engagementId: String): Result<Any?> {
        return resultResolver.process {
            generalService.acknowledgeSession(
                sessionId,
                engagementId
            )
        }
    }

    /**
     * Forwards the collection id unchanged. fetchFlashSaleDishItemsById takes the same id for a
     * different service call.
     */
    override fun getCollectionDetail(collectionId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getFlashSaleCoupons(
                collectionId
            )
        }
    }

    /**
     * Unlike most reads in this class, the response is converted with toStatusTranslateEntity
     * before it is returned.
     */
    override fun getPaymentMethods(): Result<Any?> {
        return resultResolver.process {
            generalService.getStatusTranslate().toStatusTranslateEntity()
        }
    }

    /**
     * Same signature as updateLiveActivitiesPushToken, but sent to the food service call.
     */
    override fun getEngagementDetail(sessionId: String, engagementId: String): Result<Any?> {
        return resultResolver.process {
            generalService.dismissSession(sessionId,engagementId)
        }
    }

    /**
     * The pin token is forwarded unchanged. This class does not require
     * checkAccountDeleteAvailability to run first.
     */
    override fun verifyPin(pinToken: String): Result<Any?> {
        return resultResolver.process {
            generalService.verifyPin(pinToken)
        }
    }

    /**
     * from and to are both Long and go in that order. Nothing here checks that from is not after
     * to.
     */
    override fun getDeliveryTracking(
        orderId: Long,
        deliveryId: Long
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getTksGift(
                orderId,
                deliveryId
            )
        }
    }

    /**
     * cityId, districtId and wardId are all Int, and address, googlePlaceId and type are all
     * String. Only the positional order keeps each value in its slot.
     */
    override fun updateSavedAddress(
        address: String,
        location: BeLocation,
        fromInaccurateSavedAddress: Int,
        googlePlaceId: String,
        isConfirm: Int,
        keepDuplicate: Int,
        type: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.saveLocation(
                address,
                location,
                fromInaccurateSavedAddress,
                googlePlaceId,
                isConfirm,
                keepDuplicate,
                type
            )
        }
    }

    /**
     * Takes no input and returns the service response without conversion.
     */
    override fun getGeneralConfig(): Result<Any?> {
        return resultResolver.process {
            generalService.getCities()
        }
    }

    /**
     * The trailing comma has no effect. The order id is forwarded unchanged.
     */
    override fun getOrderDetail(
        orderId: String,
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getOrderInfo(orderId)
        }
    }

    /**
     * Takes the same five Strings in the same order as editInvoice. Only the service method called
     * differs.
     */
    override fun updateBusinessProfile(
        id: String,
        companyName: String,
        companyAddress: String,
        taxNumber: String,
        email: String,
    ): Result<Any?> {
        return resultResolver.process {
            generalService.addCompanyInfo(
                id, companyName, companyAddress, taxNumber, email
            )
        }
    }

    /**
     * Passes the collection id through. fetchFlashSaleCouponById is the sibling call for the same
     * id.
     */
    override fun deleteCollection(collectionId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getFlashSaleDishes(collectionId)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getUserProfile(): Result<Any?> {
        return resultResolver.process {
            generalService.getLocale()
        }
    }

    /**
     * page, limit and includes go to the service unchanged. No bounds are applied here, so a zero
     * or negative page or limit reaches the service.
     */
    override fun getPaginatedOrders(
        pageSize: Int, pageIndex: Int, includes: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getDeliFormList(
                pageSize, pageIndex, includes
            )
        }
    }

    /**
     * engagementId comes before operatorId, the same order makeTripTip uses for its first two
     * arguments.
     */
    override fun assignOperator(engagementId: String, operatorId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getTripTipDetail(
                engagementId, operatorId
            )
        }
    }

    /**
     * Takes no input and returns the service response as is.
     */
    override fun getFavoriteDrivers(): Result<Any?> {
        return resultResolver.process {
            generalService.getAppVersion()
        }
    }

    /**
     * Returns the Pad home response without conversion.
     */
    override fun getWalletBalance(): Result<Any?> {
        return resultResolver.process {
            generalService.getPadHome()
        }
    }

    /**
     * Returns the Pad config response without conversion.
     */
    override fun getEmergencyContacts(): Result<Any?> {
        return resultResolver.process {
            generalService.getPadConfig()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getNotifications(): Result<Any?> {
        return resultResolver.process {
            generalService.getTotalUnreadNotifications()
        }
    }

    /**
     * fetchFoodOrder takes the same id but calls a different service method.
     */
    override fun trackOrder(orderId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getFoodOrderData(orderId)
        }
    }

    /**
     * Maps each item the service returns into a HomeSubscriptionEntity and replaces every null:
     * text fields become empty and numeric fields become -1. A price of 0 therefore stays 0 while
     * a missing price becomes -1, so the two cases remain distinct. For example, an item with
     * price null and priceBeforeDiscount 50000 maps to price -1 and priceBeforeDiscount 50000.
     */
    override fun getReferralInfo(): Result<Any?> {
        return resultResolver.process {
            (generalService.getCachedItems() as List<HomeSubscriptionResponse>).map {
                // Each field gets its default on its own, so one missing field never changes the
                // value of another.
                HomeSubscriptionEntity(
                    description = it.description ?: "",
                    price = it.price ?: -1,
                    priceBeforeDiscount = it.priceBeforeDiscount ?: -1,
                    title = it.title ?: "",
                    subImageUrl = it.subImageUrl ?: "",
                    backgroundImageUrl = it.backgroundImageUrl ?: "",
                    deeplink = it.deeplink ?: "",
                    priority = it.priority ?: -1,
                    subId = it.subId ?: -1,
                    groupTitle = it.groupTitle ?: "",
                )
            }
        }
    }

    /**
     * Nothing is cached, so every call makes a new service request for the session.
     */
    override fun endSession(sessionId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getSessionKey(sessionId)
        }
    }

    /**
     * Latitude comes before longitude, and both are Double, so a swap would compile unnoticed.
     */
    override fun getAvailableVehicles(
        requestLatitude: Double, requestLongitude: Double
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getNearbyDrivers(
                requestLatitude,
                requestLongitude
            )
        }
    }

    /**
     * Destination comes before origin in both signatures. Both are BeLocation, so reversing them
     * compiles and asks for the route the other way round.
     */
    override fun getFareQuote(
        destinationLocation: BeLocation,
        originLocation: BeLocation,
        operatorId: String,
        phase: String,
        purpose: String,
        stopPoint: List<BeLocation>,
        vehicleType: Int
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getDirection(
                destinationLocation,
                originLocation,
                operatorId,
                phase,
                purpose,
                stopPoint,
                vehicleType
            )
        }
    }

    /**
     * Identical parameters to geoCodeV5. Only the service method differs.
     */
    override fun geoCodeV4(
        operatorId: String,
        latitude: Double,
        longitude: Double,
        target: String,
        useCase: String,
        isUserDrag: Boolean,
        screenName: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.reverseGeocode(
                operatorId,
                latitude,
                longitude,
                target,
                useCase,
                isUserDrag,
                screenName
            )
        }
    }

    /**
     * Forwards the order id and returns the response without conversion.
     */
    override fun getOrderReceipt(orderId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getOrderNote(orderId)
        }
    }

    /**
     * The engagement id is forwarded unchanged.
     */
    override fun getEngagementStatus(engagementId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getEngagementStatusCode(engagementId)
        }
    }

    /**
     * Thirty-seven parameters are forwarded by position. isImmediate is a String here, whereas
     * requestRide takes a Boolean. tenorName, tenorCode, tenorCount and tenorAmountPayable are
     * non-null, while tenorId and bnplProvider may be null. saveOrderToShare shares the parameters
     * up to subscriptionId but ends with orderSource and deliveryType instead of the tenor fields.
     */
    override fun createBooking(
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
    ): Result<Any?> {
        return resultResolver.process {
            generalService.placeOrder(
                deliveries,
                phoneNo,
                isImmediate,
                paymentMode,
                name,
                details,
                fromAddress,
                fromAddressName,
                fromAddressLabel,
                fromLatitude,
                fromLongitude,
                promoId,
                accountIdOfCoupon,
                invoiceId,
                paidByRecipient,
                businessId,
                businessTripCode,
                businessTripPurpose,
                forceCancelOverlap,
                ignoreOverlapWarning,
                hasInsurance,
                service,
                isSelfPayment,
                preTipAmount,
                cardId,
                draftOrderCode,
                deliveryFormDetailId,
                floor,
                images,
                scheduleTime,
                tenorName,
                tenorCode,
                tenorNumber,
                tenorAmountPayable,
                localIP,
                defaultPackageId,
                hasSpendCoin
            )
        }
    }

    /**
     * A null engagementId is passed on as null.
     */
    override fun getDriverLocation(engagementId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getEngagementCode(engagementId)
        }
    }

    /**
     * Each banner from the service is converted with toBannerInfoEntity, so the Result carries the
     * mapped collection.
     */
    override fun getZoneInfo(zoneId: String): Result<Any?> {
        return resultResolver.process {
            (generalService.getZoneList(zoneId) as List<BannerInfo>).map {
                it.toBannerInfoEntity()
            }
        }
    }

    /**
     * Follows getDirections, with destination first, but takes a wayPoint list instead of
     * serviceId. stopPoint and wayPoint are both List<Any?>, so swapping them compiles.
     */
    override fun getRouteEstimate(
        destinationLocation: BeLocation,
        originLocation: BeLocation,
        operatorId: String,
        phase: String,
        purpose: String,
        stopPoint: List<BeLocation>,
        wayPoint: List<BeLocation>
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getVehicleDirection(
                destinationLocation, originLocation, operatorId, phase, purpose, stopPoint, wayPoint
            )
        }
    }

    /**
     * Takes no input and returns the response without conversion.
     */
    override fun getActiveCities(): Result<Any?> {
        return resultResolver.process {
            generalService.getCachedConfig()
        }
    }

    /**
     * Only useCase is required. latitude, longitude and placeId may each be null and are forwarded
     * that way.
     */
    override fun getPlaceDetails(
        useCase: String, latitude: Double?, longitude: Double?, placeId: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getDirectionGuide(useCase, latitude, longitude, placeId)
        }
    }

    /**
     * fetchFoodOrderV2 takes the same id but calls a different service method.
     */
    override fun cancelOrder(orderId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getOrderData(orderId)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getSupportContacts(): Result<Any?> {
        return resultResolver.process {
            generalService.getLoggedInCityName()
        }
    }

    /**
     * Same seven parameters in the same order as confirmChangeDestination. The three trailing
     * address Strings must stay aligned with the service because they share a type.
     */
    override fun updateDropOffLocation(
        engagementId: String,
        bookingServiceType: Int,
        changingLocation: BeLocation,
        changedDropOffLocation: BeLocation,
        changedDropOffAddress: String,
        changedDropOffAddressLabel: String,
        changedDropOffAddressName: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.changeDropOff(
                engagementId,
                bookingServiceType,
                changingLocation,
                changedDropOffLocation,
                changedDropOffAddress,
                changedDropOffAddressLabel,
                changedDropOffAddressName
            )
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getVehicleCategories(): Result<Any?> {
        return resultResolver.process {
            generalService.getSearchHistory()
        }
    }

    /**
     * isAttach and the nullable invoiceId are forwarded unchanged. This method does not require
     * invoiceId when isAttach is true.
     */
    override fun requestInvoice(
        sessionId: String,
        shouldAttachInvoice: Boolean,
        location: BeLocation,
        invoiceId: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.attachInvoice(
                sessionId,
                shouldAttachInvoice,
                location,
                invoiceId
            )
        }
    }

    /**
     * The list is non-null but may be empty, and it is forwarded either way.
     */
    override fun deleteSessions(sessionIds: List<Long>): Result<Any?> {
        return resultResolver.process {
            generalService.getUnpaidTrips(sessionIds)
        }
    }

    /**
     * A null sessionId is passed on as null.
     */
    override fun getSessionStatus(sessionId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getSpeedInfo(sessionId)
        }
    }

    // getSessionToken is the service call to calculate_multiple_bounce_dispatch_fares.
    override fun getMultipleDispatchFare(sessionId: String): Result<Any?> = resultResolver.process {
        generalService.getSessionToken(sessionId)
    }

    /**
     * promoId and service may be null, while the coordinates and cityId are required. Latitude
     * again comes before longitude.
     */
    override fun validatePromotion(
        promoId: String?, couponId: String?, pickUpLatitude: Double, pickUpLongitude: Double, serviceType: Int
    ): Result<Any?> {
        return resultResolver.process {
            generalService.applyCoupon(
                promoId,
                couponId,
                pickUpLatitude,
                pickUpLongitude,
                serviceType
            )
        }
    }

    /**
     * Mirrors requestChangeDestination. Nothing here links the two calls or checks that their
     * values match.
     */
    override fun changeDropOffLocation(
        engagementId: String,
        bookingServiceType: Int,
        changingLocation: BeLocation,
        changedDropOffLocation: BeLocation,
        changedDropOffAddress: String,
        changedDropOffAddressLabel: String,
        changedDropOffAddressName: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.updateDropOff(
                engagementId,
                bookingServiceType,
                changingLocation,
                changedDropOffLocation,
                changedDropOffAddress,
                changedDropOffAddressLabel,
                changedDropOffAddressName
            )
        }
    }

    /**
     * Carries two coordinate pairs: latitude and longitude, then currentLatitude and
     * currentLongitude after sessionSearchId and radius. All four are Double, so mixing up the
     * pairs compiles and sends the wrong point.
     */
    override fun searchPlaces(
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
    ): Result<Any?> {
        return resultResolver.process {
            generalService.autocomplete(
                ignoreCache,
                operatorId,
                textInput,
                searchVersion,
                target,
                compareLatitude,
                compareLongitude,
                sessionSearchId,
                sessionSearchInputIndex,
                latitude,
                longitude
            )
        }
    }

    /**
     * Sixty-six parameters are forwarded by position. They include four non-null coordinate pairs,
     * a nullable current pair, and many nullable Strings for labels, buildings and gates, so a
     * misplaced argument usually still compiles. Types also differ from the sibling calls:
     * tipAmount is an Int here but a Double? in calculateFare, and estimatedDistance is a Long?
     * here but a Double? there.
     */
    override fun requestRide(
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
    ): Result<Any?> {
        return resultResolver.process {
            generalService.requestNormalRide(
                latitude,
                longitude,
                enableInsurance,
                maxSpeed,
                pickupLocationAddress,
                pickupLocationAddressName,
                requestLocationAddressLabel,
                pickupSavedAddressId,
                currentLatitude,
                currentLongitude,
                opDropPlaceId,
                opDropLatitude,
                opDropLongitude,
                dropLocationAddress,
                dropLocationAddressName,
                dropLocationAddressLabel,
                dropOffSavedAddressId,
                customerNote,
                insuranceProviderId,
                insuranceFee,
                subscriptionId,
                couponId,
                duplicateFlag,
                customerFareFactor,
                driverFareFactor,
                rideDistance,
                rideTime,
                fare,
                customerFare,
                preferredPaymentMode,
                manualRideRequest,
                cardId,
                vehicleType,
                reverseBid,
                regionId,
                invoiceId,
                corporateNote,
                isBeFar,
                comingBackTime,
                waitingTime,
                stopPoints,
                bookingServiceType,
                isAddRider,
                riderName,
                riderPhoneNo,
                riderDescTag,
                riderDesc,
                scheduledTime,
                ignoreOverlapWarning,
                forceCancelOverlap,
                preTipAmount,
                isSelfPayment,
                mapMetadataPickUp,
                mapMetadataTransit,
                mapMetadataDropOff,
                mapMetadataPolyline,
                mapMetadataPickUpPlaceId,
                mapMetadataDropOffPlaceId,
                mapMetadataTransitPlaceId,
                tenorCode,
                tenorName,
                tenorAmountPayable,
                tenorNumber,
                unifiedPromotionId,
                ignoreInvalidStackPromotion,
                spendCoin
            )
        }
    }

    /**
     * Takes no input. The matching delete is deleteAllRecentContactBookForOther, which takes a
     * serviceType.
     */
    override fun getServiceGroups(): Result<Any?> {
        return resultResolver.process {
            generalService.getBookForOther()
        }
    }

    /**
     * The flag is forwarded unchanged. checkBiometric is the matching read.
     */
    override fun setNotificationEnabled(isEnable: Boolean): Result<Any?> {
        return resultResolver.process {
            generalService.setFeatureEnabled(isEnable)
        }
    }

    /**
     * paymentMode is an Int here, while requestRide takes a String?. locations and attributes are
     * both List<Any?> and must not be swapped. requestDynamicBooking shares these parameters but
     * adds cityId first, plus note and scheduleTime before the lists.
     */
    override fun getPriceEstimate(
        serviceGroupId: Int,
        couponId: Int?,
        promoId: Int?,
        preferredPaymentMode: Int,
        cardId: Int?,
        locations: List<DynamicBookingLocation>,
        attributes: List<DynamicBookingAttribute>
    ): Result<Any?> {
        return resultResolver.process {
            generalService.estimateDynamicBookingFare(
                serviceGroupId,
                couponId,
                promoId,
                preferredPaymentMode,
                cardId,
                locations,
                attributes
            )
        }
    }

    /**
     * abTestRollbackMode is a Double forwarded unchanged. reasons, reasonKey and additionalReason
     * are all Strings whose order must match the service.
     */
    override fun cancelRideByCustomer(
        engagementId: String,
        reasons: String,
        reasonKey: String,
        redispatch: Int,
        isCancelRideByCustomer: Boolean,
        additionalReason: String,
        isAcceptedCancelFee: Boolean,
        cancelFee: Double
    ): Result<Any?> {
        return resultResolver.process {
            generalService.cancelRide(
                engagementId,
                reasons,
                reasonKey,
                redispatch,
                isCancelRideByCustomer,
                additionalReason,
                isAcceptedCancelFee,
                cancelFee
            )
        }
    }

    /**
     * The three values are forwarded without conversion.
     */
    override fun getPaymentOption(
        beService: String,
        type: Int,
        isPad: Boolean
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getBeServiceUrl(
                beService,
                type,
                isPad
            )
        }
    }

    /**
     * A null orderId is passed on as null.
     */
    override fun fetchKyc(sourcePage: String?): Result<Any?> {
        return resultResolver.process {
            generalService.fetchKyc(sourcePage)
        }
    }

    /**
     * operatorId, placeId, sessionSearchId and target are all Strings. searchAutocomplete also
     * takes a sessionSearchId, but this class does not check that the two calls use the same one.
     */
    override fun selectPlace(
        operatorId: String,
        placeId: String,
        sessionSearchId: String,
        sessionSearchInputIndex: Int,
        target: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getPlaceDetail(
                operatorId,
                placeId,
                sessionSearchId,
                sessionSearchInputIndex,
                target
            )
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getBookingConfig(): Result<Any?> {
        return resultResolver.process {
            generalService.getDeviceToken()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getCorporateInfo(): Result<Any?> {
        return resultResolver.process {
            generalService.getSubscriptionTiers()
        }
    }

    /**
     * location, addressName, note and addressId may be null and are forwarded that way.
     * saveLocation is the other save call and takes a different parameter set.
     */
    override fun saveAddress(
        address: String,
        location: BeLocation?,
        googlePlaceId: String,
        isConfirm: Int,
        keepDuplicate: Int,
        type: String?,
        addressId: String?,
        deleteFlag: Int?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.saveAddress(address,location,googlePlaceId,isConfirm,keepDuplicate,type,addressId,deleteFlag)
        }
    }

    /**
     * Takes no input. confirmAccountDeletion is the separate follow-up call.
     */
    override fun getSavedAddressList(): Result<Any?> {
        return resultResolver.process {
            generalService.clearCache()
        }
    }

    /**
     * pushToken may be null and is forwarded as null.
     */
    override fun getPaymentStatus(sessionId: String, engagementId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getLiveActivities(sessionId,engagementId)
        }
    }

    /**
     * The class keeps no record of lastSendMaxId, so the caller must carry that value from one
     * call to the next.
     */
    override fun getChatMessages(lastSendMaxId: String, engagementId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getOnGoingRidePath(lastSendMaxId,engagementId)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getChatRoomInfo(): Result<Any?> {
        return resultResolver.process {
            generalService.getLoggedInContactNumber()
        }
    }

    /**
     * serviceType is required here, unlike the nullable serviceType in the invoice config calls.
     */
    override fun deleteEmergencyContact(contactId: Int): Result<Any?> {
        return resultResolver.process {
            generalService.deleteRecentContact(contactId)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getHomeBanners(): Result<Any?> {
        return resultResolver.process {
            generalService.getUserToken()
        }
    }

    /**
     * engagementId may be null, while sessionId is required.
     */
    override fun getRideStatusUpdate(sessionId: String, statusVersion: String): Result<Any?> {
        return resultResolver.process {
            generalService.updateDynamicBookingTripInfo(sessionId,statusVersion)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getInsuranceInfo(): Result<Any?> {
        return resultResolver.process {
            generalService.getTiers()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getLoyaltyPoints(): Result<Any?> {
        return resultResolver.process {
            generalService.getShopClubRegister()
        }
    }

    /**
     * cityId is a Long here, while other methods use Int. The response is converted with
     * toNearByRestaurantSectionEntity.
     */
    override fun trackSource(source: Long): Result<Any?> {
        return resultResolver.process {
            generalService.getNearByRestaurants(source).toNearByRestaurantSectionEntity()
        }
    }

    /**
     * Takes a nullable CitiesResponse.City, the only DTO type this class names, and passes it to
     * the service unchanged, null included.
     */
    override fun selectCity(city: CitiesResponse.City?): Result<Any?> {
        return resultResolver.process {
            generalService.getServiceConfig(city)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getAppVersion(): Result<Any?> {
        return resultResolver.process {
            generalService.getFoodCollections()
        }
    }

    /**
     * The two Strings keep their order. isFirstOpen is also sent by getHomeSession.
     */
    override fun trackCampaign(campaignSource: String, campaignToken: String, isOpenApp: Boolean): Result<Any?> {
        return resultResolver.process {
            generalService.getCampaignUrl(campaignSource,campaignToken,isOpenApp)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getFeatureFlags(): Result<Any?> {
        return resultResolver.process {
            generalService.getReferrer()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getTripSummary(): Result<Any?> {
        return resultResolver.process {
            generalService.isLoggedIn()
        }
    }

    /**
     * Both arguments are Strings, so their order is the only thing keeping sessionId and
     * cancelledBy apart.
     */
    override fun cancelSession(sessionId: String, cancelledBy: String): Result<Any?> {
        return resultResolver.process {
            generalService.cancelRequest(sessionId,cancelledBy)
        }
    }

    /**
     * The vehicleTypes list may be empty and is forwarded either way.
     */
    override fun getNearbyVehicles(
        latitude: Double,
        longitude: Double,
        target: String,
        vehicleTypes: List<Int>
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getRecommendAddresses(latitude,longitude,target,vehicleTypes)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getTipSuggestions(): Result<Any?> {
        return resultResolver.process {
            generalService.refreshSession()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getActiveRides(): Result<Any?> {
        return resultResolver.process {
            generalService.getPadChallenges()
        }
    }

    /**
     * Three Booleans in a row, isDriverArrived, isBookForOther and isScheduled, rely entirely on
     * their order to land correctly.
     */
    override fun confirmBooking(
        sessionId: String,
        engagementId: String,
        vehicleType: Int?,
        isDynamicBooking: Boolean,
        isScheduledBooking: Boolean,
        isBeNow: Boolean
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getCancelRideReasons(
                sessionId,
                engagementId,
                vehicleType,
                isDynamicBooking,
                isScheduledBooking,
                isBeNow
            )
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getSubscriptionPlans(): Result<Any?> {
        return resultResolver.process {
            generalService.getCachedCity()
        }
    }

    /**
     * options comes first and serviceId second. editSpeeds is a separate call with its own
     * parameters.
     */
    override fun saveTripOptions(options: List<Any>, saveConfigForNextTrips: Int): Result<Any?> {
        return resultResolver.process {
            generalService.saveTripOptions(
                options,
                saveConfigForNextTrips
            )
        }
    }

    /**
     * Shares the first thirty parameters of placeMultiOrder in the same order, then adds
     * orderSource and deliveryType. isImmediate is again a String.
     */
    override fun createDeliveryBooking(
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
    ): Result<Any?> {
        return resultResolver.process {
            generalService.shareDraftOrder(
                deliveries,
                phoneNo,
                isImmediate,
                paymentMode,
                name,
                details,
                fromAddress,
                fromAddressName,
                fromAddressLabel,
                fromLatitude,
                fromLongitude,
                promoId,
                accountIdOfCoupon,
                invoiceId,
                paidByRecipient,
                businessId,
                businessTripCode,
                businessTripPurpose,
                forceCancelOverlap,
                ignoreOverlapWarning,
                hasInsurance,
                service,
                isSelfPayment,
                preTipAmount,
                cardId,
                draftOrderCode,
                deliveryFormDetailId,
                floor,
                images,
                scheduleTime,
                defaultPackageId,
                hasSpendCoin
            )
        }
    }

    /**
     * pickUp and dropOff are Strings rather than BeLocation. The five nullable Strings for notes
     * and customer details depend entirely on their order.
     */
    override fun updateOrderRoute(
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
    ): Result<Any?> {
        return resultResolver.process {
            generalService.requestRide(
                orderId,
                orderType,
                vehicleType,
                manualRequest,
                ignoreOverlapWarning,
                pickUp,
                transit,
                dropOff,
                pickUpPlaceId,
                transitPlaceId,
                dropOffPlaceId,
                localIP
            )
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getBookingStatus(): Result<Any?> {
        return resultResolver.process {
            generalService.getAuthToken()
        }
    }

    /**
     * scheduleTime is a String? here, while requestRide uses a Long? for scheduledTime. The values
     * are forwarded without conversion.
     */
    override fun createRideRequest(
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
    ): Result<Any?> {
        return resultResolver.process {
            generalService.requestDynamicBookingTrip(
                serviceGroupId,
                vehicleType,
                couponId,
                promoId,
                preferredPaymentMode,
                cardId,
                manualRideRequest,
                invoiceId,
                locations,
                attributes
            )
        }
    }

    /**
     * The parameter type spans two lines but is still List<Any?>. The list goes to the service
     * unchanged.
     */
    override fun uploadTrackingData(data: List<BeLocation>): Result<Any?> {
        return resultResolver.process {
            generalService.syncData(data)
        }
    }

    /**
     * serviceId is forwarded unchanged.
     */
    override fun getServiceGroupConfig(serviceGroupId: Int): Result<Any?> {
        return resultResolver.process {
            generalService.getDynamicBookingConfig(serviceGroupId)
        }
    }

    /**
     * All five parameters are Strings, so the positional order alone keeps the otp, country and
     * phone values in their slots.
     */
    override fun verifyOtpForRegistration(
        otp: String,
        countryName: String,
        countryCode: String,
        phoneNumber: String,
        appsFlyerUID: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.verifyOtp(
                otp,
                countryName,
                countryCode,
                phoneNumber,
                appsFlyerUID
            )
        }
    }

    /**
     * The locations list is forwarded unchanged, including when it is empty.
     */
    override fun updateLocations(locations: List<BeLocation>): Result<Any?> {
        return resultResolver.process {
            generalService.getMarkerBanners(locations)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getFareBreakdown(): Result<Any?> {
        return resultResolver.process {
            generalService.getAdvertisingId()
        }
    }

    /**
     * The order id is forwarded unchanged.
     */
    override fun getOrderInvoice(orderId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getOrderLiveActivities(orderId)
        }
    }

    /**
     * The booking id is forwarded unchanged.
     */
    override fun getBookingDetail(bookingId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getBookingStatus(bookingId)
        }
    }

    /**
     * Each plan is converted with toRecommendedPlanEntity, so the Result carries the mapped
     * collection.
     */
    override fun getPendingRequests(): Result<Any?> {
        return resultResolver.process {
            (generalService.getCachedMicroApps() as List<RecommendedPlan>).map {
                it.toRecommendedPlanEntity()
            }
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getDriverRating(): Result<Any?> {
        return resultResolver.process {
            generalService.reloadData()
        }
    }

    /**
     * The engagement id and current location are forwarded unchanged.
     */
    override fun sendCurrentLocation(
        engagementId: String,
        currentLocation: BeLocation
    ): Result<Any?> {
        return resultResolver.process {
            generalService.updateDriverLocation(
                engagementId,
                currentLocation
            )
        }
    }

    /**
     * serviceType is required and forwarded unchanged.
     */
    override fun getServiceAvailability(serviceType: Int): Result<Any?> {
        return resultResolver.process {
            generalService.fetchSubSellerClubUser(serviceType)
        }
    }

    /**
     * page is not validated. The response is converted with toOrderHistoryEntity.
     */
    override fun getOrderPaymentStatus(orderId: Int): Result<Any?> {
        return resultResolver.process {
            generalService.getOrderHistory(orderId).toOrderHistoryEntity()
        }
    }

    /**
     * The engagement id is forwarded unchanged.
     */
    override fun getEngagementRoute(engagementId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getPromotedSubscriptions(engagementId)
        }
    }

    /**
     * lastSessionTime is a Long forwarded unchanged. cityId and countryCode keep the service's
     * order.
     */
    override fun getHomeScreenTesting(
        serviceTesting: Int,
        countryCode: String,
        isToggleNewServiceIconLayout: Boolean,
        homeIconTestingVersion: Long
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getServiceIconUrl(
                serviceTesting,
                countryCode,
                isToggleNewServiceIconLayout,
                homeIconTestingVersion
            )
        }
    }

    /**
     * isSaveInvoice comes before the nullable serviceType. getConfigSaveInvoice is the matching
     * read.
     */
    override fun setConfigSaveInvoice(enable: Boolean, serviceGroupId: Int?): Result<Any?> {
        return resultResolver.process {
            generalService.setServiceEnabled(
                enable,
                serviceGroupId
            )
        }
    }

    /**
     * The response is converted with toRegistrationSuccessEntity inside the lambda.
     */
    override fun registerSellerClub(
        sellerClubName: String,
        registeredCategory: List<String>,
        registeredOrderFrequency: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.registerShopClub(sellerClubName, registeredCategory, registeredOrderFrequency)
                .toRegistrationSuccessEntity()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getCancellationReasons(): Result<Any?> {
        return resultResolver.process {
            generalService.getPadSession()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getFavouriteLocations(): Result<Any?> {
        return resultResolver.process {
            generalService.resetData()
        }
    }

    /**
     * Only the path String is forwarded. Nothing is read from it here.
     */
    override fun getServiceGroupAsset(serviceGroupId: Int, path: String): Result<Any?> {
        return resultResolver.process {
            generalService.getServiceUrl(serviceGroupId, path)
        }
    }

    /**
     * Twenty-eight parameters are forwarded by position on a single line, which makes mismatches
     * hard to spot. pickUpLatitude, pickUpLongitude, dropOffLatitude, dropOffLongitude,
     * currentLatitude and currentLongitude are all Double. subscriptionIds and subscriptionId are
     * separate values and are both passed on.
     */
    override fun getRideQuote(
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
    ): Result<Any?> {
        return resultResolver.process {
            generalService.estimateFare(
                rideDistance, rideTime, city, bookingServiceType, pickupLocationLat, pickupLocationLng, pickUpLocationOfInterestId, pickupLocationAddress, pickupLocationAddressName, comingBackTime, waitingTime, dropOffLocationLat, dropOffLocationLng, dropOffLocationAddress, dropOffLocationAddressName, stopPoints, scheduledTime, preferredPaymentMode, cardId, isChangedCoupon, couponSelectedIds, promoSelectedIds, isAppliedInsurance, preTipAmount, lastSelectedVehicleType, bestCouponDisabled, expectedHighlightVehicles, subscriptionId
            )
        }
    }
}
