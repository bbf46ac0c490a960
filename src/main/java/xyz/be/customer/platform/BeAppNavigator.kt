/*
 * Routes every AppNavigator request to a concrete customer-app screen, so code that holds only the
 * AppNavigator type can open these activities. Each method takes the calling Activity and does one
 * of two things: it hands off to the target's own start helper, or it builds an Intent from the
 * target's newIntent, fills extras under string keys and launches it. Launches that expect a reply
 * go through startActivityForResult, so the result comes back to the calling activity's
 * onActivityResult under the request code used here. The class keeps no state, so calls are
 * independent and may come in any order. The extra keys and FocusMode names written here must
 * match what each target reads.
 */
package xyz.be.customer.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import java.util.Locale
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.ProfileMenuItem
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.AddSaveLocationActivity
import xyz.be.customer.AddToAddressBookActivity
import xyz.be.customer.AddressBookV2Activity
import xyz.be.customer.AskLocationActivity
import xyz.be.customer.BeFarSelectionActivity
import xyz.be.customer.ChangeDestinationActivity
import xyz.be.customer.ChangeLanguageActivity
import xyz.be.customer.ChangePickUpActivity
import xyz.be.customer.ChangePickUpDropOffActivity
import xyz.be.customer.ContactActivity
import xyz.be.customer.PickUpDropOffActivity
import xyz.be.customer.R
import xyz.be.customer.SelectLocationActivity
import xyz.be.customer.SplashInitActivity
import xyz.be.customer.biometrics.BiometricsSuggestActivity
import xyz.be.customer.dynamic_booking_service.cancel_trip.activity.DynamicBookingCancelTripActivity
import xyz.be.customer.dynamic_booking_service.fare.activity.DynamicBookingFareActivity
import xyz.be.customer.dynamic_booking_service.in_trip.activity.DynamicBookingInTripActivity
import xyz.be.customer.dynamic_booking_service.input_information.activity.DynamicBookingEditInfoActivity
import xyz.be.customer.dynamic_booking_service.input_information.activity.DynamicBookingInputInfoActivity
import xyz.be.customer.dynamic_booking_service.introduction.activity.DynamicBookingIntroductionActivity
import xyz.be.customer.dynamic_booking_service.invoice_options.activity.DynamicBookingInvoiceOptionsActivity
import xyz.be.customer.invoiceinformation.activity.InvoiceInformationActivity
import xyz.be.customer.newHome.activity.ChangeCityActivity
import xyz.be.customer.newHome.activity.LinkedSocialActivity
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.customer.newHome.activity.MaintenanceActivity
import xyz.be.customer.newHome.activity.PresetMessageActivity
import xyz.be.customer.newHome.activity.SubMenuActivity
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.utils.SourceTracking
import xyz.be.customer.presentation.editProfile.EditProfileActivity
import xyz.be.customer.presentation.login.LoginActivity
import xyz.be.transport.presentation.book_for_other.activity.BookRideForOtherActivity
import xyz.be.transport.presentation.confirm_booking.activity.ConfirmBookingActivity
import xyz.be.transport.presentation.confirm_pick_up.activity.ConfirmPickUpActivity
import xyz.be.transport.presentation.in_trip_invoice.activity.InTripInvoiceActivity
import xyz.be.transport.presentation.intro_book_for_other.activity.IntroBookForOtherActivity
import xyz.be.transport.presentation.intro_schedule.activity.IntroScheduleActivity
import xyz.be.transport.presentation.location_guide.activity.LocationGuideActivity
import xyz.be.transport.presentation.location_guide_detail.activity.LocationGuideDetailActivity

/**
 * Holds no fields, so a method's behaviour depends only on its arguments. Methods that delegate to
 * a target's start helper leave extras, request codes and transitions to that helper.
 */
class BeAppNavigator : AppNavigator {
    override fun toSplashScreen(activity: Activity, data: Bundle?) {
        SplashInitActivity.start(activity, data)
    }

    override fun toLoginScreen(activity: Activity, isNewLogin: Boolean, data: Bundle?) {
        LoginActivity.start(activity, isNewLogin, data)
    }

