/*
 * Drives the home screen as one RecyclerView of typed sessions, fed by HomeViewModel and
 * HomeFlashSaleViewModel. Observers registered in initObservers hand each result to an update
 * method. That method patches the matching Session inside the shared homeModel.sessions list in
 * place, or appends a new one, and then resubmits the whole list to NewHomeAdapter. The adapter
 * reports clicks and impressions back through the HomeItemListener overrides, which open deep
 * links or navigators and log tracking events. onCreate starts the first fetches, onViewCreated
 * wires views, listeners and observers in that order, and checkAvailableLocation waits for a
 * usable location before a full session fetch. Flash-sale countdowns are stopped in onPause and
 * restarted in onResume from the elapsed wall-clock time, while two scroll listeners drive the
 * back-to-top and reach-to-bottom buttons.
 */
package xyz.be.customer.newHome.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.launchIO
import xyz.be.common.launchMain
import xyz.be.common.observeData
import xyz.be.common.observeNonNull
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.CartCountItemListener
import xyz.be.core.ChangedPaymentMethodListener
import xyz.be.core.CreateBeOneOrderListener
import xyz.be.core.CreateSubscriptionOrderListener
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.location.AppLocationProvider
import xyz.be.core.tracking.logEvent
import xyz.be.core.user.UserManager
import xyz.be.core.util.screenHeight
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil
import xyz.be.customer.Data
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.bottomSheet.ScheduledDetailBottomSheet
import xyz.be.customer.databinding.FragmentHomeBinding
import xyz.be.customer.datastructure.ServiceConfig
import xyz.be.customer.flutter.TransFerry
import xyz.be.customer.newHome.HomeViewModel
import xyz.be.customer.newHome.activity.MainActivity
import xyz.be.customer.newHome.adapter.NewHomeAdapter
import xyz.be.customer.newHome.dialog.GridServiceDialogV2
import xyz.be.customer.newHome.enums.CurrentUserStatusExecutorType
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.extension.ScreenshotDetector
import xyz.be.customer.newHome.extension.getCdpTrackingModel
import xyz.be.customer.newHome.extension.notEmpty
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.interfaces.MainListener
import xyz.be.customer.newHome.model.ActiveSession
import xyz.be.customer.newHome.model.ActiveSessionList
import xyz.be.customer.newHome.model.FoodAdsItem
import xyz.be.customer.newHome.model.GetHomeLoyaltyChallengeResponse
import xyz.be.customer.newHome.model.HomeSessionSucceeded
import xyz.be.customer.newHome.model.MetaData
import xyz.be.customer.newHome.model.NHModel
import xyz.be.customer.newHome.model.NearByItemData
import xyz.be.customer.newHome.model.RideData
import xyz.be.customer.newHome.model.ServiceType
import xyz.be.customer.newHome.model.Session
import xyz.be.customer.newHome.model.SessionData
import xyz.be.customer.newHome.model.SessionState
import xyz.be.customer.newHome.model.Type
import xyz.be.customer.newHome.tracking.HomeItemVisibleTracker
import xyz.be.customer.newHome.tracking.HomeTracker
import xyz.be.customer.newHome.uimodel.AirportGuideUiState
import xyz.be.customer.newHome.uimodel.BeOneEntryPointUiState
import xyz.be.customer.newHome.uimodel.SubscriptionUiState
import xyz.be.customer.newHome.uimodel.TravelAdsBanner
import xyz.be.customer.newHome.uistate.FlashSaleUIState
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.newHome.utils.DeepLink
import xyz.be.customer.newHome.utils.HomeItemDecoration
import xyz.be.customer.newHome.utils.LinearLayoutManagerWithAccurateOffset
import xyz.be.customer.newHome.viewHolders.AvertismentServiceVHV2
import xyz.be.customer.newHome.viewHolders.BannerV2VH
import xyz.be.customer.newHome.viewHolders.NewHomeVH
import xyz.be.customer.newHome.viewHolders.compose.ScheduleUiState
import xyz.be.customer.newHome.viewHolders.compose.TopBarUiState
import xyz.be.customer.newHome.viewHolders.compose.TripUiState
import xyz.be.customer.newHome.viewHolders.foodFlashSale.FoodFlashSaleSectionTracking
import xyz.be.customer.newHome.viewHolders.foodFlashSale.FoodFlashSaleTabEnum
import xyz.be.customer.newHome.viewmodel.HomeFlashSaleViewModel
import xyz.be.customer.platform.location.BeAppLocationManager
import xyz.be.customer.platform.tracking.trackBePointClick
import xyz.be.customer.platform.tracking.trackNearbyMerchantClick
import xyz.be.customer.platform.tracking.trackNotificationClick
import xyz.be.customer.platform.tracking.trackPickupAddress
import xyz.be.customer.platform.tracking.trackScreenView
import xyz.be.customer.platform.tracking.trackSearchBoxClick
import xyz.be.customer.platform.tracking.trackSuggestedLocation
import xyz.be.customer.retrofit.model.UserTierNameData
import xyz.be.customer.store.BackgroundStore
import xyz.be.customer.store.PromotionStore
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.NetworkUtils
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.isNotNullOrEmpty
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogConfig
import xyz.be.customer.widgets.ImageConfig
import xyz.be.customer.widgets.TextConfig
import xyz.be.customer.widgets.toastAlert.ToastAlert
import xyz.be.customer.widgets.toastAlert.model.ToastData
import xyz.be.delivery.DeliveryActivity
import xyz.be.domain.entity.BannerInfoEntity
import xyz.be.domain.entity.FoodBannerItemEntity
import xyz.be.domain.entity.FoodBannerSectionEntity
import xyz.be.domain.entity.NearByRestaurantInfoEntity
import xyz.be.domain.entity.NearByRestaurantSectionEntity
import xyz.be.model.banner.BannerData
import xyz.be.model.promotion.SavePromotion
import xyz.be.model.type.EngagementStatus
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.transport.presentation.in_trip.activity.InTripActivity
import xyz.be.transport.presentation.tracking.TransEntryPoint
import xyz.be.transport.presentation.tracking.TransJourneyTracker
import xyz.be.transport.presentation.ultis.LocationGuideUseCase
import xyz.be.utils.extype.BeLocation
import java.util.concurrent.TimeUnit

/**
 * NewHomeAdapter is constructed with this fragment as its HomeItemListener, so every section
 * click, view and impression callback below comes from the adapter's view holders.
 */
class HomeFragment : Fragment(), HomeItemListener, GridServiceDialogV2.OnServiceClickListener {

    /**
     * Koin viewModel delegates are resolved lazily on first access and scoped to this fragment, so
     * both survive view recreation while the fragment instance lives.
     */
    private val homeViewModel: HomeViewModel by viewModel()
    private val flashSaleViewModel: HomeFlashSaleViewModel by viewModel()

    /**
     * Koin inject delegates are also lazy; none of these is resolved until the first method that
     * reads it.
     */
    private val userManager: UserManager by inject()
    private val backgroundStore: BackgroundStore by inject()
    val promotionStore: PromotionStore by inject()
    private val locationProvider: AppLocationProvider by inject()
    internal val appNavigator: AppNavigator by inject()

    private val commonSharedPref: CommonSharedPref by inject()

    /**
     * Main-looper handler used for delayed work: hiding the activity's loading overlay in onResume
     * and stopping the pull-to-refresh spinner one second after a refresh.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Inflated only once in onCreateView and then reused, so the same view tree and RecyclerView
     * come back after the view is recreated; every view accessor at the end of the class reads
     * this field and throws if it is used before onCreateView.
     */
    private lateinit var binding: FragmentHomeBinding

    /**
     * Shared with the adapter and started or stopped in onStart and onStop, so section view
     * tracking runs only while the fragment is started.
     */
    private val homeItemVisibleTracker = HomeItemVisibleTracker()
    internal val homeAdapter = NewHomeAdapter(this, homeItemVisibleTracker)

    /**
     * Seeded from the AppData cache, so a returning user sees the last saved sessions at once; its
     * sessions list is the single mutable list that every update method patches and resubmits.
     */
    private var homeModel: NHModel = AppData.getHomeModel() ?: NHModel()

    /**
     * Once the reach-to-bottom button has been tapped, showReachToBottom never shows it again for
     * this fragment instance.
     */
    private var isReachToBottomClicked = false
    /**
     * Makes the one-time RecyclerView setup in onResume run only on the first resume.
     */
    private var isFirstResume = true
    /**
     * Lets only the first advertisement delivery scroll the list back to the top; later deliveries
     * leave the position alone.
     */
    private var needScrollToTop = true
    /**
     * Written by updateActiveSessions and read by updateGreeting, which loads the default header
     * background only when this is false.
     */
    private var hasActiveSession = false
    private var scheduledDetailBottomSheet: ScheduledDetailBottomSheet? = null
    /**
     * Each countdown field holds the running timer so it can be cancelled before a new one starts
     * and in onPause and onDestroyView.
     */
    private var flashSaleCountDownTimer: CountDownTimer? = null // thời gian đếm ngược của flashsale v1
    private var flashSaleV2CountDownTimer: CountDownTimer? = null // thời gian đếm ngược của flashsale v2
    /**
     * A value of -1 means no pause was recorded; onPause stores the wall-clock millis only while
     * the matching countdown still has seconds left.
     */
    private var flashSalePauseTime = -1L // thời điểm dừng màn hình tạm thời
    private var flashSaleV2PauseTime = -1L // thời điểm dừng màn hình tạm thời (flash sale v2)
    /**
     * Updated on every tick with the whole seconds still left; onPause uses it to decide whether
     * to record a pause time, and resumeFlashSaleTimers subtracts the paused time from it.
     */
    private var flashSaleRemainingTime = 0 // số giây còn lại của flash sale v1
    private var flashSaleV2RemainingTime = 0 // số giây còn lại của flash sale v2
    /**
     * onFlashSaleTabChanged compares each new tab against this value and ignores repeats, so DISH
     * is treated as already selected at start.
     */
    private var currentFlashSaleTab = FoodFlashSaleTabEnum.DISH
    /**
     * Set in onAttach only when the host context implements MainListener and cleared in onDetach,
     * so every use goes through a null-safe call.
     */
    private var mainListener: MainListener? = null
    private var screenshotDetector: ScreenshotDetector? = null
    /**
     * Latest pickup address emitted by the viewmodel; onSuggestedLocationClick uses it as the ride
     * request's pickup, and it stays null until the first emission.
     */
    private var pickupAddress: SearchResult? = null

    //cart count
    private val reloadCartCountItemListener = object : CartCountItemListener {
        override fun onEvent(data: Any?) {
            (data as? Int)?.let { updateCartBadge(it) }
        }
    }

    /**
     * Saved by checkCurrentUserStatus so the status result handled later can pass the same token
     * to InTripActivity.
     */
    private var tripToken: String? = null

    //Dialog
    private var beDialog: BeDialog? = null

