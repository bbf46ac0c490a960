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
    override val textOne: String get() = store.getOperationToken()

    override val isFeatureOne: Boolean get() = store.isEnableLoyalty()

    override val isFeatureTwelve: Boolean get() = store.isEnableSubscription()

    override val isFeatureThree: Boolean get() = store.isEnableEInvoice()

    /**
     * Comes from the androidSearchInterval long key, and no unit or range is checked here.
     */
    override val delaySeven: Long get() = store.getSearchInterval()

    override val isFeatureFour: Boolean get() = store.isEnableLoginSocial()

    override val isFeatureSix: Boolean get() = store.isEnableRecommendRoute()

    override val isFeatureTwo: Boolean get() = store.isEnableGetRideStatus()

    override val isFeatureThirteen: Boolean get() = store.isEnableUseGoogleAddress()

    override val isFeatureSeven: Boolean get() = store.isAutoCompleteAddressCorrect()

    /**
     * Returned as the raw string from android_enable_fake_driver_location_intrip, so any parsing
     * is left to callers.
     */
    override val textThree: String get() = store.getFakeDriverLocationInTrip()

    override val textSix: String get() = store.getTermAndCondition()

    override val textFour: String get() = store.getUniversalLink()

    override val textFive: String get() = store.getFoodUniversalLink()

    override val textTwo: String get() = store.getFoodNearbyMapView()

    override val delayThree: Long get() =
        store.getFoodNearbyMerchantDataSource()

    override val delayFour: Long get() = store.getHomeServiceIconList()

    override val delayFive: Long get() =
        store.getAutoCompleteResultOption()

    override val isFeatureNine: Boolean get() =
        store.isInternalTrackingEnable()

    /**
     * Level and push interval come from separate long keys, and the interval's key name gives its
     * unit as minutes.
     */
    override val delaySix: Long get() = store.getInternalTrackingLevel()

    override val delayEight: Long get() = store.getInternalTrackingInterval()

    override val isFeatureEleven: Boolean get() = store.isRemoveSavedTripEnable()

    override val isFeatureFourteen: Boolean get() =
        store.isEnableNotificationCenter()

    override val delayTwo: Long get() = store.getDisplayFlashSaleBeHome()

    override val isFeatureTen: Boolean get() = store.isShowFindNewDriver()

    override val isFeatureEight: Boolean get() = store.isShowNewSearchBarOnHome()

    override val isFeatureFive: Boolean get() =
        store.isShowNewServiceIconList()

    /**
     * Paired with getDriverStartPollingInterval below: the two intervals come from separate keys,
     * one for a ride not yet started and one for a started ride.
     */
    override val delayTen: Long get() =
        store.getDriverNotStartPollingInterval()

    override val delayNine: Long get() =
        store.getDriverStartPollingInterval()

    /**
     * Read from android_home_icon_testing_version_2025 as a plain long with no validation.
     */
    override val delayOne: Long get() = store.getHomeIconTestingVersion()
}
