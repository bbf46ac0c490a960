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
    fun getAutoCompleteResultOption() = "autoCompleteResultOption".getLong()
    fun setAutoCompleteResultOption(value: Long) = "autoCompleteResultOption".put(value)

    fun getDisplayFlashSaleBeHome() = "displayFlashSaleBeHome".getLong()
    fun setDisplayFlashSaleBeHome(value: Long) = "displayFlashSaleBeHome".put(value)

    fun getDriverNotStartPollingInterval() = "driverNotStartPollingInterval".getLong()
    fun setDriverNotStartPollingInterval(value: Long) = "driverNotStartPollingInterval".put(value)

    fun getDriverStartPollingInterval() = "driverStartPollingInterval".getLong()
    fun setDriverStartPollingInterval(value: Long) = "driverStartPollingInterval".put(value)

    /**
     * Flags read through getBooleanValue, so the result for a key that was never set is decided by
     * the base store, not here.
     */
    fun isAutoCompleteAddressCorrect() = "autoCompleteAddressCorrect".getBooleanValue()
    fun setAutoCompleteAddressCorrect(value: Boolean) = "autoCompleteAddressCorrect".put(value)

    fun isEnableDriveWithBe() = "enableDriveWithBe".getBooleanValue()
    fun setEnableDriveWithBe(value: Boolean) = "enableDriveWithBe".put(value)

    fun isEnableEInvoice() = "enableEInvoice".getBooleanValue()
    fun setEnableEInvoice(value: Boolean) = "enableEInvoice".put(value)

    fun isEnableGetRideStatus() = "enableGetRideStatus".getBooleanValue()
    fun setEnableGetRideStatus(value: Boolean) = "enableGetRideStatus".put(value)

    fun isEnableLoginSocial() = "enableLoginSocial".getBooleanValue()
    fun setEnableLoginSocial(value: Boolean) = "enableLoginSocial".put(value)

    fun isEnableLoyalty() = "enableLoyalty".getBooleanValue()
    fun setEnableLoyalty(value: Boolean) = "enableLoyalty".put(value)

    fun setEnableNewBookingFlow(value: Boolean) = "enableNewBookingFlow".put(value)

    fun setEnableNewInsuranceUi(value: Boolean) = "enableNewInsuranceUi".put(value)

    fun isEnableNotificationCenter() = "enableNotificationCenter".getBooleanValue()
    fun setEnableNotificationCenter(value: Boolean) = "enableNotificationCenter".put(value)

    fun isEnableRecommendRoute() = "enableRecommendRoute".getBooleanValue()
    fun setEnableRecommendRoute(value: Boolean) = "enableRecommendRoute".put(value)

    fun isEnableSubscription() = "enableSubscription".getBooleanValue()
    fun setEnableSubscription(value: Boolean) = "enableSubscription".put(value)

    fun isEnableUseGoogleAddress() = "enableUseGoogleAddress".getBooleanValue()
    fun setEnableUseGoogleAddress(value: Boolean) = "enableUseGoogleAddress".put(value)

    /**
     * String settings are returned exactly as getString gives them. This class does no parsing or
     * validation, so any format a consumer expects must be checked where the value is used.
     */
    fun getFakeDriverLocationInTrip() = "fakeDriverLocationInTrip".getString()
    fun setFakeDriverLocationInTrip(value: String) = "fakeDriverLocationInTrip".put(value)

    fun getFoodNearbyMapView() = "foodNearbyMapView".getString()
    fun setFoodNearbyMapView(value: String) = "foodNearbyMapView".put(value)

    fun getFoodNearbyMerchantDataSource() = "foodNearbyMerchantDataSource".getLong()
    fun setFoodNearbyMerchantDataSource(value: Long) = "foodNearbyMerchantDataSource".put(value)

    fun getFoodUniversalLink() = "foodUniversalLink".getString()
    fun setFoodUniversalLink(value: String) = "foodUniversalLink".put(value)

    fun getHomeIconTestingVersion() = "homeIconTestingVersion".getLong()
    fun setHomeIconTestingVersion(value: Long) = "homeIconTestingVersion".put(value)

    fun getHomeServiceIconList() = "homeServiceIconList".getLong()
    fun setHomeServiceIconList(value: Long) = "homeServiceIconList".put(value)

    fun isInternalTrackingEnable() = "internalTrackingEnable".getBooleanValue()
    fun setInternalTrackingEnable(value: Boolean) = "internalTrackingEnable".put(value)

    fun getInternalTrackingInterval() = "internalTrackingInterval".getLong()
    fun setInternalTrackingInterval(value: Long) = "internalTrackingInterval".put(value)

    fun getInternalTrackingLevel() = "internalTrackingLevel".getLong()
    fun setInternalTrackingLevel(value: Long) = "internalTrackingLevel".put(value)

    /**
     * Unlike the camel-case keys around it, this key is spelled LAST_UPDATE_CONFIG_TIME, and
     * stored data must keep that exact spelling to be found. It holds epoch milliseconds written
     * by updateLastUpdateConfigTime.
     */
    fun getLastUpdateConfigTime() = "LAST_UPDATE_CONFIG_TIME".getLong()
    /**
     * Stamps System.currentTimeMillis(). Subtracting the stored value from a later reading gives
     * the config's age: read 60,000 ms after writing, the age is 60,000 ms, one minute. A change
     * to the device clock shifts that age.
     */
    fun updateLastUpdateConfigTime() = "LAST_UPDATE_CONFIG_TIME".put(System.currentTimeMillis())

    fun getOperationToken() = "operationToken".getString()
    fun setOperationToken(value: String) = "operationToken".put(value)

    fun isRemoveSavedTripEnable() = "removeSavedTripEnable".getBooleanValue()
    fun setRemoveSavedTripEnable(value: Boolean) = "removeSavedTripEnable".put(value)

    fun getSearchInterval() = "searchInterval".getLong()
    fun setSearchInterval(value: Long) = "searchInterval".put(value)

    fun isShowFindNewDriver() = "showFindNewDriver".getBooleanValue()
    fun setShowFindNewDriver(value: Boolean) = "showFindNewDriver".put(value)

    fun isShowNewSearchBarOnHome() = "showNewSearchBarOnHome".getBooleanValue()
    fun setShowNewSearchBarOnHome(value: Boolean) = "showNewSearchBarOnHome".put(value)

    fun isShowNewServiceIconList() = "showNewServiceIconList".getBooleanValue()
    fun setShowNewServiceIconList(value: Boolean) = "showNewServiceIconList".put(value)

    fun getTermAndCondition() = "termAndCondition".getString()
    fun setTermAndCondition(value: String) = "termAndCondition".put(value)

    fun getUniversalLink() = "universalLink".getString()
    fun setUniversalLink(value: String) = "universalLink".put(value)
}
