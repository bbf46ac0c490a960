/*
 * Holds remote configuration values as typed key-value pairs in a JSON-backed store, each exposed
 * as a getter and setter over one string key. Getters read through the base store's getLong,
 * getString or getBooleanValue, and setters write through put. Nothing in this class calls load or
 * save, so reading from and flushing to the file are left to the caller or the base class. The
 * only value computed here is the last-update stamp, which comes from the system clock rather than
 * from an argument.
 */
package xyz.be.customer.store

import xyz.be.common.storage.FileManager
import xyz.be.common.storage.JsonDataStore

/**
 * Store for remote configuration settings
 * These are feature flags and config values
 */
class RemoteConfigStore(filePath: String, fileManager: FileManager) : JsonDataStore(filePath, fileManager) {

    /**
     * The key string is the only link between a getter and its setter, so both must use the same
     * literal and the same value type. Renaming a key leaves values saved under the old name
     * unread.
     */
    fun getAutoCompleteResultOption() = getLong("autoCompleteResultOption")
    fun setAutoCompleteResultOption(value: Long) = put("autoCompleteResultOption", value)

    fun getDisplayFlashSaleBeHome() = getLong("displayFlashSaleBeHome")
    fun setDisplayFlashSaleBeHome(value: Long) = put("displayFlashSaleBeHome", value)

    fun getDriverNotStartPollingInterval() = getLong("driverNotStartPollingInterval")
    fun setDriverNotStartPollingInterval(value: Long) = put("driverNotStartPollingInterval", value)

    fun getDriverStartPollingInterval() = getLong("driverStartPollingInterval")
    fun setDriverStartPollingInterval(value: Long) = put("driverStartPollingInterval", value)

    /**
     * Flags read through getBooleanValue, so the result for a key that was never set is decided by
     * the base store, not here.
     */
    fun isAutoCompleteAddressCorrect() = getBooleanValue("autoCompleteAddressCorrect")
    fun setAutoCompleteAddressCorrect(value: Boolean) = put("autoCompleteAddressCorrect", value)

    fun isEnableDriveWithBe() = getBooleanValue("enableDriveWithBe")
    fun setEnableDriveWithBe(value: Boolean) = put("enableDriveWithBe", value)

    fun isEnableEInvoice() = getBooleanValue("enableEInvoice")
    fun setEnableEInvoice(value: Boolean) = put("enableEInvoice", value)

    fun setEnableGetRideStatus(value: Boolean) = put("enableGetRideStatus", value)

    fun isEnableLoginSocial() = getBooleanValue("enableLoginSocial")
    fun setEnableLoginSocial(value: Boolean) = put("enableLoginSocial", value)

    fun isEnableLoyalty() = getBooleanValue("enableLoyalty")
    fun setEnableLoyalty(value: Boolean) = put("enableLoyalty", value)

    fun setEnableNewBookingFlow(value: Boolean) = put("enableNewBookingFlow", value)

    fun setEnableNewInsuranceUi(value: Boolean) = put("enableNewInsuranceUi", value)

    fun isEnableNotificationCenter() = getBooleanValue("enableNotificationCenter")
    fun setEnableNotificationCenter(value: Boolean) = put("enableNotificationCenter", value)

    fun isEnableRecommendRoute() = getBooleanValue("enableRecommendRoute")
    fun setEnableRecommendRoute(value: Boolean) = put("enableRecommendRoute", value)

    fun isEnableSubscription() = getBooleanValue("enableSubscription")
    fun setEnableSubscription(value: Boolean) = put("enableSubscription", value)

    fun isEnableUseGoogleAddress() = getBooleanValue("enableUseGoogleAddress")
    fun setEnableUseGoogleAddress(value: Boolean) = put("enableUseGoogleAddress", value)

    /**
     * String settings are returned exactly as getString gives them. This class does no parsing or
     * validation, so any format a consumer expects must be checked where the value is used.
     */
    fun getFakeDriverLocationInTrip() = getString("fakeDriverLocationInTrip")
    fun setFakeDriverLocationInTrip(value: String) = put("fakeDriverLocationInTrip", value)

    fun getFoodNearbyMapView() = getString("foodNearbyMapView")
    fun setFoodNearbyMapView(value: String) = put("foodNearbyMapView", value)

    fun getFoodNearbyMerchantDataSource() = getLong("foodNearbyMerchantDataSource")
    fun setFoodNearbyMerchantDataSource(value: Long) = put("foodNearbyMerchantDataSource", value)

    fun getFoodUniversalLink() = getString("foodUniversalLink")
    fun setFoodUniversalLink(value: String) = put("foodUniversalLink", value)

    fun getHomeIconTestingVersion() = getLong("homeIconTestingVersion")
    fun setHomeIconTestingVersion(value: Long) = put("homeIconTestingVersion", value)

    fun getHomeServiceIconList() = getLong("homeServiceIconList")
    fun setHomeServiceIconList(value: Long) = put("homeServiceIconList", value)

    fun isInternalTrackingEnable() = getBooleanValue("internalTrackingEnable")
    fun setInternalTrackingEnable(value: Boolean) = put("internalTrackingEnable", value)

    fun getInternalTrackingInterval() = getLong("internalTrackingInterval")
    fun setInternalTrackingInterval(value: Long) = put("internalTrackingInterval", value)

    fun getInternalTrackingLevel() = getLong("internalTrackingLevel")
    fun setInternalTrackingLevel(value: Long) = put("internalTrackingLevel", value)

    /**
     * Unlike the camel-case keys around it, this key is spelled LAST_UPDATE_CONFIG_TIME, and
     * stored data must keep that exact spelling to be found. It holds epoch milliseconds written
     * by updateLastUpdateConfigTime.
     */
    fun getLastUpdateConfigTime() = getLong("LAST_UPDATE_CONFIG_TIME")
    /**
     * Stamps System.currentTimeMillis(). Subtracting the stored value from a later reading gives
     * the config's age: read 60,000 ms after writing, the age is 60,000 ms, one minute. A change
     * to the device clock shifts that age.
     */
    fun updateLastUpdateConfigTime() = put("LAST_UPDATE_CONFIG_TIME", System.currentTimeMillis())

    fun getOperationToken() = getString("operationToken")
    fun setOperationToken(value: String) = put("operationToken", value)

    fun isRemoveSavedTripEnable() = getBooleanValue("removeSavedTripEnable")
    fun setRemoveSavedTripEnable(value: Boolean) = put("removeSavedTripEnable", value)

    fun getSearchInterval() = getLong("searchInterval")
    fun setSearchInterval(value: Long) = put("searchInterval", value)

    fun isShowFindNewDriver() = getBooleanValue("showFindNewDriver")
    fun setShowFindNewDriver(value: Boolean) = put("showFindNewDriver", value)

    fun isShowNewSearchBarOnHome() = getBooleanValue("showNewSearchBarOnHome")
    fun setShowNewSearchBarOnHome(value: Boolean) = put("showNewSearchBarOnHome", value)

    fun isShowNewServiceIconList() = getBooleanValue("showNewServiceIconList")
    fun setShowNewServiceIconList(value: Boolean) = put("showNewServiceIconList", value)

    fun getTermAndCondition() = getString("termAndCondition")
    fun setTermAndCondition(value: String) = put("termAndCondition", value)

    fun getUniversalLink() = getString("universalLink")
    fun setUniversalLink(value: String) = put("universalLink", value)
}
