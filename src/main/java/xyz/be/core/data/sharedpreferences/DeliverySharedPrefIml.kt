/*
 * Maps delivery-app settings, flags and server-supplied limits onto two SharedPreferences files
 * through the Prefs wrapper. Most properties use the app-wide file named by PREFS_NAME. A handful
 * of properties, plus the per-order functions at the end, use a second file whose name is rebuilt
 * from userRepository.getCityName() on every access. Each getter supplies its own default, so an
 * unset key reads as that default rather than failing, and each setter writes at once through
 * Prefs.put. setBenefitsList is the one place that derives several stored flags from a single
 * input.
 */
package xyz.be.core.data.sharedpreferences

import android.content.Context
import xyz.be.core.data.repository.UserRepository
import xyz.be.core.util.booleanToInt
import xyz.be.core.util.isOne

/**
 * Combines app-wide and user-scoped preference helpers behind a single abstraction.
 */
class DeliverySharedPrefIml(
    private val context: Context,
    private val userRepository: UserRepository
) : DeliverySharedPref {

    /**
     * Each property is bound to a stored entry only through these strings, so changing a value
     * makes existing installs read the getter's default instead of their saved data.
     */
    companion object {
        private const val PREFS_NAME = "xyz.be.core.prefs"

        private const val KEY_AUTH_TOKEN = "LATLNG"
        private const val KEY_GUEST_TOKEN = "showKycWarningCount"
        private const val KEY_LOCAL_ONLY = "newSMS"
        private const val KEY_IS_ONBOARDING_DONE = "PREF_MULTI_ORDER_AVAILABLE"
        private const val KEY_SHOW_SPLASH = "newBulky"
        private const val KEY_USE_BIOMETRIC = "newDoor2Door"
        private const val KEY_USE_CAMERA = "has_deliplus_intro"
        private const val KEY_AUTO_REFRESH = "createNewOrder"
        private const val KEY_DARK_MODE = "fist_order"
        private const val KEY_HAS_CARD = "newGift"
        private const val KEY_NOTIFIED_USER = "defaultLocation"
        private const val KEY_WAIT_TIME = "MAXIMUM_ORDERS_INSURANCE_OPT_IN_COUNT"

        private const val KEY_LAST_SYNC_TIME = "INTERVAL_DAYS_INSURANCE_OPT_IN_COUNT"
        private const val KEY_PREPARATION_TIME = "PREF_SCHEDULED_BOOKING_MAX_SCHEDULED_TIME_AFTER_IN_DAYS"
        private const val KEY_DELIVERY_FEE = "saved_contact_show"
        private const val KEY_DELIVERY_FIRST_TIME_MORE = "DELIVERY_FIRST_TIME_MORE"
        private const val KEY_BICYCLE_COURIER_PICKUP_RADIUS = "PREF_MAX_NUMBER_OF_SHOW_SHARING_TOOLTIP_FROM_SERVER"
        private const val KEY_DELIVERY_RETRY_LIMIT = "PREF_NUMBER_REQUEST_RUN_ON_BACKGROUND"
        private const val KEY_PRODUCT_SEARCH_RADIUS = "booking_tnc_count"
        private const val KEY_BOOKING_TNC_COUNT_UP = "booking_tnc_count_up"
        private const val KEY_MAP_IMAGE_LIMIT = "PREF_DELIVERY_IMAGE_LIMIT"
        private const val KEY_SEARCH_DISTANCE = "MAXIMUM_CALCULATE_FARE_UPSALE"
        private const val KEY_MAXIMUM_CALCULATE_FARE_UPSALE_COUNT = "MAXIMUM_CALCULATE_FARE_UPSALE_COUNT"
        private const val KEY_MAX_CHARACTER_LIMIT = "PREF_PREF_LENGTH_OF_VIDEO_KYC"
        private const val KEY_PROMO_DISPLAY_RANGE_COUNT = "PREF_PAD_APPS_FLYER_TRACKING"
        private const val KEY_LAST_ORDER_COUNT = "MAXIMUM_ORDERS_INSURANCE_OPT_IN"
        private const val KEY_LOWEST_CAPACITY = "PREF_MIN_COD_PER_STOP"
        private const val KEY_TIMEOUT_MINUTES = "PREF_SCHEDULED_BOOKING_SCHEDULED_TIME_INCREMENT_IN_MINUTES"
        private const val KEY_MIN_PRICE = "PREF_MAX_NUMBER_OF_SHOW_SHARING_TOOLTIP"
        private const val KEY_MIN_SLOT_MINUTES = "PREF_SCHEDULED_BOOKING_MIN_SCHEDULED_TIME_AFTER_IN_MINUTES"
        private const val KEY_MAX_COD_ALLOW_UNKNOWN_USER = "PREF_MAX_COD_ALLOW_UNKNOWN_USER"
        private const val KEY_RATE = "INTERVAL_DAYS_INSURANCE_OPT_IN"
        private const val KEY_FLOOR_INVENTORY_CAPACITY_LIMIT = "PREF_MAX_COD_ALL_STOP"
        private const val KEY_PROMO_APPLIED_PREFIX = "has_2hour_intro"
        private const val KEY_SAVED_CONTACT_LIMIT = "saved_contact_limit"
        private const val KEY_MULTI_ORDER_LIMIT = "multi_order_limit"
        private const val KEY_ALERT_RUN_ON_BACKGROUND = "PREF_ALERT_RUN_ON_BACKGROUND"
        private const val KEY_COD_OF_DELIVERY_SHOPPING_AVAILABLE = "PREF_COD_OF_DELIVERY_SHOPPING_AVAILABLE"
        private const val KEY_SCHEDULE_ORDER_AVAILABLE = "PREF_SCHEDULE_ORDER_AVAILABLE"

        private const val KEY_SHOW_PRESET_MESSAGE_TOOLTIP = "showPresetMessageHoldAndDragToolTip"
        private const val KEY_SCHEDULE_HOT = "SCHEDULE_HOT_INT"
        private const val KEY_DELIVERIES_MAX_STOP = "PREF_DELIVERIES_MAX_STOP"
        private const val KEY_SHOW_SHOP_CLUB_REGISTERED = "showShopClubRegistered"
        private const val KEY_DEDICO_DELIVERY_PRICE_TAG = "CALCULATE_FARE_UPSALE_CONTENT"
        private const val KEY_SHOW_SHOP_CLUB_EMPTY = "showShopClubEmpty"
        private const val KEY_SHOW_DELI_FROM_EMPTY = "showDeliFromEmpty"
        private const val KEY_USER_BONUS_COUPON = "PREF_BEDICHO_INTRODUCE_LINK2"
    }

    /**
     * Builds a new Prefs wrapper on every access; this stays cheap because
     * Context.getSharedPreferences returns the same cached instance for a given name within the
     * process.
     */
    private val prefs: Prefs
        get() = Prefs.create(context, PREFS_NAME)

    /** Preferences file scoped to the current user. */
    private fun getUserPrefs(): Prefs {
        // The name is recomputed per call, so if getCityName() changes between a write and a later
        // read, the read lands in another file and returns the default. For example, a result of
        // "abc" selects the file "user#abc".
        return Prefs.create(context, "user#${userRepository.getCityName()}")
    }

    /**
     * A missing key reads as "" because Prefs.getString defaults to the empty string, never null;
     * assigning null removes the key through Prefs.put.
     */
    override var authToken: String?
        get() = prefs.getString(KEY_AUTH_TOKEN)
        set(value) = prefs.put(KEY_AUTH_TOKEN, value)

    /**
     * Defaults to true, so with nothing stored the user reads as a guest until false is written.
     */
    override fun isGuestUser(): Boolean = prefs.getBoolean(KEY_GUEST_TOKEN, true)

    /**
     * setBenefitsList also overwrites this flag, from whether id 3 is present, each time it runs.
     */
    override fun isOnboardingDone(): Boolean = prefs.getBoolean(KEY_IS_ONBOARDING_DONE, false)

    override fun setOnboardingCompleted(completed: Boolean) = prefs.put(KEY_IS_ONBOARDING_DONE, completed)

    override var scheduleOrderAvailable: Boolean
        get() = prefs.getBoolean(KEY_SCHEDULE_ORDER_AVAILABLE, false)
        set(value) = prefs.put(KEY_SCHEDULE_ORDER_AVAILABLE, value)

    override var codOfDeliveryShoppingAvailable: Boolean
        get() = prefs.getBoolean(KEY_COD_OF_DELIVERY_SHOPPING_AVAILABLE, false)
        set(value) = prefs.put(KEY_COD_OF_DELIVERY_SHOPPING_AVAILABLE, value)

    override var alertRunOnBackground: Boolean
        get() = prefs.getBoolean(KEY_ALERT_RUN_ON_BACKGROUND, false)
        set(value) = prefs.put(KEY_ALERT_RUN_ON_BACKGROUND, value)

    /**
     * This and the next six properties live in the per-user file, so each keeps separate values
     * per getCityName() result.
     */
    override var isSplashShown: Boolean
        get() = getUserPrefs().getBoolean(KEY_SHOW_SPLASH, true)
        set(value) = getUserPrefs().put(KEY_SHOW_SPLASH, value)

    override var localOnly: Boolean
        get() = getUserPrefs().getBoolean(KEY_LOCAL_ONLY, true)
        set(value) = getUserPrefs().put(KEY_LOCAL_ONLY, value)

    override var biometricEnabled: Boolean
        get() = getUserPrefs().getBoolean(KEY_USE_BIOMETRIC, true)
        set(value) = getUserPrefs().put(KEY_USE_BIOMETRIC, value)

    override var cameraAllowed: Boolean
        get() = getUserPrefs().getBoolean(KEY_USE_CAMERA, false)
        set(value) = getUserPrefs().put(KEY_USE_CAMERA, value)

    /**
     * Stored as an Int, converted with booleanToInt on write and isOne on read; the default 0 is
     * what isOne receives when the key is absent.
     */
    override fun isNotificationEnabled(): Boolean = getUserPrefs().getInt(KEY_AUTO_REFRESH, 0).isOne()

    override fun setNotificationEnabled(enabled: Boolean) = getUserPrefs().put(KEY_AUTO_REFRESH, enabled.booleanToInt())

    /**
     * Same Int encoding as notificationEnabled, but with a stored default of 1 instead of 0, so
     * the two flags can start in different states.
     */
    override var darkModeEnabled: Boolean
        get() = getUserPrefs().getInt(KEY_DARK_MODE, 1).isOne()
        set(value) = getUserPrefs().put(KEY_DARK_MODE, value.booleanToInt())

    override var hasCard: Boolean
        get() = getUserPrefs().getBoolean(KEY_HAS_CARD, true)
        set(value) = getUserPrefs().put(KEY_HAS_CARD, value)

    /**
     * Back in the app-wide file, unlike the user-scoped block above; defaults to true.
     */
    override fun hasNotifiedUser(): Boolean = prefs.getBoolean(KEY_NOTIFIED_USER, true)

    /**
     * Prefs.put writes this with putLong, so reading the key as any other type would throw inside
     * Prefs and yield the default instead.
     */
    override var lastSyncTime: Long
        get() = prefs.getLong(KEY_LAST_SYNC_TIME, 0L)
        set(value) = prefs.put(KEY_LAST_SYNC_TIME, value)

    override fun getWaitTime(): Int = prefs.getInt(KEY_WAIT_TIME, 0)

    override fun setWaitTime(count: Int) = prefs.put(KEY_WAIT_TIME, count)

    override var preparationTime: Int
        get() = prefs.getInt(KEY_PREPARATION_TIME, 1)
        set(value) = prefs.put(KEY_PREPARATION_TIME, value)

    override fun getDeliveryFee(): Int = prefs.getInt(KEY_DELIVERY_FEE, 3)

    override fun setDeliveryFee(fee: Int) = prefs.put(KEY_DELIVERY_FEE, fee)

    override var savedContactLimit: Int
        get() = prefs.getInt(KEY_SAVED_CONTACT_LIMIT, 10)
        set(value) = prefs.put(KEY_SAVED_CONTACT_LIMIT, value)

    override var deliveryImageLimit: Int
        get() = prefs.getInt(KEY_DELIVERY_FIRST_TIME_MORE, 0)
        set(value) = prefs.put(KEY_DELIVERY_FIRST_TIME_MORE, value)

    override var pickupRadius: Int
        get() = prefs.getInt(KEY_BICYCLE_COURIER_PICKUP_RADIUS, 0)
        set(value) = prefs.put(KEY_BICYCLE_COURIER_PICKUP_RADIUS, value)

    override var deliveryRetryLimit: Int
        get() = prefs.getInt(KEY_DELIVERY_RETRY_LIMIT, 0)
        set(value) = prefs.put(KEY_DELIVERY_RETRY_LIMIT, value)

    override var productSearchRadius: Int
        get() = prefs.getInt(KEY_PRODUCT_SEARCH_RADIUS, 1)
        set(value) = prefs.put(KEY_PRODUCT_SEARCH_RADIUS, value)

    override var bookingTncCountUp: Int
        get() = prefs.getInt(KEY_BOOKING_TNC_COUNT_UP, 0)
        set(value) = prefs.put(KEY_BOOKING_TNC_COUNT_UP, value)

    override var mapImageLimit: Int
        get() = prefs.getInt(KEY_MAP_IMAGE_LIMIT, 0)
        set(value) = prefs.put(KEY_MAP_IMAGE_LIMIT, value)

    /**
     * The only Int here that defaults to -1, so an unset key can be told apart from a stored 0.
     */
    override var searchDistance: Int
        get() = prefs.getInt(KEY_SEARCH_DISTANCE, -1)
        set(value) = prefs.put(KEY_SEARCH_DISTANCE, value)

    override var maximumCalculateFareUpsaleCount: Int
        get() = prefs.getInt(KEY_MAXIMUM_CALCULATE_FARE_UPSALE_COUNT, 0)
        set(value) = prefs.put(KEY_MAXIMUM_CALCULATE_FARE_UPSALE_COUNT, value)

    override var maxCharacterLimit: Int
        get() = prefs.getInt(KEY_MAX_CHARACTER_LIMIT, 0)
        set(value) = prefs.put(KEY_MAX_CHARACTER_LIMIT, value)

    override var promoDisplayRangeCount: Int
        get() = prefs.getInt(KEY_PROMO_DISPLAY_RANGE_COUNT, 2)
        set(value) = prefs.put(KEY_PROMO_DISPLAY_RANGE_COUNT, value)

    override fun getLastOrderCount(): Int = prefs.getInt(KEY_LAST_ORDER_COUNT, 0)

    override fun setLastOrderCount(count: Int) = prefs.put(KEY_LAST_ORDER_COUNT, count)

    override var multiOrderLimit: Int
        get() = prefs.getInt(KEY_MULTI_ORDER_LIMIT, 1)
        set(value) = prefs.put(KEY_MULTI_ORDER_LIMIT, value)

    override var lowestCapacity: Int
        get() = prefs.getInt(KEY_LOWEST_CAPACITY, 0)
        set(value) = prefs.put(KEY_LOWEST_CAPACITY, value)

    override fun getTimeoutSeconds(): Int = prefs.getInt(KEY_TIMEOUT_MINUTES, 5)

    override fun setTimeoutSeconds(seconds: Int) = prefs.put(KEY_TIMEOUT_MINUTES, seconds)

    /** Service ids 2, 3 and 4 enable COD shopping, multi-order and scheduled orders. */
    override fun setBenefitsList(value: List<Int?>?) {
        // All three flags are recomputed on each call: a null or empty list sets them all to
        // false, and == true turns the nullable result of value?.any into a plain Boolean. For
        // example, [2, null, 4] sets codOfDeliveryShoppingAvailable and scheduleOrderAvailable to
        // true and isOnboardingDone to false. Duplicates such as [3, 3] act like a single 3.
        codOfDeliveryShoppingAvailable = value?.any { it == 2 } == true
        setOnboardingCompleted(value?.any { it == 3 } == true)
        scheduleOrderAvailable = value?.any { it == 4 } == true
    }

    override var minPrice: Int
        get() = prefs.getInt(KEY_MIN_PRICE, 0)
        set(value) = prefs.put(KEY_MIN_PRICE, value)

    override var minSlotMinutes: Int
        get() = prefs.getInt(KEY_MIN_SLOT_MINUTES, 10)
        set(value) = prefs.put(KEY_MIN_SLOT_MINUTES, value)

    override var bicycleCourierCodLimit: Int
        get() = prefs.getInt(KEY_MAX_COD_ALLOW_UNKNOWN_USER, 0)
        set(value) {
            prefs.put(KEY_MAX_COD_ALLOW_UNKNOWN_USER, value)
        }

    override var rate: Double
        get() = prefs.getString(KEY_RATE).toDoubleOrNull() ?: 0.0
        set(value) = prefs.put(KEY_RATE, value.toString())

    override var maxCodAllStop: Int
        get() = prefs.getInt(KEY_FLOOR_INVENTORY_CAPACITY_LIMIT, 200)
        set(value) = prefs.put(KEY_FLOOR_INVENTORY_CAPACITY_LIMIT, value)

    override var showPresetMessageHoldAndDragToolTip: Boolean
        get() = prefs.getBoolean(KEY_SHOW_PRESET_MESSAGE_TOOLTIP, false)
        set(value) = prefs.put(KEY_SHOW_PRESET_MESSAGE_TOOLTIP, value)

    override var scheduleHot: Int
        get() = prefs.getInt(KEY_SCHEDULE_HOT, 2)
        set(value) = prefs.put(KEY_SCHEDULE_HOT, value)

    override var deliveriesMaxStop: Int
        get() = prefs.getInt(KEY_DELIVERIES_MAX_STOP, 0)
        set(value) = prefs.put(KEY_DELIVERIES_MAX_STOP, value)

    override var showDeliFromEmpty: Boolean
        get() = prefs.getBoolean(KEY_SHOW_DELI_FROM_EMPTY, false)
        set(value) = prefs.put(KEY_SHOW_DELI_FROM_EMPTY, value)

    override var showShopClubEmpty: Boolean
        get() = prefs.getBoolean(KEY_SHOW_SHOP_CLUB_EMPTY, false)
        set(value) = prefs.put(KEY_SHOW_SHOP_CLUB_EMPTY, value)

    /**
     * Read back by isSellerClubRegistered; the value goes to the app-wide file.
     */
    override fun setShowShopClubRegistered(value: Boolean) {
        prefs.put(KEY_SHOW_SHOP_CLUB_REGISTERED, value)
    }

    override fun isSellerClubRegistered(): Boolean = prefs.getBoolean(KEY_SHOW_SHOP_CLUB_REGISTERED, false)

    override fun setSellerClubIntroShown(value: Boolean) = prefs.put("dsp_seller_club_intro_shown", value)

    override fun setSellerClubNew(value: Boolean) = prefs.put("dsp_seller_club_new", value)

    override fun isKeepHomeCache(): Boolean = prefs.getBoolean("dsp_keep_home_cache", false)

    override var dedicoDeliveryPriceTag: String
        get() = prefs.getString(KEY_DEDICO_DELIVERY_PRICE_TAG, "")
        set(value) = prefs.put(KEY_DEDICO_DELIVERY_PRICE_TAG, value)

    /**
     * Declared nullable, yet the getter never yields null because Prefs.getString returns "" for
     * missing keys; assigning null deletes the key, after which it reads "" again.
     */
    override var userBonusCoupon: String?
        get() = prefs.getString(KEY_USER_BONUS_COUPON, "")
        set(value) = prefs.put(KEY_USER_BONUS_COUPON, value)

    override fun isPromoApplied(): Boolean {
        // Uses the bare prefix as its key, which is also the key that isOrderSaved and
        // markOrderSeen build when orderId is empty.
        return getUserPrefs().getBoolean("$KEY_PROMO_APPLIED_PREFIX", false)
    }

    override fun isOrderSaved(orderId: String): Boolean {
        // Defaults to true, so any id never passed to markOrderSeen reports true; for id "42" the
        // key is the prefix followed by "42", in the per-user file.
        return getUserPrefs().getBoolean("$KEY_PROMO_APPLIED_PREFIX$orderId", true)
    }

    override fun markOrderSeen(orderId: String) {
        // Stores false under the same per-order key, so later isOrderSaved calls with this id,
        // under the same getCityName() result, return false; one key accumulates per id.
        getUserPrefs().put("$KEY_PROMO_APPLIED_PREFIX$orderId", false)
    }

    // Settings kept under keys named after their accessors; a getter with no stored value
    // returns the type's zero value.
    override fun setOrderLimit(limit: Int) = prefs.put("dsp_order_limit", limit)

    override fun setTimeSlot(slot: Int) = prefs.put("dsp_time_slot", slot)

    override fun setBatchSize(size: Int) = prefs.put("dsp_batch_size", size)

    override fun getSessionCount(): Int = prefs.getInt("dsp_session_count", 0)

    override fun getQueueIndex(): Int = prefs.getInt("dsp_queue_index", 0)

    override fun setAutoRefresh(enabled: Boolean) = prefs.put("dsp_auto_refresh", enabled)

    override fun getDisplayCount(): Int = prefs.getInt("dsp_display_count", 0)

    override fun getMaxItems(): Int = prefs.getInt("dsp_max_items", 0)

    override fun setRefreshInterval(interval: Int) = prefs.put("dsp_refresh_interval", interval)

    override fun setNightMode(enabled: Boolean) = prefs.put("dsp_night_mode", enabled)

    override fun setFilterIndex(index: Int) = prefs.put("dsp_filter_index", index)

    override fun setSortOrder(order: Int) = prefs.put("dsp_sort_order", order)

    override fun setListPosition(position: Int) = prefs.put("dsp_list_position", position)

    override fun setSelectedTab(tab: Int) = prefs.put("dsp_selected_tab", tab)

    override fun setRetryCount(count: Int) = prefs.put("dsp_retry_count", count)

    override fun setMaxRetries(max: Int) = prefs.put("dsp_max_retries", max)

    override fun getTipAmount(): Int = prefs.getInt("dsp_tip_amount", 0)

    override fun setCourierName(name: String) = prefs.put("dsp_courier_name", name)

    override fun getBatchCount(): Int = prefs.getInt("dsp_batch_count", 0)

    override fun isRouteActive(): Boolean = prefs.getBoolean("dsp_route_active", false)

    // The home's default-location flag, which hasNotifiedUser reads back.
    override fun setShowMap(show: Boolean) = prefs.put(KEY_NOTIFIED_USER, show)

    override fun setMinOrderAmount(amount: Int) = prefs.put("dsp_min_order_amount", amount)

    override fun setServiceFee(fee: Double) = prefs.put("dsp_service_fee", fee.toString())

    override fun setCompactView(compact: Boolean) = prefs.put("dsp_compact_view", compact)

    override fun setCacheExpiry(expiry: Long) = prefs.put("dsp_cache_expiry", expiry)

    override fun setFontSize(size: Int) = prefs.put("dsp_font_size", size)

    override fun setSpacing(spacing: Int) = prefs.put("dsp_spacing", spacing)

    override fun setRatingThreshold(value: Int) = prefs.put("dsp_rating_threshold", value)

    override fun setCurrencyCode(code: String) = prefs.put("dsp_currency_code", code)

    override fun setReminderEnabled(enabled: Boolean) = prefs.put("dsp_reminder_enabled", enabled)

    override fun setSoundEnabled(enabled: Boolean) = prefs.put("dsp_sound_enabled", enabled)

    override fun getLastLocation(): String? = prefs.getString("dsp_last_location")

    override fun saveLastLocation(value: String) = prefs.put("dsp_last_location", value)

    override fun setVibrationEnabled(enabled: Boolean) = prefs.put("dsp_vibration_enabled", enabled)

    override fun setAnalyticsEnabled(enabled: Boolean) = prefs.put("dsp_analytics_enabled", enabled)

    override fun setDebugMode(enabled: Boolean) = prefs.put("dsp_debug_mode", enabled)

    override fun getCurrencyCode(): String = prefs.getString("dsp_currency_code")

    override fun getSpacing(): Int = prefs.getInt("dsp_spacing", 0)

    override fun setHapticEnabled(enabled: Boolean) = prefs.put("dsp_haptic_enabled", enabled)

    override fun getDiscountPercent(): Int = prefs.getInt("dsp_discount_percent", 0)

    override fun getServiceFee(): Double = prefs.getString("dsp_service_fee").toDoubleOrNull() ?: 0.0

    override fun setTrackingEnabled(enabled: Boolean) = prefs.put("dsp_tracking_enabled", enabled)

    override fun setPushEnabled(enabled: Boolean) = prefs.put("dsp_push_enabled", enabled)

    override fun getMapZoom(): Int = prefs.getInt("dsp_map_zoom", 0)

    override fun setRecentSearches(searches: List<String>) = prefs.put("dsp_recent_searches", searches.joinToString("\n"))

    override fun getCacheExpiry(): Long = prefs.getLong("dsp_cache_expiry", 0L)

    override fun isMapEnabled(): Boolean = prefs.getBoolean("dsp_map_enabled", false)

    override fun getFontSize(): Int = prefs.getInt("dsp_font_size", 0)

    override fun getPaymentIndex(): Int = prefs.getInt("dsp_payment_index", 0)

    override fun isCouponUsed(): Boolean = prefs.getBoolean("dsp_coupon_used", false)

    override fun setAlertEnabled(enabled: Boolean) = prefs.put("dsp_alert_enabled", enabled)

    override fun setMapZoom(zoom: Int) = prefs.put("dsp_map_zoom", zoom)

    override fun isCameraAllowed(): Boolean = cameraAllowed

    override fun setPaymentIndex(index: Int) = prefs.put("dsp_payment_index", index)

    override fun getMinOrderAmount(): Int = prefs.getInt("dsp_min_order_amount", 0)

    override fun getSelectedCity(): String = prefs.getString("dsp_selected_city")

    override fun setSelectedCity(city: String) = prefs.put("dsp_selected_city", city)

    override fun getCourierName(): String = prefs.getString("dsp_courier_name")

    override fun setLastErrorCode(code: Int) = prefs.put("dsp_last_error_code", code)

    override fun setBatchCount(count: Int) = prefs.put("dsp_batch_count", count)

    override fun hasSavedCard(): Boolean = prefs.getBoolean("dsp_saved_card", false)

    override fun setRadiusMeters(radius: Int) = prefs.put("dsp_radius_meters", radius)

    override fun getLastErrorCode(): Int = prefs.getInt("dsp_last_error_code", 0)

    override fun getSelectedTab(): Int = prefs.getInt("dsp_selected_tab", 0)

    override fun setTipAmount(amount: Int) = prefs.put("dsp_tip_amount", amount)

    override fun getFilterIndex(): Int = prefs.getInt("dsp_filter_index", 0)

    override fun getTimeSlot(): Int = prefs.getInt("dsp_time_slot", 0)

    override fun isVibrationEnabled(): Boolean = prefs.getBoolean("dsp_vibration_enabled", false)

    override fun getRadiusMeters(): Int = prefs.getInt("dsp_radius_meters", 0)

    override fun getMaxRetries(): Int = prefs.getInt("dsp_max_retries", 0)

    override fun getKycRetryLimit(): Int = prefs.getInt("dsp_kyc_retry_limit", 0)

    override fun getOrderLimit(): Int = prefs.getInt("dsp_order_limit", 0)

    override fun setDiscountPercent(percent: Int) = prefs.put("dsp_discount_percent", percent)

    override fun getBatchSize(): Int = prefs.getInt("dsp_batch_size", 0)

    override fun setMaxItems(max: Int) = prefs.put("dsp_max_items", max)

    override fun isAutoRefresh(): Boolean = prefs.getBoolean("dsp_auto_refresh", false)

    override fun isNightMode(): Boolean = prefs.getBoolean("dsp_night_mode", false)

    override fun isCompactView(): Boolean = prefs.getBoolean("dsp_compact_view", false)

    override fun isSoundEnabled(): Boolean = prefs.getBoolean("dsp_sound_enabled", false)

    override fun isTrackingEnabled(): Boolean = prefs.getBoolean("dsp_tracking_enabled", false)

    override fun isPushEnabled(): Boolean = prefs.getBoolean("dsp_push_enabled", false)

    override fun setLocationShared(shared: Boolean) = prefs.put("dsp_location_shared", shared)

    override val isDeliveryIdEnabled: Boolean get() = prefs.getBoolean("dsp_delivery_id_enabled", true)

    override val stopGapLimit: Int get() = prefs.getInt("dsp_stop_gap_limit", 0)

    override val usageCount: Int get() = prefs.getInt("dsp_usage_count", 0)

    override val usageLimit: Int get() = prefs.getInt("dsp_usage_limit", 0)
}
