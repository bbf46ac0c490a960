/*
 * Declares a single contract of function signatures and holds no code or state of its own, so all
 * behaviour comes from whichever class implements it. Results come back in three shapes: a typed
 * response class from the dto package, a plain String, Int or Boolean, or Unit where the call
 * returns nothing. Every member is an ordinary non-suspending function, so a call returns only
 * once the implementation has produced its value. Nothing in the declarations enforces an order of
 * calls between members.
 */
package xyz.be.data.remote.service

import xyz.be.data.remote.dto.ActiveOrderResponse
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
import xyz.be.utils.extype.BeLocation

/**
 * Every member is abstract with no default body, so an implementing class must override all 126
 * functions, and adding a member here stops every implementing class from compiling until it
 * overrides that member too.
 */
interface BeGeneralService {
    /**
     * The result is a bare String, so any parsing or checking of it falls to the caller;
     * serviceTesting is an Int but homeIconTestingVersion is a Long, so values passed between them
     * need an explicit conversion.
     */
    fun getServiceIconUrl(serviceTesting: Int, countryCode: String, isToggleNewServiceIconLayout:Boolean, homeIconTestingVersion:Long): String
    fun fetchKyc(sourcePage: String?): FetchKycResponse
    /**
     * redispatch, sessionId and isTimeOut are nullable, so null is a legal argument that an
     * implementation must tell apart from 0 or false; cancelRide below takes redispatch as a
     * non-null Int instead.
     */
    fun cancelOrder(orderId: Int, redispatch: Int?, sessionId: Int?, isTimeOut: Boolean?, reasons: String): CancelResponse
    fun fetchSubSellerClubUser(serviceType: Int): FetchSubSellerClubUserResponse
    /**
     * Nothing is returned, so a caller learns of a failure only through a thrown exception.
     * serviceGroupId is nullable here and in isServiceGroupEnabled, so null is an accepted group
     * argument for both.
     */
    fun setServiceEnabled(enable: Boolean, serviceGroupId: Int?)
    fun setEnabled(enable: Boolean)
    fun getSubscriptionTiers(): SubscriptionTierDTO
    fun getPromotedSubscriptions(engagementId: String): PromotedSubscriptionResponse
    fun getNearByRestaurants(source: Long): NearByRestaurantSection
    fun getFlashSaleCoupons(collectionId: String): FlashSaleCouponResponse
    fun getFlashSaleDishes(collectionId: String): FlashSaleDishResponse
    /**
     * List<*> is a star projection: any List can be passed, and inside the implementation its
     * elements are typed only as Any?, so they must be checked or cast at run time. This holds for
     * every List<*> parameter and return type in this interface.
     */
    fun getMarkerBanners(locations: List<*>): MarkerBannerResponse
    fun getFoodBanner(): FoodBannerSection
    fun getFoodCollections(): FoodCollectionResponse
    fun getRecentOrders(): RecentResponse
    /**
     * Coordinates come as two separate Doubles here, while getDriverLocation, getOptimizedRoute
     * and the direction calls take a BeLocation, so callers holding one form must convert to the
     * other.
     */
    fun getPreferRestaurants(latitude: Double, longitude: Double): PreferRestaurantResponse
    fun getFoodOrderData(orderId: String): FoodOrderDataResponse
    fun getProfileMenu(): ProfileMenuData
    /**
     * This and the next three functions each take one String id and return a bare String, so the
     * caller must interpret the text itself.
     */
    fun getEngagementStatusCode(engagementId: String): String
    fun getOrderNote(orderId: String): String
    fun getOrderInfo(orderId: String): String
    fun getOrderData(orderId: String): String
    fun getDriverLocation(driverId: String, engagementId: String, pickUpLocation: BeLocation): DriverLocationResponse
    /**
     * driverId is a Long here but a String in getDriverLocation, so the same driver id must be
     * converted between the two calls.
     */
    fun getDriverAchievement(driverId: Long, feedbackType: Int, engagementId: String): DriverAchievement
    fun getLiveActivities(sessionId: String, engagementId: String): LiveActivitiesResponse
    fun getOnGoingRidePath(lastSendMaxId: String, engagementId: String): OnGoingRidePathResponse
    fun getEngagementCode(engagementId: String): String
    fun getCachedConfig(): String
    /**
     * updateCompanyInfo and addCompanyInfo take the same five String parameters in the same order
     * and both return String, so a call written against one also compiles against the other; only
     * behaviour tells them apart.
     */
    fun updateCompanyInfo(id: String, companyName: String, companyAddress: String, taxNumber: String, email: String): String
    fun addCompanyInfo(id: String, companyName: String, companyAddress: String, taxNumber: String, email: String): String
    fun getOrderLiveActivities(orderId: String): LiveActivitiesResponse
    fun getTripTipDetail(engagementId: String, operatorId: String): TripTipDetailResponse
    fun updateDriverLocation(engagementId: String, currentLocation: BeLocation): String
    /**
     * tipAmount is a non-null Long while tipSuggestionId may be null, so a tip can be submitted
     * without a suggestion id; the call returns nothing.
     */
    fun submitTip(engagementId: String, operatorId: String, tipAmount: Long, tipSuggestionId: Long?, message: String?)
    fun getPlaceDetail(operatorId: String, placeId: String, sessionSearchId: String, sessionSearchInputIndex: Int, target: String): PlaceDetailResponse
    /**
     * The four Double coordinates (compareLatitude, compareLongitude, latitude, longitude) share
     * one type, so a positional call that swaps the compare pair with the plain pair still
     * compiles; named arguments keep them apart.
     */
    fun autocomplete(ignoreCache: Boolean, operatorId: String, textInput: String, searchVersion: Int, target: String, compareLatitude: Double, compareLongitude: Double, sessionSearchId: String, sessionSearchInputIndex: Int, latitude: Double, longitude: Double): AutocompleteResponse
    fun getBookingStatus(bookingId: String): String
    fun getZoneList(zoneId: String): List<*>
    /**
     * getVehicleDirection and getDirection share their first five parameters; this one adds a
     * wayPoint list, getDirection adds an Int vehicleType instead, and each returns its own
     * response type.
     */
    fun getVehicleDirection(destinationLocation : BeLocation, originLocation : BeLocation, operatorId : String, phase : String, purpose : String, stopPoint: List<*>, wayPoint: List<*>): VehicleDirectionResponse
    fun getDirection(destinationLocation: BeLocation, originLocation: BeLocation, operatorId: String, phase: String, purpose: String, stopPoint: List<*>, vehicleType: Int): DirectionResponse
    /**
     * latitude and longitude may be null while placeId is a required String, so this call accepts
     * a place id with no coordinates.
     */
    fun getDirectionGuide(useCase : String, latitude : Double?, longitude : Double?, placeId : String): DirectionGuideResponse
    fun getCachedItems(): List<*>
    fun getOptimizedRoute(pick: BeLocation, drops: List<*>, checkFare: Boolean): OptimizedRouteResponse
    /**
     * isDynamicBooking, isScheduledBooking and isBeNow are three adjacent Booleans, so a
     * positional call can reorder them without a compile error.
     */
    fun getCancelRideReasons(sessionId: String, engagementId: String, vehicleType: Int?, isDynamicBooking: Boolean, isScheduledBooking: Boolean, isBeNow: Boolean): CancelRideReasonResponse
    /**
     * updateDropOff and changeDropOff take identical parameter lists; this one returns nothing,
     * while changeDropOff returns a String.
     */
    fun updateDropOff(engagementId: String, bookingServiceType: Int, changingLocation: BeLocation, changedDropOffLocation: BeLocation, changedDropOffAddress: String, changedDropOffAddressLabel: String, changedDropOffAddressName: String)
    fun changeDropOff(engagementId: String, bookingServiceType: Int, changingLocation: BeLocation, changedDropOffLocation: BeLocation, changedDropOffAddress: String, changedDropOffAddressLabel: String, changedDropOffAddressName: String): String
    fun getAuthToken(): String
    /**
     * pageSize and pageIndex are adjacent Ints and can be swapped silently in a positional call.
     */
    fun getDeliFormList(pageSize: Int, pageIndex: Int, includes: String): DeliFormListResponse
    fun cancelRequest(sessionId: String, cancelledBy: String): CancelTheRequestResponse
    /**
     * Takes the City type nested inside CitiesResponse, which is the type getCities returns.
     */
    fun getServiceConfig(city: CitiesResponse.City?): ServiceConfigResponse
    fun getSearchHistory(): List<*>
    /**
     * comingBackTime is a non-null Double here but nullable in estimateFare and requestNormalRide.
     */
    fun getBeFarPrice(pickUpLocation: BeLocation, dropOffLocation: BeLocation, vehicleType: Int, comingBackTime: Double): BeFarPriceResponse
    /**
     * Thirty-seven parameters, several of them flags typed as Int? (forceCancelOverlap,
     * ignoreOverlapWarning, hasInsurance) and paymentMode typed as a String; requestNormalRide
     * takes the overlap flags as non-null Booleans, so values passed between the calls need
     * converting.
     */
    fun placeOrder(deliveries: List<*>, phoneNo: String, isImmediate: String, paymentMode: String, name: String, details: String, fromAddress: String, fromAddressName: String, fromAddressLabel: String, fromLatitude: Double, fromLongitude: Double, promoId: Long?, accountIdOfCoupon: Long?, invoiceId: String, paidByRecipient: Int?, businessId: Long?, businessTripCode: String, businessTripPurpose: String, forceCancelOverlap: Int?, ignoreOverlapWarning: Int?, hasInsurance: Int?, service: Int?, isSelfPayment: Boolean, preTipAmount: Long?, cardId: String, draftOrderCode: String, deliveryFormDetailId: Int?, floor: String, images: List<*>?, scheduleTime: Long?, tenorName: String, tenorCode: String, tenorNumber: Int, tenorAmountPayable: String, localIP: String, defaultPackageId: Int?, hasSpendCoin: Int?): PlaceOrderResponseV2
    fun getNearbyDrivers(requestLatitude: Double, requestLongitude: Double): NearbyDriverResponse
    fun getUserToken(): String
    fun getDraftOrder(code: String): DraftOrderResponseV2
    /**
     * reverseGeocode and geocode have identical signatures and the same return type, so only the
     * function name separates the two at a call site.
     */
    fun reverseGeocode(operatorId: String, latitude: Double, longitude: Double, target: String, useCase: String, isUserDrag: Boolean, screenName: String): GeocodeResponse
    fun geocode(operatorId: String, latitude: Double, longitude: Double, target: String, useCase: String, isUserDrag: Boolean, screenName: String): GeocodeResponse
    fun getLanguage(): String
    fun isBeEnabled(): Boolean
    fun isServiceGroupEnabled(serviceGroupId: Int?): Boolean
    fun getCachedSessionId(): String
    fun getBeServiceUrl(beService: String, type: Int, isPad: Boolean): String
    fun getServiceUrl(serviceGroupId: Int, path: String): String
    fun setFeatureEnabled(isEnable: Boolean)
    /**
     * Twenty-seven parameters; here hasInsurance is Boolean? and paymentMode is Int?, whereas
     * placeOrder takes hasInsurance as Int? and paymentMode as String.
     */
    fun getAllDetails(invoiceId: String, paidByRecipient: Int?, draftOrderCode: String, deliveryFormDetailId: Int?, paymentMode: Int?, businessId: Long?, scheduleTime: Long?, hasInsurance: Boolean?, preTipAmount: Long?, cardId: String, stopCount: Int?, promoId: Long?, accountIdOfCoupon: Long?, serviceType: Int, repeatRequestInvoice: Boolean?, phoneNo: String, name: String, details: String, fromAddressLabel: String, fromAddress: String, fromLatitude: Double, fromLongitude: Double, floor: String, deliveries: List<*>, hasGift: Boolean, fromAddressName: String, defaultPackageId: Int?): GetAllDetailsResponse
    fun getTiers(): TierResponse
    /**
     * dismissSession and acknowledgeSession share the same two String parameters and return
     * nothing.
     */
    fun dismissSession(sessionId: String, engagementId: String)
    fun acknowledgeSession(sessionId: String, engagementId: String)
    fun getLocale(): String
    fun updateVehicleTypes(sessionId: String, vehicleTypeList: List<*>)
    fun getPromotions(): PromotionResponse
    fun getCities(): CitiesResponse
    fun getSessionToken(sessionId: String): String
    fun getCampaignUrl(campaignSource: String, campaignToken: String, isOpenApp: Boolean): String
    fun refreshSession()
    fun getLoggedInCityName(): String
    fun getCachedCity(): String
    /**
     * Twenty-eight parameters, returned as a bare String; city, bookingServiceType and
     * preferredPaymentMode are Strings here, while requestNormalRide takes bookingServiceType and
     * preferredPaymentMode as Ints.
     */
    fun estimateFare(rideDistance: Double, rideTime: Double, city: String, bookingServiceType: String, pickupLocationLat: Double, pickupLocationLng: Double, pickUpLocationOfInterestId: String, pickupLocationAddress: String, pickupLocationAddressName: String, comingBackTime: Double?, waitingTime: Double?, dropOffLocationLat: Double, dropOffLocationLng: Double, dropOffLocationAddress: String, dropOffLocationAddressName: String, stopPoints: List<*>, scheduledTime: Double?, preferredPaymentMode: String, cardId: String, isChangedCoupon: Boolean, couponSelectedIds: List<*>, promoSelectedIds: List<*>, isAppliedInsurance: Boolean, preTipAmount: Long?, lastSelectedVehicleType: Int?, bestCouponDisabled: Boolean, expectedHighlightVehicles: List<*>, subscriptionId: Long?): String
    fun saveTripOptions(options: List<*>, saveConfigForNextTrips: Int): String
    /**
     * A named-argument call must spell the first parameter exactly as declared,
     * saveConfigForNexTrips, which differs from the saveConfigForNextTrips name in
     * saveTripOptions.
     */
    fun saveSpeedConfig(saveConfigForNexTrips: Int, maxSpeed: Int, sessionId: String, tripId: String): String
    fun getBeOneEntryPoint(service: String): BeOneEntryPointResponse
    fun getSpeedInfo(sessionId: String): SpeedInfoResponse
    fun syncData(data: List<*>)
    fun getReferrer(): String
    /**
     * Returns an Int rather than a Boolean; the meaning of each value is set by the
     * implementation.
     */
    fun verifyPin(pinToken: String): Int
    fun getUnpaidTrips(sessionIds: List<*>): UnpaidTripsResponse
    fun applyCoupon(promoId: String?, couponId: String?, pickUpLatitude: Double, pickUpLongitude: Double, serviceType: Int): String
    fun isLoggedIn(): Boolean
    fun getDeviceToken(): String
    /**
     * couponId, promoId and cardId are Int? here, unlike the Long? and String forms that
     * estimateFare and requestNormalRide use.
     */
    fun estimateDynamicBookingFare(serviceGroupId: Int, couponId: Int?, promoId: Int?, preferredPaymentMode: Int, cardId: Int?, locations: List<*>, attributes: List<*>): String
    /**
     * saveAddress and saveLocation share address, location, googlePlaceId, isConfirm,
     * keepDuplicate and type; this one adds addressId and a nullable deleteFlag and returns a
     * String.
     */
    fun saveAddress(address: String, location: BeLocation?, googlePlaceId: String, isConfirm: Int, keepDuplicate: Int, type: String?, addressId: String?, deleteFlag: Int?): String
    fun getDynamicBookingConfig(serviceGroupId: Int): DynamicBookingConfigResponse
    fun updateDynamicBookingTripInfo(sessionId: String, statusVersion: String): DynamicBookingTripInfoResponse
    fun deleteRecentContact(contactId: Int)
    fun saveLocation(address: String, location: BeLocation, fromInaccurateSavedAddress: Int, googlePlaceId: String, isConfirm: Int, keepDuplicate: Int, type: String): SaveLocationResponse
    fun getAppVersion(): String
    /**
     * Repeats the estimateDynamicBookingFare parameters but inserts vehicleType second and
     * manualRideRequest and invoiceId before locations, so arguments copied position by position
     * from the estimate call do not line up.
     */
    fun requestDynamicBookingTrip(serviceGroupId: Int, vehicleType: Int, couponId: Int?, promoId: Int?, preferredPaymentMode: Int, cardId: Int?, manualRideRequest: String?, invoiceId: String?, locations: List<*>, attributes: List<*>): DynamicBookingRequestTripResponse
    /**
     * cancelFee is a non-null Double, so a caller must pass a number even when isAcceptedCancelFee
     * is false.
     */
    fun cancelRide(engagementId: String, reasons: String, reasonKey: String, redispatch: Int, isCancelRideByCustomer: Boolean, additionalReason: String, isAcceptedCancelFee: Boolean, cancelFee: Double): CancelRideResponse
    fun attachInvoice(sessionId: String, shouldAttachInvoice: Boolean, location: BeLocation, invoiceId: String)
    /**
     * Sixty-six parameters. Here scheduledTime is non-null and opDropLatitude and opDropLongitude
     * may be null, while latitude and longitude may not. tenorCode comes before tenorName, the
     * reverse of placeOrder, and both are Strings, so positional reuse swaps them silently.
     */
    fun requestNormalRide(latitude: Double, longitude: Double, enableInsurance: Boolean, maxSpeed: Int, pickupLocationAddress: String, pickupLocationAddressName: String, requestLocationAddressLabel: String, pickupSavedAddressId: Int?, currentLatitude: Double, currentLongitude: Double, opDropPlaceId: String, opDropLatitude: Double?, opDropLongitude: Double?, dropLocationAddress: String, dropLocationAddressName: String, dropLocationAddressLabel: String, dropOffSavedAddressId: Int?, customerNote: String, insuranceProviderId: Long?, insuranceFee: Double?, subscriptionId: Long?, couponId: Long?, duplicateFlag: Boolean, customerFareFactor: Double?, driverFareFactor: Double?, rideDistance: Double, rideTime: Double, fare: Double, customerFare: Double, preferredPaymentMode: Int, manualRideRequest: String, cardId: String, vehicleType: Int, reverseBid: Int, regionId: Int, invoiceId: String, corporateNote: String, isBeFar: Boolean, comingBackTime: Double?, waitingTime: Double?, stopPoints: List<*>, bookingServiceType: Int, isAddRider: Boolean, riderName: String, riderPhoneNo: String, riderDescTag: String, riderDesc: String, scheduledTime: Double, ignoreOverlapWarning: Boolean, forceCancelOverlap: Boolean, preTipAmount: Long?, isSelfPayment: Boolean, mapMetadataPickUp: String, mapMetadataTransit: String, mapMetadataDropOff: String, mapMetadataPolyline: String, mapMetadataPickUpPlaceId: String, mapMetadataDropOffPlaceId: String, mapMetadataTransitPlaceId: String, tenorCode: String, tenorName: String, tenorAmountPayable: String, tenorNumber: Int?, unifiedPromotionId: String, ignoreInvalidStackPromotion: Boolean, spendCoin: Double?): String
    /**
     * Seven consecutive Strings (three metadata values, three place ids and localIP) make argument
     * order easy to get wrong without a compile error; ignoreOverlapWarning is Int? here.
     */
    fun requestRide(orderId: Int, orderType: Int, vehicleType: Int, manualRequest: Int, ignoreOverlapWarning: Int?, pickUp: String, transit: String, dropOff: String, pickUpPlaceId: String, transitPlaceId: String, dropOffPlaceId: String, localIP: String): RequestRideResponseV2

