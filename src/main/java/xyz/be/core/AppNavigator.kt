/*
 * Declares the navigation calls the app uses to move between screens, each taking the calling
 * Activity first and then the data the target screen needs: a RideRequest, ids, coordinates, flags
 * or a Bundle. The interface holds no state and imposes no call order, so how each call opens its
 * screen is left to the implementation. Most methods that take a requestCode require a non-null
 * Int. The two place-search calls, toIntroSchedule and toIntroBookForOther are the exceptions,
 * typing it as Int? so null is allowed.
 */
package xyz.be.core

import android.app.Activity
import android.os.Bundle
import xyz.be.core.data.models.ProfileMenuItem
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult

/**
 * Silences the unused-declaration warning for this interface and its members, so methods with no
 * caller in a module do not raise one.
 */
@Suppress("unused")
interface AppNavigator {
    /**
     * Every argument is required and non-null, including placeId and the three Int codes, so a
     * caller must always supply a value for each.
     */
    fun toMapAddressPicker(
        activity: Activity,
        requestCode: Int,
        address: String,
        addressLabel: String,
        latitude: Double,
        longitude: Double,
        placeId: String,
        showTopBar: Boolean,
        addressType: Int,
        searchId: Int,
        code: Int
    )

    fun toConfirmPickUp(
        activity: Activity,
        rideRequest: RideRequest,
        sourceTracking: String
    )

    fun toHelpScreen(activity: Activity)

    /**
     * The last three parameters default to null. Under Kotlin rules, an overriding implementation
     * inherits these defaults and cannot declare its own.
     */
    fun toAddSaveLocationScreen(
        activity: Activity,
        requestCode: Int,
        rideRequest: RideRequest?,
        focusMode: String,
        isChangeAddress: Boolean,
        addressType: Int? = null,
        searchId: Int? = null,
        addressLabel: String? = null
    )

    fun toEngagementRide(
        activity: Activity,
        requestCode: Int,
        rideRequest: RideRequest,
        focusMode: String,
        engagementId: String
    )

    fun toHomeScreen(activity: Activity)

    /**
     * Because data defaults to null, toLoginScreen(activity, true) is a complete call, and
     * toSplashScreen follows the same pattern.
     */
    fun toLoginScreen(
        activity: Activity,
        isNewLogin: Boolean,
        data: Bundle? = null
    )

    fun toNotificationCenter(activity: Activity)

    fun toSupportScreen(activity: Activity)

    fun toWalletScreen(activity: Activity)

    /**
     * Only activity and rideRequest are required. For example, toConfirmBooking(activity, request,
     * errorMessage = msg) sets one message and leaves the other three optional arguments null.
     */
    fun toConfirmBooking(
        activity: Activity,
        rideRequest: RideRequest,
        requestVehicle: Int? = null,
        errorTitle: String? = null,
        errorMessage: String? = null,
        toastMessage: String? = null
    )

    /** Opens the confirm-booking screen at its finding-driver step, for a ride already requested. */
    fun openFindingDriver(activity: Activity, rideRequest: RideRequest)

    /** Opens the pick-up location guides (airports and the like) around a point for a use case. */
    fun toLocationGuide(
        activity: Activity,
        useCase: String,
        lat: Double,
        lng: Double,
        autoSelect: Boolean,
        requestCode: Int?
    )

    fun toHistoryScreen(activity: Activity)

    fun toProfileScreen(activity: Activity)

    fun toWebPage(activity: Activity, title: String)

    fun toCartScreen(activity: Activity)

    fun toPaymentMethods(activity: Activity, requestCode: Int)

    /**
     * This call searches by placeId, while toPlaceSearchAtLocation takes latitude and longitude.
     * In both, requestCode is nullable but has no default, so null must be passed explicitly.
     */
    fun toPlaceSearchForUseCase(
        activity: Activity,
        useCase: String,
        placeId: String,
        enableToSelect: Boolean,
        openSearchAfterSelect: Boolean,
        requestCode: Int?
    )

    fun toLocationPermission(activity: Activity, requestCode: Int)

    fun toIntroSchedule(
        activity: Activity,
        isFromFare: Boolean = false,
        requestCode: Int? = null,
        rideRequest: RideRequest? = null
    )

    /**
     * sourceTracking is nullable with a null default, unlike the required String in
     * toConfirmPickUp, and both Boolean flags default to false.
     */
    fun toPickUpDropOffSearch(
        activity: Activity,
        rideRequest: RideRequest,
        focusMode: String,
        sourceTracking: String? = null,
        reverseAnimation: Boolean = false,
        ignoreConfirmPickUp: Boolean = false
    )

    fun toLocationPicker(
        activity: Activity,
        requestCode: Int,
        rideRequest: RideRequest,
        focusMode: String
    )

    /**
     * rideRequest may be null here, as in toAddSaveLocationScreen, whereas toLocationPicker
     * requires one.
     */
    fun toChangePickUpDropOff(
        activity: Activity,
        requestCode: Int,
        rideRequest: RideRequest?,
        focusMode: String,
        isAddStopPoint: Boolean = false
    )

    fun toSplashScreen(activity: Activity, data: Bundle? = null)

    fun toSavedAddresses(
        activity: Activity,
        requestCode: Int
    )

    fun toInvoiceRequest(
        activity: Activity,
        requestCode: Int,
        isRequestInvoice: Boolean
    )

    fun toInvoiceDetails(activity: Activity, isRequestInvoice: Boolean)

    fun toPlaceSearchAtLocation(
        activity: Activity,
        useCase: String,
        latitude: Double,
        longitude: Double,
        openSearchAfterSelect: Boolean,
        requestCode: Int?
    )

    fun toProfileMenuItem(activity: Activity, item: ProfileMenuItem)

    /**
     * Unlike in toLoginScreen and toSplashScreen, the Bundle here is required and non-null.
     */
    fun toChatScreen(activity: Activity, data: Bundle)

    fun toServiceSearch(
        activity: Activity,
        requestCode: Int,
        serviceGroupId: Int,
        title: String,
        placeHolder: String,
        iconUrl: String,
        searchResult: SearchResult?
    )

    fun toRideHistory(
        activity: Activity
    )

    fun toTripHistory(
        activity: Activity
    )

    fun toTripDetails(activity: Activity, sessionId: String)

    /**
     * Both sessionId and engagementId are required, whereas toDynamicBookingService makes
     * sessionId optional with a null default.
     */
    fun toDynamicBookingTrip(
        activity: Activity,
        requestCode: Int,
        serviceGroupId: Int,
        sessionId: String,
        engagementId: String
    )

    fun toVehicleList(activity: Activity)

    fun toUserInfoForm(
        activity: Activity,
        requestCode: Int,
        userName: String,
        userPhone: String?,
        selectedTag: String,
        selectedTagValue: String,
        source: String
    )

    fun toSubscriptions(activity: Activity)

    fun toPromotionsScreen(activity: Activity)

    fun toRideReview(activity: Activity, requestCode: Int, rideRequest: RideRequest)

    fun toRideEditor(activity: Activity, requestCode: Int, rideRequest: RideRequest)

    fun toNotificationsScreen(activity: Activity)

    fun toHelpCenter(activity: Activity)

    fun toPresetMessageScreen(activity: Activity, serviceType: Int? = null)

    fun toIntroBookForOther(
        activity: Activity,
        isFromFare: Boolean = false,
        requestCode: Int? = null
    )

    fun toDynamicBookingService(
        activity: Activity,
        serviceGroupId: Int,
        sessionId: String? = null
    )

}