    /**
     * True when either fine or coarse location is granted; returns false while the fragment has no
     * context.
     */
    private fun hasLocationPermission(): Boolean =
        context?.let {
            (ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        } ?: false

    /**
     * A scroll offset of zero or less means the first pixel of the list is showing.
     */
    private fun isAtTop(): Boolean = recyclerView.computeVerticalScrollOffset() <= 0

    /**
     * Permanent scroll listener added in initListeners: it resumes visible ad carousels on every
     * scroll event, moves the header background with the content, and brings the bottom bar back.
     */
    private val rcvOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            refreshVisibleAds()

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The cast assumes the layout manager set in initViews; any other layout manager
                // would make this line throw.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManagerWithAccurateOffset
                val lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                val firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()

                // The bottom bar is shown again when the list comes to rest with either its last
                // item or its first item fully visible.
                if (lastPosition == linearLayoutManager.itemCount - 1 || firstPosition == 0) {
                    mainListener?.setBottomBarVisible(true)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            refreshVisibleAds()

            // The background moves up by exactly the scroll offset; for example, an offset of 300
            // px gives a translationY of -300, and at the top it resets to 0.
            if (recyclerView.computeVerticalScrollOffset() <= 0) {
                backgroundView.translationY = 0.0f
            } else {
                backgroundView.translationY =
                    (-this@HomeFragment.recyclerView.computeVerticalScrollOffset()).toFloat()
            }

            // dy is zero or negative when scrolling up or on a layout pass, and either case
            // restores a hidden bottom bar.
            if (dy <= 0 && mainListener?.isBottomBarHidden() == true) {
                mainListener?.setBottomBarVisible(true)
            }
        }
    }

