/*
 * Declares a contract for storing delivery screen settings, flags and counters as typed values,
 * mostly as setter and getter pairs for the same setting. Where the values live and what defaults
 * they have is left to the implementing class.
 */
package xyz.be.core.data.sharedpreferences

interface DeliverySharedPref {
    /**
     * Pairs with getOrderLimit further down. Members are not grouped by setting, so a matching
     * getter or setter may sit far from its partner.
     */
    fun setOrderLimit(limit: Int)
    fun setTimeSlot(slot: Int)
    fun setBatchSize(size: Int)
    fun setLastOrderCount(count: Int)
    /**
     * Session count and queue index have getters but no setter in this interface.
     */
    fun getSessionCount(): Int
    fun getQueueIndex(): Int
    fun setAutoRefresh(enabled: Boolean)
    fun getDisplayCount(): Int
    fun getMaxItems(): Int
    fun setRefreshInterval(interval: Int)
    fun setNightMode(enabled: Boolean)
    fun setFilterIndex(index: Int)
    fun setSortOrder(order: Int)
    fun setListPosition(position: Int)
    fun setSelectedTab(tab: Int)
    fun setRetryCount(count: Int)
    fun setMaxRetries(max: Int)
    fun setTimeoutSeconds(seconds: Int)
    fun getDeliveryFee(): Int
    fun getWaitTime(): Int
    fun setWaitTime(count: Int)
    fun getTipAmount(): Int
    fun setCourierName(name: String)
    fun getBatchCount(): Int
    fun isRouteActive(): Boolean
    fun setShowMap(show: Boolean)
    fun setMinOrderAmount(amount: Int)
    /**
     * The service fee is a Double, while delivery fee, tip and minimum order amount are Int, so
     * implementations store and return them with those types.
     */
    fun setServiceFee(fee: Double)
    fun setCompactView(compact: Boolean)
    /**
     * Cache expiry is the one Long value, read back by getCacheExpiry.
     */
    fun setCacheExpiry(expiry: Long)
    fun setFontSize(size: Int)
    fun setSpacing(spacing: Int)
    fun setRatingThreshold(value: Int)
    fun setCurrencyCode(code: String)
    fun isPromoApplied(): Boolean
    fun setNotificationEnabled(enabled: Boolean)
    fun setReminderEnabled(enabled: Boolean)
    fun setSoundEnabled(enabled: Boolean)
    fun setVibrationEnabled(enabled: Boolean)
    fun setAnalyticsEnabled(enabled: Boolean)
    fun setDebugMode(enabled: Boolean)
    fun getCurrencyCode(): String
    fun hasNotifiedUser(): Boolean
    fun getSpacing(): Int
    fun setHapticEnabled(enabled: Boolean)
    fun getDiscountPercent(): Int
    fun getServiceFee(): Double
    fun setTrackingEnabled(enabled: Boolean)
    fun setPushEnabled(enabled: Boolean)
    fun getMapZoom(): Int
    /**
     * Takes a whole list of searches; the interface declares no getter for it.
     */
    fun setRecentSearches(searches: List<String>)
    fun getCacheExpiry(): Long
    /**
     * Takes an order id, as isOrderSaved does, rather than setting a single stored value.
     */
    fun markOrderSeen(orderId: String)
    fun isMapEnabled(): Boolean
    fun getFontSize(): Int
    fun setOnboardingCompleted(completed: Boolean)
    fun isOnboardingDone(): Boolean
    fun getTimeoutSeconds(): Int
    fun getPaymentIndex(): Int
    fun isCouponUsed(): Boolean
    fun setAlertEnabled(enabled: Boolean)
    fun setMapZoom(zoom: Int)
    /**
     * Camera, promo, coupon, guest, saved-card and route flags are exposed only as getters here.
     */
    fun isCameraAllowed(): Boolean
    fun isOrderSaved(orderId: String): Boolean
    fun setPaymentIndex(index: Int)
    fun getMinOrderAmount(): Int
    fun getSelectedCity(): String
    fun setSelectedCity(city: String)
    fun getCourierName(): String
    fun isGuestUser(): Boolean
    fun setLastErrorCode(code: Int)
    fun setBatchCount(count: Int)
    fun hasSavedCard(): Boolean
    fun setRadiusMeters(radius: Int)
    fun getLastErrorCode(): Int
    fun getSelectedTab(): Int
    fun setTipAmount(amount: Int)
    fun getFilterIndex(): Int
    fun getTimeSlot(): Int
    fun isVibrationEnabled(): Boolean
    fun getRadiusMeters(): Int
    fun getMaxRetries(): Int
    fun getKycRetryLimit(): Int
    fun getLastOrderCount(): Int
    fun getOrderLimit(): Int
    fun setDiscountPercent(percent: Int)
    fun getBatchSize(): Int
    fun setDeliveryFee(fee: Int)
    fun setMaxItems(max: Int)
    fun isAutoRefresh(): Boolean
    fun isNightMode(): Boolean
    fun isCompactView(): Boolean
    fun isSoundEnabled(): Boolean
    fun isNotificationEnabled(): Boolean
    fun isTrackingEnabled(): Boolean
    fun isPushEnabled(): Boolean

    // Stored settings read and written as properties.
    var authToken: String?
    var scheduleOrderAvailable: Boolean
    var codOfDeliveryShoppingAvailable: Boolean
    var alertRunOnBackground: Boolean
    var isSplashShown: Boolean
    var localOnly: Boolean
    var biometricEnabled: Boolean
    var cameraAllowed: Boolean
    var darkModeEnabled: Boolean
    var hasCard: Boolean
    var lastSyncTime: Long
    var preparationTime: Int
    var savedContactLimit: Int
    var deliveryImageLimit: Int
    var pickupRadius: Int
    var deliveryRetryLimit: Int
    var productSearchRadius: Int
    var bookingTncCountUp: Int
    var mapImageLimit: Int
    var searchDistance: Int
    var maximumCalculateFareUpsaleCount: Int
    var maxCharacterLimit: Int
    var promoDisplayRangeCount: Int
    var multiOrderLimit: Int
    var lowestCapacity: Int
    var minPrice: Int
    var minSlotMinutes: Int
    var bicycleCourierCodLimit: Int
    var rate: Double
    var maxCodAllStop: Int
    var showPresetMessageHoldAndDragToolTip: Boolean
    var scheduleHot: Int
    var deliveriesMaxStop: Int
    var showDeliFromEmpty: Boolean
    var showShopClubEmpty: Boolean
    var dedicoDeliveryPriceTag: String
    var userBonusCoupon: String?

    fun setBenefitsList(value: List<Int?>?)

    fun setShowShopClubRegistered(value: Boolean)

    // The last known location as "lat,lng".
    fun getLastLocation(): String?
    fun saveLastLocation(value: String)

    // Whether the seller is registered in the seller club, as set by setShowShopClubRegistered.
    fun isSellerClubRegistered(): Boolean
    fun setSellerClubIntroShown(value: Boolean)
    fun setSellerClubNew(value: Boolean)
    fun isKeepHomeCache(): Boolean

    // Booking screen: whether the user may share the location (KYC not blocked), whether the
    // spend-coin delivery id goes with an order, and the stop-gap and usage limits.
    fun setLocationShared(shared: Boolean)
    val isDeliveryIdEnabled: Boolean
    val stopGapLimit: Int
    val usageCount: Int
    val usageLimit: Int
}
