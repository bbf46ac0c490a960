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

import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.data.remote.request.RoundTripLocation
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
    override fun getCurrentDriverLocation(
        driverId: String,
        engagementId: String,
        pickUpLocation: BeLocation
    ): Result<Any?> = resultResolver.process {
        // The call sits inside the lambda, so it runs only when process invokes that lambda and
        // never before process is entered.
        generalService.getCurrentDriverLocation(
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
    override fun editInvoice(
        id: String,
        companyName: String,
        companyAddress: String,
        taxNumber: String,
        email: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.editInvoice(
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
    override fun getPreferRestaurantListByLocation(latitude: Double, longitude: Double): Result<Any?> {
        return resultResolver.process {
            generalService.getPreferRestaurantListByLocation(
                latitude,
                longitude
            )
        }
    }

    /**
     * The flag is passed straight through. The matching read, fetchStatusTranslate, differs in
     * that it converts its response into an entity.
     */
    override fun postStatusTranslate(enabled: Boolean): Result<Any?> {
        return resultResolver.process {
            generalService.postStatusTranslate(
                enabled
            )
        }
    }

    /**
     * The drops list is untyped and its elements are not checked here, so whatever the caller puts
     * in it, including an empty list, reaches the service as given.
     */
    override fun getOptimizedRoute(
        pick: BeLocation,
        drops: List<Any?>,
        returnToStart: Boolean
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getOptimizedRoute(
                pick,
                drops as List<RoundTripLocation>,
                returnToStart
            )
        }
    }

    /**
     * type and tier are both Int, and sessionId and tripId are both String, so either pair could
     * be swapped without a compile error. The order here mirrors the service.
     */
    override fun editSpeeds(
        type: Int,
        tier: Int,
        sessionId: String,
        tripId: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.editSpeeds(
                type,
                tier,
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
        totalAmount: Long,
        timeoutInMs: Long?,
        approvalToken: String?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.makeTripTip(
                engagementId,
                operatorId,
                totalAmount,
                timeoutInMs,
                approvalToken
            )
        }
    }

    /**
     * The ids list may itself be null, and that null is passed on rather than replaced by an empty
     * list, so the service can still tell a missing list from an empty one.
     */
    override fun getActiveDeliveryOrders(ids: List<Any?>?): Result<Any?> {
        return resultResolver.process {
            generalService.getActiveDeliveryOrders(
                ids as List<String?>?
            )
        }
    }

    /**
     * distance is an Int and duration a Double. Neither is converted, so the caller must supply
     * them in the units the service expects.
     */
    override fun getPriceForChosenTime(
        pickUpLocation: BeLocation,
        dropOffLocation: BeLocation,
        distance: Int,
        duration: Double
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getPriceForChosenTime(
                pickUpLocation,
                dropOffLocation,
                distance,
                duration
            )
        }
    }

    /**
     * toDriverAchievementEntity runs on the service response inside the lambda, so the Result
     * carries the entity and not the raw response.
     */
    override fun fetchDriverAchievement(
        rating: Long,
        desc: Int,
        engagementId: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.fetchDriverAchievement(
                rating,
                desc,
                engagementId
            ).toDriverAchievementEntity()
        }
    }

    /**
     * Every parameter except orderId is nullable and is forwarded as null when missing. No default
     * reason, service or confirmation value is filled in here.
     */
    override fun cancelOrder(
        orderId: Int,
        reasonId: Int?,
        serviceId: Int?,
        isConfirmed: Boolean?,
        note: String?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.cancelOrder(
                orderId,
                reasonId,
                serviceId,
                isConfirmed,
                note
            )
        }
    }

    /**
     * toBeDependencyEntity converts the response before process receives it. The code is sent
     * unchanged.
     */
    override fun getOrderFromDeliForm(code: String): Result<Any?> {
        return resultResolver.process {
            generalService.getOrderFromDeliForm(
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
    override fun getCalculateFare(
        promoCode: String?,
        vehicleType: Int?,
        cardId: String?,
        codType: Int?,
        insuranceType: Int?,
        codAmount: Long?,
        insuranceValue: Long?,
        isSchedule: Boolean?,
        pickupTime: Long?,
        note: String?,
        corporateId: Int?,
        tipAmount: Long?,
        subscriptionId: Long?,
        serviceType: Int,
        isBookForOther: Boolean?,
        phoneNo: String,
        name: String,
        email: String?,
        fromAddressNote: String?,
        fromAddress: String,
        fromLatitude: Double,
        fromLongitude: Double,
        fromPlaceId: String?,
        deliveries: List<Any?>,
        isOptimizedRoute: Boolean,
        voucherId: String?,
        paymentProvider: Int?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getCalculateFare(
                promoCode,
                vehicleType,
                cardId,
                codType,
                insuranceType,
                codAmount,
                insuranceValue,
                isSchedule,
                pickupTime,
                note,
                corporateId,
                tipAmount,
                subscriptionId,
                serviceType,
                isBookForOther,
                phoneNo,
                name,
                email,
                fromAddressNote,
                fromAddress,
                fromLatitude,
                fromLongitude,
                fromPlaceId,
                deliveries,
                isOptimizedRoute,
                voucherId,
                paymentProvider
            )
        }
    }

    /**
     * Takes no input and returns the service response without conversion.
     */
    override fun getAvailableServices(): Result<Any?> {
        return resultResolver.process {
            generalService.getAvailableServices()
        }
    }

    /**
     * toDraftOrderEntity is applied inside the lambda, so the Result holds the draft entity.
     */
    override fun getDraftOrder(code: String): Result<Any?> {
        return resultResolver.process {
            generalService.getDraftOrder(code).toDraftOrderEntity()
        }
    }

    /**
     * Converted with toPromotionEntity before process builds the Result.
     */
    override fun getPromotions(): Result<Any?> {
        return resultResolver.process {
            generalService.getPromotions().toPromotionEntity()
        }
    }

    /**
     * The matching write is updateBiometric. Neither method converts its response.
     */
    override fun checkBiometric(): Result<Any?> {
        return resultResolver.process{
            generalService.checkBiometric()
        }
    }

    /**
     * Forwards the challenge id unchanged. releaseManualChallenge and getPadChallenges are
     * separate calls, and this class enforces no order among them.
     */
    override fun acceptChallenge(challengeId: String): Result<Any?> {
        return resultResolver.process {
            generalService.acceptChallenge(challengeId)
        }
    }

    /**
     * A null serviceType is passed on as null. setConfigSaveInvoice uses the same nullable type
     * for the same parameter.
     */
    override fun getConfigSaveInvoice(serviceType: Int?): Result<Any?> {
        return resultResolver.process {
            generalService.getConfigSaveInvoice(serviceType)
        }
    }

    /**
     * Takes no arguments and does no conversion. fetchSearchRecommendAddress is the variant that
     * takes coordinates and vehicle types.
     */
    override fun fetchHomeRecommendAddress(): Result<Any?> {
        return resultResolver.process {
            generalService.fetchHomeRecommendAddress()
        }
    }

    /**
     * Builds its entity inline and replaces every nullable field, so the entity never carries a
     * null. isEnable uses an equality test against true, and the text fields use orEmpty. For
     * example, a response with isEnable null and icon null yields isEnable false and an empty
     * icon.
     */
    override fun getBeOneEntryPointData(service: String): Result<Any?> {
        return resultResolver.process {
            generalService.getBeOneEntryPointData(service).let { entryPointResponse ->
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
    override fun submitMultipleBounceDispatch(
        sessionId: String,
        vehicleTypeList: List<Any?>
    ): Result<Any?> {
        return resultResolver.process {
            generalService.submitMultipleBounceDispatch(
                sessionId,
                vehicleTypeList as List<String?>
            )
        }
    }

    /**
     * Converted with toFoodBannerSectionEntity inside the lambda.
     */
    override fun getHomeFoodBanner(): Result<Any?> {
        return resultResolver.process {
            generalService.getHomeFoodBanner().toFoodBannerSectionEntity()
        }
    }

    /**
     * Converted with toProfileMenuDataEntity before the Result is built.
     */
    override fun getProfileMenu(): Result<Any?> {
        return resultResolver.process {
            generalService.getProfileMenu().toProfileMenuDataEntity()
        }
    }

    /**
     * Takes only the session id, while the vehicle types go through submitMultipleBounceDispatch.
     * Nothing here checks which of the two ran first.
     */
    override fun calculateMultipleBounceDispatchFares(sessionId: String): Result<Any?> {
        return resultResolver.process {
            generalService.calculateMultipleBounceDispatchFares(sessionId)
        }
    }

    /**
     * Returns the service response without conversion.
     */
    override fun getPadRecentOrders(): Result<Any?> {
        return resultResolver.process {
            generalService.getPadRecentOrders()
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
        isPickUp: Boolean,
        screenName: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.geoCodeV5(
                operatorId,
                latitude,
                longitude,
                target,
                useCase,
                isPickUp,
                screenName
            )
        }
    }

    /**
     * The two String ids keep the service's order. updateFoodLiveActivitiesPushToken takes the
     * same pair but calls a different service method.
     */
    override fun updateLiveActivitiesPushToken(sessionId: String, engagementId: String): Result<Any?> {
        return resultResolver.process {
            generalService.updateLiveActivitiesPushToken(
                sessionId,
                engagementId
            )
        }
    }

    /**
     * Forwards the collection id unchanged. fetchFlashSaleDishItemsById takes the same id for a
     * different service call.
     */
    override fun fetchFlashSaleCouponById(collectionId: String): Result<Any?> {
        return resultResolver.process {
            generalService.fetchFlashSaleCouponById(
                collectionId
            )
        }
    }

    /**
     * Unlike most reads in this class, the response is converted with toStatusTranslateEntity
     * before it is returned.
     */
    override fun fetchStatusTranslate(): Result<Any?> {
        return resultResolver.process {
            generalService.fetchStatusTranslate().toStatusTranslateEntity()
        }
    }

    /**
     * Same signature as updateLiveActivitiesPushToken, but sent to the food service call.
     */
    override fun updateFoodLiveActivitiesPushToken(sessionId: String, engagementId: String): Result<Any?> {
        return resultResolver.process {
            generalService.updateFoodLiveActivitiesPushToken(sessionId,engagementId)
        }
    }

    /**
     * The pin token is forwarded unchanged. This class does not require
     * checkAccountDeleteAvailability to run first.
     */
    override fun confirmAccountDeletion(pinToken: String): Result<Any?> {
        return resultResolver.process {
            generalService.confirmAccountDeletion(pinToken)
        }
    }

    /**
     * from and to are both Long and go in that order. Nothing here checks that from is not after
     * to.
     */
    override fun getTksGift(
        from: Long,
        to: Long
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getTksGift(
                from,
                to
            )
        }
    }

    /**
     * cityId, districtId and wardId are all Int, and address, googlePlaceId and type are all
     * String. Only the positional order keeps each value in its slot.
     */
    override fun saveLocation(
        address: String,
        location: BeLocation,
        cityId: Int,
        googlePlaceId: String,
        districtId: Int,
        wardId: Int,
        type: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.saveLocation(
                address,
                location,
                cityId,
                googlePlaceId,
                districtId,
                wardId,
                type
            )
        }
    }

    /**
     * Takes no input and returns the service response without conversion.
     */
    override fun getCities(): Result<Any?> {
        return resultResolver.process {
            generalService.getCities()
        }
    }

    /**
     * The trailing comma has no effect. The order id is forwarded unchanged.
     */
    override fun fetchCleanOrder(
        orderId: String,
    ): Result<Any?> {
        return resultResolver.process {
            generalService.fetchCleanOrder(orderId)
        }
    }

    /**
     * Takes the same five Strings in the same order as editInvoice. Only the service method called
     * differs.
     */
    override fun createInvoice(
        id: String,
        companyName: String,
        companyAddress: String,
        taxNumber: String,
        email: String,
    ): Result<Any?> {
        return resultResolver.process {
            generalService.createInvoice(
                id, companyName, companyAddress, taxNumber, email
            )
        }
    }

    /**
     * Passes the collection id through. fetchFlashSaleCouponById is the sibling call for the same
     * id.
     */
    override fun fetchFlashSaleDishItemsById(collectionId: String): Result<Any?> {
        return resultResolver.process {
            generalService.fetchFlashSaleDishItemsById(collectionId)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getBottomBar(): Result<Any?> {
        return resultResolver.process {
            generalService.getBottomBar()
        }
    }

    /**
     * page, limit and includes go to the service unchanged. No bounds are applied here, so a zero
     * or negative page or limit reaches the service.
     */
    override fun fetchDeliFormList(
        page: Int, limit: Int, includes: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.fetchDeliFormList(
                page, limit, includes
            )
        }
    }

    /**
     * engagementId comes before operatorId, the same order makeTripTip uses for its first two
     * arguments.
     */
    override fun getTripTipDetail(engagementId: String, operatorId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getTripTipDetail(
                engagementId, operatorId
            )
        }
    }

    /**
     * Takes no input and returns the service response as is.
     */
    override fun checkAppUpdate(): Result<Any?> {
        return resultResolver.process {
            generalService.checkAppUpdate()
        }
    }

    /**
     * Returns the Pad home response without conversion.
     */
    override fun getPadHomeResponse(): Result<Any?> {
        return resultResolver.process {
            generalService.getPadHomeResponse()
        }
    }

    /**
     * Returns the Pad config response without conversion.
     */
    override fun getPadConfig(): Result<Any?> {
        return resultResolver.process {
            generalService.getPadConfig()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun fetchTotalUnreadNotification(): Result<Any?> {
        return resultResolver.process {
            generalService.fetchTotalUnreadNotification()
        }
    }

    /**
     * fetchFoodOrder takes the same id but calls a different service method.
     */
    override fun fetchFoodOrderV2(orderId: String): Result<Any?> {
        return resultResolver.process {
            generalService.fetchFoodOrderV2(orderId)
        }
    }

    /**
     * Maps each item the service returns into a HomeSubscriptionEntity and replaces every null:
     * text fields become empty and numeric fields become -1. A price of 0 therefore stays 0 while
     * a missing price becomes -1, so the two cases remain distinct. For example, an item with
     * price null and priceBeforeDiscount 50000 maps to price -1 and priceBeforeDiscount 50000.
     */
    override fun fetchHomeSubscriptionData(): Result<Any?> {
        return resultResolver.process {
            generalService.fetchHomeSubscriptionData().map {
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
    override fun getRequestRideStatus(sessionId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getRequestRideStatus(sessionId)
        }
    }

    /**
     * Latitude comes before longitude, and both are Double, so a swap would compile unnoticed.
     */
    override fun findNearbyDriver(
        latitude: Double, longitude: Double
    ): Result<Any?> {
        return resultResolver.process {
            generalService.findNearbyDriver(
                latitude,
                longitude
            )
        }
    }

    /**
     * Destination comes before origin in both signatures. Both are BeLocation, so reversing them
     * compiles and asks for the route the other way round.
     */
    override fun getDirections(
        destinationLocation: BeLocation,
        originLocation: BeLocation,
        operatorId: String,
        phase: String,
        purpose: String,
        stopPoint: List<Any?>,
        serviceId: Int
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getDirections(
                destinationLocation,
                originLocation,
                operatorId,
                phase,
                purpose,
                stopPoint as List<BeLocation>,
                serviceId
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
        isPickUp: Boolean,
        screenName: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.geoCodeV4(
                operatorId,
                latitude,
                longitude,
                target,
                useCase,
                isPickUp,
                screenName
            )
        }
    }

    /**
     * Forwards the order id and returns the response without conversion.
     */
    override fun fetchPadOrder(orderId: String): Result<Any?> {
        return resultResolver.process {
            generalService.fetchPadOrder(orderId)
        }
    }

    /**
     * The engagement id is forwarded unchanged.
     */
    override fun getTransportContract(engagementId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getTransportContract(engagementId)
        }
    }

    /**
     * Thirty-seven parameters are forwarded by position. isImmediate is a String here, whereas
     * requestRide takes a Boolean. tenorName, tenorCode, tenorCount and tenorAmountPayable are
     * non-null, while tenorId and bnplProvider may be null. saveOrderToShare shares the parameters
     * up to subscriptionId but ends with orderSource and deliveryType instead of the tenor fields.
     */
    override fun placeMultiOrder(
        deliveries: List<Any?>,
        phoneNo: String,
        isImmediate: String,
        paymentMode: String,
        name: String,
        email: String?,
        fromAddress: String,
        fromAddressNote: String?,
        fromPlaceId: String?,
        fromLatitude: Double,
        fromLongitude: Double,
        pickupTime: Long?,
        codAmount: Long?,
        promoCode: String?,
        vehicleType: Int?,
        insuranceValue: Long?,
        cardId: String?,
        note: String?,
        codType: Int?,
        insuranceType: Int?,
        serviceType: Int?,
        corporateId: Int?,
        isOptimizedRoute: Boolean,
        tipAmount: Long?,
        voucherId: String?,
        deliFormCode: String?,
        paymentProvider: Int?,
        referenceId: String?,
        extraServices: List<Any?>?,
        subscriptionId: Long?,
        tenorName: String,
        tenorCode: String,
        tenorCount: Int,
        tenorAmountPayable: String,
        tenorId: String?,
        bnplProvider: Int?,
        orderSource: Int?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.placeMultiOrder(
                deliveries,
                phoneNo,
                isImmediate,
                paymentMode,
                name,
                email,
                fromAddress,
                fromAddressNote,
                fromPlaceId,
                fromLatitude,
                fromLongitude,
                pickupTime,
                codAmount,
                promoCode,
                vehicleType,
                insuranceValue,
                cardId,
                note,
                codType,
                insuranceType,
                serviceType,
                corporateId,
                isOptimizedRoute,
                tipAmount,
                voucherId,
                deliFormCode,
                paymentProvider,
                referenceId,
                extraServices,
                subscriptionId,
                tenorName,
                tenorCode,
                tenorCount,
                tenorAmountPayable,
                tenorId,
                bnplProvider,
                orderSource
            )
        }
    }

    /**
     * A null engagementId is passed on as null.
     */
    override fun fetchRating(engagementId: String?): Result<Any?> {
        return resultResolver.process {
            generalService.fetchRating(engagementId)
        }
    }

    /**
     * Each banner from the service is converted with toBannerInfoEntity, so the Result carries the
     * mapped collection.
     */
    override fun getBannerByZoneId(zoneId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getBannerByZoneId(zoneId).map {
                it.toBannerInfoEntity()
            }
        }
    }

    /**
     * Follows getDirections, with destination first, but takes a wayPoint list instead of
     * serviceId. stopPoint and wayPoint are both List<Any?>, so swapping them compiles.
     */
    override fun getDirectionsMultiVehicle(
        destinationLocation: BeLocation,
        originLocation: BeLocation,
        operatorId: String,
        phase: String,
        purpose: String,
        stopPoint: List<Any?>,
        wayPoint: List<Any?>
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getDirectionsMultiVehicle(
                destinationLocation, originLocation, operatorId, phase, purpose, stopPoint as List<BeLocation>, wayPoint as List<BeLocation>
            )
        }
    }

    /**
     * Takes no input and returns the response without conversion.
     */
    override fun getConfiguration(): Result<Any?> {
        return resultResolver.process {
            generalService.getConfiguration()
        }
    }

    /**
     * Only useCase is required. latitude, longitude and placeId may each be null and are forwarded
     * that way.
     */
    override fun getDirectionGuide(
        useCase: String, latitude: Double?, longitude: Double?, placeId: String?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getDirectionGuide(useCase, latitude, longitude, placeId)
        }
    }

    /**
     * fetchFoodOrderV2 takes the same id but calls a different service method.
     */
    override fun fetchFoodOrder(orderId: String): Result<Any?> {
        return resultResolver.process {
            generalService.fetchFoodOrder(orderId)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getCountryPhoneCodes(): Result<Any?> {
        return resultResolver.process {
            generalService.getCountryPhoneCodes()
        }
    }

    /**
     * Same seven parameters in the same order as confirmChangeDestination. The three trailing
     * address Strings must stay aligned with the service because they share a type.
     */
    override fun requestChangeDestination(
        engagementId: String,
        workerId: Int,
        changingLocation: BeLocation,
        changedDropOffLocation: BeLocation,
        changedDropOffAddress: String,
        changedDropOffAddressLabel: String,
        changedDropOffAddressName: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.requestChangeDestination(
                engagementId,
                workerId,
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
    override fun getFoodCartCount(): Result<Any?> {
        return resultResolver.process {
            generalService.getFoodCartCount()
        }
    }

    /**
     * isAttach and the nullable invoiceId are forwarded unchanged. This method does not require
     * invoiceId when isAttach is true.
     */
    override fun attachOrRemoveInvoice(
        sessionId: String,
        isAttach: Boolean,
        location: BeLocation,
        invoiceId: String?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.attachOrRemoveInvoice(
                sessionId,
                isAttach,
                location,
                invoiceId
            )
        }
    }

    /**
     * The list is non-null but may be empty, and it is forwarded either way.
     */
    override fun getUnpaidTrips(sessionIds: List<Any?>): Result<Any?> {
        return resultResolver.process {
            generalService.getUnpaidTrips(sessionIds as List<String?>)
        }
    }

    /**
     * A null sessionId is passed on as null.
     */
    override fun fetchGroupSpeedVehicle(sessionId: String?): Result<Any?> {
        return resultResolver.process {
            generalService.fetchGroupSpeedVehicle(sessionId)
        }
    }

    /**
     * promoId and service may be null, while the coordinates and cityId are required. Latitude
     * again comes before longitude.
     */
    override fun getPromoById(
        promoId: String?, service: String?, latitude: Double, longitude: Double, cityId: Int
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getPromoById(
                promoId,
                service,
                latitude,
                longitude,
                cityId
            )
        }
    }

    /**
     * Mirrors requestChangeDestination. Nothing here links the two calls or checks that their
     * values match.
     */
    override fun confirmChangeDestination(
        engagementId: String,
        workerId: Int,
        changingLocation: BeLocation,
        changedDropOffLocation: BeLocation,
        changedDropOffAddress: String,
        changedDropOffAddressLabel: String,
        changedDropOffAddressName: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.confirmChangeDestination(
                engagementId,
                workerId,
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
    override fun searchAutocomplete(
        isPickUp: Boolean,
        operatorId: String,
        textInput: String,
        serviceId: Int,
        target: String,
        latitude: Double,
        longitude: Double,
        sessionSearchId: String,
        radius: Int,
        currentLatitude: Double,
        currentLongitude: Double
    ): Result<Any?> {
        return resultResolver.process {
            generalService.searchAutocomplete(
                isPickUp,
                operatorId,
                textInput,
                serviceId,
                target,
                latitude,
                longitude,
                sessionSearchId,
                radius,
                currentLatitude,
                currentLongitude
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
        pickUpLatitude: Double,
        pickUpLongitude: Double,
        isImmediate: Boolean,
        serviceType: Int,
        pickUpAddress: String?,
        dropOffAddress: String?,
        paymentMode: String?,
        paymentOptionId: Int?,
        dropOffLatitude: Double,
        dropOffLongitude: Double,
        promoCode: String?,
        fareEstimate: Double?,
        fareEstimateBeforeDiscount: Double?,
        cardId: String?,
        pickUpAddressName: String?,
        dropOffAddressName: String?,
        corporateId: Int?,
        customerNote: String,
        scheduledTime: Long?,
        surgeRate: Double?,
        estimatedDistance: Long?,
        estimatedDuration: Long?,
        isBookForOther: Boolean,
        pickUpAccuracy: Double?,
        dropOffAccuracy: Double?,
        originalPickUpLatitude: Double,
        originalPickUpLongitude: Double,
        originalDropOffLatitude: Double,
        originalDropOffLongitude: Double,
        seatCount: Int,
        pickUpPlaceId: String?,
        dropOffPlaceId: String?,
        pickUpSource: Int,
        dropOffSource: Int,
        vehicleCount: Int,
        fareToken: String?,
        sessionSearchId: String?,
        isMultipleStop: Boolean,
        currentLatitude: Double?,
        currentLongitude: Double?,
        stopPoints: List<Any?>?,
        tipAmount: Int,
        isPriority: Boolean,
        riderName: String,
        riderPhoneNo: String,
        riderDescTag: String,
        riderDesc: String,
        discountAmount: Double,
        isSaveInvoice: Boolean,
        isPetFriendly: Boolean,
        subscriptionId: Long?,
        isInsurance: Boolean,
        pickUpLabel: String?,
        dropOffLabel: String?,
        pickUpBuilding: String?,
        dropOffBuilding: String?,
        pickUpGate: String?,
        dropOffGate: String?,
        referenceId: String?,
        campaignId: String?,
        voucherCode: String?,
        bookingSource: String?,
        vehicleTypeId: Int?,
        dynamicFareId: String?,
        isFixedFare: Boolean,
        fixedFare: Double?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.requestRide(
                pickUpLatitude,
                pickUpLongitude,
                isImmediate,
                serviceType,
                pickUpAddress,
                dropOffAddress,
                paymentMode,
                paymentOptionId,
                dropOffLatitude,
                dropOffLongitude,
                promoCode,
                fareEstimate,
                fareEstimateBeforeDiscount,
                cardId,
                pickUpAddressName,
                dropOffAddressName,
                corporateId,
                customerNote,
                scheduledTime,
                surgeRate,
                estimatedDistance,
                estimatedDuration,
                isBookForOther,
                pickUpAccuracy,
                dropOffAccuracy,
                originalPickUpLatitude,
                originalPickUpLongitude,
                originalDropOffLatitude,
                originalDropOffLongitude,
                seatCount,
                pickUpPlaceId,
                dropOffPlaceId,
                pickUpSource,
                dropOffSource,
                vehicleCount,
                fareToken,
                sessionSearchId,
                isMultipleStop,
                currentLatitude,
                currentLongitude,
                stopPoints,
                tipAmount,
                isPriority,
                riderName,
                riderPhoneNo,
                riderDescTag,
                riderDesc,
                discountAmount,
                isSaveInvoice,
                isPetFriendly,
                subscriptionId,
                isInsurance,
                pickUpLabel,
                dropOffLabel,
                pickUpBuilding,
                dropOffBuilding,
                pickUpGate,
                dropOffGate,
                referenceId,
                campaignId,
                voucherCode,
                bookingSource,
                vehicleTypeId,
                dynamicFareId,
                isFixedFare,
                fixedFare
            )
        }
    }

    /**
     * Takes no input. The matching delete is deleteAllRecentContactBookForOther, which takes a
     * serviceType.
     */
    override fun getRecentContactBookForOther(): Result<Any?> {
        return resultResolver.process {
            generalService.getRecentContactBookForOther()
        }
    }

    /**
     * The flag is forwarded unchanged. checkBiometric is the matching read.
     */
    override fun updateBiometric(enabled: Boolean): Result<Any?> {
        return resultResolver.process {
            generalService.updateBiometric(enabled)
        }
    }

    /**
     * paymentMode is an Int here, while requestRide takes a String?. locations and attributes are
     * both List<Any?> and must not be swapped. requestDynamicBooking shares these parameters but
     * adds cityId first, plus note and scheduleTime before the lists.
     */
    override fun calculateFareDynamicBooking(
        serviceId: Int,
        serviceTypeId: Int?,
        vehicleTypeId: Int?,
        paymentMode: Int,
        promotionId: Int?,
        locations: List<Any?>,
        attributes: List<Any?>
    ): Result<Any?> {
        return resultResolver.process {
            generalService.calculateFareDynamicBooking(
                serviceId,
                serviceTypeId,
                vehicleTypeId,
                paymentMode,
                promotionId,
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
        reasonId: Int,
        isOtherPersonBook: Boolean,
        additionalReason: String,
        isClosePassengerFeedback: Boolean,
        abTestRollbackMode : Double
    ): Result<Any?> {
        return resultResolver.process {
            generalService.cancelRideByCustomer(
                engagementId,
                reasons,
                reasonKey,
                reasonId,
                isOtherPersonBook,
                additionalReason,
                isClosePassengerFeedback,
                abTestRollbackMode
            )
        }
    }

    /**
     * The three values are forwarded without conversion.
     */
    override fun getPaymentOption(
        beService: String,
        issueId: Int,
        isTipExisted: Boolean
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getPaymentOption(
                beService,
                issueId,
                isTipExisted
            )
        }
    }

    /**
     * A null orderId is passed on as null.
     */
    override fun fetchKyc(orderId: String?): Result<Any?> {
        return resultResolver.process {
            generalService.fetchKyc(orderId)
        }
    }

    /**
     * operatorId, placeId, sessionSearchId and target are all Strings. searchAutocomplete also
     * takes a sessionSearchId, but this class does not check that the two calls use the same one.
     */
    override fun getPlaceDetail(
        operatorId: String,
        placeId: String,
        sessionSearchId: String,
        serviceId: Int,
        target: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getPlaceDetail(
                operatorId,
                placeId,
                sessionSearchId,
                serviceId,
                target
            )
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getActiveSessions(): Result<Any?> {
        return resultResolver.process {
            generalService.getActiveSessions()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getSubscriptionTier(): Result<Any?> {
        return resultResolver.process {
            generalService.getSubscriptionTier()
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
        labelType: Int,
        cityId: Int,
        addressName: String?,
        note: String?,
        addressId: Int?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.saveAddress(address,location,googlePlaceId,labelType,cityId,addressName,note,addressId)
        }
    }

    /**
     * Takes no input. confirmAccountDeletion is the separate follow-up call.
     */
    override fun checkAccountDeleteAvailability(): Result<Any?> {
        return resultResolver.process {
            generalService.checkAccountDeleteAvailability()
        }
    }

    /**
     * pushToken may be null and is forwarded as null.
     */
    override fun getLiveActivities(sessionId: String, pushToken: String?): Result<Any?> {
        return resultResolver.process {
            generalService.getLiveActivities(sessionId,pushToken)
        }
    }

    /**
     * The class keeps no record of lastSendMaxId, so the caller must carry that value from one
     * call to the next.
     */
    override fun getOnGoingRidePath(lastSendMaxId: String, engagementId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getOnGoingRidePath(lastSendMaxId,engagementId)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getDiscoveryServices(): Result<Any?> {
        return resultResolver.process {
            generalService.getDiscoveryServices()
        }
    }

    /**
     * serviceType is required here, unlike the nullable serviceType in the invoice config calls.
     */
    override fun deleteAllRecentContactBookForOther(serviceType: Int): Result<Any?> {
        return resultResolver.process {
            generalService.deleteAllRecentContactBookForOther(serviceType)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getPaymentStaticConfig(): Result<Any?> {
        return resultResolver.process {
            generalService.getPaymentStaticConfig()
        }
    }

    /**
     * engagementId may be null, while sessionId is required.
     */
    override fun getInTripDynamicBookingInfo(sessionId: String, engagementId: String?): Result<Any?> {
        return resultResolver.process {
            generalService.getInTripDynamicBookingInfo(sessionId,engagementId)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun fetchTierStatus(): Result<Any?> {
        return resultResolver.process {
            generalService.fetchTierStatus()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getShopClubRegisterResponse(): Result<Any?> {
        return resultResolver.process {
            generalService.getShopClubRegisterResponse()
        }
    }

    /**
     * cityId is a Long here, while other methods use Int. The response is converted with
     * toNearByRestaurantSectionEntity.
     */
    override fun getNearByRestaurant(cityId: Long): Result<Any?> {
        return resultResolver.process {
            generalService.getNearByRestaurant(cityId).toNearByRestaurantSectionEntity()
        }
    }

    /**
     * Takes a nullable CitiesResponse.City, the only DTO type this class names, and passes it to
     * the service unchanged, null included.
     */
    override fun getServiceScreen(city: CitiesResponse.City?): Result<Any?> {
        return resultResolver.process {
            generalService.getServiceScreen(city)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun fetchFlashSaleCollectionList(): Result<Any?> {
        return resultResolver.process {
            generalService.fetchFlashSaleCollectionList()
        }
    }

    /**
     * The two Strings keep their order. isFirstOpen is also sent by getHomeSession.
     */
    override fun trackCampaignSource(campaignSource: String, campaignToken: String, isFirstOpen: Boolean): Result<Any?> {
        return resultResolver.process {
            generalService.trackCampaignSource(campaignSource,campaignToken,isFirstOpen)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getContentSignupForm(): Result<Any?> {
        return resultResolver.process {
            generalService.getContentSignupForm()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun fetchNotificationEnableConfig(): Result<Any?> {
        return resultResolver.process {
            generalService.fetchNotificationEnableConfig()
        }
    }

    /**
     * Both arguments are Strings, so their order is the only thing keeping sessionId and
     * cancelledBy apart.
     */
    override fun cancelTheRequest(sessionId: String, cancelledBy: String): Result<Any?> {
        return resultResolver.process {
            generalService.cancelTheRequest(sessionId,cancelledBy)
        }
    }

    /**
     * The vehicleTypes list may be empty and is forwarded either way.
     */
    override fun fetchSearchRecommendAddress(
        latitude: Double,
        longitude: Double,
        target: String,
        vehicleTypes: List<Any?>
    ): Result<Any?> {
        return resultResolver.process {
            generalService.fetchSearchRecommendAddress(latitude,longitude,target,vehicleTypes)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun releaseManualChallenge(): Result<Any?> {
        return resultResolver.process {
            generalService.releaseManualChallenge()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getPadChallenges(): Result<Any?> {
        return resultResolver.process {
            generalService.getPadChallenges()
        }
    }

    /**
     * Three Booleans in a row, isDriverArrived, isBookForOther and isScheduled, rely entirely on
     * their order to land correctly.
     */
    override fun getConfigCancelReasons(
        sessionId: String,
        engagementId: String,
        serviceType: Int?,
        isDriverArrived: Boolean,
        isBookForOther: Boolean,
        isScheduled: Boolean
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getConfigCancelReasons(
                sessionId,
                engagementId,
                serviceType,
                isDriverArrived,
                isBookForOther,
                isScheduled
            )
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getRegions(): Result<Any?> {
        return resultResolver.process {
            generalService.getRegions()
        }
    }

    /**
     * options comes first and serviceId second. editSpeeds is a separate call with its own
     * parameters.
     */
    override fun configSpeeds(options: List<Any?>, serviceId: Int): Result<Any?> {
        return resultResolver.process {
            generalService.configSpeeds(
                options,
                serviceId
            )
        }
    }

    /**
     * Shares the first thirty parameters of placeMultiOrder in the same order, then adds
     * orderSource and deliveryType. isImmediate is again a String.
     */
    override fun saveOrderToShare(
        deliveries: List<Any?>,
        phoneNo: String,
        isImmediate: String,
        paymentMode: String,
        name: String,
        email: String?,
        fromAddress: String,
        fromAddressNote: String?,
        fromPlaceId: String?,
        fromLatitude: Double,
        fromLongitude: Double,
        pickupTime: Long?,
        codAmount: Long?,
        promoCode: String?,
        vehicleType: Int?,
        insuranceValue: Long?,
        cardId: String?,
        note: String?,
        codType: Int?,
        insuranceType: Int?,
        serviceType: Int?,
        corporateId: Int?,
        isOptimizedRoute: Boolean,
        tipAmount: Long?,
        voucherId: String?,
        deliFormCode: String?,
        paymentProvider: Int?,
        referenceId: String?,
        extraServices: List<Any?>?,
        subscriptionId: Long?,
        orderSource: Int?,
        deliveryType: Int?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.saveOrderToShare(
                deliveries,
                phoneNo,
                isImmediate,
                paymentMode,
                name,
                email,
                fromAddress,
                fromAddressNote,
                fromPlaceId,
                fromLatitude,
                fromLongitude,
                pickupTime,
                codAmount,
                promoCode,
                vehicleType,
                insuranceValue,
                cardId,
                note,
                codType,
                insuranceType,
                serviceType,
                corporateId,
                isOptimizedRoute,
                tipAmount,
                voucherId,
                deliFormCode,
                paymentProvider,
                referenceId,
                extraServices,
                subscriptionId,
                orderSource,
                deliveryType
            )
        }
    }

    /**
     * pickUp and dropOff are Strings rather than BeLocation. The five nullable Strings for notes
     * and customer details depend entirely on their order.
     */
    override fun requestRideOfPad(
        serviceId: Int,
        vehicleType: Int,
        paymentMode: Int,
        seatCount: Int,
        promotionId: Int?,
        pickUp: String,
        pickUpNote: String?,
        dropOff: String,
        dropOffNote: String?,
        customerName: String?,
        customerPhone: String?,
        note: String?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.requestRideOfPad(
                serviceId,
                vehicleType,
                paymentMode,
                seatCount,
                promotionId,
                pickUp,
                pickUpNote,
                dropOff,
                dropOffNote,
                customerName,
                customerPhone,
                note
            )
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getSavedAddress(): Result<Any?> {
        return resultResolver.process {
            generalService.getSavedAddress()
        }
    }

    /**
     * scheduleTime is a String? here, while requestRide uses a Long? for scheduledTime. The values
     * are forwarded without conversion.
     */
    override fun requestDynamicBooking(
        cityId: Int,
        serviceId: Int,
        serviceTypeId: Int?,
        vehicleTypeId: Int?,
        paymentMode: Int,
        promotionId: Int?,
        note: String?,
        scheduleTime: String?,
        locations: List<Any?>,
        attributes: List<Any?>
    ): Result<Any?> {
        return resultResolver.process {
            generalService.requestDynamicBooking(
                cityId,
                serviceId,
                serviceTypeId,
                vehicleTypeId,
                paymentMode,
                promotionId,
                note,
                scheduleTime,
                locations,
                attributes
            )
        }
    }

    /**
     * The parameter type spans two lines but is still List<Any?>. The list goes to the service
     * unchanged.
     */
    override fun trackingCdp(data: List<Any
    ?>): Result<Any?> {
        return resultResolver.process {
            generalService.trackingCdp(data)
        }
    }

    /**
     * serviceId is forwarded unchanged.
     */
    override fun getDynamicBookingConfig(serviceId: Int): Result<Any?> {
        return resultResolver.process {
            generalService.getDynamicBookingConfig(serviceId)
        }
    }

    /**
     * All five parameters are Strings, so the positional order alone keeps the otp, country and
     * phone values in their slots.
     */
    override fun verifyOTP(
        otp: String,
        countryName: String,
        countryCode: String,
        phoneNumber: String,
        appsFlyerUID: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.verifyOTP(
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
    override fun fetchMarkerBanner(locations: List<Any?>): Result<Any?> {
        return resultResolver.process {
            generalService.fetchMarkerBanner(locations)
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getChallengeEntries(): Result<Any?> {
        return resultResolver.process {
            generalService.getChallengeEntries()
        }
    }

    /**
     * The order id is forwarded unchanged.
     */
    override fun getFoodLiveActivities(orderId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getFoodLiveActivities(orderId)
        }
    }

    /**
     * The booking id is forwarded unchanged.
     */
    override fun getBookingSchedule(bookingId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getBookingSchedule(bookingId)
        }
    }

    /**
     * Each plan is converted with toRecommendedPlanEntity, so the Result carries the mapped
     * collection.
     */
    override fun getRecommendedPlans(): Result<Any?> {
        return resultResolver.process {
            generalService.getRecommendedPlans().map {
                it.toRecommendedPlanEntity()
            }
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun logOngoingRides(): Result<Any?> {
        return resultResolver.process {
            generalService.logOngoingRides()
        }
    }

    /**
     * The engagement id and current location are forwarded unchanged.
     */
    override fun shareTripLink(
        engagementId: String,
        currentLocation: BeLocation
    ): Result<Any?> {
        return resultResolver.process {
            generalService.shareTripLink(
                engagementId,
                currentLocation
            )
        }
    }

    /**
     * serviceType is required and forwarded unchanged.
     */
    override fun fetchOtherSubscription(serviceType: Int): Result<Any?> {
        return resultResolver.process {
            generalService.fetchOtherSubscription(serviceType)
        }
    }

    /**
     * page is not validated. The response is converted with toOrderHistoryEntity.
     */
    override fun getOrderHistory(page: Int): Result<Any?> {
        return resultResolver.process {
            generalService.getOrderHistory(page).toOrderHistoryEntity()
        }
    }

    /**
     * The engagement id is forwarded unchanged.
     */
    override fun getPromotedSubscriptions(engagementId: String): Result<Any?> {
        return resultResolver.process {
            generalService.getPromotedSubscriptions(engagementId)
        }
    }

    /**
     * lastSessionTime is a Long forwarded unchanged. cityId and countryCode keep the service's
     * order.
     */
    override fun getHomeSession(
        cityId: Int,
        countryCode: String,
        isFirstOpen: Boolean,
        lastSessionTime: Long
    ): Result<Any?> {
        return resultResolver.process {
            generalService.getHomeSession(
                cityId,
                countryCode,
                isFirstOpen,
                lastSessionTime
            )
        }
    }

    /**
     * isSaveInvoice comes before the nullable serviceType. getConfigSaveInvoice is the matching
     * read.
     */
    override fun setConfigSaveInvoice(isSaveInvoice: Boolean, serviceType: Int?): Result<Any?> {
        return resultResolver.process {
            generalService.setConfigSaveInvoice(
                isSaveInvoice,
                serviceType
            )
        }
    }

    /**
     * The response is converted with toRegistrationSuccessEntity inside the lambda.
     */
    override fun registerSellerClub(
        sellerClubName: String,
        registeredCategory: List<Any?>,
        registeredOrderFrequency: String
    ): Result<Any?> {
        return resultResolver.process {
            generalService.registerSellerClub(sellerClubName, registeredCategory, registeredOrderFrequency)
                .toRegistrationSuccessEntity()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun getPadSessionResponse(): Result<Any?> {
        return resultResolver.process {
            generalService.getPadSessionResponse()
        }
    }

    /**
     * Takes no input and does no conversion.
     */
    override fun checkSystemHealth(): Result<Any?> {
        return resultResolver.process {
            generalService.checkSystemHealth()
        }
    }

    /**
     * Only the path String is forwarded. Nothing is read from it here.
     */
    override fun uploadImageDynamicBookingService(serviceId: Int, path: String): Result<Any?> {
        return resultResolver.process {
            generalService.uploadImageDynamicBookingService(serviceId, path)
        }
    }

    /**
     * Twenty-eight parameters are forwarded by position on a single line, which makes mismatches
     * hard to spot. pickUpLatitude, pickUpLongitude, dropOffLatitude, dropOffLongitude,
     * currentLatitude and currentLongitude are all Double. subscriptionIds and subscriptionId are
     * separate values and are both passed on.
     */
    override fun calculateFare(
        pickUpLatitude: Double,
        pickUpLongitude: Double,
        city: String,
        bookingServiceType: String,
        dropOffLatitude: Double,
        dropOffLongitude: Double,
        pickUpAddress: String?,
        dropOffAddress: String?,
        promoCode: String?,
        estimatedDistance: Double?,
        estimatedDuration: Double?,
        currentLatitude: Double,
        currentLongitude: Double,
        pickUpPlaceId: String?,
        dropOffPlaceId: String?,
        stopPoints: List<Any?>?,
        tipAmount: Double?,
        preferredPaymentMode: String,
        cardId: String?,
        isScheduled: Boolean,
        vehicleTypes: List<Any?>?,
        serviceTypes: List<Any?>?,
        isBookForOther: Boolean,
        scheduledTime: Long?,
        corporateId: Int?,
        isMultipleStop: Boolean,
        subscriptionIds: List<Any?>?,
        subscriptionId: Long?
    ): Result<Any?> {
        return resultResolver.process {
            generalService.calculateFare(
                pickUpLatitude, pickUpLongitude, city, bookingServiceType, dropOffLatitude, dropOffLongitude, pickUpAddress, dropOffAddress, promoCode, estimatedDistance, estimatedDuration, currentLatitude, currentLongitude, pickUpPlaceId, dropOffPlaceId, stopPoints, tipAmount, preferredPaymentMode, cardId, isScheduled, vehicleTypes, serviceTypes, isBookForOther, scheduledTime, corporateId, isMultipleStop, subscriptionIds, subscriptionId
            )
        }
    }
}