    /**
     * Drives the two scroll buttons; checkLastVisibleItem attaches it only when the list ends in a
     * real section, and removeScrollButtons detaches it.
     */
    private val onScrolledListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            super.onScrollStateChanged(rv, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val isAtTop = rv.computeVerticalScrollOffset() <= 0
                // canScrollVertically(1) returning false means the list cannot move further down,
                // so when it stops at the bottom it offers back-to-top, and when it stops at the
                // top it offers reach-to-bottom.
                if (!rv.canScrollVertically(1)) {
                    showBackToTop()
                } else if (isAtTop) {
                    showReachToBottom()
                }
            }
        }

        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(rv, dx, dy)
            val offsetY = rv.computeVerticalScrollOffset()
            val maxScroll = rv.computeVerticalScrollRange()
            val isAtTop = offsetY <= 0
            // Worked example: a 2000 px screen gives heightScreenNeedTopButton 4000, and the
            // condition 4000 <= range / 2 * 0.75 holds once the total scroll range is at least
            // about 10667 px; with no activity the 1200 fallback needs about 6400 px.
            val visibleScroll = maxScroll / 2
            val heightScreenNeedTopButton = (activity?.screenHeight() ?: 1200) * 2
            val isReachedHalfScreen = heightScreenNeedTopButton <= visibleScroll * 0.75
            val layoutManager = rv.layoutManager as LinearLayoutManagerWithAccurateOffset
            // True when the last adapter item is fully on screen.
            val isReachedBottom = layoutManager.findLastCompletelyVisibleItemPosition() == (layoutManager.itemCount - 1)

            // Scrolling down shows back-to-top at the bottom or past the threshold. Scrolling up
            // hides both buttons at the top, keeps back-to-top past the threshold, and hides both
            // otherwise.
            if (dy > 0) {
                // Cuộn xuống
                if (isReachedBottom || isReachedHalfScreen) {
                    showBackToTop()
                }
            } else if (dy < 0) {
                // Cuộn lên
                if (isAtTop) {
                    hideScrollButtons() // Ẩn khi ở đầu
                } else if (isReachedHalfScreen) {
                    showBackToTop()
                } else {
                    hideScrollButtons() // Ẩn khi cuộn lên nhưng không đủ 1/2 màn hình
                }
            }
            // Reapplied on every scroll event, so the transparent status bar is restored while the
            // list moves.
            setTransparentStatusBar()
        }
    }

    /**
     * Removes only the first BE_ONE session from the local list, then asks the viewmodel to reload
     * that section.
     */
    private fun removeBeOneSession() {
        val index = this.homeModel.sessions?.indexOfFirst { it.type == Type.BE_ONE } ?: -1
        if (index >= 0) {
            this.homeModel.sessions?.removeAt(index)
        }
        this.homeViewModel.disableBeOneEntryPoint()
    }

    /**
     * GONE rather than INVISIBLE, so the hidden buttons take no layout space.
     */
    private fun hideScrollButtons() {
        reachToBottomButton.visibility = View.GONE
        backToTopButton.visibility = View.GONE
    }

    /**
     * Also detaches onScrolledListener, so the buttons stay hidden until checkLastVisibleItem
     * attaches it again.
     */
    private fun removeScrollButtons() {
        hideScrollButtons()
        recyclerView.removeOnScrollListener(onScrolledListener)
    }

    /**
     * The check is posted so it runs after the RecyclerView has laid out the sessions just
     * submitted. Removing first means the listener added by checkLastVisibleItem is never
     * registered twice.
     */
    private fun checkScrollButtons() {
        removeScrollButtons()
        recyclerView.post { checkLastVisibleItem() }
    }

    /**
     * Lets content draw under the status bar and asks for dark status-bar icons; it does nothing
     * while the fragment has no context.
     */
    private fun setTransparentStatusBar() {
        if (context != null) {
            activity?.apply {
                window.statusBarColor = Color.TRANSPARENT
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    /**
     * The back callback is tied to viewLifecycleOwner, so the dispatcher drops it when the view is
     * destroyed and a new one is added with the next view.
     */
    private fun initListeners() {
        recyclerView.removeOnScrollListener(rcvOnScrollListener)
        recyclerView.addOnScrollListener(rcvOnScrollListener)
        activity?.let {
            it.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    private var startPressTime = 0L
                    override fun handleOnBackPressed() {
                        val currentTime = System.currentTimeMillis()
                        // startPressTime starts at 0, so the first press always shows the toast. A
                        // second press 1500 ms later exits the app, while one 2500 ms later shows
                        // the toast again and restarts the 2000 ms window.
                        if (currentTime - startPressTime < 2000L) {
                            Utils.onExitApp()
                            activity?.let { activity ->
                                ActivityCompat.finishAffinity(activity)
                            }
                        } else {
                            startPressTime = currentTime
                            context?.let { activity ->
                                Utils.showToast(activity, Utils.getString(R.string.press_back_again_to_quit))
                            }
                        }
                    }

                }
            )
        }
        // These four AppEventCenter registrations are undone in onDestroy.
        AppEventCenter.register(reloadCartCountItemListener)
        AppEventCenter.register(createBeOneOrderListener)
        AppEventCenter.register(createSubscriptionOrderListener)
        AppEventCenter.register(changedPaymentMethodListener)
        // Tells the host that the home tab is on screen.
        mainListener?.setHomeShowing(true)
    }

    /**
     * Every LiveData observer is bound to viewLifecycleOwner, so it detaches with the view and is
     * added again on the next onViewCreated.
     */
    private fun initObservers() {
        val viewModel: HomeViewModel = this.homeViewModel

        // Carries the full home response, and isFetchOnly decides whether showSessions also starts
        // the section fetches.
        viewModel.postHomeSessionLiveData.observeNonNull(viewLifecycleOwner) { result: HomeSessionSucceeded ->
            handleHomeSession(result.homeSession, result.isFetchOnly)
        }

        // lấy địa điểm để lắng nghe khi người dùng chọn địa điểm
        viewModel.currentAddressInfo.observe(viewLifecycleOwner) { result: SearchResult? ->
            result?.let {
                onPickupAddressChanged(it)
            }
        }

        // A successful login restarts the home screen through openHomeAndFinish.
        viewModel.loginSucceeded.observeNonNull(viewLifecycleOwner) { _: Boolean ->
            openHomeAndFinish()
        }

        // dữ liệu các dịch vụ
        viewModel.serviceConfigLiveData.observe(viewLifecycleOwner) { config ->
            saveServiceConfig(config!!)
        }

        // The three compose flows are collected only when the remote flag is on, and each
        // collection runs while the view lifecycle is at least CREATED.
        if (RemoteConfig.isFeatureEight) {
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.activeSessionListState.collect { data: ScheduleUiState? ->
                        data?.let { updateSchedule(it) }
                    }
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.topBarState.collect { data: TopBarUiState ->
                        updateTopBar(data)
                    }
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.tripState.collect { data: TripUiState ->
                        updateTrip(data)
                    }
                }
            }
        }

        // The rides' payment methods (getTransPaymentOption), kept for the booking screens.
        viewModel.paymentOptionLiveData.observeNonNull(viewLifecycleOwner, CachePaymentOptions)

        viewModel.homeSubscriptionDataLiveData.observe(viewLifecycleOwner) { }

        // các chuyến đi
        viewModel.currentUserStatus.observeNonNull(viewLifecycleOwner) {
            onCurrentUserStatusSuccess(it)
        }

        viewModel.notificationEnable.observe(viewLifecycleOwner) { }

        // banner
        viewModel.zone1Banners.observe(viewLifecycleOwner) { banners ->
            updateBanners(Type.HOME_ADDITIONAL_ADS_1, banners.filterIsInstance<BannerInfoEntity>().map { banner: BannerInfoEntity -> banner.toBannerData() })
        }

        // Each additional-ads zone maps its entities to BannerData and patches only the session of
        // its own Type, so the three zones never overwrite each other.
        viewModel.zone2Banners.observe(viewLifecycleOwner) { banners ->
            updateBanners(Type.HOME_ADDITIONAL_ADS_2, banners.filterIsInstance<BannerInfoEntity>().map { banner: BannerInfoEntity -> banner.toBannerData() })
        }

        viewModel.zone3Banners.observe(viewLifecycleOwner) { banners ->
            updateBanners(Type.HOME_ADDITIONAL_ADS_3, banners.filterIsInstance<BannerInfoEntity>().map { banner: BannerInfoEntity -> banner.toBannerData() })
        }

        // The travel-ads payload goes into the single HOME_TRAVEL_ADS session through
        // updateTravelAds.
        viewModel.travelAdsLiveData.observe(viewLifecycleOwner) { banner ->
            updateTravelAds(banner!!)
        }

        // food
        viewModel.foodBanners.observe(viewLifecycleOwner) { data: FoodBannerSectionEntity ->
            updateFoodAds(data.groupTitle, data.items.map { item: FoodBannerItemEntity -> item.toFoodAdsItem() })
        }

        // nearby
        viewModel.nearbyRestaurants.observe(viewLifecycleOwner) { data: NearByRestaurantSectionEntity ->
            val items: ArrayList<NearByItemData> = ArrayList()
            // Real restaurants keep their own ids; the extra item added below uses restaurantId
            // -1, and onNearbyRestaurantClick treats -1 as the view-all entry.
            items.addAll(data.items.filterIsInstance<NearByRestaurantInfoEntity>().map { item: NearByRestaurantInfoEntity -> item.toNearByItemData() })
            // The sentinel is appended only when the section says more restaurants exist, so it is
            // always the last card.
            if (data.hasMore) {
                items.add(NearByItemData(restaurantId = -1L))
            }
            updateNearbyFood(data.name, items)
        }

        // recommend
        viewModel.recommendedPlans.observe(viewLifecycleOwner) { plans ->
            updateRecommendService(plans!!)
        }

        // Passes the airport guide state to updateAirportGuide, which patches or appends the
        // AIRPORT_GUIDANCE session.
        viewModel.airportGuideUiState.observe(viewLifecycleOwner) { state: AirportGuideUiState? ->
            updateAirportGuide(state)
        }

        // bepoint
        observeData(viewModel.userTierNameData) { tier: UserTierNameData ->
            tier.getTierImage()?.let { img ->
                homeAdapter.setTopBarUrl(img)
            }
            // The point value reaches the adapter only when notEmpty runs its block; a null value
            // skips it.
            tier.bePoint?.notEmpty { bePoint ->
                homeAdapter.setTopBarPoint(bePoint)
            }
        }

        // Sends each challenge response to updateLoyaltyChallenge, which patches or appends the
        // LOYALTY_CHALLENGE session.
        observeData(viewModel.homeLoyaltyChallengeLiveData) { challenge: GetHomeLoyaltyChallengeResponse ->
            updateLoyaltyChallenge(challenge)
        }

        // Only toggles the adapter's loyalty visibility; the session list is left untouched.
        observeData(viewModel.isShowLoyalty) { isShow: Boolean ->
            homeAdapter.setShowLoyalty(isShow)
        }

        // danh sách quảng cáo
        observeData(viewModel.discoveryServices) { list: List<SessionData> ->
            updateSessionData(Type.AVERTISMENT, list)
            // Only the first advertisement list scrolls to the top, since the flag is cleared
            // right after.
            if (needScrollToTop) {
                recyclerView.smoothScrollToPosition(0)
                needScrollToTop = false
            }
        }

        // giỏ hàng
        observeData(viewModel.foodCartCount) { count: Int -> updateCartBadge(count) }

        observeData(viewModel.notificationCount) { count: Int -> updateTotalCount(count) }

        // Unlike most sections, the entry point and subscription states are also pushed straight
        // to the adapter by their update methods.
        observeData(viewModel.beOneEntryPointUiState) { data: BeOneEntryPointUiState ->
            updateBeOne(data)
        }

        observeData(viewModel.homeSubscriptionDataLiveData) { data: Any? ->
            (data as? SubscriptionUiState)?.let { updateSubscription(it) }
        }

        // Shows or hides the full-screen loading view; the empty click listener set in initViews
        // makes it take taps meant for the list while visible.
        viewModel.showLoadingLiveData.observe(viewLifecycleOwner) { isShow ->
            loadingView.visibility = if (isShow!!) View.VISIBLE else View.GONE
        }

        // Flash-sale state is collected only while the view is at least STARTED, so updates stop
        // when the screen leaves the foreground.
        val flashSaleModel = this.flashSaleViewModel
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                flashSaleModel.uiState.collect { data: FlashSaleUIState ->
                    updateFoodFlashSale(data)
                }
            }
        }

        // Every emission restarts the v1 countdown from the given seconds, and startFlashSaleTimer
        // ignores zero or negative values.
        observeData(flashSaleModel.couponCount) { time: Int ->
            startFlashSaleTimer(time)
        }

        // Same as above for the v2 countdown.
        observeData(flashSaleModel.dishCount) { time: Int ->
            startFlashSaleV2Timer(time)
        }

        // Repeated tab values are ignored by onFlashSaleTabChanged.
        observeData(flashSaleModel.tabEvent) { tab: FoodFlashSaleTabEnum ->
            onFlashSaleTabChanged(tab)
        }

        // An empty flash sale asks the home viewmodel to drop its session; the resulting list
        // reaches the screen through the viewmodel's own emissions.
        flashSaleModel.errorEvent.observeNonNull(viewLifecycleOwner) { _: Unit ->
            homeViewModel.postHomeSessionWithoutFlashSale()
        }
    }

    /**
     * The binding and its RecyclerView are kept across view recreation, so the decoration count
     * guard stops a second HomeItemDecoration from stacking spacing.
     */
    private fun initViews() {
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(HomeItemDecoration())
        }
        recyclerView.adapter = homeAdapter
        // LinearLayoutManagerWithAccurateOffset is the type that both scroll listeners and
        // checkLastVisibleItem cast to.
        recyclerView.layoutManager = LinearLayoutManagerWithAccurateOffset(context)
        recyclerView.smoothScrollToPosition(0)

        backToTopButton.setOnClickListener {
            recyclerView.smoothScrollToPosition(0)
        }

        reachToBottomButton.setOnClickListener {
            try {
                // Scrolls down one screen height, or 200 px with no activity; if smoothScrollBy
                // throws, it scrolls to the last adapter position instead, and 0 when there is no
                // adapter.
                recyclerView.smoothScrollBy(0, activity?.screenHeight() ?: 200)
            } catch (e: Exception) {
                val lastPosition = recyclerView.adapter?.let { adapter -> adapter.itemCount - 1 } ?: 0
                recyclerView.smoothScrollToPosition(lastPosition)
            }
            // Set after either path, which keeps the reach-to-bottom button hidden from then on.
            isReachToBottomClicked = true
        }

        cartFrame.setOnClickListener {
            onSelectCartClick(it)
        }

        // The empty listener makes the loading overlay clickable, so taps stop there while it is
        // visible.
        loadingView.setOnClickListener {}

        // khi kéo xuống cập nhật dữ liệu
        swipeRefresh.setOnRefreshListener(onRefreshListener)

        // Cached sessions are shown at once and handed to the viewmodel, and the greeting uses the
        // cached text colour and weather.
        val sessions = homeModel.sessions
        if (sessions != null && sessions.size > 0) {
            homeViewModel.setHomeModel(homeModel)
            homeAdapter.updateSessionList(sessions)
            updateGreeting(homeModel.textColor, homeModel.weather?.getWeatherContent(), homeModel.weather?.weatherIconLink)
        } else {
            // With no cache, a skeleton of loading placeholders is shown: native banner, trip,
            // schedule and a grid.
            val sessionObject = ArrayList<Session>()
            sessionObject.add(Session(state = SessionState.LOADING, type = Type.NATIVE_BANNER))
            sessionObject.add(Session(state = SessionState.LOADING, type = Type.TRIP))
            sessionObject.add(Session(state = SessionState.LOADING, type = Type.SCHEDULE))

            val gridSessions = ArrayList<SessionData>()
            // The grid skeleton has 8 cells under service grid v2 and 10 otherwise; in the 10-cell
            // case, indexes 0 and 1 carry isNeedUpdateApp = true.
            if (RemoteConfig.isFeatureFive) {
                for (index in 0 until 8) {
                    gridSessions.add(SessionData(state = SessionState.LOADING))
                }
            } else {
                for (index in 0 until 10) {
                    gridSessions.add(SessionData(state = SessionState.LOADING, isNeedUpdateApp = index < 2))
                }
            }

            sessionObject.add(Session(data = gridSessions, type = Type.GRID, state = SessionState.LOADING))
            homeAdapter.updateSessionList(sessionObject)
        }
    }

    /**
     * Opens the ride-booking deep link with a zero schedule timestamp and logs both the schedule
     * click and the journey entry point.
     */
    override fun onScheduleSearchBarClick() {
        val activity = activity ?: return
        DeepLinkActivity.open(activity, "xyz.be.customer://ride/booking?schedule_timestamp=0")
        HomeTracker.trackScheduleTripClick()
        TransJourneyTracker.remember("home", TransEntryPoint.SCHEDULE_AT_HOME_SEARCH_BAR)
    }

    /**
     * Delegates the retry to the viewmodel; the reloaded sessions come back through
     * homeSessionSucceeded.
     */
    override fun onRetryClicked() {
        homeViewModel.fetchHomeSession(false)
    }

    /**
     * These fetches run once per fragment instance, before any view exists. Their results reach
     * the screen through the observers that initObservers registers later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The full session fetch starts here only when a location is already known; otherwise
        // checkAvailableLocation starts it after it has waited for location.
        if (locationProvider.getLastLocation() != null) {
            fetchHomeSessions(isFetchOnly = false)
        }

        homeViewModel.fetchActiveSessions()
        homeViewModel.fetchFoodCartCount()
        homeViewModel.fetchUserTier()
        homeViewModel.getTransPaymentOption()
        homeViewModel.getPadPaymentOption()
        homeViewModel.fetchSubscriptionInfo()
        homeViewModel.fetchNotificationCount()
        homeViewModel.fetchChallengeEntries()
        homeViewModel.fetchUserTier()
        homeViewModel.fetchDiscoveryServices()
        // The services' own settings (the one-way/round-trip options), kept in Data for the booking screens.
        homeViewModel.getAvailableServices()
        // With no known location, the airport guide is asked for coordinates 0.0, 0.0.
        homeViewModel.fetchAirportGuideIfNeeded(homeModel.sessions ?: emptyList(), locationProvider.getLastLocation() ?: BeLocation(0.0, 0.0))

        // The user refresh runs on the IO helper, so it does not block onCreate.
        launchIO {
            userManager.loadUser()
        }

        // The detector is created once per fragment and only started and stopped in onResume and
        // onPause; each detected screenshot logs a select event with the current user id.
        context?.let {
            screenshotDetector = ScreenshotDetector(it) {
                BeAppTracking.logEvent(
                    "select",
                    hashMapOf(
                        "screen_name" to "home",
                        "component_id" to "screenshot_by_device",
                        "user_id" to (userManager.user?.userId ?: "")
                    )
                )
            }
        }
    }

    // chờ quyền và dịch vụ vị trí rồi tải dữ liệu trang chủ
    private fun checkAvailableLocation() {
        // Polls every 3 seconds. Without permission it keeps waiting. With location services on,
        // it requests a location when none is cached and then proceeds. With services off, it
        // proceeds only if a cached location exists. The isActive check ends the loop once the
        // coroutine is cancelled.
        launchMain {
            while (true) {
                if (!isActive) return@launchMain
                if (!hasLocationPermission()) {
                    delay(3000L)
                    continue
                }
                if (BeAppLocationManager.isAnyProviderEnabled()) {
                    if (locationProvider.getLastLocation() == null) {
                        try {
                            // Any failure of the location request is swallowed, so the loop still
                            // breaks and the fetches below still run.
                            locationProvider.getLocation()
                        } catch (e: Exception) {
                        }
                    }
                    break
                }
                if (locationProvider.getLastLocation() != null) {
                    break
                }
                delay(3000L)
            }
            // Runs after the wait loop; the home fetch here is a full one, so showSessions also
            // starts every section fetch.
            fetchHomeSessions(false)
            homeViewModel.fetchActiveSessions()
            homeViewModel.fetchChallengeEntries()
            homeViewModel.fetchUserTier()
            homeViewModel.fetchAirportGuideIfNeeded(homeModel.sessions ?: emptyList(), locationProvider.getLastLocation() ?: BeLocation(0.0, 0.0))
        }
    }

    /**
     * Reuses the existing binding, so the same root view is returned when the view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (!::binding.isInitialized) {
            binding = FragmentHomeBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    /**
     * The order matters: initViews sets the adapter and layout manager before initListeners adds
     * the scroll listener, and both come before the observers that submit data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        initListeners()
        initObservers()
        checkAvailableLocation()
    }

    override fun onResume() {
        super.onResume()
        TransJourneyTracker.sendScreenView("home")
        screenshotDetector?.startObserving()
        Utils.setLightStatusBar(activity?.window, false)

        // The one-time RecyclerView setup and change-animation disabling run on the first resume
        // only.
        if (isFirstResume) { // only update first time when enter screen.
            isFirstResume = false
            Utils.setupRecyclerView(recyclerView)
            Utils.disableChangeAnimation(recyclerView)
        }

        // Each resume restarts visible ad carousels and banner autoplay, rebuilds the countdowns
        // from the time spent paused, and refetches trips for the current sessions and location.
        refreshVisibleAds()
        setBannerAutoPlay(true)
        resumeFlashSaleTimers()
        homeViewModel.updateTripDropOffs()
        mainListener?.refreshHomeBadges()

        // A debt amount above zero shows the debt screen, but only while the fragment is attached.
        val userDepts = Data.getUserData()?.debtMoney ?: 0
        if (userDepts > 0 && context != null && isAdded) {
            TransFerry.showPaymentFailed(context, userDepts, "home")
        }

        // Tracking data is sent only when a model exists, its cdpData is non-null and it converts
        // to a map.
        getCdpTrackingModel()?.takeIf { it.cdpData != null }?.toMapData()?.let {
            homeViewModel.trackCdp(it)
        }

        // After 1500 ms the MainActivity loading overlay is hidden, but only if this fragment is
        // still visible then.
        activity?.let {
            this.handler.postDelayed({
                if (it is MainActivity && isVisible) {
                    it.showLoadingOverlay(false)
                }
            }, 1500L)
        }

        val application = MyApplication.getInstance()
        // Deep links and service requests left pending on the application are picked up on resume,
        // once the home screen is showing; the service payload defaults to an empty string and the
        // flag to false.
        val pendingDeepLink = application.pendingDeepLink.getContentIfNotHandled()
        if (pendingDeepLink != null) {
            activity?.let {
                DeepLinkActivity.open(it, pendingDeepLink)
            }
        }

        val pendingService = application.pendingServiceId.getContentIfNotHandled()
        if (pendingService != null) {
            val payload = application.pendingServicePayload.getContentIfNotHandled() ?: ""
            val flag = application.pendingServiceFlag.getContentIfNotHandled() ?: false
            homeViewModel.openPendingService(pendingService, payload, flag)
        }

        BeAppTracking.trackScreenView("home")
    }

    /**
     * Saves the current model to the AppData cache and clears the native banner and banner items.
     * It records the pause time only for countdowns that are still running, then cancels both
     * timers before super.onPause.
     */
    override fun onPause() {
        screenshotDetector?.stopObserving()
        setBannerAutoPlay(false)
        AppData.setHomeModel(homeModel)

        // indexOfSession returns -1 when the session type is absent, and that index is passed to
        // the adapter unchanged.
        val nativeIndex = indexOfSession(Type.NATIVE_BANNER)
        homeAdapter.notifyPayloadChanged(nativeIndex, null)

        val bannerIndex = indexOfSession(Type.BANNER)
        homeAdapter.notifyPayloadChanged(bannerIndex, null)

        if (flashSaleV2RemainingTime > 0) {
            flashSaleV2PauseTime = System.currentTimeMillis() // trường hợp có đang đếm ngược của flash sale
        }

        if (flashSaleRemainingTime > 0) {
            flashSalePauseTime = System.currentTimeMillis() // trường hợp có đang đếm ngược của flash sale
        }

        flashSaleCountDownTimer?.cancel()
        flashSaleV2CountDownTimer?.cancel()

        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        HomeTracker.startSession()

        // While started, each position reported visible whose holder is a NewHomeVH with a service
        // name logs a service-viewed event.
        homeItemVisibleTracker.registerScrollListener(recyclerView) { position ->
            val holder = recyclerView.findViewHolderForAdapterPosition(position) as? NewHomeVH
            holder?.getVisibleKey()?.let { service ->
                HomeTracker.trackingOnAnySectionDisplay(service)
            }
        }
    }

    override fun onStop() {
        HomeTracker.clearSession()
        homeItemVisibleTracker.unregisterAll()
        super.onStop()
    }

    /**
     * Reading recyclerView goes through the lateinit binding, which throws if no view was ever
     * created; the catch keeps onDestroy running to the unregister calls.
     */
    override fun onDestroy() {
        try {
            recyclerView.removeOnScrollListener(rcvOnScrollListener)
        } catch (ex: Exception) {

        }
        AppEventCenter.unregister(reloadCartCountItemListener)
        AppEventCenter.unregister(createBeOneOrderListener)
        AppEventCenter.unregister(createSubscriptionOrderListener)
        AppEventCenter.unregister(changedPaymentMethodListener)

        super.onDestroy()
    }

    /**
     * A visible scheduled-detail sheet is dismissed while state loss is allowed, and both
     * countdown timers are cancelled as the view goes away.
     */
    override fun onDestroyView() {
        if (scheduledDetailBottomSheet?.isVisible == true) {
            scheduledDetailBottomSheet?.apply { dismissAllowingStateLoss() }
        }
        flashSaleCountDownTimer?.let { it.cancel() }
        flashSaleV2CountDownTimer?.let { it.cancel() }
        super.onDestroyView()
    }

    override fun onDetach() {
        mainListener = null
        super.onDetach()
    }

    /**
     * An empty deep link does nothing and logs nothing.
     */
    override fun onTopBarDeepLinkClick(deeplink: String) {
        val activity = activity ?: return
        if (deeplink.isNotEmpty()) {
            DeepLinkActivity.open(activity, deeplink)
            HomeTracker.trackTopBarClick()
        }
    }

    /**
     * Clears the stored promo coupon so the next ride request carries none.
     */
    fun clearPromoCoupon() {
        Data.setPromoCoupon(null)
    }

    /**
     * The shared-preference flag picks the native book-for-other flow; otherwise it opens the
     * ride-booking deep link with empty rider name and phone.
     */
    override fun onBookForOtherClick() {
        HomeTracker.trackBookForOtherClick()
        val activity = this.activity ?: return
        if (commonSharedPref.shouldShowOtherBookIntro()) {
            appNavigator.toIntroBookForOther(activity, false, null)
        } else {
            activity.let {
                DeepLinkActivity.open(it, "xyz.be.customer://ride/booking?rider_name=&rider_phone=")
            }
        }
        TransJourneyTracker.remember("home", TransEntryPoint.BOOK_FOR_OTHER_AT_HOME)
    }

    /**
     * Walks every visible position and re-measures ad visibility on AvertismentServiceVHV2 holders
     * and schedules the impression check on BannerV2VH holders; it returns early when detached, when the adapter is
     * empty or missing, or when the layout manager is not a LinearLayoutManager.
     */
    private fun refreshVisibleAds() {
        if (!isAdded) return // Tránh lỗi khi fragment chưa được gắn vào activity

        val isListExists = recyclerView.adapter?.itemCount != 0
        if (!isListExists) return

        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // With no visible items both positions are -1, so the loop runs once and
        // findViewByPosition(-1) yields null.
        for (index in layoutManager.findFirstVisibleItemPosition()..lastVisibleItemPosition) {
            val view = layoutManager.findViewByPosition(index)
            view?.let {
                val holder = recyclerView.getChildViewHolder(it) as? AvertismentServiceVHV2
                holder?.trackVisibleItems()
                val avertisingHolder = recyclerView.getChildViewHolder(it) as? BannerV2VH
                avertisingHolder?.scheduleImpressionCheck()
            }
        }
    }

    /**
     * Uses the same guards as refreshVisibleAds, but returns after toggling the first BannerV2VH
     * it finds, so only the topmost visible banner holder is changed.
     */
    private fun setBannerAutoPlay(autoPlay: Boolean) {
        if (!isAdded) return // Tránh lỗi khi fragment chưa được gắn vào activity

        val isListExists = recyclerView.adapter?.itemCount != 0
        if (!isListExists) return

        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        for (index in layoutManager.findFirstVisibleItemPosition()..lastVisibleItemPosition) {
            val view = layoutManager.findViewByPosition(index)
            view?.let {
                val avertisingHolder = recyclerView.getChildViewHolder(it) as? BannerV2VH
                avertisingHolder?.let {
                    avertisingHolder.setAutoPlay(autoPlay)
                    return
                }
            }
        }
    }

    /**
     * Shows an auto-closing toast near the bottom, 90 dp above the edge, and then stores the coupon;
     * onSuggestedLocationClick later uses it once.
     */
    fun showPromoCouponApplied(promoCoupon: PromoCoupon) {
        val activity = this.activity ?: return
        ToastAlert.create(
            activity,
            toastLayout,
            ToastData.ToastBuilder.create(4L)
                .setMessageText(getString(R.string.offer_auto_applied_message_format))
                .setLeftIconRes(R.drawable.ic_tick)
                .setAutoClose(true)
                .setBackgroundTint(ContextCompat.getColor(activity, R.color.mint))
                .build()
        ).setGravity(Gravity.BOTTOM).setBottomMargin(Utils.dpToPx(activity, 90)).show()
        savePromoCoupon(promoCoupon)
    }

    /**
     * Opens the ad's deep link and logs its id, name, position and zone.
     */
    override fun onTravelAdClicked(banner: TravelAdsBanner.TravelAd) {
        val activity = this.activity ?: return
        DeepLinkActivity.open(activity, banner.deeplink)
        HomeTracker.trackTravelAdClick(banner.adId, banner.campaignName, banner.campaignId, banner.index)
    }

    /**
     * Returns when there are no sessions. A single session opens directly, while several open the
     * bottom sheet; both cases log index 1.
     */
    override fun onOngoingActivitiesClick() {
        val ongoingActivitySession = homeViewModel.getActiveSessionList()
        val sessions = ongoingActivitySession.sessions ?: return

        val onlyOneSession = sessions.firstOrNull() ?: return

        if (sessions.size == 1) {
            // Only one session, navigate directly
            BeAppTracking.logEvent(
                "select",
                hashMapOf(
                    "screen_name" to "home",
                    "component_id" to "list_ongoing_activities",
                    "display_name" to onlyOneSession.titleText.toString(),
                    "index" to 1
                )
            )
            // The single-session path reuses onActiveSessionClick, so it opens through the host
            // exactly like a tap on the session card.
            onActiveSessionClicked(onlyOneSession)
        } else {
            // Multiple sessions, show bottom sheet
            onSeeMoreActiveSessionClick(sessions)
            BeAppTracking.logEvent(
                "select",
                hashMapOf(
                    "screen_name" to "home",
                    "component_id" to "list_ongoing_activities",
                    "display_name" to (ongoingActivitySession.title ?: ""),
                    "index" to 1
                )
            )
        }
    }

    /**
     * Every AIRPORT_GUIDANCE session gets the new state; when none exists, a new one is appended
     * to the end of the shared list.
     */
    private fun updateAirportGuide(guideline: AirportGuideUiState?) {
        val airportGuidanceSection = this.homeModel.sessions ?: return

        val existingSessions = airportGuidanceSection.filter { item -> item.type == Type.AIRPORT_GUIDANCE }

        if (existingSessions.isNotEmpty()) {
            for (session in existingSessions) {
                session.payload = guideline
            }
        } else {
            val data = Session(type = Type.AIRPORT_GUIDANCE, metaData = MetaData())
            data.payload = guideline
            airportGuidanceSection.add(data)
        }
        homeAdapter.updateSessionList(airportGuidanceSection)
    }

    /**
     * Same patch-or-append rule for LOYALTY_CHALLENGE sessions.
     */
    private fun updateLoyaltyChallenge(challengeData: GetHomeLoyaltyChallengeResponse) {
        val sessions = this.homeModel.sessions ?: return

        val loyaltySessions = sessions.filter { item -> item.type == Type.LOYALTY_CHALLENGE }
        if (loyaltySessions.isNotEmpty()) {
            for (session in loyaltySessions) {
                session.payload = challengeData
            }
        } else {
            val newSession = Session(type = Type.LOYALTY_CHALLENGE)
            newSession.payload = challengeData
            sessions.add(newSession)
        }

        homeAdapter.updateSessionList(sessions)
    }

    /**
     * Never adds a flash-sale session. An empty state with an existing session asks the viewmodel
     * to remove it, and the list is resubmitted either way.
     */
    internal fun updateFoodFlashSale(foodFlashSaleState: FlashSaleUIState) {
        val sessions = this.homeModel.sessions ?: return
        val foodFlashSaleSessions = sessions.filter { item -> item.type == Type.FOOD_FLASH_SALE }
        if (foodFlashSaleSessions.isNotEmpty()) {
            if (foodFlashSaleState.isAllEmpty()) {
                homeViewModel.postHomeSessionWithoutFlashSale()
            } else {
                for (session in foodFlashSaleSessions) {
                    session.payload = foodFlashSaleState
                }
            }
        }

        homeAdapter.updateSessionList(sessions)
    }

    /**
     * Both the title and the items are written, or a new FOOD_ADS session is appended with them.
     */
    private fun updateFoodAds(title: String, foodAdsItems: List<FoodAdsItem>) {
        val sessions = this.homeModel.sessions ?: return
        val foodAdsSessions = sessions.filter { item -> item.type == Type.FOOD_ADS }
        if (foodAdsSessions.isNotEmpty()) {
            for (session in foodAdsSessions) {
                session.metaData.titleSessionFood = title
                session.payload = foodAdsItems
            }
        } else {
            val data = MetaData()
            data.titleSessionFood = title
            val session = Session(type = Type.FOOD_ADS, metaData = data)
            session.payload = foodAdsItems
            sessions.add(session)
        }
        homeAdapter.updateSessionList(sessions)
    }

    /**
     * Patches only existing NEARBY_FOOD sessions, so nearby results that arrive with no such
     * session in the list are not shown.
     */
    private fun updateNearbyFood(title: String, restaurants: List<NearByItemData>) {
        val sessions = this.homeModel.sessions ?: return
        val nearBySessions = sessions.filter { item -> item.type == Type.NEARBY_FOOD }
        if (nearBySessions.isNotEmpty()) {
            for (session in nearBySessions) {
                session.metaData.titleSessionFood = title
                session.payload = restaurants
            }
        }
        homeAdapter.updateSessionList(sessions)
    }

    /**
     * Only an existing SCHEDULE session is updated, and the list is resubmitted only when one is
     * found.
     */
    internal fun updateSchedule(uiState: ScheduleUiState) {
        val sessions = this.homeModel.sessions ?: return
        val newSession = sessions.find { item -> item.type == Type.SCHEDULE }

        if (newSession != null) {
            newSession.payload = uiState
            homeAdapter.updateSessionList(sessions)
        }
    }

    /**
     * The section title is always set to an empty string, and a new RECOMMEND_SERVICE session is
     * appended when none exists.
     */
    private fun updateRecommendService(recommendItems: List<*>) {
        val sessions = this.homeModel.sessions ?: return
        val recommendSessions = sessions.filter { item -> item.type == Type.RECOMMEND_SERVICE }

        if (recommendSessions.isNotEmpty()) {
            for (session in recommendSessions) {
                session.metaData.titleSessionFood = ""
                session.payload = recommendItems
            }
        } else {
            val data = MetaData()
            data.titleSessionFood = ""
            val session = Session(type = Type.RECOMMEND_SERVICE, metaData = data)
            session.payload = recommendItems
            sessions.add(session)
        }

        homeAdapter.updateSessionList(sessions)
    }

    /**
     * Only the first HOME_TRAVEL_ADS session is patched; a new one is appended when none exists.
     */
    private fun updateTravelAds(data: TravelAdsBanner) {
        val travelAdsBanner = this.homeModel.sessions ?: return

        val travelAdsBannerFilter =
            travelAdsBanner.find { item -> item.type == Type.HOME_TRAVEL_ADS }

        if (travelAdsBannerFilter != null) {
            travelAdsBannerFilter.payload = data
        } else {
            val newSession = Session(type = Type.HOME_TRAVEL_ADS)
            newSession.payload = data
            travelAdsBanner.add(newSession)
        }
        homeAdapter.updateSessionList(travelAdsBanner)
    }

    /**
     * Delegates opening to the host; nothing happens once mainListener is cleared in onDetach.
     */
    override fun onActiveSessionClicked(activeSession: ActiveSession) {
        mainListener?.showActiveSession(activeSession)
    }

    /**
     * Back-to-top is always hidden here, and reach-to-bottom is shown only if it was never tapped.
     */
    private fun showReachToBottom() {
        backToTopButton.visibility = View.GONE

        if (!isReachToBottomClicked) {
            reachToBottomButton.visibility = View.VISIBLE
        }
    }

    /**
     * The default background is loaded before the blank-colour check, so it refreshes even when
     * the greeting text is skipped.
     */
    private fun updateGreeting(
        textColor: String?,
        message: String?,
        iconWeather: String?
    ) {
        if (!hasActiveSession) {
            loadDefaultBackground()
        }

        // A null or blank text colour skips the greeting update entirely.
        if (textColor.isNullOrBlank()) {
            return
        }
        // An empty or null weather message falls back to the localized hello format filled with
        // the stored user name, followed by an exclamation mark.
        val weatherContent = message?.takeIf { it.isNotEmpty() } ?: let {
            val fullName = Data.getUserData()?.userName
            val greeting = Utils.getString(R.string.hello_)
            String.format(greeting, fullName) + "!"
        }

        // The greeting goes to the viewmodel for the compose layout, or straight to the adapter
        // otherwise.
        if (RemoteConfig.isFeatureEight) {
            homeViewModel.updateTopBarWeather(weatherContent, iconWeather.orEmpty())
        } else {
            homeAdapter.setTopBarContent(weatherContent, iconWeather)
        }
    }

    /**
     * showSessions runs first and sets homeModel.sessions; the copy afterwards keeps those
     * sessions and takes only serviceIconLayout from the response.
     */
    private fun handleHomeSession(homeSession: NHModel, isFetchOnly: Boolean) {
        homeSession.sessions?.let {
            showSessions(isFetchOnly, it)
        }
        updateGreeting(homeSession.textColor, homeSession.weather?.getWeatherContent(), homeSession.weather?.weatherIconLink)
        AppData.setHomeModel(homeSession)
        homeModel = homeModel.copy(serviceIconLayout = homeSession.serviceIconLayout)
    }

    /**
     * Builds a new mutable list that becomes the shared homeModel.sessions, carrying over the
     * latest schedule state so a fresh list does not drop the schedule payload.
     */
    private fun setSessions(newListSessions: List<Session>) {
        val orderedNewListSession = newListSessions.toMutableList()

        homeViewModel.activeSessionListState.value?.let { uiState ->
            orderedNewListSession.find { newSessionItem -> newSessionItem.type == Type.SCHEDULE }?.payload = uiState
        }

        homeModel.sessions = orderedNewListSession
        homeAdapter.updateSessionList(orderedNewListSession)
    }

    private fun showSessions(
        isFetchOnly: Boolean,
        lstSession: List<Session>
    ) {
        // Hiển thị toàn bộ các section
        setSessions(lstSession)

        // A fetch-only refresh stops after display, without starting the section fetches below.
        if (isFetchOnly) {
            return
        }

        mainListener?.refreshHomeBadges()

        val nearByFoodSession = lstSession.find { session -> session.type == Type.NEARBY_FOOD }

        // dùng giá trị mặc định 1 nếu cấu hình bằng 0
        val nearbyFoodInterval = RemoteConfig.delayThree.takeIf { it != 0L } ?: 1L
        if (nearByFoodSession != null) {
            homeViewModel.fetchNearByRestaurants(nearbyFoodInterval)
        }

        // Each section fetch is started even when the list lacks that section; the update methods
        // then patch an existing session or append a new one.
        homeViewModel.let { model ->
            if (RemoteConfig.isFeatureEight) {
                model.fetchUserTier()
            }
            model.fetchDiscoveryServices()
            model.fetchZone1Banners()
            model.fetchZone2Banners()
            model.fetchZone3Banners()
            model.fetchFoodBanners()
            model.fetchTravelAdsBanners(lstSession)
            model.fetchHomeRecommendAddress()
            model.handleBeOnEntryPoint(lstSession)
            model.fetchActiveSessions()
            model.handleHomeSubscriptionAndRecommendRoute(lstSession)
            model.updateTripDropOffs()
        }

        val flashSale = lstSession.find { session -> session.type == Type.FOOD_FLASH_SALE }
        val context = context

        // Flash sale is fetched only when the list contains a FOOD_FLASH_SALE session and the
        // fragment has a context.
        if (context != null && flashSale != null) {
            this.flashSaleViewModel.initialize(context)
        }
        mainListener?.onHomeSessionsLoaded()

        // Re-evaluates the scroll buttons against the newly laid-out list.
        checkScrollButtons()
    }

    /**
     * At the top it starts a refresh, posted so the spinner shows after layout; elsewhere it
     * scrolls to the top first.
     */
    fun scrollToTopOrRefresh() {
        if (isAtTop()) {
            swipeRefresh.post {
                startRefreshing()
            }
        } else {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Setting isRefreshing does not call the refresh listener, so the listener is invoked directly
     * to run the same reload as a pull.
     */
    private fun startRefreshing() {
        swipeRefresh.isRefreshing = true
        onRefreshListener.onRefresh()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement MainListener leave mainListener null, and every host
        // callback becomes a no-op.
        if (context is MainListener) {
            mainListener = context
        }
    }

    /**
     * Passes the count straight to the adapter.
     */
    fun updateTotalCount(totalCount: Int) {
        homeAdapter.setTopBarCount(totalCount)
    }

    /**
     * Reports false when no host listener is attached.
     */
    override fun isBottomBarHidden(): Boolean {
        return mainListener?.isBottomBarHidden() ?: false
    }

    /**
     * Only DELIVERY and SHOPPING are handled; SHOPPING ignores the search, draft, request-code and
     * afsk arguments.
     */
    fun openService(service: ServiceEnum, isOpenSearch: Boolean, draftOrderId: String?, requestCode: Int?, afsk: String?) {
        when (service) {
            ServiceEnum.DELIVERY -> {
                openDelivery(isOpenSearch = isOpenSearch, draftOrderId = draftOrderId, requestCode = requestCode, afsk = afsk)
            }

            ServiceEnum.SHOPPING -> {
                openShopping()
            }

            else -> {}
        }
    }

    private fun openShopping(savePromotion: SavePromotion? = null) {
        context?.let {
            openDeliveryActivity(it, savePromotion = savePromotion)
        }
    }

    private fun openDelivery(
        savePromotion: SavePromotion? = null,
        isOpenSearch: Boolean? = null,
        draftOrderId: String? = null,
        requestCode: Int? = null,
        afsk: String? = null
    ) {
        context?.let {
            openDeliveryActivity(it, savePromotion, isOpenSearch == true, draftOrderId, requestCode, afsk)
        }
    }

    /**
     * Does nothing without a last known location, since the delivery intent needs its coordinates.
     */
    private fun openDeliveryActivity(context: Context, savePromotion: SavePromotion? = null, openSearchSuggestion: Boolean = false, draftOrderId: String? = null, requestCode: Int? = null, afsk: String? = null) {
        val locationDelivery = locationProvider.getLastLocation() ?: return
        val intent = DeliveryActivity.createIntent(
            context,
            LatLng(locationDelivery.latitude, locationDelivery.longitude),
            true,
            openSearchSuggestion = openSearchSuggestion,
            draftOrderId = draftOrderId,
            requestCode = requestCode,
            afsk = afsk
        )
        // The promotion is attached under the "promo_coupon_pad" extra even when it is null.
        intent.putExtra("promo_coupon_pad", savePromotion)
        context.startActivity(intent)
        // The slide-in animation is applied only when the context is an Activity.
        if (context is Activity) {
            context.overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    /**
     * For example, 90 seconds becomes a 90000 ms timer that ticks each second. Ticks divide by
     * 1000 with truncation, so 89400 ms shows 89. On finish the remaining time is set to 0 and the
     * flash sale is reloaded.
     */
    private fun startFlashSaleTimer(remainingTime: Int) { // thời gian đếm ngược flashsale v1
        if (remainingTime <= 0) {
            return
        }
        this.flashSaleCountDownTimer?.cancel()
        this.flashSaleCountDownTimer = object : CountDownTimer(remainingTime * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                this@HomeFragment.flashSaleRemainingTime = (millisUntilFinished / 1000).toInt()
                homeAdapter.setFlashSaleCountdown(flashSaleRemainingTime)
            }

            override fun onFinish() {
                this@HomeFragment.flashSaleRemainingTime = 0
                this@HomeFragment.flashSaleViewModel.refresh()
            }

        }.start()
    }

    /**
     * Returns -1 when the type is absent, because find gives null and indexOf(null) on a list of
     * non-null sessions gives -1.
     */
    private fun indexOfSession(type: Type): Int {
        val session = this.homeModel.sessions?.find { session -> session.type == type }
        return this.homeModel.sessions?.indexOf(session) ?: -1
    }

    /**
     * Same arithmetic as the v1 timer; onFinish calls requireContext, so it needs the fragment to
     * be attached when the timer ends.
     */
    private fun startFlashSaleV2Timer(remainingTime: Int) { // thời gian đếm ngược flashsale v2
        if (remainingTime <= 0) {
            return
        }
        this.flashSaleV2CountDownTimer?.cancel()
        this.flashSaleV2CountDownTimer = object : CountDownTimer(remainingTime * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                this@HomeFragment.flashSaleV2RemainingTime = (millisUntilFinished / 1000).toInt()
                homeAdapter.setFlashSaleRemainingTime(flashSaleV2RemainingTime)
            }

            override fun onFinish() {
                this@HomeFragment.flashSaleV2RemainingTime = 0
                this@HomeFragment.flashSaleViewModel.initialize(requireContext())
            }

        }.start()
    }

    /**
     * Runs one second after a refresh starts; the catch covers the case where the binding's views
     * are no longer usable by then.
     */
    private fun stopRefreshing() {
        try {
            swipeRefresh.isRefreshing = false
        } catch (_: Exception) {

        }
    }

    override fun onNearByItemClicked(idx: Int, data: NearByItemData) {
        // Sentinel ids pick the tracking key: -1 means view all, -2 the first banner, -3 the first
        // button, and any other id is a real merchant.
        val key: String = when (data.restaurantId) {
            -1L -> "view_all_collection"
            -2L -> "select_nearby_merchant_first_banner"
            -3L -> "select_nearby_merchant_1st_button"
            else -> "select_nearby_merchant"
        }

        // For -1 the restaurant id and index are null; otherwise the index is 1-based, so idx 0 is
        // logged as 1.
        val restaurantId = if (data.restaurantId != -1L) data.restaurantId.toString() else null
        val index = if (data.restaurantId != -1L) idx + 1 else null

        BeAppTracking.trackNearbyMerchantClick(
            "home",
            "be_home",
            key,
            data.name,
            restaurantId,
            index
        )

        // -1 and -3 open the nearby collection, -2 opens the item's own deep link only when it is
        // not blank, and real ids open the restaurant deep link.
        if (data.restaurantId != -1L && data.restaurantId != -3L) {
            if (data.restaurantId == -2L) {
                activity?.let {
                    val deepLink = data.deepLink
                    if (!deepLink.isNullOrBlank()) {
                        DeepLinkActivity.open(it, deepLink)
                    }
                }
            } else {
                activity?.let {
                    DeepLinkActivity.open(it, DeepLink.buildFoodMerchantLink(data.restaurantId.toString()))
                }
            }
        } else {
            activity?.let {
                DeepLinkActivity.open(it, DeepLink.buildNearbyFoodCollectionLink())
            }
        }
    }

    /**
     * The viewmodel's selectedTab emission then reaches onFlashSaleTabChanged.
     */
    override fun onFlashSaleTabSelected(tab: FoodFlashSaleTabEnum) {
        flashSaleViewModel.postTabEvent(tab)
    }

    /**
     * The point id is "latitude,longitude", for example "1.5,2.5", and the index is logged
     * 1-based; out-of-range indexes return without logging.
     */
    override fun onRecommendAddressViewed(index: Int) {
        val search = Data.getUserData()?.recommendAddressesInHome?.getOrNull(index) ?: return
        val idChoosePoint = "${search.latitude},${search.longitude}"

        val idPoint = index + 1
        val address = search.name ?: search.address ?: ""
        HomeTracker.trackingOnSuggestDropOffDisplay(address, idPoint, idChoosePoint)
    }

    /**
     * Converts the 0-based index to the 1-based position that onSuggestedLocationClick logs.
     */
    override fun onRecommendAddressClick(idx: Int) {
        val data = Data.getUserData()?.recommendAddressesInHome ?: return
        val item = data.getOrNull(idx) ?: return
        onSearchItemClicked(idx + 1, item)
    }

    /**
     * Public entry point for the host; isFetchOnly travels through the viewmodel back into
     * handleHomeSession.
     */
    fun fetchHomeSessions(isFetchOnly: Boolean) {
        homeViewModel.fetchHomeSession(isFetchOnly)
    }

    /**
     * Replaces the dataList of every matching session through setData, or appends a new session
     * whose dataList is the given list.
     */
    private fun updateSessionData(type: Type, newSessionDataList: List<SessionData>) {
        val section = this.homeModel.sessions ?: return
        val existingSession = section.filter { item -> item.type == type }
        if (existingSession.isNotEmpty()) {
            for (session in existingSession) {
                session.data = newSessionDataList
            }
        } else {
            section.add(Session(data = newSessionDataList, type = type))
        }

        homeAdapter.updateSessionList(section)
    }

    private fun FoodBannerItemEntity.toFoodAdsItem(): FoodAdsItem {
        return FoodAdsItem(
            foodAdsId,
            name,
            image,
            deepLink,
            campaignId,
            campaignName
        )
    }

    /**
     * Patches the first SUBSCRIPTION session when one exists, and always pushes the state straight
     * to the adapter as well.
     */
    private fun updateSubscription(data: SubscriptionUiState) {
        val section = this.homeModel.sessions

        val subscriptionSessionId = section?.indexOfFirst { item -> item.type == Type.SUBSCRIPTION } ?: -1

        if (subscriptionSessionId >= 0) {
            this.homeModel.sessions?.get(subscriptionSessionId)?.payload = data
        }
        homeAdapter.updateSubscriptionContent(data)
    }

    /**
     * Same rule for the first BE_ONE session: the model is patched when found and the adapter is
     * always updated.
     */
    private fun updateBeOne(data: BeOneEntryPointUiState) {
        val section = this.homeModel.sessions
        val beOneSessionId = section?.indexOfFirst { item -> item.type == Type.BE_ONE } ?: -1

        if (beOneSessionId >= 0) {
            this.homeModel.sessions?.get(beOneSessionId)?.payload = data
        }
        homeAdapter.updateBeOneEntryPointContent(data)
    }

    /**
     * Only an existing TOP_BAR session is updated and resubmitted.
     */
    internal fun updateTopBar(data: TopBarUiState) {
        val section = this.homeModel.sessions ?: return
        val newSection = section.find { item -> item.type == Type.TOP_BAR }
        if (newSection != null) {
            newSection.payload = data
            homeAdapter.updateSessionList(section)
        }
    }

    /**
     * Only an existing TRIP session is updated and resubmitted.
     */
    internal fun updateTrip(data: TripUiState) {
        val section = this.homeModel.sessions ?: return
        val newSession = section.find { item -> item.type == Type.TRIP }
        if (newSession != null) {
            newSession.payload = data
            homeAdapter.updateSessionList(section)
        }
    }

    private fun NearByRestaurantInfoEntity.toNearByItemData(): NearByItemData {
        return NearByItemData(
            icon,
            restaurantId,
            name,
            image,
            campaignFrameUrl,
            distanceText,
            isClosed,
            isPartner,
            isPromo,
            rating
        )
    }

    private fun savePromoCoupon(coupon: PromoCoupon?) {
        Data.setPromoCoupon(coupon)
    }

    private fun onSelectCartClick(view: View) {
        activity?.let {
            DeepLinkActivity.open(it, DeepLink.buildFoodCartLink())
        }
        BeAppTracking.logEvent(
            "select",
            hashMapOf("screen_name" to "home", "component_id" to "select_cart")
        )
    }

    /**
     * Logs one duration event per ad, with the Number converted to Long.
     */
    override fun onTravelAdsDurationTracked(bannersInfo: Map<TravelAdsBanner.TravelAd, Number>) {
        for (entry in bannersInfo) {
            HomeTracker.trackTravelAdExposure(
                entry.key.adId,
                entry.key.campaignName,
                entry.key.campaignId,
                entry.key.index,
                entry.value.toLong()
            )
        }
    }

    /**
     * Each nullable map is copied into a new String-to-String HashMap when present and stays null
     * otherwise.
     */
    private fun BannerInfoEntity.toBannerData(): BannerData {
        return BannerData(
            adId,
            zoneId,
            campaignId,
            campaignName,
            description,
            order,
            title?.toStringHashMap(),
            subTitle?.toStringHashMap(),
            imageLink?.toStringHashMap(),
            tag?.toStringHashMap(),
            deepLink,
            status
        )
    }

    private fun Map<*, *>.toStringHashMap(): HashMap<String, String> =
        HashMap(entries.associate { (key, value) -> key.toString() to value.toString() })

    /**
     * Patches every session of the given banner Type, or appends a new one.
     */
    private fun updateBanners(type: Type, bannerItems: List<BannerData>) {
        val section = this.homeModel.sessions ?: return
        val existingSession = section.filter { item -> item.type == type }
        if (existingSession.isNotEmpty()) {
            for (session in existingSession) {
                session.payload = bannerItems
            }
        } else {
            val newSession = Session(type = type)
            newSession.payload = bannerItems
            section.add(newSession)
        }
        homeAdapter.updateSessionList(section)
    }

    /**
     * Returns when the plan index is unknown or there is no activity. The plan title is logged as
     * the route and the index 1-based. Transport plans also log a journey entry.
     */
    override fun onRecommendedPlanClick(index: Int) {
        val data = homeViewModel.getRecommendedPlan(index) ?: return
        val activity = activity ?: return
        DeepLinkActivity.open(activity, data.deeplink)

        val serviceTypeByValue = ServiceType.Companion.getServiceTypeByValue(data.serviceType)
        val isFood = serviceTypeByValue == ServiceType.FOOD

        HomeTracker.trackRouteRecommendationSelect(data.recommendedRestaurant?.restaurantId, isFood, data.vehicleType, data.title, index + 1)
        if (serviceTypeByValue == ServiceType.TRANSPORT) {
            TransJourneyTracker.remember("home", TransEntryPoint.TRANSPORT_SHORTCUT)
        }
    }

    /**
     * Services picked in the grid dialog go through the same handling as grid taps.
     */
    override fun onDialogServiceClick(idx: Int, data: SessionData) {
        onServiceClick(idx, data)
    }

    /**
     * An empty stored background URL falls back to a drawable resource. The height is the screen
     * width divided by 1.722, so 1080 px gives 627 px.
     */
    private fun loadDefaultBackground() {
        val url: Any = this.backgroundStore.homeBackground.ifEmpty { R.drawable.default_home_bg }
        val layoutParams = backgroundView.layoutParams as LinearLayout.LayoutParams
        context?.let {
            layoutParams.height = (Utils.getScreenWidth() / 1.722).toInt()
        }

        backgroundView.layoutParams = layoutParams
        Glide.with(this).load(url).dontAnimate()
            .placeholder(R.drawable.background_home_5)
            .error(R.drawable.background_home_5)
            .into(backgroundView)
    }

    // click Grid data
    fun onGridItemClick(idx: Int, data: SessionData) {
        onServiceClick(idx, data)
    }

    /**
     * The height follows the same formula when a background URL exists, and is 150 dp otherwise;
     * nothing changes while detached.
     */
    private fun updateBackgroundHeight() {
        val params = backgroundView.layoutParams as LinearLayout.LayoutParams
        context?.let {
            if (backgroundStore.homeBackground.isNotEmpty()) {
                params.height = (Utils.getScreenWidth() / 1.722).toInt()
            } else {
                params.height = Utils.dpToPx(it, 150)
            }
            backgroundView.layoutParams = params
        }
    }

    /**
     * Three paths. Other services with children open the services screen under grid v2, or a grid
     * dialog that reports back through this listener. Entries needing an app update show an update
     * dialog. Everything else opens its URL.
     */
    private fun onServiceClick(idx: Int, data: SessionData) {
        if (data.isOtherService) {
            val dataList = data.lstChildren
            if (dataList != null && dataList.size > 0) {
                if (RemoteConfig.isFeatureFive) {
                    val deeplink = "xyz.be.customer://services"
                    activity?.let {
                        DeepLinkActivity.open(it, deeplink)
                    }
                } else {
                    val dialog = GridServiceDialogV2()
                    dialog.setServices(dataList)
                    dialog.setListener(this)
                    dialog.setSource("other_services")
                    dialog.show(childFragmentManager, "GridServiceDialogV2")
                }
                BeAppTracking.logEvent("component_view", ParamProvider.homeParams())
            }
        } else if (data.isNeedUpdateApp) {
            val activity = this.activity ?: return
            // The update message has the highlighted phrase drawn in bold and in a fixed colour,
            // and the positive button opens the app store.
            val phoneStore = SpannableString(Utils.getString(R.string.please_update_app))
            val subText = SpannableStringUtil.fromSpannableString(phoneStore, activity)
                .setChildren(Utils.getString(R.string.login_text_be))
                .setTextColor(ContextCompat.getColor(activity, R.color.old_navy_solid_1))
            ResourcesCompat.getFont(activity, R.font.be_vietnam_bold)?.let { subText.setTypeface(it) }
            subText.build()
            val dialogConfig = DialogConfig(false).setGravity(Gravity.START).setOrientation(LinearLayout.HORIZONTAL)
                .setImage(ImageConfig().setImageRes(R.drawable.background_update_app))
                .setContent(TextConfig("").setSpannable(phoneStore))
                .setPositiveText(Utils.getString(R.string.update))
                .setNegativeText(Utils.getString(R.string.later))
                .setPositiveCallback { _ -> appNavigator.toWalletScreen(activity) }

            val customDialog = BuilderDialog(activity, dialogConfig)
            customDialog.show()
        } else {
            val url = data.url
            if (url != null) {
                // A service URL equal to this app's package name opens the store listing instead
                // of a deep link.
                if (url == activity?.packageName) {
                    activity?.let {
                        appNavigator.toWalletScreen(it)
                    }
                } else {
                    TransJourneyTracker.remember("home", TransEntryPoint.SERVICE_ICON, data.sourceIcon)
                    activity?.let { DeepLinkActivity.open(it, url) }
                    // The chosen service and its grid index are remembered in Data after the deep
                    // link opens.
                    Data.sessionData = data
                    data.index = idx
                }
            }
        }
    }

    /**
     * The sheet is kept in a field so updateActiveSessions can refresh or dismiss it and
     * onDestroyView can dismiss it.
     */
    override fun onSeeMoreActiveSessionClick(activeSessions: List<ActiveSession>) {
        val sheet = ScheduledDetailBottomSheet(activeSessions) {
            mainListener?.showActiveSession(it)
        }
        scheduledDetailBottomSheet = sheet
        sheet.showAndTrack(childFragmentManager, "ScheduledDetailBottomSheet")
    }

    /**
     * With active sessions the header uses the ongoing-order background and an open detail sheet
     * gets the new list; without them it goes back to the default background.
     */
    fun updateActiveSessions(activeSessionList: ActiveSessionList) {
        run {
            hasActiveSession = activeSessionList.sessions.isNotNullOrEmpty()
            if (hasActiveSession) {
                updateBackgroundHeight()
                homeAdapter.setTripPayload(hasActiveSession)
                // notifyDataSetChanged redraws every holder, since the active-session flag affects
                // the whole list.
                homeAdapter.notifyDataSetChanged()
                updateBackground(
                    bgRid = R.drawable.background_home_ongoing_order,
                    needUpdateBg = true
                )
                scheduledDetailBottomSheet?.let {
                    if (it.isVisible) {
                        val sessions = activeSessionList.sessions
                        // An open sheet is dismissed when the session list turns empty.
                        if (sessions != null && sessions.size > 0 && scheduledDetailBottomSheet != null) {
                            scheduledDetailBottomSheet?.setItems(sessions)
                        } else {
                            scheduledDetailBottomSheet?.dismissAllowingStateLoss()
                        }
                    }
                }
            } else {
                updateBackgroundHeight()
                homeAdapter.setTripPayload(hasActiveSession)
                homeAdapter.notifyDataSetChanged()
                updateBackground(
                    bgRid = R.drawable.background_home_5,
                    needUpdateBg = false
                )
            }
        }

        // The session list goes to the viewmodel for compose, or to the adapter otherwise.
        if (RemoteConfig.isFeatureEight) {
            this.homeViewModel.updateActiveSessionList(activeSessionList)
        } else {
            homeAdapter.setScheduledSessions(activeSessionList)
        }

        // The active transport trip count is stored in shared preferences under a plain key;
        // requireContext throws if this runs while detached.
        val shared = Prefs.getDefault(requireContext())
        shared.put("number of transport trips which are active", activeSessionList.transActiveSessions)
    }

    /**
     * The token is stored before the check so onCurrentUserStatusSuccess can hand it to the
     * in-trip screen; a missing location sends 0.0, 0.0.
     */
    fun checkCurrentUserStatus(type: CurrentUserStatusExecutorType, id: Long, tripToken: String?) {
        this.tripToken = tripToken
        homeViewModel.getCurrentUserStatus(
            type,
            id.toString(),
            currentLocation = locationProvider.getLastLocation() ?: BeLocation(0.0, 0.0)
        )
    }

    /**
     * A REQUESTED ride request opens the finding-driver screen, any ride data not ENDED opens the
     * in-trip screen, and other result types are ignored.
     */
    private fun onCurrentUserStatusSuccess(result: Any) {
        if (result is RideRequest) {
            if (result.status == EngagementStatus.REQUESTED) {
                launchMain {
                    activity?.let {
                        appNavigator.openFindingDriver(it, result)
                    }
                }
            }
        } else if (result is RideData) {
            if (result.status != EngagementStatus.ENDED) {
                activity?.let {
                    InTripActivity.start(it, result, tripToken)
                }
            }
        }
    }

    /**
     * The height is updated first; needUpdateBg loads the given drawable, and otherwise the
     * default background is loaded.
     */
    private fun updateBackground(bgRid: Int, needUpdateBg: Boolean) {
        updateBackgroundHeight()
        if (needUpdateBg) {
            Glide.with(this).load(bgRid).fitCenter()
                .placeholder(R.drawable.background_home_ongoing_order)
                .error(R.drawable.background_home_ongoing_order)
                .into(backgroundView)
        } else {
            loadDefaultBackground()
        }
    }

    /**
     * Positions are logged 1-based, so a missing section (-1) is logged as 0.
     */
    override fun onCampaignViewed(campaignId: String, campaignName: String, sessionId: Int) {
        val index = indexOfSession(Type.FOOD_FLASH_SALE)
        FoodFlashSaleSectionTracking.trackFlashSaleImpression(campaignId, campaignName, index + 1, sessionId)
    }

    override fun onCampaignClicked(campaignId: String, campaignName: String, sessionId: Int) {
        val index = indexOfSession(Type.FOOD_FLASH_SALE)
        FoodFlashSaleSectionTracking.trackFlashPromoImpression(campaignId, campaignName, index + 1, sessionId)
    }

    override fun onFlashSaleTabClicked(tab: FoodFlashSaleTabEnum, campaignId: String, campaignName: String) {
        FoodFlashSaleSectionTracking.trackHighlightClick(campaignId, campaignName, tab)
    }

    /**
     * The activity result is forwarded with null data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activity?.let {
            TransFerry.handleActivityResult(it, requestCode, resultCode, null)
        }
    }

    /**
     * A stored promo coupon is attached to the ride request as the only stacked coupon and then
     * cleared, so it is used once.
     */
    override fun onSearchItemClicked(idx: Int, data: SearchResult) {
        BeAppTracking.trackSuggestedLocation(idx, data.type)
        TransJourneyTracker.remember("home", TransEntryPoint.SUGGEST_DROP_OFF_HOME_SCREEN)
        val idChoosePoint = "${data.latitude},${data.longitude}"

        val address = data.name ?: data.address ?: ""
        HomeTracker.trackSuggestDropOffSelect(address, idx, idChoosePoint)

        val request = RideRequest()
        val coupon = Data.getPromoCoupon()
        if (coupon != null) {
            request.setChangedStackCoupon(true)
            request.setListStackCouponSelected(listOf(coupon))
            Data.setPromoCoupon(null)
        }
        request.setPickupAddress(pickupAddress)
        request.setDropAddress(data)
        activity?.let {
            appNavigator.toConfirmBooking(it, request)
        }
    }

    /**
     * Null zone, ad and campaign fields are logged as empty strings, and the deep link opens only
     * when it is not null.
     */
    override fun onBannerItemClicked(idx: Int, data: BannerData) {
        BeAppTracking.logEvent(
            "bead_click",
            hashMapOf(
                "screen_name" to "home",
                "zone_id" to (data.zoneId ?: ""),
                "ad_id" to (data.adId ?: ""),
                "index" to idx,
                "campaign_id" to (data.campaignId ?: ""),
                "campaign_name" to (data.campaignName ?: "")
            )
        )
        val activity = activity
        if (activity != null && data.deepLink != null) {
            DeepLinkActivity.open(activity, data.deepLink ?: "")
        }
    }

    override fun onSessionItemClicked(idx: Int, data: SessionData) {
        onServiceClick(idx, data)
    }

    /**
     * Opens the loyalty screen in the container activity after logging the click.
     */
    override fun onPointClicked(bePoint: String) {
        BeAppTracking.trackBePointClick("home", "button_bepoint", bePoint)
        FlutterContainerActivity.open("loyalty", activity)
    }

    /**
     * Logs the click with the current user id before opening the notification center.
     */
    override fun onNotificationClick() {
        BeAppTracking.trackNotificationClick("home", "header_notification_center", (userManager.user?.userId ?: ""))
        activity?.let {
            DeepLinkActivity.open(it, "xyz.be.customer://notification_center")
        }
    }

    /**
     * Logs the plan view 1-based and only when the plan exists.
     */
    override fun onRecommendedPlanViewed(index: Int) {
        val entity = homeViewModel.getRecommendedPlan(index) ?: return
        val isFood = ServiceType.Companion.getServiceTypeByValue(entity.serviceType) == ServiceType.FOOD
        HomeTracker.trackingOnAnyRouteDisplay(isFood, entity.vehicleType, entity.deeplink, index + 1)
    }

    /**
     * Logs one view event per ad.
     */
    override fun onTravelAdsViewed(banners: List<TravelAdsBanner.TravelAd>) {
        for (ad in banners) {
            HomeTracker.trackTravelAdImpression(ad.adId, ad.campaignName, ad.campaignId, ad.index)
        }
    }

    /**
     * Opening and tracking both happen only while an activity is attached.
     */
    override fun onDeeplinkClicked(deeplink: String, subId: Long) {
        activity?.let {
            DeepLinkActivity.open(it, deeplink)
            HomeTracker.trackSubscriptionSelect(subId)
        }
    }

    /**
     * Logs two search-box events and a journey entry, then opens the drop-off search deep link.
     */
    override fun onSearchBoxClick() {
        BeAppTracking.logEvent(
            "select",
            hashMapOf("screen_name" to "home", "component_id" to "search_box")
        )
        BeAppTracking.trackSearchBoxClick()
        TransJourneyTracker.remember("home", TransEntryPoint.SEARCH_BAR)
        activity?.let {
            DeepLinkActivity.open(it, "xyz.be.customer://ride/dropoff_location")
        }
    }

    /**
     * The food-ads zone id is fixed, and the deep link is logged as the URL.
     */
    override fun onFoodAdsClicked(idx: Int, item: FoodAdsItem) {
        BeAppTracking.logEvent(
            "bead_click",
            hashMapOf(
                "screen_name" to "home",
                "zone_id" to "be_home_food_ads_collection",
                "index" to idx,
                "campaign_id" to item.campaignId,
                "campaign_name" to item.campaignName,
                "url" to item.deepLink
            )
        )
        activity?.let {
            DeepLinkActivity.open(it, item.deepLink)
        }
    }

    /**
     * Opening and tracking both happen only while an activity is attached.
     */
    override fun onEntryPointDeepLinkClick(deeplink: String) {
        activity?.let {
            DeepLinkActivity.open(it, deeplink)
            HomeTracker.trackBeOneEntryPointClick()
        }
    }

    override fun onDeeplinkOpened(deeplink: String) {
        activity?.let { DeepLinkActivity.open(it, deeplink) }
    }

    override fun onAirportGuideClosed() {
        homeViewModel.closeAirportGuide()
    }

    /**
     * Opens the same schedule booking link as onScheduleSearchBarClick, without tracking.
     */
    override fun onScheduleClick() {
        activity?.let {
            DeepLinkActivity.open(it, "xyz.be.customer://ride/booking?schedule_timestamp=0")
        }
    }

    /**
     * Needs a last known location and opens the pickup location guide at its coordinates.
     */
    override fun onTransportGuideClick() {
        val location = locationProvider.getLastLocation() ?: return
        activity?.let {
            appNavigator.toLocationGuide(it, LocationGuideUseCase.PICK_UP.value, location.latitude, location.longitude, true, null)
            HomeTracker.trackGuidelineSelect(homeViewModel.currentArea())
            TransJourneyTracker.remember("home", TransEntryPoint.TRANSPORT_GUIDE)
        }
    }

    /**
     * Logs the pickup address, then keeps it for the next suggested-location booking.
     */
    private fun onPickupAddressChanged(searchResult: SearchResult) {
        BeAppTracking.trackPickupAddress("home", searchResult, FocusMode.PICK_UP, "p_RH")
        pickupAddress = searchResult
    }

    /**
     * Stores the service configuration in Data for other screens.
     */
    private fun saveServiceConfig(serviceConfig: ServiceConfig) {
        Data.setServiceConfig(serviceConfig)
    }

    /**
     * Repeated tabs are ignored; otherwise the adapter switches tabs and the new tab's items are
     * fetched before currentFlashSaleTab is updated.
     */
    private fun onFlashSaleTabChanged(flashSaleTabEnum: FoodFlashSaleTabEnum) {
        if (flashSaleTabEnum == currentFlashSaleTab) {
            return
        }
        homeAdapter.selectFlashSaleTab(flashSaleTabEnum)
        flashSaleViewModel.reloadTab(flashSaleTabEnum, requireContext())
        currentFlashSaleTab = flashSaleTabEnum
    }

    /**
     * Each accessor reads the binding on every call and is only valid once onCreateView has run.
     */
    private val backgroundView: ImageView
        get() = binding.background

    private val backToTopButton: FrameLayout
        get() = binding.btnBackToTop // cuộn lên đầu

    private val cartCountView: TextView
        get() = binding.tvCartCount // số lượng cart giỏ hàng

    private val cartFrame: FrameLayout
        get() = binding.flCart // icon giỏ hàng

    private val loadingView: FrameLayout
        get() = binding.vLoading

    private val recyclerView: RecyclerView
        get() = binding.rcvHome

    private val reachToBottomButton: AppCompatImageView
        get() = binding.btnReachToBottom // cuộn xuống cuối

    private val swipeRefresh: SwipeRefreshLayout
        get() = binding.srlHome

    private val toastLayout: CoordinatorLayout
        get() = binding.fltToast

    /**
     * A count of zero or less hides the whole cart frame and clears its text.
     */
    private fun updateCartBadge(count: Int) {
        if (count > 0) {
            cartFrame.visibility = View.VISIBLE
            cartCountView.text = count.toString()
        } else {
            cartFrame.visibility = View.GONE
            cartCountView.text = ""
        }
    }

    /**
     * Offline shows the no-connection dialog. Online reloads sessions only when a location is
     * known, plus active sessions, cart count, tier and badges. The spinner always stops after one
     * second, whether or not the fetches have finished.
     */
    private val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        if (NetworkUtils.isNetworkAvailable()) {
            if (locationProvider.getLastLocation() != null) {
                fetchHomeSessions(false)
            }
            homeViewModel.fetchActiveSessions()
            homeViewModel.fetchFoodCartCount()
            homeViewModel.fetchUserTier()
            mainListener?.refreshHomeBadges()
        } else {
            showNoInternetDialog()
        }
        handler.postDelayed({ stopRefreshing() }, 1000L)
    }

    /**
     * Skips when the activity is finishing or destroyed or the fragment manager has saved state or
     * is destroyed; any earlier dialog is dismissed, so at most one is shown.
     */
    private fun showDialog(dialog: BeDialog) {
        val activity = this.activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        val fm = parentFragmentManager
        if (fm.isStateSaved || fm.isDestroyed) return

        beDialog?.dismissAllowingStateLoss()
        beDialog = null
        dialog.show(fm, "BeDialog")
        beDialog = dialog
    }

    /**
     * A new order of this kind removes the BE_ONE session through removeBeOneSession.
     */
    private val createBeOneOrderListener = object : CreateBeOneOrderListener {
        override fun onEvent(data: Any?) {
            removeBeOneSession()
        }
    }

    /**
     * Reads the sessions from the AppData cache rather than the homeModel field, and does nothing
     * when nothing is cached.
     */
    private val createSubscriptionOrderListener = object : CreateSubscriptionOrderListener {
        override fun onEvent(data: Any?) {
            AppData.getHomeModel()?.sessions?.let { sessions ->
                homeViewModel.handleHomeSubscriptionAndRecommendRoute(sessions)
            }
        }
    }

    /**
     * A payment-method change refetches both the payment methods and the subscription info.
     */
    private val changedPaymentMethodListener = object : ChangedPaymentMethodListener {
        override fun onEvent(data: Any?) {
            homeViewModel.getTransPaymentOption()
            homeViewModel.getPadPaymentOption()
            homeViewModel.fetchSubscriptionInfo()
        }
    }

    /**
     * Opens home again with a slide animation and finishes the current activity.
     */
    private fun openHomeAndFinish() {
        val activity = this.activity ?: return
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        activity.finish()
    }

    /**
     * The dialog cannot be dismissed, and its retry button logs a retry event.
     */
    private fun showNoInternetDialog() {
        BeAppTracking.logEvent(
            "component_view",
            mapOf("component_id" to "lost_connection_pop_up")
        )

        val dialog = BeDialog.create()
            .setUiState(
                DialogUiState(
                    category = DialogCategory.TEXT_ICON,
                    type = DialogType.TITLE_ACTION,
                    contentType = DialogContentType.SUB_TITLE,
                    title = getString(R.string.no_internet_connection),
                    subtitle = getString(R.string.please_check_your_internet),
                    primaryButtonLabel = getString(R.string.btn_retry),
                    iconRes = R.drawable.be_ics_picon_technology_wifi_off24,
                    isCancelable = false,
                )
            )
            .setOnPrimaryButtonClick { modal ->
                BeAppTracking.logEvent(
                    "select",
                    mapOf(
                        "screen_name" to "home",
                        "component_id" to "lost_connection_pop_up",
                        "action" to "retry"
                    )
                )
            }

        showDialog(dialog)
    }

    /**
     * Back-to-top and reach-to-bottom never show together.
     */
    private fun showBackToTop() {
        backToTopButton.visibility = View.VISIBLE
        reachToBottomButton.visibility = View.GONE
    }

    /**
     * Worked example: paused with 120 s left and resumed 45 s later gives 75, so the timer
     * restarts at 75; resumed 130 s later gives -10, so the flash sale reloads. The pause time
     * then goes back to -1.
     */
    private fun resumeFlashSaleTimers() {
        if (flashSalePauseTime != -1L) { // tức là ở thời điểm có đếm ngược (flash sale v1)

        val secondsLeft = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - flashSalePauseTime)
        val remaining = flashSaleRemainingTime - secondsLeft
        if (remaining <= 0) {
            flashSaleViewModel.refresh()
        } else {
            startFlashSaleTimer(remaining.toInt())
        }
        flashSalePauseTime = -1L
        }

        // The v2 countdown uses the same elapsed-time arithmetic with its own pause time and
        // remaining seconds.
        if (flashSaleV2PauseTime == -1L) return // flash sale v2
        val secondsLeftV2 = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - flashSaleV2PauseTime)
        val remaining2 = flashSaleV2RemainingTime - secondsLeftV2
        if (remaining2 <= 0) {
            flashSaleViewModel.initialize(requireContext())
        } else {
            startFlashSaleV2Timer(remaining2.toInt())
        }
        flashSaleV2PauseTime = -1L
    }

    /**
     * When nothing is fully visible, the position is -1 and getSession returns null. A trailing
     * EMPTY section hides and detaches the buttons, and any other section shows reach-to-bottom
     * and attaches onScrolledListener.
     */
    private fun checkLastVisibleItem() {
        // kiểm tra section cuối cùng đang hiển thị hoàn toàn
        val layoutManager = recyclerView.layoutManager as LinearLayoutManagerWithAccurateOffset
        val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        val session = homeAdapter.getSession(lastPosition) ?: return
        if (session.type == Type.EMPTY) {
            removeScrollButtons()
        } else {
            showReachToBottom()
            recyclerView.addOnScrollListener(onScrolledListener)
        }
    }
}