    /**
     * orderId is nullable here, so null is a valid request.
     */
    fun getOrderHistory(orderId: Int?): OrderHistoryResponseV2
    fun getActiveOrders(orderIds: List<*>): ActiveOrderResponse
    fun getBeDependency(code: String): BeDependencyResponseV2
    fun getStatusTranslate(): StatusTranslate
    fun getBookForOther(): BookForOtherResponse
    fun getRecommendAddresses(latitude: Double, longitude: Double, target: String, vehicleTypes: List<*>): SearchRecommendAddressResponse
    fun verifyOtp(otp: String, countryName: String, countryCode: String, phoneNumber: String, appsFlyerUID: String): String
    fun getShopClubRegister(): ShopClubRegisterResponse
    fun registerShopClub(sellerClubName: String, registeredCategory: List<*>, registeredOrderFrequency: String): ShopClubRegisterSuccessResponse
    fun getPadHome(): PadHomeResponse
    fun getPadConfig(): PadConfigResponseV2
    fun getPadSession(): PadSessionResponse
    fun getPadChallenges(): PadChallengesDTO
    fun joinChallenge(challengeId: String)
    fun resetData()
    fun reloadData()
    /**
     * Same parameters as placeOrder in the same order, minus tenorName, tenorCode, tenorNumber,
     * tenorAmountPayable and localIP, giving 32.
     */
    fun shareDraftOrder(deliveries: List<*>, phoneNo: String, isImmediate: String, paymentMode: String, name: String, details: String, fromAddress: String, fromAddressName: String, fromAddressLabel: String, fromLatitude: Double, fromLongitude: Double, promoId: Long?, accountIdOfCoupon: Long?, invoiceId: String, paidByRecipient: Int?, businessId: Long?, businessTripCode: String, businessTripPurpose: String, forceCancelOverlap: Int?, ignoreOverlapWarning: Int?, hasInsurance: Int?, service: Int?, isSelfPayment: Boolean, preTipAmount: Long?, cardId: String, draftOrderCode: String, deliveryFormDetailId: Int?, floor: String, images: List<*>?, scheduleTime: Long?, defaultPackageId: Int?, hasSpendCoin: Int?): ShareDraftOrderResponse
    fun getAdvertisingId(): String
    fun getSessionKey(sessionId: String): String
    fun getTotalUnreadNotifications(): TotalUnreadNotificationResponse
    /**
     * orderId is a Long here, an Int in requestRide and getOrderHistory, and a String in
     * getFoodOrderData.
     */
    fun getTksGift(orderId: Long, deliveryId: Long): TksGiftResponseV2

    fun getLoggedInContactNumber(): String
    fun getCachedMicroApps(): List<*>
    /**
     * Takes and returns nothing, so whatever this call changes is visible only through the
     * implementation.
     */
    fun clearCache()
}
