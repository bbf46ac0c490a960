package xyz.be.transport.presentation.deep_link.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.LazyThreadSafetyMode
import xyz.be.common.launchInViewModel
import xyz.be.common.withIo
import xyz.be.core.AppNavigator
import xyz.be.core.location.AppLocationProvider
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.databinding.ActivityTransportDeepLinkBinding
import xyz.be.customer.dialycommute.ui.HomeDailyCommuteActivity
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.store.PromotionStore
import xyz.be.transport.presentation.deep_link.viewmodel.TransportDeepLinkViewModel
import xyz.be.transport.presentation.in_trip.activity.InTripActivity
import xyz.be.utils.extype.BeLocation

/**
 * Routes a raw deep-link string to a booking, trip or daily-commute screen, and shows only a
 * loading indicator while it works. The link's host picks a family of handlers and its path picks
 * a handler in that family. Each handler either navigates directly or asks the view model to
 * resolve data, and an observer in initObservers then navigates. Every path is meant to end in
 * finish(), including unknown hosts, unknown paths and missing parameters.
 */
@Suppress("DEPRECATION")
class TransportDeepLinkActivity : AppCompatActivity() {

    /**
     * Koin injection is lazy, so the navigator is resolved on first use; SYNCHRONIZED makes that
     * first resolution happen once even if two threads reach it together.
     */
    private val navigatorLazy: Lazy<AppNavigator> = inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val navigator: AppNavigator by navigatorLazy
    private val locationProviderLazy: Lazy<AppLocationProvider> =
        inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val locationProvider: AppLocationProvider by locationProviderLazy

    private val promotionStoreLazy: Lazy<PromotionStore> =
        inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val promotionStore: PromotionStore by promotionStoreLazy

    /**
     * The view model is obtained through Koin and scoped to this activity, so its LiveData
     * survives a configuration change while the activity is recreated.
     */
    private val viewModelLazy: Lazy<TransportDeepLinkViewModel> = viewModel()
    private val viewModel: TransportDeepLinkViewModel by viewModelLazy
    /**
     * Set in onCreate before initObservers runs, because the loadingStartedData observer writes to
     * binding.loading.
     */
    private lateinit var binding: ActivityTransportDeepLinkBinding

    companion object {
        /**
         * Stores the unparsed link under the "deep_link" extra, which is the only input
         * handleDeepLinkIntent reads.
         */
        fun start(activity: Activity, deepLink: String) {
            val intent = Intent(activity, TransportDeepLinkActivity::class.java)
            intent.putExtra("deep_link", deepLink)
            activity.startActivity(intent)
        }
    }

    /**
     * A missing last location becomes (0.0, 0.0) and a missing selected_vehicle stays null. The
     * activity stays open until one of the view model's LiveData emits.
     */
    private fun handleDropOffLocation(uri: Uri) {
        val currentLocation = locationProvider.getLastLocation()
        val selectedVehicleId = uri.getQueryParameter("selected_vehicle")
        viewModel.bookDropOffLocation(
            selectedVehicleId = selectedVehicleId,
            currentLatitude = currentLocation?.latitude ?: 0.0,
            currentLongitude = currentLocation?.longitude ?: 0.0
        )
    }

    /**
     * A missing session_id becomes an empty string and closes the activity without navigating.
     * Both branches finish, so this activity never stays behind the trip details screen.
     */
    private fun handleSessionDetail(uri: Uri) {
        val sessionId = uri.getQueryParameter("session_id") ?: ""
        if (sessionId.isEmpty()) {
            finish()
        } else {
            navigator.toTripDetails(
                activity = this,
                sessionId = sessionId
            )
            finish()
        }
    }

    private fun handleServiceGroupLink(uri: Uri) {
        // toIntOrNull turns a missing or non-numeric id into null. For example, "12" opens service
        // group 12, while "abc" just finishes.
        val serviceGroupId = uri.getQueryParameter("service_group_id")?.toIntOrNull()
        if (serviceGroupId != null) {
            openServiceGroup(serviceGroupId)
        } else {
            finish()
        }
    }

    private fun openServiceGroup(serviceGroupId: Int) {
        navigator.toDynamicBookingService(
            activity = this,
            serviceGroupId = serviceGroupId
        )
        finish()
    }

