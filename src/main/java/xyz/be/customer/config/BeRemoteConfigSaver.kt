/*
 * Copies one FirebaseRemoteConfig snapshot into RemoteConfigStore key by key, then stamps the
 * update time and persists the store. Each value is read with the getter that matches its type. A
 * key that is absent from the snapshot therefore yields Firebase's static default for that type
 * rather than an error. BeRemoteConfigProvider later reads these values back from the same store.
 */
package xyz.be.customer.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import xyz.be.customer.store.RemoteConfigStore

class BeRemoteConfigSaver(private val store: RemoteConfigStore) {

    /**
     * The getters read only active values, so the caller must fetch and activate the config first;
     * this method does no fetching itself.
     */
    fun applyRemoteConfig(config: FirebaseRemoteConfig) {
        // Stored as a string and served back by the provider as getOperationToken.
        store.setOperationToken(config.getString("androidOperatorKey"))
        store.setEnableLoyalty(config.getBoolean("androidEnableLoyalty"))
        store.setEnableSubscription(config.getBoolean("androidEnableSubscription"))
        store.setEnableEInvoice(config.getBoolean("androidEnableEInvoice"))
        store.setSearchInterval(config.getLong("androidSearchInterval"))
        // Key names mix camelCase and snake_case and must match the console exactly, because an
        // unknown key silently reads as false or 0.
        store.setEnableLoginSocial(config.getBoolean("android_enable_login_social"))
        // Stored but never read back by BeRemoteConfigProvider, and the same holds for the new
        // booking flow and drive-with-be flags.
        store.setEnableNewInsuranceUi(config.getBoolean("androidEnableInsuranceNewUI"))
        store.setEnableRecommendRoute(config.getBoolean("android_enable_recommend_route"))
        store.setEnableNewBookingFlow(config.getBoolean("androidEnableNewBookingFlow"))
        store.setEnableGetRideStatus(config.getBoolean("androidGetRequestRideStatus"))
        store.setEnableDriveWithBe(config.getBoolean("android_enable_drive_with_be"))
        store.setEnableUseGoogleAddress(config.getBoolean("androidReplaceByGoogleAddress"))
        store.setAutoCompleteAddressCorrect(
            config.getBoolean("androidAutocompleteAddressCorrect")
        )
        store.setFakeDriverLocationInTrip(
            config.getString("android_enable_fake_driver_location_intrip")
        )
        store.setTermAndCondition(config.getString("term_and_condition"))
        store.setUniversalLink(
            config.getString("universal_link_config")
        )
        store.setFoodUniversalLink(
            config.getString("universal_link_food_domains_config")
        )
        store.setFoodNearbyMapView(
            config.getString("food_nearby_mapview_config")
        )
        // Long settings like this one are stored with no range check, so zero or negative values
        // pass through unchanged.
        store.setFoodNearbyMerchantDataSource(
            config.getLong("food_nearby_merchant_data_source")
        )
        store.setHomeServiceIconList(config.getLong("android_home_list_service_icon"))
        store.setAutoCompleteResultOption(
            config.getLong("android_autocomplete_result_option")
        )
        store.setInternalTrackingEnable(
            config.getBoolean("android_enable_internal_tracking_sdk")
        )
        store.setInternalTrackingLevel(
            config.getLong("android_tracking_level")
        )
        // The key name gives the unit as minutes, and the value is stored as read.
        store.setInternalTrackingInterval(
            config.getLong("android_tracking_push_interval_minutes")
        )
        store.setRemoveSavedTripEnable(
            config.getBoolean("android_is_remove_saved_trip")
        )
        store.setEnableNotificationCenter(
            config.getBoolean("android_enable_notification_center")
        )
        store.setDisplayFlashSaleBeHome(config.getLong("display_flashsale_behome"))
        store.setShowFindNewDriver(config.getBoolean("android_show_inride_find_new_driver"))
        store.setShowNewServiceIconList(
            config.getBoolean("android_enable_home_service_icon_2025")
        )
        store.setDriverNotStartPollingInterval(
            config.getLong("android_driver_ride_not_started_refresh_interval")
        )
        store.setDriverStartPollingInterval(
            config.getLong("android_driver_ride_started_refresh_interval")
        )
        store.setShowNewSearchBarOnHome(config.getBoolean("android_home_search_bar_2025"))
        store.setHomeIconTestingVersion(config.getLong("android_home_icon_testing_version_2025"))
        // These two calls come after every setter, so the timestamp marks a complete write and the
        // saved state includes every value along with the timestamp.
        store.updateLastUpdateConfigTime()
        store.save()
    }
}
