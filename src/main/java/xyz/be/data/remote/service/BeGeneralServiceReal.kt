/*
 * Implements BeGeneralService as a pure pass-through. Every override hands its arguments, without
 * validation or conversion, to one apiFactory method, passes that method's return value to
 * apiInvoker.invokeHandler, and returns whatever invokeHandler yields as the declared type. Apart
 * from its two constructor dependencies the class keeps no state, so calls may come in any order
 * and nothing is cached between them. Any retries, threading or error handling come from
 * ApiInvoker and BeGeneralApiFactory. The factory method called often has a different name from
 * the override, and a few overrides reorder arguments, so trace behaviour by the factory call.
 */
package xyz.be.data.remote.service

import xyz.be.data.remote.dto.RecommendedPlan
import xyz.be.data.remote.dto.BannerInfo
import xyz.be.data.remote.dto.HomeSubscriptionResponse
import java.io.File
import xyz.be.data.remote.dto.SpeedConfigOption
import xyz.be.data.remote.request.AllDetailsRequestV2
import xyz.be.data.remote.dto.ActiveOrderResponse
import xyz.be.data.remote.request.DynamicBookingAttribute
import xyz.be.data.remote.request.RoundTripLocation
import xyz.be.data.remote.request.StopPoint
import xyz.be.data.remote.request.DynamicBookingLocation
import xyz.be.data.remote.dto.AutocompleteResponse
import xyz.be.data.remote.dto.BeDependencyResponseV2
import xyz.be.data.remote.dto.BeFarPriceResponse
import xyz.be.data.remote.dto.BeOneEntryPointResponse
import xyz.be.data.remote.dto.BookForOtherResponse
import xyz.be.data.remote.dto.CancelResponse
import xyz.be.data.remote.dto.CancelRideReasonResponse
import xyz.be.data.remote.dto.CancelRideResponse
import xyz.be.data.remote.dto.CancelTheRequestResponse
import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.data.remote.dto.DeliFormListResponse
import xyz.be.data.remote.dto.DirectionGuideResponse
import xyz.be.data.remote.dto.DirectionResponse
import xyz.be.data.remote.dto.DraftOrderResponseV2
import xyz.be.data.remote.dto.DriverAchievement
import xyz.be.data.remote.dto.DriverLocationResponse
import xyz.be.data.remote.dto.DynamicBookingConfigResponse
import xyz.be.data.remote.dto.DynamicBookingRequestTripResponse
import xyz.be.data.remote.dto.DynamicBookingTripInfoResponse
import xyz.be.data.remote.dto.FetchKycResponse
import xyz.be.data.remote.dto.FetchSubSellerClubUserResponse
import xyz.be.data.remote.dto.FlashSaleCouponResponse
import xyz.be.data.remote.dto.FlashSaleDishResponse
import xyz.be.data.remote.dto.FoodBannerSection
import xyz.be.data.remote.dto.FoodCollectionResponse
import xyz.be.data.remote.dto.FoodOrderDataResponse
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.data.remote.dto.GetAllDetailsResponse
import xyz.be.data.remote.dto.LiveActivitiesResponse
import xyz.be.data.remote.dto.MarkerBannerResponse
import xyz.be.data.remote.dto.NearByRestaurantSection
import xyz.be.data.remote.dto.NearbyDriverResponse
import xyz.be.data.remote.dto.OnGoingRidePathResponse
import xyz.be.data.remote.dto.OptimizedRouteResponse
import xyz.be.data.remote.dto.OrderHistoryResponseV2
import xyz.be.data.remote.dto.PadChallengesDTO
import xyz.be.data.remote.dto.PadConfigResponseV2
import xyz.be.data.remote.dto.PadHomeResponse
import xyz.be.data.remote.dto.PadSessionResponse
import xyz.be.data.remote.dto.PlaceDetailResponse
import xyz.be.data.remote.dto.PlaceOrderResponseV2
import xyz.be.data.remote.dto.PreferRestaurantResponse
import xyz.be.data.remote.dto.ProfileMenuData
import xyz.be.data.remote.dto.PromotedSubscriptionResponse
import xyz.be.data.remote.dto.PromotionResponse
import xyz.be.data.remote.dto.RecentResponse
import xyz.be.data.remote.dto.RequestRideResponseV2
import xyz.be.data.remote.dto.SaveLocationResponse
import xyz.be.data.remote.dto.SearchRecommendAddressResponse
import xyz.be.data.remote.dto.ServiceConfigResponse
import xyz.be.data.remote.dto.ShareDraftOrderResponse
import xyz.be.data.remote.dto.ShopClubRegisterResponse
import xyz.be.data.remote.dto.ShopClubRegisterSuccessResponse
import xyz.be.data.remote.dto.SpeedInfoResponse
import xyz.be.data.remote.dto.StatusTranslate
import xyz.be.data.remote.dto.SubscriptionTierDTO
import xyz.be.data.remote.dto.TierResponse
import xyz.be.data.remote.dto.TksGiftResponseV2
import xyz.be.data.remote.dto.TotalUnreadNotificationResponse
import xyz.be.data.remote.dto.TripTipDetailResponse
import xyz.be.data.remote.dto.UnpaidTripsResponse
import xyz.be.data.remote.dto.VehicleDirectionResponse
import xyz.be.networking.ApiInvoker
import xyz.be.utils.extype.BeLocation

/**
 * Both collaborators are read-only vals set once at construction. Since nothing else is stored, a
 * single instance can serve every caller. The methods are not suspend functions, so any waiting
 * inside invokeHandler happens on the calling thread.
 */