    /**
     * Reads every booking parameter up front, then takes the first branch whose required
     * parameters are present. Order sets precedence: a link with both tab_id=a and pickup_text=b
     * books only by tab id. A missing string parameter becomes "" and counts as absent. Coupon and
     * promo ids pass through to every branch except scheduling.
     */
    @Suppress("LongMethod")
    private fun handleBookingLink(uri: Uri) {
        val tabId = uri.getQueryParameter("tab_id") ?: ""
        val pickUpText = uri.getQueryParameter("pickup_text") ?: ""
        val dropOffText = uri.getQueryParameter("dropoff_text") ?: ""
        val pickUpLatLong = uri.getQueryParameter("pickup_latlong") ?: ""
        val dropOffLatLong = uri.getQueryParameter("dropoff_latlong") ?: ""
        val stopPointsLatLong = uri.getQueryParameter("stop_points") ?: ""
        val scheduleTimestamp = uri.getQueryParameter("schedule_timestamp") ?: ""
        val selectedVehicleId = uri.getQueryParameter("selected_vehicle")
        val riderName = uri.getQueryParameter("rider_name")
        val riderPhoneNumber = uri.getQueryParameter("rider_phone")
        val couponId = uri.getQueryParameter("coupon_id")
        val promoId = uri.getQueryParameter("promo_id")
        if (tabId.isNotEmpty()) {
            // Branches that only know one endpoint send the device's last location as a reference
            // point. If no location is known, they send (0.0, 0.0).
            val currentLocation = locationProvider.getLastLocation()
            bookByTabId(
                tabId = tabId,
                couponId = couponId,
                promoId = promoId,
                currentLatitude = currentLocation?.latitude ?: 0.0,
                currentLongitude = currentLocation?.longitude ?: 0.0
            )
        } else if (pickUpText.isNotEmpty()) {
            val currentLocation = locationProvider.getLastLocation()
            bookByPickUpText(
                pickUpText = pickUpText,
                couponId = couponId,
                promoId = promoId,
                currentLatitude = currentLocation?.latitude ?: 0.0,
                currentLongitude = currentLocation?.longitude ?: 0.0
            )
        } else if (dropOffText.isNotEmpty()) {
            val currentLocation = locationProvider.getLastLocation()
            bookByDropOffText(
                dropOffText = dropOffText,
                couponId = couponId,
                promoId = promoId,
                currentLatitude = currentLocation?.latitude ?: 0.0,
                currentLongitude = currentLocation?.longitude ?: 0.0
            )
        } else if (pickUpLatLong.isNotEmpty() &&
            dropOffLatLong.isNotEmpty() &&
            stopPointsLatLong.isNotEmpty()
        ) {
            // A multi-destination trip needs pickup, drop-off and stop points all present. The
            // stop limit is one less than the configured drop-off maximum, with a floor of 1. For
            // example, maxDropOffs 3 gives 2, while 2 gives 1. Values of 1, 0 or a missing config
            // also give 1.
            val maxDropOff = Data.getConfigs()?.maxDropOffs ?: 0
            val maxStopPoints = if (maxDropOff >= 2) maxDropOff - 1 else 1
            bookByStopPoints(
                pickUpLatLong = pickUpLatLong,
                dropOffLatLong = dropOffLatLong,
                stopPointsLatLong = stopPointsLatLong,
                selectedVehicleId = selectedVehicleId,
                riderName = riderName,
                riderPhoneNumber = riderPhoneNumber,
                couponId = couponId,
                promoId = promoId,
                maxStopPoints = maxStopPoints
            )
        } else if (pickUpLatLong.isNotEmpty() && dropOffLatLong.isNotEmpty()) {
            bookByPickUpAndDropOff(
                pickUpLatLong = pickUpLatLong,
                dropOffLatLong = dropOffLatLong,
                selectedVehicleId = selectedVehicleId,
                riderName = riderName,
                riderPhoneNumber = riderPhoneNumber,
                couponId = couponId,
                promoId = promoId
            )
        } else if (pickUpLatLong.isNotEmpty()) {
            // Unlike the other single-endpoint branches, the pickup-only branch sends no current
            // location, since the pickup itself is known.
            bookByPickUpLatLong(
                pickUpLatLong = pickUpLatLong,
                selectedVehicleId = selectedVehicleId,
                couponId = couponId,
                promoId = promoId
            )
        } else if (dropOffLatLong.isNotEmpty()) {
            val currentLocation = locationProvider.getLastLocation()
            bookByDropOffLatLong(
                dropOffLatLong = dropOffLatLong,
                selectedVehicleId = selectedVehicleId,
                couponId = couponId,
                promoId = promoId,
                currentLatitude = currentLocation?.latitude ?: 0.0,
                currentLongitude = currentLocation?.longitude ?: 0.0
            )
        } else if (scheduleTimestamp.isNotEmpty()) {
            val currentLocation = locationProvider.getLastLocation()
            // A timestamp that does not parse as a Long is sent as -1L rather than dropping the
            // branch.
            val scheduledTimestamp = scheduleTimestamp.toLongOrNull() ?: -1L
            viewModel.scheduleBooking(
                currentLocation?.latitude ?: 0.0,
                currentLocation?.longitude ?: 0.0,
                scheduledTimestamp
            )
        } else if (riderPhoneNumber?.isNotEmpty() == true && riderName?.isNotEmpty() == true) {
            val currentLocation = locationProvider.getLastLocation()
            viewModel.bookForOther(
                currentLocation?.latitude ?: 0.0,
                currentLocation?.longitude ?: 0.0,
                riderName,
                riderPhoneNumber
            )
        } else {
            // Reached when none of the recognised parameter combinations are present, so the
            // activity closes without navigating.
            finish()
        }
    }

