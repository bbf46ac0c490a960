/*
 * Declares one broad contract for booking, delivery, ride, address, payment, promotion, location
 * and account calls. Every member returns the shared Result type, so callers depend only on this
 * interface and never on the class that produces each Result. No member is suspending, and the
 * interface holds no state, so it imposes no call order. Any sequence, such as quoting a fare
 * before requesting a ride, is left to callers and implementations. Several members declare
 * default arguments, and these bind at the interface level.
 */
package xyz.be.repository

import xyz.be.data.remote.dto.CitiesResponse
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

/**
 * Result is not parameterised, so a signature alone does not show what payload a given member
 * produces. Default argument values declared here apply to every implementation, because Kotlin
 * does not let an overriding function redeclare them.
 */
open interface BeGeneralRepository {
    fun getCurrentDriverLocation(driverId: String, engagementId: String, pickUpLocation: BeLocation): Result<Any?>
    fun editInvoice(id: String, companyName: String, companyAddress: String, taxNumber: String, email: String): Result<Any?>
    fun getPreferRestaurantListByLocation(latitude: Double, longitude: Double): Result<Any?>
    fun postStatusTranslate(enabled: Boolean): Result<Any?>
    fun getOptimizedRoute(pick: BeLocation, drops: List<Any?>, returnToStart: Boolean): Result<Any?>
    fun editSpeeds(type: Int, tier: Int, sessionId: String, tripId: String): Result<Any?>
    fun makeTripTip(engagementId: String, operatorId: String, totalAmount: Long, timeoutInMs: Long?, approvalToken: String?): Result<Any?>
    fun getActiveDeliveryOrders(ids: List<Any?>?): Result<Any?>
    fun getPriceForChosenTime(pickUpLocation: BeLocation, dropOffLocation: BeLocation, distance: Int, duration: Double): Result<Any?>
    fun fetchDriverAchievement(rating: Long, desc: Int, engagementId: String): Result<Any?>
    fun cancelOrder(orderId: Int, reasonId: Int?, serviceId: Int?, isConfirmed: Boolean?, note: String?): Result<Any?>
    fun getOrderFromDeliForm(code: String): Result<Any?>
    fun getCalculateFare(promoCode: String?, vehicleType: Int?, cardId: String?, codType: Int?, insuranceType: Int?, codAmount: Long?, insuranceValue: Long?, isSchedule: Boolean?, pickupTime: Long?, note: String?, corporateId: Int?, tipAmount: Long?, subscriptionId: Long?, serviceType: Int, isBookForOther: Boolean?, phoneNo: String, name: String, email: String?, fromAddressNote: String?, fromAddress: String, fromLatitude: Double, fromLongitude: Double, fromPlaceId: String?, deliveries: List<Any?>, isOptimizedRoute: Boolean, voucherId: String?, paymentProvider: Int?): Result<Any?>
    fun getAvailableServices(): Result<Any?>
    fun getDraftOrder(code: String): Result<Any?>
    fun getPromotions(): Result<Any?>
    fun checkBiometric(): Result<Any?>
    fun acceptChallenge(challengeId: String): Result<Any?>
    fun getConfigSaveInvoice(serviceType: Int?): Result<Any?>
    fun fetchHomeRecommendAddress(): Result<Any?>
    fun getBeOneEntryPointData(service: String): Result<Any?>
    fun submitMultipleBounceDispatch(sessionId: String, vehicleTypeList: List<Any?>): Result<Any?>
    fun getHomeFoodBanner(): Result<Any?>
    fun getProfileMenu(): Result<Any?>
    fun calculateMultipleBounceDispatchFares(sessionId: String): Result<Any?>
    fun getPadRecentOrders(): Result<Any?>
    fun geoCodeV5(operatorId: String, latitude: Double, longitude: Double, target: String, useCase: String, isPickUp: Boolean, screenName: String): Result<Any?>
    fun updateLiveActivitiesPushToken(sessionId: String, engagementId: String): Result<Any?>
    fun fetchFlashSaleCouponById(collectionId: String): Result<Any?>
    fun fetchStatusTranslate(): Result<Any?>
    fun updateFoodLiveActivitiesPushToken(sessionId: String, engagementId: String): Result<Any?>
    fun confirmAccountDeletion(pinToken: String): Result<Any?>
    fun getTksGift(from: Long, to: Long): Result<Any?>
    fun saveLocation(address: String, location: BeLocation, cityId: Int, googlePlaceId: String, districtId: Int, wardId: Int, type: String): Result<Any?>
    fun getCities(): Result<Any?>
    fun fetchCleanOrder(orderId: String): Result<Any?>
    fun createInvoice(id: String, companyName: String, companyAddress: String, taxNumber: String, email: String): Result<Any?>
    fun fetchFlashSaleDishItemsById(collectionId: String): Result<Any?>
    fun getBottomBar(): Result<Any?>
    fun fetchDeliFormList(page: Int, limit: Int, includes: String): Result<Any?>
    fun getTripTipDetail(engagementId: String, operatorId: String): Result<Any?>
    fun checkAppUpdate(): Result<Any?>
    fun getPadHomeResponse(): Result<Any?>
    fun getPadConfig(): Result<Any?>
    fun fetchTotalUnreadNotification(): Result<Any?>
    fun fetchFoodOrderV2(orderId: String): Result<Any?>
    fun fetchHomeSubscriptionData(): Result<Any?>
    fun getRequestRideStatus(sessionId: String): Result<Any?>
    fun findNearbyDriver(latitude: Double, longitude: Double): Result<Any?>
    fun getDirections(destinationLocation: BeLocation, originLocation: BeLocation, operatorId: String, phase: String, purpose: String, stopPoint: List<Any?>, serviceId: Int): Result<Any?>
    fun geoCodeV4(operatorId: String, latitude: Double, longitude: Double, target: String, useCase: String, isPickUp: Boolean, screenName: String): Result<Any?>
    fun fetchPadOrder(orderId: String): Result<Any?>
    fun getTransportContract(engagementId: String): Result<Any?>
    fun placeMultiOrder(deliveries: List<Any?>, phoneNo: String, isImmediate: String, paymentMode: String, name: String, email: String?, fromAddress: String, fromAddressNote: String?, fromPlaceId: String?, fromLatitude: Double, fromLongitude: Double, pickupTime: Long?, codAmount: Long?, promoCode: String?, vehicleType: Int?, insuranceValue: Long?, cardId: String?, note: String?, codType: Int?, insuranceType: Int?, serviceType: Int?, corporateId: Int?, isOptimizedRoute: Boolean, tipAmount: Long?, voucherId: String?, deliFormCode: String?, paymentProvider: Int?, referenceId: String?, extraServices: List<Any?>?, subscriptionId: Long?, tenorName: String, tenorCode: String, tenorCount: Int, tenorAmountPayable: String, tenorId: String?, bnplProvider: Int?, orderSource: Int?): Result<Any?>
    fun fetchRating(engagementId: String?): Result<Any?>
    fun getBannerByZoneId(zoneId: String): Result<Any?>
    fun getDirectionsMultiVehicle(destinationLocation: BeLocation, originLocation: BeLocation, operatorId: String, phase: String, purpose: String, stopPoint: List<Any?>, wayPoint: List<Any?>): Result<Any?>
    fun getConfiguration(): Result<Any?>
    fun getDirectionGuide(useCase: String, latitude: Double?, longitude: Double?, placeId: String?): Result<Any?>
    fun fetchFoodOrder(orderId: String): Result<Any?>
    fun getCountryPhoneCodes(): Result<Any?>
    fun requestChangeDestination(engagementId: String, workerId: Int, changingLocation: BeLocation, changedDropOffLocation: BeLocation, changedDropOffAddress: String, changedDropOffAddressLabel: String, changedDropOffAddressName: String): Result<Any?>
    fun getFoodCartCount(): Result<Any?>
    fun attachOrRemoveInvoice(sessionId: String, isAttach: Boolean, location: BeLocation, invoiceId: String?): Result<Any?>
    fun getUnpaidTrips(sessionIds: List<Any?>): Result<Any?>
    fun fetchGroupSpeedVehicle(sessionId: String?): Result<Any?>
    fun getPromoById(promoId: String?, service: String?, latitude: Double, longitude: Double, cityId: Int): Result<Any?>
    fun confirmChangeDestination(engagementId: String, workerId: Int, changingLocation: BeLocation, changedDropOffLocation: BeLocation, changedDropOffAddress: String, changedDropOffAddressLabel: String, changedDropOffAddressName: String): Result<Any?>
    fun searchAutocomplete(isPickUp: Boolean, operatorId: String, textInput: String, serviceId: Int, target: String, latitude: Double, longitude: Double, sessionSearchId: String, radius: Int, currentLatitude: Double, currentLongitude: Double): Result<Any?>
    fun requestRide(pickUpLatitude: Double, pickUpLongitude: Double, isImmediate: Boolean, serviceType: Int, pickUpAddress: String?, dropOffAddress: String?, paymentMode: String?, paymentOptionId: Int?, dropOffLatitude: Double, dropOffLongitude: Double, promoCode: String?, fareEstimate: Double?, fareEstimateBeforeDiscount: Double?, cardId: String?, pickUpAddressName: String?, dropOffAddressName: String?, corporateId: Int?, customerNote: String, scheduledTime: Long?, surgeRate: Double?, estimatedDistance: Long?, estimatedDuration: Long?, isBookForOther: Boolean, pickUpAccuracy: Double?, dropOffAccuracy: Double?, originalPickUpLatitude: Double, originalPickUpLongitude: Double, originalDropOffLatitude: Double, originalDropOffLongitude: Double, seatCount: Int, pickUpPlaceId: String?, dropOffPlaceId: String?, pickUpSource: Int, dropOffSource: Int, vehicleCount: Int, fareToken: String?, sessionSearchId: String?, isMultipleStop: Boolean, currentLatitude: Double?, currentLongitude: Double?, stopPoints: List<Any?>?, tipAmount: Int, isPriority: Boolean, riderName: String, riderPhoneNo: String, riderDescTag: String, riderDesc: String, discountAmount: Double, isSaveInvoice: Boolean, isPetFriendly: Boolean, subscriptionId: Long?, isInsurance: Boolean, pickUpLabel: String?, dropOffLabel: String?, pickUpBuilding: String?, dropOffBuilding: String?, pickUpGate: String?, dropOffGate: String?, referenceId: String?, campaignId: String?, voucherCode: String?, bookingSource: String?, vehicleTypeId: Int?, dynamicFareId: String?, isFixedFare: Boolean, fixedFare: Double?): Result<Any?>
    fun getRecentContactBookForOther(): Result<Any?>
    fun updateBiometric(enabled: Boolean): Result<Any?>
    fun calculateFareDynamicBooking(serviceId: Int, serviceTypeId: Int?, vehicleTypeId: Int?, paymentMode: Int, promotionId: Int?, locations: List<Any?>, attributes: List<Any?>): Result<Any?>
    fun cancelRideByCustomer(engagementId: String, reasons: String, reasonKey: String, reasonId: Int, isOtherPersonBook: Boolean, additionalReason: String, isClosePassengerFeedback: Boolean, abTestRollbackMode: Double): Result<Any?>
    fun getPaymentOption(beService: String, issueId: Int, isTipExisted: Boolean): Result<Any?>
    fun fetchKyc(orderId: String?): Result<Any?>
    fun getPlaceDetail(operatorId: String, placeId: String, sessionSearchId: String, serviceId: Int, target: String): Result<Any?>
    fun getActiveSessions(): Result<Any?>
    fun getSubscriptionTier(): Result<Any?>
    fun saveAddress(address: String, location: BeLocation?, googlePlaceId: String, labelType: Int, cityId: Int, addressName: String?, note: String?, addressId: Int?): Result<Any?>
    fun checkAccountDeleteAvailability(): Result<Any?>
    fun getLiveActivities(sessionId: String, pushToken: String?): Result<Any?>
    fun getOnGoingRidePath(lastSendMaxId: String, engagementId: String): Result<Any?>
    fun getDiscoveryServices(): Result<Any?>
    fun deleteAllRecentContactBookForOther(serviceType: Int): Result<Any?>
    fun getPaymentStaticConfig(): Result<Any?>
    fun getInTripDynamicBookingInfo(sessionId: String, engagementId: String?): Result<Any?>
    fun fetchTierStatus(): Result<Any?>
    fun getShopClubRegisterResponse(): Result<Any?>
    fun getNearByRestaurant(cityId: Long): Result<Any?>
    fun getServiceScreen(city: CitiesResponse.City?): Result<Any?>
    fun fetchFlashSaleCollectionList(): Result<Any?>
    fun trackCampaignSource(campaignSource: String, campaignToken: String, isFirstOpen: Boolean): Result<Any?>
    fun getContentSignupForm(): Result<Any?>
    fun fetchNotificationEnableConfig(): Result<Any?>
    fun cancelTheRequest(sessionId: String, cancelledBy: String): Result<Any?>
    fun fetchSearchRecommendAddress(latitude: Double, longitude: Double, target: String, vehicleTypes: List<Any?>): Result<Any?>
    fun releaseManualChallenge(): Result<Any?>
    fun getPadChallenges(): Result<Any?>
    fun getConfigCancelReasons(sessionId: String, engagementId: String, serviceType: Int?, isDriverArrived: Boolean, isBookForOther: Boolean, isScheduled: Boolean): Result<Any?>
    fun getRegions(): Result<Any?>
    fun configSpeeds(options: List<Any?>, serviceId: Int): Result<Any?>
    fun saveOrderToShare(deliveries: List<Any?>, phoneNo: String, isImmediate: String, paymentMode: String, name: String, email: String?, fromAddress: String, fromAddressNote: String?, fromPlaceId: String?, fromLatitude: Double, fromLongitude: Double, pickupTime: Long?, codAmount: Long?, promoCode: String?, vehicleType: Int?, insuranceValue: Long?, cardId: String?, note: String?, codType: Int?, insuranceType: Int?, serviceType: Int?, corporateId: Int?, isOptimizedRoute: Boolean, tipAmount: Long?, voucherId: String?, deliFormCode: String?, paymentProvider: Int?, referenceId: String?, extraServices: List<Any?>?, subscriptionId: Long?, orderSource: Int?, deliveryType: Int?): Result<Any?>
    fun requestRideOfPad(serviceId: Int, vehicleType: Int, paymentMode: Int, seatCount: Int, promotionId: Int?, pickUp: String, pickUpNote: String?, dropOff: String, dropOffNote: String?, customerName: String?, customerPhone: String?, note: String?): Result<Any?>
    fun getSavedAddress(): Result<Any?>
    fun requestDynamicBooking(cityId: Int, serviceId: Int, serviceTypeId: Int?, vehicleTypeId: Int?, paymentMode: Int, promotionId: Int?, note: String?, scheduleTime: String?, locations: List<Any?>, attributes: List<Any?>): Result<Any?>
    fun trackingCdp(data: List<Any?>): Result<Any?>
    fun getDynamicBookingConfig(serviceId: Int): Result<Any?>
    fun verifyOTP(otp: String, countryName: String, countryCode: String, phoneNumber: String, appsFlyerUID: String): Result<Any?>
    fun fetchMarkerBanner(locations: List<Any?>): Result<Any?>
    fun getChallengeEntries(): Result<Any?>
    fun getFoodLiveActivities(orderId: String): Result<Any?>
    fun getBookingSchedule(bookingId: String): Result<Any?>
    fun getRecommendedPlans(): Result<Any?>
    fun logOngoingRides(): Result<Any?>
    fun shareTripLink(engagementId: String, currentLocation: BeLocation): Result<Any?>
    fun fetchOtherSubscription(serviceType: Int): Result<Any?>
    fun getOrderHistory(page: Int): Result<Any?>
    fun getPromotedSubscriptions(engagementId: String): Result<Any?>
    fun getHomeSession(cityId: Int, countryCode: String, isFirstOpen: Boolean, lastSessionTime: Long): Result<Any?>
    fun setConfigSaveInvoice(isSaveInvoice: Boolean, serviceType: Int?): Result<Any?>
    fun registerSellerClub(sellerClubName: String, registeredCategory: List<Any?>, registeredOrderFrequency: String): Result<Any?>
    fun getPadSessionResponse(): Result<Any?>
    fun checkSystemHealth(): Result<Any?>
    fun uploadImageDynamicBookingService(serviceId: Int, path: String): Result<Any?>
    fun calculateFare(pickUpLatitude: Double, pickUpLongitude: Double, city: String, bookingServiceType: String, dropOffLatitude: Double, dropOffLongitude: Double, pickUpAddress: String?, dropOffAddress: String?, promoCode: String?, estimatedDistance: Double?, estimatedDuration: Double?, currentLatitude: Double, currentLongitude: Double, pickUpPlaceId: String?, dropOffPlaceId: String?, stopPoints: List<Any?>?, tipAmount: Double?, preferredPaymentMode: String, cardId: String?, isScheduled: Boolean, vehicleTypes: List<Any?>?, serviceTypes: List<Any?>?, isBookForOther: Boolean, scheduledTime: Long?, corporateId: Int?, isMultipleStop: Boolean, subscriptionIds: List<Any?>?, subscriptionId: Long?): Result<Any?>
}
