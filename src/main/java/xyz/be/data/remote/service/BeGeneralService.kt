/*
 * Declares a single contract of function signatures and holds no code or state of its own, so all
 * behaviour comes from whichever class implements it. Results come back in three shapes: a typed
 * response class from the dto package, a plain String, Int or Boolean, or Unit where the call
 * returns nothing. Every member is an ordinary non-suspending function, so a call returns only
 * once the implementation has produced its value. Nothing in the declarations enforces an order of
 * calls between members.
 */
package xyz.be.data.remote.service

import xyz.be.data.remote.dto.RecommendedPlan
import xyz.be.data.remote.dto.BannerInfo
import xyz.be.data.remote.dto.HomeSubscriptionResponse
import xyz.be.data.remote.request.RoundTripLocation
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
    fun getCurrentDriverLocation(driverId: String, engagementId: String, pickUpLocation: BeLocation): DriverLocationResponse
    fun editInvoice(id: String, companyName: String, companyAddress: String, taxNumber: String, email: String): String
    fun getPreferRestaurantListByLocation(latitude: Double, longitude: Double): PreferRestaurantResponse
    fun postStatusTranslate(enable: Boolean)
    fun getOptimizedRoute(pick: BeLocation, drops: List<RoundTripLocation>, checkFare: Boolean): OptimizedRouteResponse
    fun editSpeeds(saveConfigForNexTrips: Int, maxSpeed: Int, sessionId: String, tripId: String): String
    fun makeTripTip(engagementId: String, operatorId: String, tipAmount: Long, tipSuggestionId: Long?, message: String?)
    fun getActiveDeliveryOrders(orderIds: List<String?>?): ActiveOrderResponse
    fun getPriceForChosenTime(pickUpLocation: BeLocation, dropOffLocation: BeLocation, vehicleType: Int, comingBackTime: Double): BeFarPriceResponse
    fun fetchDriverAchievement(driverId: Long, feedbackType: Int, engagementId: String): DriverAchievement
    fun cancelOrder(orderId: Int, redispatch: Int?, sessionId: Int?, isTimeOut: Boolean?, reasons: String?): CancelResponse
    fun getOrderFromDeliForm(code: String): BeDependencyResponseV2
    fun getCalculateFare(invoiceId: String?, paidByRecipient: Int?, draftOrderCode: String?, deliveryFormDetailId: Int?, paymentMode: Int?, businessId: Long?, scheduleTime: Long?, hasInsurance: Boolean?, preTipAmount: Long?, cardId: String?, stopCount: Int?, promoId: Long?, accountIdOfCoupon: Long?, serviceType: Int, repeatRequestInvoice: Boolean?, phoneNo: String, name: String, details: String?, fromAddressLabel: String?, fromAddress: String, fromLatitude: Double, fromLongitude: Double, floor: String?, deliveries: List<*>, hasGift: Boolean, fromAddressName: String?, defaultPackageId: Int?): GetAllDetailsResponse
    fun getAvailableServices(): String
    fun getDraftOrder(code: String): DraftOrderResponseV2
    fun getPromotions(): PromotionResponse
    fun checkBiometric(): Boolean
    fun acceptChallenge(challengeId: String)
    fun getConfigSaveInvoice(serviceGroupId: Int?): Boolean
    fun fetchHomeRecommendAddress(): String
    fun getBeOneEntryPointData(service: String): BeOneEntryPointResponse
    fun submitMultipleBounceDispatch(sessionId: String, vehicleTypeList: List<String?>)
    fun getHomeFoodBanner(): FoodBannerSection
    fun getProfileMenu(): ProfileMenuData
    fun calculateMultipleBounceDispatchFares(sessionId: String): String
    fun getPadRecentOrders(): RecentResponse
    fun geoCodeV5(operatorId: String, latitude: Double, longitude: Double, target: String, useCase: String, isUserDrag: Boolean, screenName: String): GeocodeResponse
    fun updateLiveActivitiesPushToken(sessionId: String, engagementId: String)
    fun fetchFlashSaleCouponById(collectionId: String): FlashSaleCouponResponse
    fun fetchStatusTranslate(): StatusTranslate
    fun updateFoodLiveActivitiesPushToken(sessionId: String, engagementId: String)
    fun confirmAccountDeletion(pinToken: String): Int
    fun getTksGift(orderId: Long, deliveryId: Long): TksGiftResponseV2
    fun saveLocation(address: String, location: BeLocation, fromInaccurateSavedAddress: Int, googlePlaceId: String, isConfirm: Int, keepDuplicate: Int, type: String): SaveLocationResponse
    fun getCities(): CitiesResponse
    fun fetchCleanOrder(orderId: String): String
    fun createInvoice(id: String, companyName: String, companyAddress: String, taxNumber: String, email: String): String
    fun fetchFlashSaleDishItemsById(collectionId: String): FlashSaleDishResponse
    fun getBottomBar(): String
    fun fetchDeliFormList(pageSize: Int, pageIndex: Int, includes: String): DeliFormListResponse
    fun getTripTipDetail(engagementId: String, operatorId: String): TripTipDetailResponse
    fun checkAppUpdate(): String
    fun getPadHomeResponse(): PadHomeResponse
    fun getPadConfig(): PadConfigResponseV2
    fun fetchTotalUnreadNotification(): TotalUnreadNotificationResponse
    fun fetchFoodOrderV2(orderId: String): FoodOrderDataResponse
    fun fetchHomeSubscriptionData(): List<HomeSubscriptionResponse>
    fun getRequestRideStatus(sessionId: String): String
    fun findNearbyDriver(requestLatitude: Double, requestLongitude: Double): NearbyDriverResponse
    fun getDirections(destinationLocation: BeLocation, originLocation: BeLocation, operatorId: String, phase: String, purpose: String, stopPoint: List<BeLocation>, vehicleType: Int): DirectionResponse
    fun geoCodeV4(operatorId: String, latitude: Double, longitude: Double, target: String, useCase: String, isUserDrag: Boolean, screenName: String): GeocodeResponse
    fun fetchPadOrder(orderId: String): String
    fun getTransportContract(engagementId: String): String
    fun placeMultiOrder(deliveries: List<*>, phoneNo: String, isImmediate: String, paymentMode: String, name: String, details: String?, fromAddress: String, fromAddressName: String?, fromAddressLabel: String?, fromLatitude: Double, fromLongitude: Double, promoId: Long?, accountIdOfCoupon: Long?, invoiceId: String?, paidByRecipient: Int?, businessId: Long?, businessTripCode: String?, businessTripPurpose: String?, forceCancelOverlap: Int?, ignoreOverlapWarning: Int?, hasInsurance: Int?, service: Int?, isSelfPayment: Boolean, preTipAmount: Long?, cardId: String?, draftOrderCode: String?, deliveryFormDetailId: Int?, floor: String?, images: List<*>?, scheduleTime: Long?, tenorName: String, tenorCode: String, tenorNumber: Int, tenorAmountPayable: String, localIP: String?, defaultPackageId: Int?, hasSpendCoin: Int?): PlaceOrderResponseV2
    fun fetchRating(engagementId: String?): String
    fun getBannerByZoneId(zoneId: String): List<BannerInfo>
    fun getDirectionsMultiVehicle(destinationLocation: BeLocation, originLocation: BeLocation, operatorId: String, phase: String, purpose: String, stopPoint: List<BeLocation>, wayPoint: List<BeLocation>): VehicleDirectionResponse
    fun getConfiguration(): String
    fun getDirectionGuide(useCase: String, latitude: Double?, longitude: Double?, placeId: String?): DirectionGuideResponse
    fun fetchFoodOrder(orderId: String): String
    fun getCountryPhoneCodes(): String
    fun requestChangeDestination(engagementId: String, bookingServiceType: Int, changingLocation: BeLocation, changedDropOffLocation: BeLocation, changedDropOffAddress: String, changedDropOffAddressLabel: String, changedDropOffAddressName: String): String
    fun getFoodCartCount(): List<*>
    fun attachOrRemoveInvoice(sessionId: String, shouldAttachInvoice: Boolean, location: BeLocation, invoiceId: String?)
    fun getUnpaidTrips(sessionIds: List<String?>): UnpaidTripsResponse
    fun fetchGroupSpeedVehicle(sessionId: String?): SpeedInfoResponse
    fun getPromoById(promoId: String?, couponId: String?, pickUpLatitude: Double, pickUpLongitude: Double, serviceType: Int): String
    fun confirmChangeDestination(engagementId: String, bookingServiceType: Int, changingLocation: BeLocation, changedDropOffLocation: BeLocation, changedDropOffAddress: String, changedDropOffAddressLabel: String, changedDropOffAddressName: String)
    fun searchAutocomplete(ignoreCache: Boolean, operatorId: String, textInput: String, searchVersion: Int, target: String, compareLatitude: Double, compareLongitude: Double, sessionSearchId: String, sessionSearchInputIndex: Int, latitude: Double, longitude: Double): AutocompleteResponse
    fun requestRide(latitude: Double, longitude: Double, enableInsurance: Boolean, maxSpeed: Int, pickupLocationAddress: String?, pickupLocationAddressName: String?, requestLocationAddressLabel: String?, pickupSavedAddressId: Int?, currentLatitude: Double, currentLongitude: Double, opDropPlaceId: String?, opDropLatitude: Double?, opDropLongitude: Double?, dropLocationAddress: String?, dropLocationAddressName: String?, dropLocationAddressLabel: String?, dropOffSavedAddressId: Int?, customerNote: String, insuranceProviderId: Long?, insuranceFee: Double?, subscriptionId: Long?, couponId: Long?, duplicateFlag: Boolean, customerFareFactor: Double?, driverFareFactor: Double?, rideDistance: Double, rideTime: Double, fare: Double, customerFare: Double, preferredPaymentMode: Int, manualRideRequest: String?, cardId: String?, vehicleType: Int, reverseBid: Int, regionId: Int, invoiceId: String?, corporateNote: String?, isBeFar: Boolean, comingBackTime: Double?, waitingTime: Double?, stopPoints: List<*>?, bookingServiceType: Int, isAddRider: Boolean, riderName: String, riderPhoneNo: String, riderDescTag: String, riderDesc: String, scheduledTime: Double, ignoreOverlapWarning: Boolean, forceCancelOverlap: Boolean, preTipAmount: Long?, isSelfPayment: Boolean, mapMetadataPickUp: String?, mapMetadataTransit: String?, mapMetadataDropOff: String?, mapMetadataPolyline: String?, mapMetadataPickUpPlaceId: String?, mapMetadataDropOffPlaceId: String?, mapMetadataTransitPlaceId: String?, tenorCode: String?, tenorName: String?, tenorAmountPayable: String?, tenorNumber: Int?, unifiedPromotionId: String?, ignoreInvalidStackPromotion: Boolean, spendCoin: Double?): String
    fun getRecentContactBookForOther(): BookForOtherResponse
    fun updateBiometric(isEnable: Boolean)
    fun calculateFareDynamicBooking(serviceGroupId: Int, couponId: Int?, promoId: Int?, preferredPaymentMode: Int, cardId: Int?, locations: List<*>, attributes: List<*>): String
    fun cancelRideByCustomer(engagementId: String, reasons: String, reasonKey: String, redispatch: Int, isCancelRideByCustomer: Boolean, additionalReason: String, isAcceptedCancelFee: Boolean, cancelFee: Double): CancelRideResponse
    fun getPaymentOption(beService: String, type: Int, isPad: Boolean): String
    fun fetchKyc(sourcePage: String?): FetchKycResponse
    fun getPlaceDetail(operatorId: String, placeId: String, sessionSearchId: String, sessionSearchInputIndex: Int, target: String): PlaceDetailResponse
    fun getActiveSessions(): String
    fun getSubscriptionTier(): SubscriptionTierDTO
    fun saveAddress(address: String, location: BeLocation?, googlePlaceId: String, isConfirm: Int, keepDuplicate: Int, type: String?, addressId: String?, deleteFlag: Int?): String
    fun checkAccountDeleteAvailability()
    fun getLiveActivities(sessionId: String, engagementId: String?): LiveActivitiesResponse
    fun getOnGoingRidePath(lastSendMaxId: String, engagementId: String): OnGoingRidePathResponse
    fun getDiscoveryServices(): String
    fun deleteAllRecentContactBookForOther(contactId: Int)
    fun getPaymentStaticConfig(): String
    fun getInTripDynamicBookingInfo(sessionId: String, statusVersion: String?): DynamicBookingTripInfoResponse
    fun fetchTierStatus(): TierResponse
    fun getShopClubRegisterResponse(): ShopClubRegisterResponse
    fun getNearByRestaurant(source: Long): NearByRestaurantSection
    fun getServiceScreen(city: CitiesResponse.City?): ServiceConfigResponse
    fun fetchFlashSaleCollectionList(): FoodCollectionResponse
    fun trackCampaignSource(campaignSource: String, campaignToken: String, isOpenApp: Boolean): String
    fun getContentSignupForm(): String
    fun fetchNotificationEnableConfig(): Boolean
    fun cancelTheRequest(sessionId: String, cancelledBy: String): CancelTheRequestResponse
    fun fetchSearchRecommendAddress(latitude: Double, longitude: Double, target: String, vehicleTypes: List<*>): SearchRecommendAddressResponse
    fun releaseManualChallenge()
    fun getPadChallenges(): PadChallengesDTO
    fun getConfigCancelReasons(sessionId: String, engagementId: String, vehicleType: Int?, isDynamicBooking: Boolean, isScheduledBooking: Boolean, isBeNow: Boolean): CancelRideReasonResponse
    fun getRegions(): String
    fun configSpeeds(options: List<*>, saveConfigForNextTrips: Int): String
    fun saveOrderToShare(deliveries: List<*>, phoneNo: String, isImmediate: String, paymentMode: String, name: String, details: String?, fromAddress: String, fromAddressName: String?, fromAddressLabel: String?, fromLatitude: Double, fromLongitude: Double, promoId: Long?, accountIdOfCoupon: Long?, invoiceId: String?, paidByRecipient: Int?, businessId: Long?, businessTripCode: String?, businessTripPurpose: String?, forceCancelOverlap: Int?, ignoreOverlapWarning: Int?, hasInsurance: Int?, service: Int?, isSelfPayment: Boolean, preTipAmount: Long?, cardId: String?, draftOrderCode: String?, deliveryFormDetailId: Int?, floor: String?, images: List<*>?, scheduleTime: Long?, defaultPackageId: Int?, hasSpendCoin: Int?): ShareDraftOrderResponse
    fun requestRideOfPad(orderId: Int, orderType: Int, vehicleType: Int, manualRequest: Int, ignoreOverlapWarning: Int?, pickUp: String, transit: String?, dropOff: String, pickUpPlaceId: String?, transitPlaceId: String?, dropOffPlaceId: String?, localIP: String?): RequestRideResponseV2
    fun getSavedAddress(): String
    fun requestDynamicBooking(serviceGroupId: Int, vehicleType: Int, couponId: Int?, promoId: Int?, preferredPaymentMode: Int, cardId: Int?, manualRideRequest: String?, invoiceId: String?, locations: List<*>, attributes: List<*>): DynamicBookingRequestTripResponse
    fun trackingCdp(data: List<*>)
    fun getDynamicBookingConfig(serviceGroupId: Int): DynamicBookingConfigResponse
    fun verifyOTP(otp: String, countryName: String, countryCode: String, phoneNumber: String, appsFlyerUID: String): String
    fun fetchMarkerBanner(locations: List<*>): MarkerBannerResponse
    fun getChallengeEntries(): String
    fun getFoodLiveActivities(orderId: String): LiveActivitiesResponse
    fun getBookingSchedule(bookingId: String): String
    fun getRecommendedPlans(): List<RecommendedPlan>
    fun getOrderHistory(orderId: Int?): OrderHistoryResponseV2
    fun shareTripLink(engagementId: String, currentLocation: BeLocation): String
    fun fetchOtherSubscription(serviceType: Int): FetchSubSellerClubUserResponse
    fun logOngoingRides()
    fun getPromotedSubscriptions(engagementId: String): PromotedSubscriptionResponse
    fun getHomeSession(serviceTesting: Int, countryCode: String, isToggleNewServiceIconLayout: Boolean, homeIconTestingVersion: Long): String
    fun setConfigSaveInvoice(enable: Boolean, serviceGroupId: Int?)
    fun registerSellerClub(sellerClubName: String, registeredCategory: List<*>, registeredOrderFrequency: String): ShopClubRegisterSuccessResponse
    fun getPadSessionResponse(): PadSessionResponse
    fun checkSystemHealth()
    fun uploadImageDynamicBookingService(serviceGroupId: Int, path: String): String
    fun calculateFare(rideDistance: Double, rideTime: Double, city: String, bookingServiceType: String, pickupLocationLat: Double, pickupLocationLng: Double, pickUpLocationOfInterestId: String?, pickupLocationAddress: String?, pickupLocationAddressName: String?, comingBackTime: Double?, waitingTime: Double?, dropOffLocationLat: Double, dropOffLocationLng: Double, dropOffLocationAddress: String?, dropOffLocationAddressName: String?, stopPoints: List<*>?, scheduledTime: Double?, preferredPaymentMode: String, cardId: String?, isChangedCoupon: Boolean, couponSelectedIds: List<*>?, promoSelectedIds: List<*>?, isAppliedInsurance: Boolean, preTipAmount: Long?, lastSelectedVehicleType: Int?, bestCouponDisabled: Boolean, expectedHighlightVehicles: List<*>?, subscriptionId: Long?): String
}