    /**
     * Each bookBy helper is a direct pass-through to the matching view model call. The result
     * comes back through the LiveData observed in initObservers.
     */
    private fun bookByDropOffLatLong(
        dropOffLatLong: String,
        selectedVehicleId: String?,
        couponId: String?,
        promoId: String?,
        currentLatitude: Double,
        currentLongitude: Double
    ) {
        viewModel.bookDropOff(
            dropOffLatLong = dropOffLatLong,
            selectedVehicle = selectedVehicleId,
            couponId = couponId,
            promoId = promoId,
            currentLatitude = currentLatitude,
            currentLongitude = currentLongitude
        )
    }

    private fun bookByDropOffText(
        dropOffText: String,
        couponId: String?,
        promoId: String?,
        currentLatitude: Double,
        currentLongitude: Double
    ) {
        viewModel.bookDropOffText(
            dropOffText = dropOffText,
            couponId = couponId,
            promoId = promoId,
            currentLatitude = currentLatitude,
            currentLongitude = currentLongitude
        )
    }

    /**
     * maxStopPoints arrives already derived from the remote config in handleBookingLink; this
     * helper does not recompute it.
     */
    private fun bookByStopPoints(
        pickUpLatLong: String,
        dropOffLatLong: String,
        stopPointsLatLong: String,
        selectedVehicleId: String?,
        riderName: String?,
        riderPhoneNumber: String?,
        couponId: String?,
        promoId: String?,
        maxStopPoints: Int
    ) {
        viewModel.bookMultiDestination(
            pickUpLatLong = pickUpLatLong,
            dropOffLatLong = dropOffLatLong,
            stopPointsLatLong = stopPointsLatLong,
            selectedVehicle = selectedVehicleId,
            riderName = riderName,
            riderPhone = riderPhoneNumber,
            couponId = couponId,
            promoId = promoId,
            maxStopPoints = maxStopPoints
        )
    }

    private fun bookByPickUpLatLong(
        pickUpLatLong: String,
        selectedVehicleId: String?,
        couponId: String?,
        promoId: String?
    ) {
        viewModel.bookPickUp(
            pickUpLatLong = pickUpLatLong,
            selectedVehicle = selectedVehicleId,
            couponId = couponId,
            promoId = promoId
        )
    }

