/*
 * Serves remote configuration to core code through RemoteConfigProvider by forwarding every getter
 * straight to RemoteConfigStore, so it keeps no state of its own. Values reach the store through
 * BeRemoteConfigSaver, and each getter returns whatever the store holds when it is called. Some
 * flags the saver writes, such as the new insurance UI and new booking flow flags, are not exposed
 * here.
 */
package xyz.be.customer.config

import xyz.be.core.config.RemoteConfigProvider
import xyz.be.customer.store.RemoteConfigStore

/**
 * Only the store reference is held and nothing is cached, so values written by a later
 * applyRemoteConfig show up on the next call without rebuilding this object.
 */
class BeRemoteConfigProvider(private val store: RemoteConfigStore) : RemoteConfigProvider {

    /**
     * Filled by the saver from the androidOperatorKey string key.
     */
    override fun getOperationToken(): String = store.getOperationToken()

    override fun isEnableLoyalty(): Boolean = store.isEnableLoyalty()

    override fun isEnableSubscription(): Boolean = store.isEnableSubscription()

    override fun isEnableEInvoice(): Boolean = store.isEnableEInvoice()

    /**
     * Comes from the androidSearchInterval long key, and no unit or range is checked here.
     */
    override fun getSearchInterval(): Long = store.getSearchInterval()

    override fun isEnableLoginSocial(): Boolean = store.isEnableLoginSocial()

    override fun isEnableRecommendRoute(): Boolean = store.isEnableRecommendRoute()

    override fun isEnableGetRideStatus(): Boolean = store.isEnableGetRideStatus()

    override fun isEnableUseGoogleAddress(): Boolean = store.isEnableUseGoogleAddress()

    override fun isAutoCompleteAddressCorrect(): Boolean = store.isAutoCompleteAddressCorrect()

    /**
     * Returned as the raw string from android_enable_fake_driver_location_intrip, so any parsing
     * is left to callers.
     */
    override fun getFakeDriverLocationInTrip(): String = store.getFakeDriverLocationInTrip()

    override fun getTermAndCondition(): String = store.getTermAndCondition()

    override fun getUniversalLink(): String = store.getUniversalLink()

    override fun getFoodUniversalLink(): String = store.getFoodUniversalLink()

    override fun getFoodNearbyMapView(): String = store.getFoodNearbyMapView()

    override fun getFoodNearbyMerchantDataSource(): Long =
        store.getFoodNearbyMerchantDataSource()

    override fun getHomeServiceIconList(): Long = store.getHomeServiceIconList()

    override fun getAutoCompleteResultOption(): Long =
        store.getAutoCompleteResultOption()

    override fun isInternalTrackingEnable(): Boolean =
        store.isInternalTrackingEnable()

    /**
     * Level and push interval come from separate long keys, and the interval's key name gives its
     * unit as minutes.
     */
    override fun getInternalTrackingLevel(): Long = store.getInternalTrackingLevel()

    override fun getInternalTrackingInterval(): Long = store.getInternalTrackingInterval()

    override fun isRemoveSavedTripEnable(): Boolean = store.isRemoveSavedTripEnable()

    override fun isEnableNotificationCenter(): Boolean =
        store.isEnableNotificationCenter()

    override fun getDisplayFlashSaleBeHome(): Long = store.getDisplayFlashSaleBeHome()

    override fun isShowFindNewDriver(): Boolean = store.isShowFindNewDriver()

    override fun isShowNewSearchBarOnHome(): Boolean = store.isShowNewSearchBarOnHome()

    override fun isShowNewServiceIconList(): Boolean =
        store.isShowNewServiceIconList()

    /**
     * Paired with getDriverStartPollingInterval below: the two intervals come from separate keys,
     * one for a ride not yet started and one for a started ride.
     */
    override fun getDriverNotStartPollingInterval(): Long =
        store.getDriverNotStartPollingInterval()

    override fun getDriverStartPollingInterval(): Long =
        store.getDriverStartPollingInterval()

    /**
     * Read from android_home_icon_testing_version_2025 as a plain long with no validation.
     */
    override fun getHomeIconTestingVersion(): Long = store.getHomeIconTestingVersion()
}