    override fun toHomeScreen(activity: Activity) {
        // Opens the address book screen for a result under the fixed request code 120, so the
        // caller's result handler has to check for that number.
        val intent = AddressBookV2Activity.createIntent(activity)
        activity.startActivityForResult(intent, 120)
        // overridePendingTransition only affects the transition started just before it, so it must
        // directly follow the launch call; the same pairing repeats throughout the class.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun toProfileScreen(activity: Activity) {
        BiometricsSuggestActivity.start(activity)
    }

    override fun toWalletScreen(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW)
        // Limiting the view intent to the store app's package stops the link from resolving to a
        // browser. If that app is missing, startActivity throws and the empty catch leaves the
        // call with no visible effect.
        intent.`package` = "com.android.vending"
        intent.data =
            Uri.parse("https://play.google.com/store/apps/details?id=xyz.be.customer")
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    override fun toHistoryScreen(activity: Activity) {
        InvoiceInformationActivity.start(activity)
    }

    override fun toPromotionsScreen(activity: Activity) {
        // Opens the system location settings screen. A device with no handler for this action
        // throws, and the catch turns that into a silent no-op.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    override fun toNotificationsScreen(activity: Activity) {
        // Same target as toHomeScreen, but started without a result request, so nothing is
        // returned to the caller and no request code is involved.
        activity.startActivity(AddressBookV2Activity.createIntent(activity))
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun toCartScreen(activity: Activity) {
        EditProfileActivity.start(activity)
    }

    override fun toHelpScreen(activity: Activity) {
        MaintenanceActivity.start(activity)
    }

    override fun toChatScreen(activity: Activity, data: Bundle) {
        MainActivity.start(activity, data)
    }

    override fun toRideHistory(activity: Activity) {
        // The name passed is a constant, so mode always resolves to DROP_OFF here, the same value
        // toServiceSearch sets directly.
        val mode = try {
            FocusMode.valueOf("DROP_OFF".uppercase(Locale.getDefault()))
        } catch (e: IllegalArgumentException) {
            FocusMode.PICK_UP
        }
        val intent = AddSaveLocationActivity.newIntent(activity)
        // The value 3 is sent both as the request_code extra and as the startActivityForResult
        // code, so the opened screen and the caller's result handler see the same number.
        intent.putExtra("request_code", 3)
        // A newly constructed RideRequest is sent, carrying nothing from the caller's current
        // booking.
        intent.putExtra(
            "ride_request",
            RideRequest()
        )
        intent.putExtra("focus_mode", mode)
        intent.putExtra("change_address", false)
        activity.startActivityForResult(intent, 3)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun toTripHistory(activity: Activity) {
        val mode = try {
            FocusMode.valueOf("DROP_OFF".uppercase(Locale.getDefault()))
        } catch (e: IllegalArgumentException) {
            FocusMode.PICK_UP
        }
        val intent = AddSaveLocationActivity.newIntent(activity)
        // Differs from toRideHistory only in the code 4, which is used for both the extra and the
        // result request.
        intent.putExtra("request_code", 4)
        intent.putExtra(
            "ride_request",
            RideRequest()
        )
        intent.putExtra("focus_mode", mode)
        intent.putExtra("change_address", false)
        activity.startActivityForResult(intent, 4)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun toNotificationCenter(activity: Activity) {
        val mode = try {
            FocusMode.valueOf("DROP_OFF".uppercase(Locale.getDefault()))
        } catch (e: IllegalArgumentException) {
            FocusMode.PICK_UP
        }
        val intent = AddSaveLocationActivity.newIntent(activity)
        // Same flow as toRideHistory with code 2, again written to both the extra and the result
        // request.
        intent.putExtra("request_code", 2)
        intent.putExtra(
            "ride_request",
            RideRequest()
        )
        intent.putExtra("focus_mode", mode)
        intent.putExtra("change_address", false)
        activity.startActivityForResult(intent, 2)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun toInvoiceDetails(activity: Activity, isRequestInvoice: Boolean) {
        DynamicBookingInvoiceOptionsActivity.start(activity, isRequestInvoice)
    }

    override fun toSubscriptions(activity: Activity) {
        ChangeCityActivity.start(activity)
    }

    override fun toPresetMessageScreen(activity: Activity, serviceType: Int?) {
        val intent = PresetMessageActivity.createIntent(activity)
        // serviceType is an Int?, so Kotlin picks the Serializable overload of putExtra. A null is
        // still written under the key rather than the key being left out.
        intent.putExtra("service_type", serviceType)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun toProfileMenuItem(activity: Activity, item: ProfileMenuItem) {
        val intent = SubMenuActivity.createIntent(activity)
        // The whole menu item travels as one extra, which compiles only because ProfileMenuItem
        // fits one of putExtra's object overloads.
        intent.putExtra("profile_menu_item", item)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun toSupportScreen(activity: Activity) {
        DynamicBookingIntroductionActivity.start(activity)
    }

    override fun toVehicleList(activity: Activity) {
        activity.startActivity(ChangeLanguageActivity.createIntent(activity))
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun toTripDetails(activity: Activity, sessionId: String) {
        DynamicBookingInTripActivity.start(activity, sessionId)
    }

    override fun toServiceSearch(
        activity: Activity,
        requestCode: Int,
        serviceGroupId: Int,
        title: String,
        placeHolder: String,
        iconUrl: String,
        searchResult: SearchResult?,
    ) {
        // The search screen gets a new RideRequest whose drop address comes from searchResult,
        // which may be null. Nothing about pick-up is copied from the caller.
        val rideRequest = RideRequest()
        rideRequest.setDropAddress(searchResult)
        val intent = SelectLocationActivity.createIntent(activity)
        intent.putExtra("ride_request", rideRequest)
        // Focus is fixed to DROP_OFF here, unlike the methods below that take focus as a string.
        intent.putExtra("focus_mode", FocusMode.DROP_OFF)
        // These four key_ extras describe the service being searched for. requestCode is not
        // written into the intent; it only identifies the returned result.
        intent.putExtra("key_service_group_id", serviceGroupId)
        intent.putExtra("key_screen_title", title)
        intent.putExtra("key_input_place_holder", placeHolder)
        intent.putExtra("key_icon_url", iconUrl)
        activity.startActivityForResult(intent, requestCode)
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun toDynamicBookingService(
        activity: Activity,
        serviceGroupId: Int,
        sessionId: String?,
    ) {
        // A null sessionId goes as an empty one, which the screen reads the same way (no session).
        DynamicBookingInputInfoActivity.start(activity, serviceGroupId, sessionId.orEmpty())
    }

    override fun toConfirmBooking(
        activity: Activity,
        rideRequest: RideRequest,
        requestVehicle: Int?,
        errorTitle: String?,
        errorMessage: String?,
        toastMessage: String?,
    ) {
        // The vehicle and the three message strings are all nullable and forwarded as given, so
        // the confirm screen decides what an absent value means.
        ConfirmBookingActivity.start(
            activity,
            rideRequest,
            requestVehicle,
            errorTitle,
            errorMessage,
            toastMessage
        )
    }

    override fun openFindingDriver(activity: Activity, rideRequest: RideRequest) {
        ConfirmBookingActivity.openFindingDriver(activity, rideRequest)
    }

    override fun toIntroBookForOther(activity: Activity, isFromFare: Boolean, requestCode: Int?) {
        // IntroBookForOtherActivity.start takes requestCode before isFromFare, the reverse of this
        // method's parameter order, so the arguments must keep this order when edited.
        IntroBookForOtherActivity.start(
            activity,
            requestCode,
            isFromFare,
        )
    }

    override fun toIntroSchedule(activity: Activity, isFromFare: Boolean, requestCode: Int?, rideRequest: RideRequest?) {
        // As with toIntroBookForOther, requestCode comes before isFromFare in the start call,
        // followed by the optional ride request.
        IntroScheduleActivity.start(activity, requestCode, isFromFare, rideRequest)
    }

    override fun toUserInfoForm(
        activity: Activity,
        requestCode: Int,
        userName: String,
        userPhone: String?,
        selectedTag: String,
        selectedTagValue: String,
        source: String
    ) {
        // The five form values go to createIntent as arguments rather than as extras set here.
        // requestCode is used only for the result request.
        BookRideForOtherActivity.createIntent(
            activity,
            userName,
            userPhone,
            selectedTag,
            selectedTagValue,
            source
        ).also { intent ->
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun toMapAddressPicker(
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
        code: Int,
    ) {
        AddToAddressBookActivity.createIntent(activity).apply {
            putExtra("request_code", requestCode)
            putExtra("current_place", address)
            putExtra("key_save_address_label", addressLabel)
            putExtra("current_latitude", latitude)
            putExtra("current_longitude", longitude)
            putExtra("placeId", placeId)
            putExtra("show_top_bar", showTopBar)
            putExtra("address_type", addressType)
            putExtra("search_id", searchId)
            // request_code is written twice, so this later put replaces the first: the extra
            // carries code, while the result request below uses requestCode.
            putExtra("request_code", code)
        }.also { intent ->
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun toInvoiceRequest(activity: Activity, requestCode: Int, isRequestInvoice: Boolean) {
        InTripInvoiceActivity.start(activity, requestCode, isRequestInvoice)
    }

    override fun toConfirmPickUp(activity: Activity, rideRequest: RideRequest, sourceTracking: String) {
        ConfirmPickUpActivity.start(activity, rideRequest, sourceTracking)
    }

    override fun toPlaceSearchForUseCase(
        activity: Activity,
        useCase: String,
        placeId: String,
        enableToSelect: Boolean,
        openSearchAfterSelect: Boolean,
        requestCode: Int?
    ) {
        LocationGuideDetailActivity.start(activity, useCase, placeId, enableToSelect, openSearchAfterSelect, requestCode)
    }

    override fun toRideReview(activity: Activity, requestCode: Int, rideRequest: RideRequest) {
        // The ride request goes under the shared ride_request key used across these screens, and
        // the result returns under requestCode.
        BeFarSelectionActivity.newIntent(activity).apply {
            putExtra("ride_request", rideRequest)
        }.also { intent ->
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun toRideEditor(activity: Activity, requestCode: Int, rideRequest: RideRequest) {
        // Same pattern as toRideReview with the change-destination screen as target; only the ride
        // request is passed.
        ChangeDestinationActivity.createIntent(activity).apply {
            putExtra("ride_request", rideRequest)
        }.also { intent ->
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun toWebPage(activity: Activity, title: String) {
        LinkedSocialActivity.createIntent(activity).apply {
            // title may be null; a null is still stored under the title key.
            putExtra("title", title)
        }.also { intent ->
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun toEngagementRide(
        activity: Activity,
        requestCode: Int,
        rideRequest: RideRequest,
        focusMode: String,
        engagementId: String,
    ) {
        ChangePickUpActivity.newIntent(activity).apply {
            putExtra("ride_request", rideRequest)
            // FocusMode.valueOf needs the exact constant name, so a lowercase or unknown focusMode
            // throws IllegalArgumentException before anything starts. Unlike
            // toAddSaveLocationScreen, there is no uppercasing or fallback here.
            putExtra("focus_mode", FocusMode.valueOf(focusMode))
            // engagementId travels as engagement_id next to the ride request and the parsed focus
            // mode.
            putExtra("engagement_id", engagementId)
        }.also { intent ->
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun toPickUpDropOffSearch(
        activity: Activity,
        rideRequest: RideRequest,
        focusMode: String,
        sourceTracking: String?,
        reverseAnimation: Boolean,
        ignoreConfirmPickUp: Boolean
    ) {
        PickUpDropOffActivity.newIntent(activity).apply {
            putExtra("ride_request", rideRequest)
            putExtra("focus_mode", FocusMode.valueOf(focusMode))
            // source_tracking is added only when sourceTracking is non-null, and then it must name
            // a SourceTracking constant exactly, or valueOf throws.
            sourceTracking?.let {
                putExtra("source_tracking", SourceTracking.valueOf(it))
            }
            // The flag travels under key_ignore_pick_up, not under a key that matches the
            // parameter name.
            putExtra("key_ignore_pick_up", ignoreConfirmPickUp)
        }.also { intent ->
            activity.startActivity(intent)
            // This screen is not opened for a result. reverseAnimation switches to sliding in from
            // the left and out to the right, the mirror of the default transition.
            if (reverseAnimation) {
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            } else {
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }
    }

    override fun toLocationPicker(
        activity: Activity,
        requestCode: Int,
        rideRequest: RideRequest,
        focusMode: String
    ) {
        AskLocationActivity.newIntent(activity).apply {
            putExtra("ride_request", rideRequest)
            // Same exact-name rule for focusMode as in toEngagementRide; a mismatch throws before
            // the launch.
            putExtra("focus_mode", FocusMode.valueOf(focusMode))
        }.also {
            activity.startActivityForResult(it, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun toLocationPermission(activity: Activity, requestCode: Int) {
        // requestCode is handed on unchanged to the target's start helper.
        DynamicBookingEditInfoActivity.start(activity, requestCode)
    }

    override fun toChangePickUpDropOff(
        activity: Activity,
        requestCode: Int,
        rideRequest: RideRequest?,
        focusMode: String,
        isAddStopPoint: Boolean,
    ) {
        ChangePickUpDropOffActivity.newIntent(activity).apply {
            putExtra("ride_request", rideRequest)
            putExtra("focus_mode", FocusMode.valueOf(focusMode))
            // isAddStopPoint travels as is_add_stop_point, alongside the ride request and the
            // parsed focus mode, which follows the same exact-name rule.
            putExtra("is_add_stop_point", isAddStopPoint)
        }.also { intent ->
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun toDynamicBookingTrip(
        activity: Activity,
        requestCode: Int,
        serviceGroupId: Int,
        sessionId: String,
        engagementId: String,
    ) {
        // All five values are forwarded in this order to the target's start helper, which owns the
        // keys they are stored under.
        DynamicBookingCancelTripActivity.start(
            activity,
            requestCode,
            serviceGroupId,
            sessionId,
            engagementId
        )
    }

    override fun toHelpCenter(activity: Activity) {
        DynamicBookingFareActivity.start(activity)
    }

    override fun toSavedAddresses(activity: Activity, requestCode: Int) {
        // Opens the contact screen for a result under the caller's requestCode, with no extras.
        ContactActivity.newIntent(activity).also { intent ->
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun toPaymentMethods(activity: Activity, requestCode: Int) {
        // Same target as toHomeScreen, but here the caller chooses the request code instead of the
        // fixed 120.
        AddressBookV2Activity.createIntent(activity).also { intent ->
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun toLocationGuide(activity: Activity, useCase: String, lat: Double, lng: Double, autoSelect: Boolean, requestCode: Int?) {
        toPlaceSearchAtLocation(activity, useCase, lat, lng, autoSelect, requestCode)
    }

    override fun toPlaceSearchAtLocation(activity: Activity, useCase: String, latitude: Double, longitude: Double, openSearchAfterSelect: Boolean, requestCode: Int?) {
        // LocationGuideActivity.start takes latitude and longitude before useCase, a different
        // order from this method's parameters.
        LocationGuideActivity.start(activity, latitude, longitude, useCase, openSearchAfterSelect, requestCode)
    }

    override fun toAddSaveLocationScreen(
        activity: Activity,
        requestCode: Int,
        rideRequest: RideRequest?,
        focusMode: String,
        isChangeAddress: Boolean,
        addressType: Int?,
        searchId: Int?,
        addressLabel: String?
    ) {
        // Unknown focus values fall back to the pick-up mode
        val mode = try {
            // Uppercasing uses the device default locale. For example, "drop_off" becomes
            // "DROP_OFF" and selects DROP_OFF, while a name that matches no constant after
            // uppercasing makes valueOf throw IllegalArgumentException.
            FocusMode.valueOf(focusMode.uppercase(Locale.getDefault()))
        } catch (e: IllegalArgumentException) {
            FocusMode.PICK_UP
        }

        AddSaveLocationActivity.newIntent(activity).apply {
            // requestCode is both the request_code extra and the result code, as in toRideHistory.
            putExtra("request_code", requestCode)
            putExtra("ride_request", rideRequest)
            putExtra("focus_mode", mode)
            putExtra("change_address", isChangeAddress)

            // The three optional values are written only when non-null, so the target finds the
            // key missing rather than present with a null value.
            addressType?.let { type -> putExtra("address_type", type) }
            searchId?.let { id -> putExtra("search_id", id) }
            addressLabel?.let { label -> putExtra("key_save_address_label", label) }
        }.also { intent ->
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