    private fun bookByPickUpAndDropOff(
        pickUpLatLong: String,
        dropOffLatLong: String,
        selectedVehicleId: String?,
        riderName: String?,
        riderPhoneNumber: String?,
        couponId: String?,
        promoId: String?
    ) {
        viewModel.bookPickUpDropOff(
            pickUpLatLong = pickUpLatLong,
            dropOffLatLong = dropOffLatLong,
            selectedVehicle = selectedVehicleId,
            riderName = riderName,
            riderPhone = riderPhoneNumber,
            couponId = couponId,
            promoId = promoId
        )
    }

    private fun bookByPickUpText(
        pickUpText: String,
        couponId: String?,
        promoId: String?,
        currentLatitude: Double,
        currentLongitude: Double
    ) {
        viewModel.bookPickUpText(
            pickUpText = pickUpText,
            couponId = couponId,
            promoId = promoId,
            currentLatitude = currentLatitude,
            currentLongitude = currentLongitude
        )
    }

    private fun bookByTabId(
        tabId: String,
        couponId: String?,
        promoId: String?,
        currentLatitude: Double,
        currentLongitude: Double
    ) {
        viewModel.bookTabId(
            tabId = tabId,
            couponId = couponId,
            promoId = promoId,
            currentLatitude = currentLatitude,
            currentLongitude = currentLongitude
        )
    }

    /**
     * Missing coordinates become empty strings. Unlike the sibling handlers, this one does not
     * finish; the activity closes only when a view model observer fires.
     */
    private fun handleCreateLink(deepLinkUri: Uri) {
        val pickUpLatLong = deepLinkUri.getQueryParameter("pickup_latlong") ?: ""
        val dropOffLatLong = deepLinkUri.getQueryParameter("dropoff_latlong") ?: ""
        viewModel.loadDailyCommuteDetail(
            pickUpLatLong = pickUpLatLong,
            dropOffLatLong = dropOffLatLong
        )
    }

    private fun openDailyCommuteDetail(deepLinkUri: Uri) {
        // A missing or non-numeric id is sent as plan 0 under "id_plan_argument".
        val planId = deepLinkUri.getQueryParameter("id")?.toIntOrNull() ?: 0
        val homeIntent = Intent(this, HomeDailyCommuteActivity::class.java)
        homeIntent.putExtra("id_plan_argument", planId)
        startActivity(homeIntent)
        // Must follow startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        finish()
    }