class BeGeneralServiceReal(
    private val apiInvoker: ApiInvoker,
    private val apiFactory: BeGeneralApiFactory
) : BeGeneralService {
    /**
     * Forwards driverId, engagementId and pickUpLocation to getDriverCurrentLocation in the same
     * order. The DriverLocationResponse is returned exactly as invokeHandler produces it, with no
     * null check or mapping.
     */
    override fun getDriverLocation(
        driverId: String,
        engagementId: String,
        pickUpLocation: BeLocation
    ): DriverLocationResponse {
        // Kotlin evaluates the argument first, so apiFactory.getDriverCurrentLocation runs before
        // invokeHandler is entered. If building the call throws, invokeHandler never runs; every
        // method below has the same shape.
        return apiInvoker.invokeHandler(
            apiFactory.getDriverCurrentLocation(
                driverId,
                engagementId,
                pickUpLocation
            )
        )
    }

    /**
     * Sends the five company fields to editInvoice in declared order and returns the String result
     * unparsed. updateCompanyDetails has an identical signature but calls createInvoice, so the
     * two overrides are not interchangeable.
     */
    override fun updateCompanyInfo(
        id: String,
        companyName: String,
        companyAddress: String,
        taxNumber: String,
        email: String
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.editInvoice(
                id,
                companyName,
                companyAddress,
                taxNumber,
                email
            )
        )
    }

    /**
     * The coordinates go straight to getPersonalizedRecommendedRestaurants. There is no range
     * check, so any Double, including NaN or an out-of-range latitude, is forwarded as given.
     */
    override fun getPreferRestaurants(
        latitude: Double,
        longitude: Double,
    ): PreferRestaurantResponse {
        return apiInvoker.invokeHandler(
            apiFactory.getPersonalizedRecommendedRestaurants(
                latitude,
                longitude,
            ),
        )
    }

    /**
     * Forwards the flag to enableTranslation. The override returns Unit, so the return statement
     * only compiles when invokeHandler's result is Unit; success is signalled only by returning
     * normally.
     */
    override fun setEnabled(enable: Boolean) {
        return apiInvoker.invokeHandler(apiFactory.enableTranslation(enable))
    }

    /**
     * Passes one pick location, the ordered drops list and checkFare to optimizeRoute. The list is
     * handed over as is, so an empty drops list reaches the factory unchanged, and the order of
     * its entries is kept.
     */
    override fun getOptimizedRoute(
        pick: BeLocation,
        drops: List<*>,
        checkFare: Boolean,
    ): OptimizedRouteResponse {
        return apiInvoker.invokeHandler(
            apiFactory.optimizeRoute(
                pick,
                drops as List<RoundTripLocation>,
                checkFare,
            ),
        )
    }

    /**
     * Forwards to editMaxSpeedForSession in declared order. saveConfigForNexTrips and maxSpeed are
     * both Ints, and sessionId and tripId are both Strings, so swapping either pair at a call site
     * still compiles.
     */
    override fun saveSpeedConfig(
        saveConfigForNexTrips: Int,
        maxSpeed: Int,
        sessionId: String,
        tripId: String,
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.editMaxSpeedForSession(
                saveConfigForNexTrips,
                maxSpeed,
                sessionId,
                tripId,
            )
        )
    }

    /**
     * tipAmount is a Long passed unscaled. tipSuggestionId and message may be null and reach
     * makeTripTip as null. The same engagementId and operatorId pair is what fetchTripTipDetail
     * takes.
     */
    override fun submitTip(
        engagementId: String,
        operatorId: String,
        tipAmount: Long,
        tipSuggestionId: Long?,
        message: String?,
    ) {
        return apiInvoker.invokeHandler(
            apiFactory.makeTripTip(
                engagementId,
                operatorId,
                tipAmount,
                tipSuggestionId,
                message,
            ),
        )
    }

    /**
     * Both the list and its entries may be null, and they are passed to getActiveOrders untouched.
     * A null list and an empty list therefore stay distinct inputs at this level.
     */
    override fun getActiveOrders(orderIds: List<*>): ActiveOrderResponse {
        return apiInvoker.invokeHandler(
            apiFactory.getActiveOrders(orderIds as List<Int>?),
        )
    }

    /**
     * Forwards pickup, drop-off, vehicleType and comingBackTime to getPriceForChosenTime.
     * comingBackTime is a plain Double, and no unit or range is enforced here, so callers must
     * supply the value in the form the factory expects.
     */
    override fun getBeFarPrice(
        pickUpLocation: BeLocation,
        dropOffLocation: BeLocation,
        vehicleType: Int,
        comingBackTime: Double,
    ): BeFarPriceResponse {
        return apiInvoker.invokeHandler(
            apiFactory.getPriceForChosenTime(
                pickUpLocation,
                dropOffLocation,
                vehicleType,
                comingBackTime,
            ),
        )
    }

    /**
     * driverId is a Long here, while fetchDriverLocation takes a String driver id. Neither is
     * converted. feedbackType and engagementId follow in declared order.
     */
    override fun getDriverAchievement(
        driverId: Long,
        feedbackType: Int,
        engagementId: String,
    ): DriverAchievement {
        return apiInvoker.invokeHandler(
            apiFactory.getDriverAchievement(
                driverId,
                feedbackType,
                engagementId,
            ),
        )
    }

    /**
     * Only orderId is required. The nullable redispatch, sessionId, isTimeOut and reasons are
     * forwarded even when null, so omitted values reach the factory's cancelOrder as null rather
     * than as defaults chosen here.
     */
    override fun cancelOrder(
        orderId: Int,
        redispatch: Int?,
        sessionId: Int?,
        isTimeOut: Boolean?,
        reasons: String,
    ): CancelResponse {
        return apiInvoker.invokeHandler(
            apiFactory.cancelOrder(
                orderId,
                redispatch,
                sessionId,
                isTimeOut,
                reasons,
            ),
        )
    }

    /**
     * Looks up by code through getDeliveryFormDetail and returns a BeDependencyResponseV2. An
     * empty or unknown code is not rejected here; the result is whatever invokeHandler yields.
     */
    override fun getBeDependency(code: String): BeDependencyResponseV2 {
        return apiInvoker.invokeHandler(
            apiFactory.getDeliveryFormDetail(
                code,
            ),
        )
    }

    /**
     * Forwards all twenty-seven arguments to getCalculateFare in exactly the declared order. A change
     * to either signature must keep the two lists aligned position by position. deliveries is an
     * untyped List<*>, so its element types are not checked at compile time. hasInsurance is a
     * Boolean? here but an Int? in placeDeliveryOrder and shareDraftOrder.
     */
    override fun getAllDetails(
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
        deliveries: List<*>,
        hasGift: Boolean,
        fromAddressName: String,
        defaultPackageId: Int?,
    ): GetAllDetailsResponse {
        // Matching is purely positional. Several neighbours share a type, for example businessId,
        // scheduleTime and preTipAmount are all Long?, so a swap would still compile and send a
        // value to the wrong field.
        return apiInvoker.invokeHandler(
            apiFactory.getCalculateFare(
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
                deliveries as List<AllDetailsRequestV2>,
                hasGift,
                fromAddressName,
                defaultPackageId,
            ),
        )
    }

    /**
     * Returns the String result of getAvailableServices. No parsing happens here, so callers
     * receive whatever text invokeHandler produces for that call.
     */
    override fun getCachedSessionId(): String {
        return apiInvoker.invokeHandler(apiFactory.getAvailableServices())
    }

    /**
     * Looks up by code through getDraftOrder and returns the DraftOrderResponseV2 unchanged. An
     * empty code is forwarded as is.
     */
    override fun getDraftOrder(code: String): DraftOrderResponseV2 {
        return apiInvoker.invokeHandler(apiFactory.getDraftOrder(code))
    }

    /**
     * Takes no input. The PromotionResponse comes from getSellerClubPromotions.
     */
    override fun getPromotions(): PromotionResponse {
        return apiInvoker.invokeHandler(apiFactory.getSellerClubPromotions())
    }

    /**
     * The Boolean is exactly what invokeHandler returns for checkBiometric. No fallback value is
     * chosen here if the call fails. setOptionEnabled writes through updateBiometric.
     */
    override fun isBeEnabled(): Boolean {
        return apiInvoker.invokeHandler(apiFactory.checkBiometric())
    }

    /**
     * Passes challengeId to acceptChallenge. It returns Unit, so the caller learns of success only
     * by the call returning normally.
     */
    override fun joinChallenge(challengeId: String) {
        return apiInvoker.invokeHandler(apiFactory.acceptChallenge(challengeId))
    }

    /**
     * A null serviceGroupId reaches fetchSaveInvoiceConfig as null. updateServiceGroupStatus calls
     * updateSaveInvoiceConfig with the same kind of id.
     */
    override fun isServiceGroupEnabled(serviceGroupId: Int?): Boolean {
        return apiInvoker.invokeHandler(apiFactory.fetchSaveInvoiceConfig(serviceGroupId))
    }

    /**
     * Calls fetchHomeScreenRecommendAddress with no arguments and returns its String result as is.
     */
    override fun getLanguage(): String {
        return apiInvoker.invokeHandler(apiFactory.fetchHomeScreenRecommendAddress())
    }

    /**
     * The service string goes to getTryPoint unchanged, and the BeOneEntryPointResponse is
     * returned without mapping.
     */
    override fun getBeOneEntryPoint(service: String): BeOneEntryPointResponse {
        return apiInvoker.invokeHandler(apiFactory.getTryPoint(service))
    }

    /**
     * Sends sessionId and a list whose entries may be null to multipleBounceDispatch. Null entries
     * are not filtered out. fetchSessionPayload calls calculateMultipleBounceDispatchFares with a
     * session id.
     */
    override fun updateVehicleTypes(
        sessionId: String,
        vehicleTypeList: List<*>,
    ) {
        return apiInvoker.invokeHandler(
            apiFactory.multipleBounceDispatch(
                sessionId,
                vehicleTypeList,
            ),
        )
    }

    /**
     * No parameters. Returns the FoodBannerSection produced for getAdsBanners.
     */
    override fun getFoodBanner(): FoodBannerSection {
        return apiInvoker.invokeHandler(apiFactory.getAdsBanners())
    }

    /**
     * No parameters. Returns the ProfileMenuData produced for getProfileMenu.
     */
    override fun getProfileMenu(): ProfileMenuData {
        return apiInvoker.invokeHandler(apiFactory.getProfileMenu())
    }

    /**
     * Passes sessionId to calculateMultipleBounceDispatchFares and returns the raw String.
     */
    override fun getSessionToken(sessionId: String): String {
        return apiInvoker.invokeHandler(apiFactory.calculateMultipleBounceDispatchFares(sessionId))
    }

    /**
     * The RecentResponse comes from fetchRecentOrders, called with no arguments.
     */
    override fun getRecentOrders(): RecentResponse {
        return apiInvoker.invokeHandler(apiFactory.fetchRecentOrders())
    }

    /**
     * Has the same signature as reverseGeocode but calls geocodeV5 instead of geocode, so choose
     * between the two by the factory method wanted. isUserDrag and screenName travel with the
     * coordinates unchanged, in declared order.
     */
    override fun geocode(
        operatorId: String,
        latitude: Double,
        longitude: Double,
        target: String,
        useCase: String,
        isUserDrag: Boolean,
        screenName: String,
    ): GeocodeResponse {
        return apiInvoker.invokeHandler(
            apiFactory.geocodeV5(
                operatorId,
                latitude,
                longitude,
                target,
                useCase,
                isUserDrag,
                screenName,
            ),
        )
    }

    /**
     * Forwards sessionId, then engagementId, to updatePushTokens. dismissEngagement takes the same
     * pair but calls updatePushToken, so the two overrides reach different factory methods.
     */
    override fun acknowledgeSession(
        sessionId: String,
        engagementId: String,
    ) {
        return apiInvoker.invokeHandler(
            apiFactory.updatePushTokens(
                sessionId,
                engagementId,
            ),
        )
    }

    /**
     * collectionId goes to getFlashPromos. fetchFlashSaleDishes sends the same kind of id to
     * getCollectionDishes.
     */
    override fun getFlashSaleCoupons(collectionId: String): FlashSaleCouponResponse {
        return apiInvoker.invokeHandler(apiFactory.getFlashPromos(collectionId))
    }

    /**
     * Calls getEnableTranslation with no arguments and returns the StatusTranslate it yields.
     */
    override fun getStatusTranslate(): StatusTranslate {
        return apiInvoker.invokeHandler(apiFactory.getEnableTranslation())
    }

    /**
     * Same arguments as resetEngagement, in the same order, but sent to updatePushToken. It
     * returns Unit.
     */
    override fun dismissSession(
        sessionId: String,
        engagementId: String,
    ) {
        return apiInvoker.invokeHandler(
            apiFactory.updatePushToken(
                sessionId,
                engagementId,
            ),
        )
    }

    /**
     * Passes pinToken to deleteAccount and returns its Int result without interpreting it. Callers
     * should know that this is the factory method invoked.
     */
    override fun verifyPin(pinToken: String): Int {
        return apiInvoker.invokeHandler(apiFactory.deleteAccount(pinToken))
    }

    /**
     * orderId and deliveryId are both Longs, forwarded in that order to getThankYouNote. A swap at
     * a call site would compile.
     */
    override fun getTksGift(
        orderId: Long,
        deliveryId: Long,
    ): TksGiftResponseV2 {
        return apiInvoker.invokeHandler(apiFactory.getThankYouNote(orderId, deliveryId))
    }

    /**
     * Forwards seven values to addHomeAndWorkAddressFromSaved in declared order.
     * fromInaccurateSavedAddress, isConfirm and keepDuplicate are Int values, not Booleans, and
     * are passed as given. Unlike saveAddress, location is non-null and there is no addressId or
     * deleteFlag.
     */
    override fun saveLocation(
        address: String,
        location: BeLocation,
        fromInaccurateSavedAddress: Int,
        googlePlaceId: String,
        isConfirm: Int,
        keepDuplicate: Int,
        type: String,
    ): SaveLocationResponse {
        return apiInvoker.invokeHandler(
            apiFactory.addHomeAndWorkAddressFromSaved(
                address,
                location,
                fromInaccurateSavedAddress,
                googlePlaceId,
                isConfirm,
                keepDuplicate,
                type,
            ),
        )
    }

    /**
     * Returns the CitiesResponse from getCities. Its nested CitiesResponse.City type is what
     * fetchServiceConfig accepts.
     */
    override fun getCities(): CitiesResponse {
        return apiInvoker.invokeHandler(apiFactory.getCities())
    }

    /**
     * Passes orderId to getOrderDetail and returns the raw String.
     */
    override fun getOrderInfo(orderId: String): String {
        return apiInvoker.invokeHandler(apiFactory.getOrderDetail(orderId))
    }

    /**
     * Takes the same parameters as saveCompanyInfo but sends them to createInvoice instead of
     * editInvoice.
     */
    override fun addCompanyInfo(
        id: String,
        companyName: String,
        companyAddress: String,
        taxNumber: String,
        email: String
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.createInvoice(
                id,
                companyName,
                companyAddress,
                taxNumber,
                email
            )
        )
    }

    /**
     * Sends collectionId to getCollectionDishes and returns the FlashSaleDishResponse unchanged.
     */
    override fun getFlashSaleDishes(collectionId: String): FlashSaleDishResponse {
        return apiInvoker.invokeHandler(apiFactory.getCollectionDishes(collectionId))
    }

    /**
     * Calls getBottomBar and returns its String result.
     */
    override fun getLocale(): String {
        return apiInvoker.invokeHandler(apiFactory.getBottomBar())
    }

    /**
     * The factory receives includes, pageIndex, pageSize, which is the reverse of this method's
     * own order, and the reordering happens here. For example, fetchDeliFormList(20, 0, "x") calls
     * getDeliveryForms("x", 0, 20). pageSize and pageIndex are both Ints, so losing this
     * reordering would still compile.
     */
    override fun getDeliFormList(
        pageSize: Int,
        pageIndex: Int,
        includes: String,
    ): DeliFormListResponse {
        return apiInvoker.invokeHandler(
            apiFactory.getDeliveryForms(
                includes,
                pageIndex,
                pageSize,
            ),
        )
    }

    /**
     * Sends the same engagementId and operatorId pair that sendTip takes to getTripTipDetail. Both
     * are Strings, so their order must be kept.
     */
    override fun getTripTipDetail(
        engagementId: String,
        operatorId: String,
    ): TripTipDetailResponse {
        return apiInvoker.invokeHandler(
            apiFactory.getTripTipDetail(
                engagementId,
                operatorId,
            ),
        )
    }

    /**
     * Calls getCustomerMobileVersion and returns its String result.
     */
    override fun getAppVersion(): String {
        return apiInvoker.invokeHandler(apiFactory.getCustomerMobileVersion())
    }

    /**
     * Returns the PadHomeResponse produced for fetchPadHomeSessions.
     */
    override fun getPadHome(): PadHomeResponse {
        return apiInvoker.invokeHandler(apiFactory.fetchPadHomeSessions())
    }

    /**
     * Returns the PadConfigResponseV2 produced for getUserParameters.
     */
    override fun getPadConfig(): PadConfigResponseV2 {
        return apiInvoker.invokeHandler(apiFactory.getUserParameters())
    }

    /**
     * Returns the TotalUnreadNotificationResponse from getUnreadNotificationTotal, with no
     * caching.
     */
    override fun getTotalUnreadNotifications(): TotalUnreadNotificationResponse {
        return apiInvoker.invokeHandler(apiFactory.getUnreadNotificationTotal())
    }

    /**
     * Passes orderId to getFoodOrderDetails and returns the FoodOrderDataResponse.
     */
    override fun getFoodOrderData(orderId: String): FoodOrderDataResponse {
        return apiInvoker.invokeHandler(apiFactory.getFoodOrderDetails(orderId))
    }

    /**
     * Returns List<*>, so element types are unchecked. Whatever fetchSubHomePage yields is handed
     * back without casting.
     */
    override fun getCachedItems(): List<HomeSubscriptionResponse> {
        return apiInvoker.invokeHandler(apiFactory.fetchSubHomePage())
    }

    /**
     * Passes sessionId to getRequestRideStatus and returns the raw String.
     */
    override fun getSessionKey(sessionId: String): String {
        return apiInvoker.invokeHandler(apiFactory.getRequestRideStatus(sessionId))
    }

    /**
     * Forwards the request coordinates to findNearbyDrivers in latitude, longitude order.
     */
    override fun getNearbyDrivers(
        requestLatitude: Double,
        requestLongitude: Double,
    ): NearbyDriverResponse {
        return apiInvoker.invokeHandler(apiFactory.findNearbyDrivers(requestLatitude, requestLongitude))
    }

    /**
     * Destination comes before origin in both this signature and the call to getDirections. Both
     * are BeLocation, so a call site that swaps them compiles silently. The stopPoint list and
     * vehicleType follow.
     */
    override fun getDirection(
        destinationLocation: BeLocation,
        originLocation: BeLocation,
        operatorId: String,
        phase: String,
        purpose: String,
        stopPoint: List<*>,
        vehicleType: Int,
    ): DirectionResponse {
        return apiInvoker.invokeHandler(
            apiFactory.getDirections(
                destinationLocation,
                originLocation,
                operatorId,
                phase,
                purpose,
                stopPoint as List<BeLocation>,
                vehicleType,
            ),
        )
    }

    /**
     * Same inputs as geocodeLocation, in the same order, but sent to geocode.
     */
    override fun reverseGeocode(
        operatorId: String,
        latitude: Double,
        longitude: Double,
        target: String,
        useCase: String,
        isUserDrag: Boolean,
        screenName: String,
    ): GeocodeResponse {
        return apiInvoker.invokeHandler(
            apiFactory.geocode(
                operatorId,
                latitude,
                longitude,
                target,
                useCase,
                isUserDrag,
                screenName,
            ),
        )
    }

    /**
     * Passes orderId to the order-history lookup by id and returns the String unparsed.
     */
    override fun getOrderNote(orderId: String): String {
        return apiInvoker.invokeHandler(apiFactory.getOrderHistory(orderId))
    }

    /**
     * Passes engagementId to getTransportContract and returns the String unparsed.
     */
    override fun getEngagementStatusCode(engagementId: String): String {
        return apiInvoker.invokeHandler(apiFactory.getTransportContract(engagementId))
    }

    /**
     * Forwards thirty-seven values to placeOrder. The order matches the parameter list except that
     * scheduleTime is passed before images, while this method declares images first. isImmediate
     * and paymentMode are Strings, and hasInsurance, forceCancelOverlap and ignoreOverlapWarning
     * are Int? values.
     */
    override fun placeOrder(
        deliveries: List<*>,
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
        images: List<*>?,
        scheduleTime: Long?,
        tenorName: String,
        tenorCode: String,
        tenorNumber: Int,
        tenorAmountPayable: String,
        localIP: String,
        defaultPackageId: Int?,
        hasSpendCoin: Int?,
    ): PlaceOrderResponseV2 {
        // Apart from the scheduleTime and images swap, arguments match by position. The four tenor
        // fields are non-null here but nullable in submitRideRequest.
        return apiInvoker.invokeHandler(
            apiFactory.placeOrder(
                deliveries as List<AllDetailsRequestV2>,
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
                scheduleTime,
                images as List<File>?,
                tenorName,
                tenorCode,
                tenorNumber,
                tenorAmountPayable,
                localIP,
                defaultPackageId,
                hasSpendCoin,
            ),
        )
    }

    /**
     * A null engagementId is accepted and forwarded to fetchRatingTrips as null.
     */
    override fun getEngagementCode(engagementId: String): String {
        return apiInvoker.invokeHandler(apiFactory.fetchRatingTrips(engagementId))
    }

    /**
     * Returns a list of ServiceConfigResponse from getBannerByZoneId. fetchServiceConfig returns a
     * single ServiceConfigResponse for a city.
     */
    override fun getZoneList(zoneId: String): List<BannerInfo> {
        return apiInvoker.invokeHandler(apiFactory.getBannerByZoneId(zoneId))
    }

    /**
     * Like fetchDirections but calls getDirectionsMultiVehicle and carries a wayPoint list in
     * place of vehicleType. stopPoint and wayPoint are both List<BeLocation>, so their order must
     * be kept.
     */
    override fun getVehicleDirection(
        destinationLocation: BeLocation,
        originLocation: BeLocation,
        operatorId: String,
        phase: String,
        purpose: String,
        stopPoint: List<*>,
        wayPoint: List<*>,
    ): VehicleDirectionResponse {
        return apiInvoker.invokeHandler(
            apiFactory.getDirectionsMultiVehicle(
                destinationLocation,
                originLocation,
                operatorId,
                phase,
                purpose,
                stopPoint as List<BeLocation>,
                wayPoint as List<BeLocation>,
            ),
        )
    }

    /**
     * Calls fetchAutosConfiguration and returns its String result.
     */
    override fun getCachedConfig(): String {
        return apiInvoker.invokeHandler(apiFactory.fetchAutosConfiguration())
    }

    /**
     * latitude, longitude and placeId are all optional and reach fetchDirectionGuide as null when
     * absent. Nothing here requires at least one of them to be set.
     */
    override fun getDirectionGuide(
        useCase: String,
        latitude: Double?,
        longitude: Double?,
        placeId: String,
    ): DirectionGuideResponse {
        return apiInvoker.invokeHandler(
            apiFactory.fetchDirectionGuide(
                useCase,
                latitude,
                longitude,
                placeId,
            ),
        )
    }

    /**
     * Passes orderId to getMarketplaceOrderDetails and returns the raw String.
     */
    override fun getOrderData(orderId: String): String {
        return apiInvoker.invokeHandler(apiFactory.getMarketplaceOrderDetails(orderId))
    }

    /**
     * Calls getInternationalPhoneConfig and returns its String result.
     */
    override fun getLoggedInCityName(): String {
        return apiInvoker.invokeHandler(apiFactory.getInternationalPhoneConfig())
    }

    /**
     * Sends the destination change to requestChangeDestination and returns its String.
     * notifyDropOffChange takes the identical seven arguments, calls confirmChangeDestination and
     * returns nothing. changingLocation and changedDropOffLocation are both BeLocation, so their
     * order matters.
     */
    override fun changeDropOff(
        engagementId: String,
        bookingServiceType: Int,
        changingLocation: BeLocation,
        changedDropOffLocation: BeLocation,
        changedDropOffAddress: String,
        changedDropOffAddressLabel: String,
        changedDropOffAddressName: String,
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.requestChangeDestination(
                engagementId,
                bookingServiceType,
                changingLocation,
                changedDropOffLocation,
                changedDropOffAddress,
                changedDropOffAddressLabel,
                changedDropOffAddressName,
            ),
        )
    }

    /**
     * Returns the untyped list produced for getCart without casting its elements.
     */
    override fun getSearchHistory(): List<*> {
        return apiInvoker.invokeHandler(apiFactory.getCart())
    }

    /**
     * invoiceId may be null even when shouldAttachInvoice is true. No check here ties the two
     * together; all four values go to attachInvoice in declared order.
     */
    override fun attachInvoice(
        sessionId: String,
        shouldAttachInvoice: Boolean,
        location: BeLocation,
        invoiceId: String,
    ) {
        return apiInvoker.invokeHandler(
            apiFactory.attachInvoice(
                sessionId,
                shouldAttachInvoice,
                location,
                invoiceId,
            ),
        )
    }

    /**
     * The list's entries may be null and are forwarded to getUnpaidTripsBySessionIds unfiltered.
     */
    override fun getUnpaidTrips(sessionIds: List<*>): UnpaidTripsResponse {
        return apiInvoker.invokeHandler(apiFactory.getUnpaidTripsBySessionIds(sessionIds as List<String>))
    }

    /**
     * A null sessionId is forwarded to fetchUserMaxSpeedConfig unchanged.
     */
    override fun getSpeedInfo(sessionId: String): SpeedInfoResponse {
        return apiInvoker.invokeHandler(apiFactory.fetchUserMaxSpeedConfig(sessionId))
    }

    /**
     * promoId and couponId are both optional Strings, while the pickup coordinates and serviceType
     * are required. The String result of getPromoById is returned unparsed.
     */
    override fun applyCoupon(
        promoId: String?,
        couponId: String?,
        pickUpLatitude: Double,
        pickUpLongitude: Double,
        serviceType: Int,
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.getPromoById(
                promoId,
                couponId,
                pickUpLatitude,
                pickUpLongitude,
                serviceType,
            ),
        )
    }

    /**
     * Same seven values as updateDropOff, sent to confirmChangeDestination. It returns Unit.
     */
    override fun updateDropOff(
        engagementId: String,
        bookingServiceType: Int,
        changingLocation: BeLocation,
        changedDropOffLocation: BeLocation,
        changedDropOffAddress: String,
        changedDropOffAddressLabel: String,
        changedDropOffAddressName: String,
    ) {
        return apiInvoker.invokeHandler(
            apiFactory.confirmChangeDestination(
                engagementId,
                bookingServiceType,
                changingLocation,
                changedDropOffLocation,
                changedDropOffAddress,
                changedDropOffAddressLabel,
                changedDropOffAddressName,
            ),
        )
    }

    /**
     * Eleven arguments reach autocompletePlaces in declared order. There are two coordinate pairs,
     * compareLatitude with compareLongitude and latitude with longitude, all Doubles, so a swap
     * between them compiles. sessionSearchId and sessionSearchInputIndex are the same pair that
     * fetchPlaceDetail takes.
     */
    override fun autocomplete(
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
        longitude: Double,
    ): AutocompleteResponse {
        return apiInvoker.invokeHandler(
            apiFactory.autocompletePlaces(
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
                longitude,
            ),
        )
    }

    /**
     * Forwards sixty-six values to requestRide strictly by position and returns its String result
     * unparsed. Many adjacent parameters share a type, for example fare and customerFare, or the
     * seven mapMetadata Strings. Any reordering in either signature therefore still compiles and
     * silently sends values to the wrong field. ignoreOverlapWarning and forceCancelOverlap are
     * Booleans here but Int? values in the delivery methods.
     */
    override fun requestNormalRide(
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
        spendCoin: Double?,
    ): String {
        // Three coordinate pairs travel here: latitude with longitude, currentLatitude with
        // currentLongitude, and the nullable opDropLatitude with opDropLongitude. None is
        // validated. The rider fields are non-null Strings even when isAddRider is false, so
        // callers must pass a value for them regardless.
        return apiInvoker.invokeHandler(
            apiFactory.requestRide(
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
                stopPoints as List<BeLocation>?,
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
                spendCoin,
            ),
        )
    }

    /**
     * Returns the BookForOtherResponse from getBookForOthersContacts. removeContact deletes a
     * single entry by Int id.
     */
    override fun getBookForOther(): BookForOtherResponse {
        return apiInvoker.invokeHandler(apiFactory.getBookForOthersContacts())
    }

    /**
     * Forwards isEnable to updateBiometric. isFeatureAvailable reads through checkBiometric.
     */
    override fun setFeatureEnabled(isEnable: Boolean) {
        return apiInvoker.invokeHandler(apiFactory.updateBiometric(isEnable))
    }

    /**
     * Sends serviceGroupId, the optional coupon, promo and card ids, and the untyped locations and
     * attributes lists to calculateFareDynamicBooking, returning its String.
     * requestDynamicBookingTrip takes the same values plus vehicleType, manualRideRequest and
     * invoiceId. cardId is an Int? here but a String? in the ride and delivery methods.
     */
    override fun estimateDynamicBookingFare(
        serviceGroupId: Int,
        couponId: Int?,
        promoId: Int?,
        preferredPaymentMode: Int,
        cardId: Int?,
        locations: List<*>,
        attributes: List<*>,
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.calculateFareDynamicBooking(
                serviceGroupId,
                couponId,
                promoId,
                preferredPaymentMode,
                cardId,
                locations as List<DynamicBookingLocation?>,
                attributes as List<DynamicBookingAttribute?>,
            ),
        )
    }

    /**
     * All eight arguments are required. isAcceptedCancelFee and cancelFee go to
     * cancelRideByCustomer side by side, and no check here ties a zero fee to a false flag.
     */
    override fun cancelRide(
        engagementId: String,
        reasons: String,
        reasonKey: String,
        redispatch: Int,
        isCancelRideByCustomer: Boolean,
        additionalReason: String,
        isAcceptedCancelFee: Boolean,
        cancelFee: Double,
    ): CancelRideResponse {
        return apiInvoker.invokeHandler(
            apiFactory.cancelRideByCustomer(
                engagementId,
                reasons,
                reasonKey,
                redispatch,
                isCancelRideByCustomer,
                additionalReason,
                isAcceptedCancelFee,
                cancelFee,
            ),
        )
    }

    /**
     * Forwards beService, type and isPad to displayPaymentMatrix and returns the String unparsed.
     */
    override fun getBeServiceUrl(
        beService: String,
        type: Int,
        isPad: Boolean,
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.displayPaymentMatrix(
                beService,
                type,
                isPad,
            ),
        )
    }

    /**
     * A null sourcePage reaches fetchKyc as null.
     */
    override fun fetchKyc(sourcePage: String?): FetchKycResponse {
        return apiInvoker.invokeHandler(apiFactory.fetchKyc(sourcePage))
    }

    /**
     * placeId, sessionSearchId, sessionSearchInputIndex and target go to fetchPlaceDetails in
     * declared order, after operatorId.
     */
    override fun getPlaceDetail(
        operatorId: String,
        placeId: String,
        sessionSearchId: String,
        sessionSearchInputIndex: Int,
        target: String,
    ): PlaceDetailResponse {
        return apiInvoker.invokeHandler(
            apiFactory.fetchPlaceDetails(
                operatorId,
                placeId,
                sessionSearchId,
                sessionSearchInputIndex,
                target,
            ),
        )
    }

    /**
     * Calls fetchActiveSessionsBody. fetchPadSession calls fetchActiveSessions instead and returns
     * a typed PadSessionResponse rather than a String.
     */
    override fun getDeviceToken(): String {
        return apiInvoker.invokeHandler(apiFactory.fetchActiveSessionsBody())
    }

    /**
     * Returns the SubscriptionTierDTO from getSellerClubSubscription.
     */
    override fun getSubscriptionTiers(): SubscriptionTierDTO {
        return apiInvoker.invokeHandler(apiFactory.getSellerClubSubscription())
    }

    /**
     * Compared with saveLocation, location and type may be null here, and addressId and deleteFlag
     * are added. All eight values go to addHomeAndWorkAddress in declared order, and the String
     * result is returned unparsed.
     */
    override fun saveAddress(
        address: String,
        location: BeLocation?,
        googlePlaceId: String,
        isConfirm: Int,
        keepDuplicate: Int,
        type: String?,
        addressId: String?,
        deleteFlag: Int?,
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.addHomeAndWorkAddress(
                address,
                location,
                googlePlaceId,
                isConfirm,
                keepDuplicate,
                type,
                addressId,
                deleteFlag,
            ),
        )
    }

    /**
     * Calls deleteAccountAvailability with no arguments. It returns Unit, so only a normal return
     * signals completion.
     */
    override fun clearCache() {
        return apiInvoker.invokeHandler(apiFactory.deleteAccountAvailability())
    }

    /**
     * engagementId is optional and reaches getLiveActivities as null when absent. sessionId is
     * required.
     */
    override fun getLiveActivities(
        sessionId: String,
        engagementId: String,
    ): LiveActivitiesResponse {
        return apiInvoker.invokeHandler(apiFactory.getLiveActivities(sessionId, engagementId))
    }

    /**
     * lastSendMaxId comes before engagementId, and both are Strings, so swapping them at a call
     * site compiles.
     */
    override fun getOnGoingRidePath(
        lastSendMaxId: String,
        engagementId: String,
    ): OnGoingRidePathResponse {
        return apiInvoker.invokeHandler(apiFactory.getOngoingRidePath(lastSendMaxId, engagementId))
    }

    /**
     * Calls getHomeDiscoverySession and returns its String result.
     */
    override fun getLoggedInContactNumber(): String {
        return apiInvoker.invokeHandler(apiFactory.getHomeDiscoverySession())
    }

    /**
     * Passes the Int contactId to deleteBookForOthersContact. It returns Unit.
     */
    override fun deleteRecentContact(contactId: Int) {
        return apiInvoker.invokeHandler(apiFactory.deleteBookForOthersContact(contactId))
    }

    /**
     * Calls getStaticPaymentConfig and returns its String result unparsed.
     */
    override fun getUserToken(): String {
        return apiInvoker.invokeHandler(apiFactory.getStaticPaymentConfig())
    }

    /**
     * statusVersion may be null and is forwarded to getInTripInfo after sessionId.
     */
    override fun updateDynamicBookingTripInfo(
        sessionId: String,
        statusVersion: String,
    ): DynamicBookingTripInfoResponse {
        return apiInvoker.invokeHandler(
            apiFactory.getInTripInfo(
                sessionId,
                statusVersion,
            ),
        )
    }

    /**
     * Returns the TierResponse produced for getSellerClubTierInfo.
     */
    override fun getTiers(): TierResponse {
        return apiInvoker.invokeHandler(apiFactory.getSellerClubTierInfo())
    }

    /**
     * Reads through getSellerClubRegistrationInfo. submitShopClubRegistration writes through
     * registerSellerClub.
     */
    override fun getShopClubRegister(): ShopClubRegisterResponse {
        return apiInvoker.invokeHandler(apiFactory.getSellerClubRegistrationInfo())
    }

    /**
     * The Long source goes unchanged to getVendorsNearby.
     */
    override fun getNearByRestaurants(source: Long): NearByRestaurantSection {
        return apiInvoker.invokeHandler(apiFactory.getVendorsNearby(source))
    }

    /**
     * A null city is forwarded to getServiceScreen as null.
     */
    override fun getServiceConfig(city: CitiesResponse.City?): ServiceConfigResponse {
        return apiInvoker.invokeHandler(apiFactory.getServiceScreen(city))
    }

    /**
     * Returns the FoodCollectionResponse from getBeHomeCollections.
     */
    override fun getFoodCollections(): FoodCollectionResponse {
        return apiInvoker.invokeHandler(apiFactory.getBeHomeCollections())
    }

    /**
     * Forwards campaignSource, campaignToken and isOpenApp to trackingLogin and returns the String
     * unparsed.
     */
    override fun getCampaignUrl(
        campaignSource: String,
        campaignToken: String,
        isOpenApp: Boolean,
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.trackingLogin(
                campaignSource,
                campaignToken,
                isOpenApp,
            ),
        )
    }

    /**
     * Calls getSignupFormContent and returns its String result.
     */
    override fun getReferrer(): String {
        return apiInvoker.invokeHandler(apiFactory.getSignupFormContent())
    }

    /**
     * The Boolean is exactly what invokeHandler returns for isNotificationEnabled.
     */
    override fun isLoggedIn(): Boolean {
        return apiInvoker.invokeHandler(apiFactory.isNotificationEnabled())
    }

    /**
     * cancelledBy is a free String, and no set of allowed values is enforced here. sessionId comes
     * first.
     */
    override fun cancelRequest(
        sessionId: String,
        cancelledBy: String,
    ): CancelTheRequestResponse {
        return apiInvoker.invokeHandler(apiFactory.cancelTheRequest(sessionId, cancelledBy))
    }

    /**
     * vehicleTypes is untyped and passed through with the coordinates and target to
     * getSearchLocationRecommendAddress.
     */
    override fun getRecommendAddresses(
        latitude: Double,
        longitude: Double,
        target: String,
        vehicleTypes: List<*>,
    ): SearchRecommendAddressResponse {
        return apiInvoker.invokeHandler(
            apiFactory.getSearchLocationRecommendAddress(
                latitude,
                longitude,
                target,
                vehicleTypes as List<String>,
            ),
        )
    }

    /**
     * Calls releaseManualChallenge. It returns Unit.
     */
    override fun refreshSession() {
        return apiInvoker.invokeHandler(apiFactory.releaseManualChallenge())
    }

    /**
     * Returns the PadChallengesDTO from getSellerClubChallenge.
     */
    override fun getPadChallenges(): PadChallengesDTO {
        return apiInvoker.invokeHandler(apiFactory.getSellerClubChallenge())
    }

    /**
     * The factory is called with engagementId, vehicleType and sessionId, then the three flags,
     * while this method declares sessionId first. For example, fetchCancelReasons("s1", "e1", 2,
     * ...) calls fetchCancelReasons("e1", 2, "s1", ...). The three Boolean flags keep their order.
     */
    override fun getCancelRideReasons(
        sessionId: String,
        engagementId: String,
        vehicleType: Int?,
        isDynamicBooking: Boolean,
        isScheduledBooking: Boolean,
        isBeNow: Boolean,
    ): CancelRideReasonResponse {
        return apiInvoker.invokeHandler(
            apiFactory.fetchCancelReasons(
                engagementId,
                vehicleType,
                sessionId,
                isDynamicBooking,
                isScheduledBooking,
                isBeNow,
            ),
        )
    }

    /**
     * Calls getRegions and returns its String result.
     */
    override fun getCachedCity(): String {
        return apiInvoker.invokeHandler(apiFactory.getRegions())
    }

    /**
     * options is an untyped list forwarded with the Int saveConfigForNextTrips to
     * updateUserMaxSpeedConfig.
     */
    override fun saveTripOptions(
        options: List<*>,
        saveConfigForNextTrips: Int,
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.updateUserMaxSpeedConfig(
                options as List<SpeedConfigOption>,
                saveConfigForNextTrips,
            ),
        )
    }

    /**
     * Takes the same parameters as placeDeliveryOrder minus the four tenor fields and localIP, and
     * sends them to createDraftOrder. As in placeDeliveryOrder, scheduleTime is passed before
     * images. The result is a ShareDraftOrderResponse rather than a placed order.
     */
    override fun shareDraftOrder(
        deliveries: List<*>,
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
        images: List<*>?,
        scheduleTime: Long?,
        defaultPackageId: Int?,
        hasSpendCoin: Int?,
    ): ShareDraftOrderResponse {
        return apiInvoker.invokeHandler(
            apiFactory.createDraftOrder(
                deliveries as List<AllDetailsRequestV2>,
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
                scheduleTime,
                images as List<File>?,
                defaultPackageId,
                hasSpendCoin,
            ),
        )
    }

    /**
     * Forwards twelve values to requestDelivery in declared order. pickUp and dropOff are required
     * Strings, while transit and the three place ids are optional. orderId, orderType, vehicleType
     * and manualRequest are adjacent Ints, so their order must be kept.
     */
    override fun requestRide(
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
        localIP: String,
    ): RequestRideResponseV2 {
        return apiInvoker.invokeHandler(
            apiFactory.requestDelivery(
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
                localIP,
            ),
        )
    }

    /**
     * Calls fetchUserAddress and returns its String result.
     */
    override fun getAuthToken(): String {
        return apiInvoker.invokeHandler(apiFactory.fetchUserAddress())
    }

    /**
     * Same shape as createServiceOrder plus vehicleType, manualRideRequest and invoiceId, sent to
     * requestDynamicBooking. It returns a typed DynamicBookingRequestTripResponse rather than a
     * String.
     */
    override fun requestDynamicBookingTrip(
        serviceGroupId: Int,
        vehicleType: Int,
        couponId: Int?,
        promoId: Int?,
        preferredPaymentMode: Int,
        cardId: Int?,
        manualRideRequest: String?,
        invoiceId: String?,
        locations: List<*>,
        attributes: List<*>,
    ): DynamicBookingRequestTripResponse {
        return apiInvoker.invokeHandler(
            apiFactory.requestDynamicBooking(
                serviceGroupId,
                vehicleType,
                couponId,
                promoId,
                preferredPaymentMode,
                cardId,
                manualRideRequest,
                invoiceId,
                locations as List<DynamicBookingLocation?>,
                attributes as List<DynamicBookingAttribute?>,
            ),
        )
    }

    /**
     * The untyped data list goes unchanged to trackCdpEvents. It returns Unit.
     */
    override fun syncData(data: List<*>) {
        return apiInvoker.invokeHandler(apiFactory.trackCdpEvents(data as List<HashMap<Any?, Any>>))
    }

    /**
     * Passes serviceGroupId to getDynamicBookingConfig. The response describes the group that
     * createServiceOrder and requestDynamicBookingTrip are called with.
     */
    override fun getDynamicBookingConfig(serviceGroupId: Int): DynamicBookingConfigResponse {
        return apiInvoker.invokeHandler(apiFactory.getDynamicBookingConfig(serviceGroupId))
    }

    /**
     * All five arguments are Strings, so positional order is the only thing keeping otp, country
     * and phone fields in their places when they reach the factory's verifyOtp.
     */
    override fun verifyOtp(
        otp: String,
        countryName: String,
        countryCode: String,
        phoneNumber: String,
        appsFlyerUID: String,
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.verifyOtp(
                otp,
                countryName,
                countryCode,
                phoneNumber,
                appsFlyerUID,
            ),
        )
    }

    /**
     * The untyped locations list goes to getLocationMarkers, and the MarkerBannerResponse is
     * returned unchanged.
     */
    override fun getMarkerBanners(locations: List<*>): MarkerBannerResponse {
        return apiInvoker.invokeHandler(apiFactory.getLocationMarkers(locations as MutableList<BeLocation>))
    }

    /**
     * Calls getChallengeEntryPoint and returns its String result.
     */
    override fun getAdvertisingId(): String {
        return apiInvoker.invokeHandler(apiFactory.getChallengeEntryPoint())
    }

    /**
     * Returns the same LiveActivitiesResponse type as fetchLiveActivities, but keyed by orderId
     * through getLiveActivity.
     */
    override fun getOrderLiveActivities(orderId: String): LiveActivitiesResponse {
        return apiInvoker.invokeHandler(apiFactory.getLiveActivity(orderId))
    }

    /**
     * Passes bookingId to getScheduledBooking and returns the raw String.
     */
    override fun getBookingStatus(bookingId: String): String {
        return apiInvoker.invokeHandler(apiFactory.getScheduledBooking(bookingId))
    }

    /**
     * Returns the untyped list produced for getRecommendedPlan without casting its elements.
     */
    override fun getCachedMicroApps(): List<RecommendedPlan> {
        return apiInvoker.invokeHandler(apiFactory.getRecommendedPlan())
    }

    /**
     * A null orderId is forwarded to getOrderHistory as null.
     */
    override fun getOrderHistory(orderId: Int?): OrderHistoryResponseV2 {
        return apiInvoker.invokeHandler(apiFactory.getOrderHistory(orderId))
    }

    /**
     * Sends engagementId and currentLocation to shareTripLink and returns the String unparsed.
     */
    override fun updateDriverLocation(
        engagementId: String,
        currentLocation: BeLocation,
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.shareTripLink(
                engagementId,
                currentLocation,
            ),
        )
    }

    /**
     * The Int serviceType goes unchanged to fetchSubUserByServices.
     */
    override fun fetchSubSellerClubUser(serviceType: Int): FetchSubSellerClubUserResponse {
        return apiInvoker.invokeHandler(apiFactory.fetchSubUserByServices(serviceType))
    }

    /**
     * Calls logOngoingRides with no arguments. It returns Unit.
     */
    override fun reloadData() {
        return apiInvoker.invokeHandler(apiFactory.logOngoingRides())
    }

    /**
     * Passes engagementId to getPromotedSubscriptions and returns the
     * PromotedSubscriptionResponse.
     */
    override fun getPromotedSubscriptions(engagementId: String): PromotedSubscriptionResponse {
        return apiInvoker.invokeHandler(apiFactory.getPromotedSubscriptions(engagementId))
    }

    /**
     * Forwards the four values to getHomeSessions in declared order and returns the String
     * unparsed. homeIconTestingVersion is a Long.
     */
    override fun getServiceIconUrl(
        serviceTesting: Int,
        countryCode: String,
        isToggleNewServiceIconLayout: Boolean,
        homeIconTestingVersion: Long,
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.getHomeSessions(
                serviceTesting,
                countryCode,
                isToggleNewServiceIconLayout,
                homeIconTestingVersion,
            ),
        )
    }

    /**
     * The enable flag comes first and serviceGroupId second, which may be null, when calling
     * updateSaveInvoiceConfig. isServiceGroupEnabled reads through fetchSaveInvoiceConfig.
     */
    override fun setServiceEnabled(
        enable: Boolean,
        serviceGroupId: Int?,
    ) {
        return apiInvoker.invokeHandler(
            apiFactory.updateSaveInvoiceConfig(
                enable,
                serviceGroupId,
            ),
        )
    }

    /**
     * registeredCategory is an untyped list. The name, list and frequency String go to
     * registerSellerClub in declared order.
     */
    override fun registerShopClub(
        sellerClubName: String,
        registeredCategory: List<*>,
        registeredOrderFrequency: String
    ): ShopClubRegisterSuccessResponse {
        return apiInvoker.invokeHandler(
            apiFactory.registerSellerClub(
                sellerClubName,
                registeredCategory as MutableList<String?>,
                registeredOrderFrequency
            )
        )
    }

    /**
     * Returns the PadSessionResponse produced for fetchActiveSessions.
     */
    override fun getPadSession(): PadSessionResponse {
        return apiInvoker.invokeHandler(apiFactory.fetchActiveSessions())
    }

    /**
     * Calls getSystemHealth with no arguments. It returns Unit.
     */
    override fun resetData() {
        return apiInvoker.invokeHandler(apiFactory.getSystemHealth())
    }

    /**
     * Passes serviceGroupId and path to uploadImage and returns its String result.
     */
    override fun getServiceUrl(
        serviceGroupId: Int,
        path: String,
    ): String {
        return apiInvoker.invokeHandler(
            apiFactory.uploadImage(
                serviceGroupId,
                path,
            ),
        )
    }

    /**
     * Twenty-eight values go to calculateFare in declared order, and the String result is returned
     * unparsed. Unlike submitRideRequest, bookingServiceType and preferredPaymentMode are Strings
     * here, and scheduledTime is optional. The coupon and promo selections, stopPoints and
     * expectedHighlightVehicles are untyped lists that may be null.
     */
    override fun estimateFare(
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
        stopPoints: List<*>,
        scheduledTime: Double?,
        preferredPaymentMode: String,
        cardId: String,
        isChangedCoupon: Boolean,
        couponSelectedIds: List<*>,
        promoSelectedIds: List<*>,
        isAppliedInsurance: Boolean,
        preTipAmount: Long?,
        lastSelectedVehicleType: Int?,
        bestCouponDisabled: Boolean,
        expectedHighlightVehicles: List<*>,
        subscriptionId: Long?,
    ): String {
        // rideDistance and rideTime lead the call. Like the coordinate pairs, they are Doubles, so
        // any shift among these positions would compile and misroute values.
        return apiInvoker.invokeHandler(
            apiFactory.calculateFare(
                rideDistance,
                rideTime,
                city,
                bookingServiceType,
                pickupLocationLat,
                pickupLocationLng,
                pickUpLocationOfInterestId,
                pickupLocationAddress,
                pickupLocationAddressName,
                comingBackTime,
                waitingTime,
                dropOffLocationLat,
                dropOffLocationLng,
                dropOffLocationAddress,
                dropOffLocationAddressName,
                stopPoints as List<StopPoint>?,
                scheduledTime,
                preferredPaymentMode,
                cardId,
                isChangedCoupon,
                couponSelectedIds,
                promoSelectedIds,
                isAppliedInsurance,
                preTipAmount,
                lastSelectedVehicleType,
                bestCouponDisabled,
                expectedHighlightVehicles,
                subscriptionId,
            ),
        )
    }

}