    private fun openDailyCommuteHome() {
        val homeIntent = Intent(this, HomeDailyCommuteActivity::class.java)
        startActivity(homeIntent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        finish()
    }

    /**
     * Paths are matched exactly, including the leading slash. A null or empty path opens the daily
     * commute home, and any other path just finishes.
     */
    private fun handleDailyCommuteLink(deepLinkUri: Uri) {
        when (deepLinkUri.path ?: "") {
            "/detail" -> openDailyCommuteDetail(deepLinkUri)
            "/create" -> handleCreateLink(deepLinkUri)
            "" -> openDailyCommuteHome()
            else -> finish()
        }
    }

    /**
     * "/detail" opens a trip session. An empty path is read as a service-group link, and anything
     * else finishes.
     */
    private fun handleDynamicBooking(deepLinkUri: Uri) {
        when (deepLinkUri.path ?: "") {
            "/detail" -> handleSessionDetail(uri = deepLinkUri)
            "" -> handleServiceGroupLink(uri = deepLinkUri)
            else -> finish()
        }
    }

    private fun handleDeepLinkIntent() {
        val deepLinkRawValue = intent.getStringExtra("deep_link")
        if (deepLinkRawValue.isNullOrEmpty()) {
            finish()
        } else {
            val deepLinkUri = deepLinkRawValue.toUri()
            when (deepLinkUri.host ?: "") {
                "dynamic_booking" -> handleDynamicBooking(deepLinkUri)
                "ride" -> handleRideLink(deepLinkUri)
                "daily_commute" -> handleDailyCommuteLink(deepLinkUri)
                else -> finish()
            }
        }
    }

    private fun handleInTripLink(uri: Uri) {
        // With no known location, a (0.0, 0.0) BeLocation is sent, because checkInTrip takes a
        // non-null location. A missing session_id is forwarded as null.
        val currentLocation = locationProvider.getLastLocation()
            ?: BeLocation(latitude = 0.0, longitude = 0.0)
        val sessionId = uri.getQueryParameter("session_id")
        viewModel.checkInTrip(
            tripId = sessionId,
            currentLocation = currentLocation
        )
    }

    private fun handleInTransitForOther(uri: Uri) {
        val currentLocation = locationProvider.getLastLocation()
            ?: BeLocation(latitude = 0.0, longitude = 0.0)
        // Both ids may be null; they are forwarded unchanged for the view model to handle.
        val tripId = uri.getQueryParameter("trip_id")
        val shareTripToken = uri.getQueryParameter("share_trip_token")
        viewModel.checkInTransitForOther(
            tripId = tripId,
            shareTripToken = shareTripToken,
            currentLocation = currentLocation
        )
    }

    private fun handleRideLink(deepLinkUri: Uri) {
        when (deepLinkUri.path ?: "") {
            "/intrip" -> handleInTripLink(uri = deepLinkUri)
            "/intransit_for_other" -> handleInTransitForOther(uri = deepLinkUri)
            "/booking" -> handleBookingLink(uri = deepLinkUri)
            "/dropoff_location" -> handleDropOffLocation(uri = deepLinkUri)
            else -> finish()
        }
    }

    /**
     * Each LiveData maps to exactly one destination and then finishes this activity. The only
     * exception is loadingStartedData, which just toggles the spinner. Observers use this activity
     * as lifecycle owner, so LiveData removes them when the activity is destroyed.
     */
    private fun initObservers() {
        with(viewModel) {
            loadingEndedData.observe(this@TransportDeepLinkActivity) {
                // If no pickup has been resolved yet, the search screen opens focused on pickup;
                // otherwise it opens focused on drop-off.
                val focusMode = if (it.getPickUpSearchResult() == null) {
                    FocusMode.PICK_UP
                } else {
                    FocusMode.DROP_OFF
                }
                navigator.toPickUpDropOffSearch(this@TransportDeepLinkActivity, it, focusMode.name, "DEEPLINK")
                finish()
            }
            activeRideStateData.observe(this@TransportDeepLinkActivity) {
                navigator.toPickUpDropOffSearch(this@TransportDeepLinkActivity, it, "PICK_UP", "DEEPLINK")
                finish()
            }
            scheduleEventData.observe(this@TransportDeepLinkActivity) {
                navigator.toPickUpDropOffSearch(this@TransportDeepLinkActivity, it, "DROP_OFF", "DEEPLINK")
                finish()
            }
            dailyCommuteStateData.observe(this@TransportDeepLinkActivity) {
                navigator.toConfirmBooking(this@TransportDeepLinkActivity, it)
                finish()
            }
            navigationStateData.observe(this@TransportDeepLinkActivity) {
                navigator.toConfirmBooking(this@TransportDeepLinkActivity, it)
                finish()
            }
            fareStateData.observe(this@TransportDeepLinkActivity) {
                navigator.toPickUpDropOffSearch(this@TransportDeepLinkActivity, it, "DROP_OFF", "DEEPLINK")
                finish()
            }
            rideStateData.observe(this@TransportDeepLinkActivity) {
                navigator.toConfirmPickUp(this@TransportDeepLinkActivity, it, "DEEPLINK")
                finish()
            }
            dropOffStateData.observe(this@TransportDeepLinkActivity) {
                val focusMode = if (it.getPickUpSearchResult() == null) {
                    FocusMode.PICK_UP
                } else {
                    FocusMode.DROP_OFF
                }
                // The caller source tells the search screen whether the vehicle came from the
                // link's selected_vehicle ("ICON") or not ("SEARCH").
                val callerSource = if (it.fromDeeplinkVehicle) {
                    "ICON"
                } else {
                    "SEARCH"
                }
                navigator.toPickUpDropOffSearch(this@TransportDeepLinkActivity, it, focusMode.name, callerSource)
                finish()
            }
            scheduledRideRequestData.observe(this@TransportDeepLinkActivity) {
                val focusMode = if (it.getPickUpSearchResult() == null) {
                    FocusMode.PICK_UP
                } else {
                    FocusMode.DROP_OFF
                }
                this@TransportDeepLinkActivity.navigator.toPickUpDropOffSearch(this@TransportDeepLinkActivity, it, focusMode.name, "NONE")
                this@TransportDeepLinkActivity.finish()
            }
            pickUpStateData.observe(this@TransportDeepLinkActivity) {
                val focusMode = if (it.getPickUpSearchResult() == null) {
                    FocusMode.PICK_UP
                } else {
                    FocusMode.DROP_OFF
                }
                this@TransportDeepLinkActivity.navigator.toPickUpDropOffSearch(this@TransportDeepLinkActivity, it, focusMode.name, "NONE")
                this@TransportDeepLinkActivity.finish()
            }
            tripResultData.observe(this@TransportDeepLinkActivity) {
                val activity = this@TransportDeepLinkActivity
                val rideRequestData = it.rideRequest
                val rideInTripData = it.rideData
                if (rideRequestData != null) {
                    // Navigation waits until the coupon data has been read inside withIo, so
                    // finish() runs only after the confirm-booking screen is launched from inside
                    // that coroutine.
                    launchInViewModel {
                        val tripId = rideRequestData.sessionId ?: ""
                        val (sessionId, promoCouponList) = withIo {
                            promotionStore.getLastSessionId() to promotionStore.getPromoCouponList()
                        }
                        // Restore the stacked coupons stored for this same session
                        if (tripId.isNotEmpty() && tripId == sessionId) {
                            // The changed flag is true only when the restored list is non-empty.
                            rideRequestData.setChangedStackCoupon(promoCouponList.isNotEmpty())
                            rideRequestData.setListStackCouponSelected(promoCouponList)
                        }
                        // Any existing vehicleIds are replaced with a single entry, the string
                        // form of the request's vehicle type.
                        rideRequestData.vehicleIds = arrayListOf(rideRequestData.vehicleType.toString())
                        this@TransportDeepLinkActivity.navigator.toConfirmBooking(activity, rideRequestData, rideRequestData.vehicleType)
                        this@TransportDeepLinkActivity.finish()
                    }
                } else if (rideInTripData != null) {
                    // A trip already in progress skips booking and opens the in-trip screen
                    // directly.
                    InTripActivity.start(activity, rideInTripData)
                    finish()
                } else {
                    // Neither a pending request nor an active trip came back, so there is nothing
                    // to open.
                    finish()
                }
            }
            // A shared trip opens the in-trip screen with the share token, so it is shown for the
            // token holder's trip.
            inTransitResultData.observe(this@TransportDeepLinkActivity) {
                InTripActivity.start(
                    activity = this@TransportDeepLinkActivity,
                    rideData = it.rideData,
                    shareTripToken = it.shareTripToken
                )
                finish()
            }
            // Opens the daily commute home with both resolved endpoints as extras, using the same
            // slide animation as the other daily commute paths.
            promoStateData.observe(this@TransportDeepLinkActivity) {
                val dailyCommuteIntent = Intent(this@TransportDeepLinkActivity, HomeDailyCommuteActivity::class.java)
                dailyCommuteIntent.putExtra("pickup_latlng", it.pickUpSearchResult)
                dailyCommuteIntent.putExtra("drop_off_latlng", it.dropOffSearchResult)
                startActivity(dailyCommuteIntent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                finish()
            }
            loadingStartedData.observe(this@TransportDeepLinkActivity) {
                // The layout shows only this spinner, so this is the sole visible feedback while
                // the view model works.
                binding.loading.visibility = if (it) View.VISIBLE else View.GONE
            }
            // A lookup that found nothing closes the activity silently, without showing an error.
            noResultEventData.observe(this@TransportDeepLinkActivity) {
                finish()
            }
        }
    }

    /**
     * The content is drawn behind a transparent status bar, and LIGHT_STATUS_BAR switches the
     * status bar icons to dark so they stay readable.
     */
    private fun configureWindow() {
        window.apply {
            statusBarColor = Color.TRANSPARENT
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Order matters here. The binding must exist before the observers touch it, and the observers
     * are registered before any view model call is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransportDeepLinkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureWindow()
        initObservers()
        // Handling runs on every onCreate, including recreation after a configuration change, so
        // the link's view model request is issued again.
        handleDeepLinkIntent()
    }
}
