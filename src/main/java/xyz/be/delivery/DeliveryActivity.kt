/*
 * Runs the delivery flow: a navigation host whose graph and start arguments come from the launch
 * intent, a Compose app bar and bottom bar driven by DeliveryViewModel and PadBottomBarViewModel,
 * and forwarding of system callbacks to whichever fragment is the nav host's first child. onCreate
 * sets up the two bars and posts setupNavigation 310 ms later; that step reads intent extras,
 * picks between an active-order check and a re-order load, sets the graph, and installs a listener
 * that recomputes app bar and tab state on every destination change. System back and app bar back
 * both go through actionToolBarAndBackPress, which ends in navigateBackOrFinish. onNewIntent reads
 * the extras again to navigate, open the place-order screen or restart the activity. The showDone
 * flag is mirrored into DeliveryViewModel, and three main-thread handlers are cleared in
 * onDestroy.
 */
package xyz.be.delivery

import xyz.be.delivery.DeliveryDeeplink.addDeeplinkExtras
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.model.LatLng
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterIsInstance
import xyz.be.delivery.ui.main.revamp.addstopinfo.showConfirmCloseDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.ui.widget.ToastView
import xyz.be.core.util.Utils
import xyz.be.core.util.orZero
import xyz.be.core.util.showToast
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.databinding.ActivityDeliveryBinding
import xyz.be.customer.utils.DialogHandler
import xyz.be.delivery.notification.HandleNotificationActivity
import xyz.be.delivery.ui.main.MainFragment
import xyz.be.delivery.ui.main.PadBookingModel
import xyz.be.delivery.ui.main.revamp.bottombar.PadBottomBarViewModel
import xyz.be.delivery.ui.main.revamp.bottombar.ui.PadBottomBar
import xyz.be.delivery.ui.main.revamp.bottombar.ui.PadNavigationUI
import xyz.be.delivery.ui.main.revamp.location.search.ui.LocationSearchFragment
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBar
import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBarActionName
import xyz.be.delivery.ui.revampv2.form.list.DeliveryFormList
import xyz.be.delivery.ui.padconfig.PADConfigModel
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.delivery.ui.revampv2.flutter.FlutterTabFragment
import xyz.be.delivery.ui.revampv2.home.BookingNavigation
import xyz.be.delivery.ui.revampv2.home.BookingNavigationImpl
import xyz.be.delivery.ui.revampv2.home.HomeTracking
import xyz.be.delivery.ui.revampv2.home.PadHomeViewModel
import xyz.be.delivery.ui.revampv2.home.homeNavToBooking
import xyz.be.delivery.ui.revampv2.home.newmanageorder.ManageOrderReceiver
import xyz.be.delivery.ui.revampv2.home.searchNavToBooking
import xyz.be.delivery.ui.revampv2.home.ui.model.StatusBarState
import xyz.be.delivery.ui.revampv2.home.ui.event.CreateNewOrder
import xyz.be.delivery.ui.revampv2.seller.club.create.intro.IntroFragment
import xyz.be.delivery.ui.revampv2.seller.club.main.ShopClubFragment
import xyz.be.model.DeliveryRequest
import xyz.be.model.promotion.SavePromotion

/**
 * Also implements CoroutineScope on the main dispatcher, beside the lifecycleScope used in
 * onCreate for collecting events.
 */
class DeliveryActivity : BaseActivity(), CoroutineScope {

    private lateinit var binding: ActivityDeliveryBinding
    /**
     * True while the main screen is in done mode. markShowDone sets it, and back handling or
     * resetMainFragment clears it. The destination listener reads it, so its value at the moment
     * of navigation decides the back icon state.
     */
    private var showDone = false

    /**
     * Built on first use, which is the registration in onCreate. Each callback is one of the
     * ScheduleReceiver handlers: reloads, the home order state, the delivery forms, return orders,
     * promotions and the cancel dialog; the fourth does nothing. The same instance must be passed
     * to unregisterReceiver in onDestroy.
     */
    private val scheduleReceiver: ManageOrderReceiver by lazy {
        ManageOrderReceiver(
            ScheduleReceiverPadHomeReload(this),
            ScheduleReceiverPadHomeReload(this),
            ScheduleReceiverHomeStateHandler(this),
            ScheduleReceiverNoopIntHandler,
            ScheduleReceiverFormReload(this),
            ScheduleReturnOrderHandler(this),
            ScheduleReceiverPromotionHandler(this),
            ScheduleReceiverCancelDialogHandler(this)
        )
    }

    private val bookingNavigation: BookingNavigation by lazy {
        // Gets this activity's navToBookingReOrder as a function reference, so booking navigation
        // requested through it follows the same destination-based branching.
        BookingNavigationImpl(this, ::navToBookingReOrder)
    }
    internal val dialogHandler: DialogHandler by lazy { DialogHandler() }

    /**
     * All three handlers post to the main thread. onDestroy removes every pending callback on
     * them, so a delayed keyboard hide or the delayed setupNavigation never runs on a destroyed
     * activity.
     */
    private val touchHandler = Handler(Looper.getMainLooper())
    private val navigationHandler = Handler(Looper.getMainLooper())
    internal val delayHandler = Handler(Looper.getMainLooper())

    internal val deliveryViewModel by viewModel<DeliveryViewModel>()
    private val bottomBarViewModel by viewModel<PadBottomBarViewModel>()

    /**
     * The parameter lambda runs on first access, after the view property below has been
     * initialised. It captures that TrackingView, whose getView reads binding, so tracking must
     * not start before onCreate has inflated the layout.
     */
    internal val homeEventTracking by inject<IDeliveryTracking>(mode = SYNCHRONIZED) { parametersOf(view) }
    private val homeTracking by lazy {
        // Home events go through the tracker bound to this screen's pad_home view.
        HomeTracking(this, HomeTrackingProvider(this))
    }

    private val padBookingModel by viewModel<PadBookingModel>()
    internal val padHomeViewModel by viewModel<PadHomeViewModel>()
    private val padConfigModel by viewModel<PADConfigModel>()

    /**
     * Reports this screen as the delivery home.
     */
    private val view = object : TrackingView {
        override val name: String
            get() = IDeliveryTracking.ScreenName.pad_home.value
    }

    private val eventTracking by inject<IDeliveryTracking>(mode = SYNCHRONIZED) {
        parametersOf(
            view
        )
    }

    /**
     * Resolved once on first access. If the nav host fragment is not yet found at that moment,
     * lazy keeps the null result and every later navigation call becomes a no-op.
     */
    internal val navController: NavController? by lazy {
        getNavHostFragment()?.findNavController()
    }

    /**
     * Reads launch extras, chooses which home-order check the view model runs, then sets the graph
     * with start arguments. handleRequestCode runs here with fromNewIntent false, so request codes
     * only trigger view model work and never a restart.
     */
    private fun setupNavGraph(navController: NavController) {
        val navGraph = navController.navInflater.inflate(R.xml.nav_graph_dap)

        // Absent extras fall back to 0 for ids and null for the draft code. Ids put as null by
        // createIntent also read back as the default.
        val reOrderId = intent.getIntExtra("re_order_id", 0)
        val returnId = intent.getIntExtra("return_id", 0)
        val draftOrderCode = intent.getStringExtra("draft_order_id")
        val promo = intent.getParcelableExtra<Parcelable>("promo_coupon_pad") as? SavePromotion
        val openSearchSuggestion = intent.getBooleanExtra("open_search_suggestion", false)
        navGraph.setStartDestination(R.id.padHomeV2Fragment)

        // Xử lý deep link từ notification
        val requireOpenChat =
            intent.getBooleanExtra(HandleNotificationActivity.requireOpenChatKey, false)
        // These three ids default to -1, unlike re_order_id and return_id above, which default to
        // 0.
        val engagementId = intent.getIntExtra("engagement_id", -1)
        val activeOrderId = intent.getIntExtra("active_order_id", -1)
        val orderIdNotify = intent.getIntExtra(HandleNotificationActivity.orderIdKey, -1)
        val redirectTo = intent.getIntExtra(
            "KEY_REDIRECT_TO",
            RedirectTo.DEL_ACTIVITY.id,
        )
        val requestCode = intent.getIntExtra("request_code", -1)

        handleRequestCode(intent, false)
        // A search-suggestion launch or any request code skips the active order check. Otherwise a
        // draft code, re-order id or return id skips it and loads that order instead. For example
        // re_order_id 5 gives loadReOrder(null, 5, 0).
        if (openSearchSuggestion || requestCode != -1) {
            padHomeViewModel.skipActiveOrderCheck()
        } else {
            if (!draftOrderCode.isNullOrEmpty() || reOrderId > 0 || returnId > 0) {
                padHomeViewModel.skipActiveOrderCheck()
                padHomeViewModel.loadReOrder(draftOrderCode, reOrderId, returnId)
            } else {
                // Both ids are passed even when they are -1, so the view model receives the list
                // with its defaults included.
                padHomeViewModel.checkActiveOrders(listOf(activeOrderId, orderIdNotify))
            }
        }

        if (promo != null) {
            padHomeViewModel.applyPromotion(promo)
        }

        val orderId = intent.getIntExtra("order_id", -1)

        // With a positive re-order id only the re-order arguments are passed; every other launch
        // passes the notification, redirect and draft arguments together.
        if (navGraph.startDestinationId != R.id.blankFragment) {
            navController.setGraph(
                navGraph,
                if (reOrderId > 0) {
                    bundleOf(
                        "order_id" to reOrderId,
                        "re_order_history" to true,
                        "open_search_suggestion" to openSearchSuggestion,
                    )
                } else {
                    bundleOf(
                        HandleNotificationActivity.requireOpenChatKey to requireOpenChat,
                        "engagement_id" to engagementId,
                        "active_order_id" to activeOrderId,
                        HandleNotificationActivity.orderIdKey to orderIdNotify,
                        "be_market_order_id" to orderId,
                        "open_search_suggestion" to openSearchSuggestion,
                        "draft_order_id" to draftOrderCode,
                        "return_id" to returnId,
                        "KEY_REDIRECT_TO" to redirectTo,
                    )
                },
            )
        } else {
            navController.setGraph(
                navGraph,
                Bundle.EMPTY,
            )
        }

        // Shown only after setGraph; applyPromotion above has already passed the coupon to the
        // view model.
        if (promo != null) {
            showMessage(getString(R.string.apply_promotion_coupon_success_core))
        }
    }

    /**
     * Returns without doing anything when no NavController is available. It sets the graph before
     * it adds the listener.
     */
    private fun setupNavigation() {
        val controller = navController ?: return
        setupNavGraph(controller)
        // Runs on every destination change and resets every app bar flag each time, so no state
        // leaks from the previous screen. Example: arriving at locationSearchFragment makes search
        // visible and hides the subtitle, menu, badge and share info.
        controller.addOnDestinationChangedListener { _, destination, arguments ->
            val isFromTab = PadNavMapping.isFromTab(arguments)

            // Map destination + args to screen state and app bar state.
            deliveryViewModel.setShareInfoVisible(false)
            deliveryViewModel.setShowDone(showDone)
            deliveryViewModel.setSubtitleVisible(destination.id == R.id.padHomeV2Fragment)
            deliveryViewModel.setMenuVisible(false)
            deliveryViewModel.setBadgeVisible(false)
            deliveryViewModel.setSearchVisible(destination.id == R.id.locationSearchFragment)
            deliveryViewModel.setBackVisible(
                PadNavMapping.isCreateFavDestination(destination, arguments)
            )
            deliveryViewModel.setFromTab(isFromTab)
            deliveryViewModel.setDisabled(false)
            deliveryViewModel.setBackIconState(
                PadNavMapping.resolveBackIconState(
                    destination.id,
                    showDone,
                    arguments,
                    isFromTab
                )
            )
            deliveryViewModel.setTitle(
                PadNavMapping.resolveScreenTitle(destination, arguments, this)
            )
            // The same screen state drives the app bar, the status bar colour and the selected
            // bottom bar tab, so all three stay in step.
            val screenState = PadNavMapping.resolveAppBarState(destination.id, arguments)
            deliveryViewModel.setScreenState(screenState)
            deliveryViewModel.updateTabStatusColor(
                StatusBarState.Other(screenState)
            )
            bottomBarViewModel.syncTabWithScreen(screenState, isFromTab)
        }
    }


    // Checks whether current main screen still has pending in-flow work before allowing back.
    private fun handleMainFragmentBack() {
        // In done mode, back only leaves done mode and clears the main screen's pending
        // recipients; it does not navigate.
        if (showDone) {
            showDone = false
            setShowDone(false)
            (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? MainFragment)?.clearPendingRecipients()
        } else {
            (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? MainFragment)
                ?.let {
                    // Navigates back only when the main fragment reports it cannot proceed with
                    // booking. When canProceedBooking returns true, the back press is consumed
                    // here.
                    if (!it.canProceedBooking()) {
                        navigateBackOrFinish()
                    }
                }
        }
    }

    // Opens the booking screen from the current destination.
    internal fun navToBookingReOrder(
        orderId: Int?,
        isReOrderByHistory: Boolean,
        isForcedManual: Boolean,
        openSearchSuggestion: Boolean,
        serviceType: Int,
        input: Pair<DeliveryRequest?, DeliveryRequest?>?,
        draftOrderCode: String?,
        returnId: Int?,
        tempManualPromo: SavePromotion?,
    ) {
        // Does nothing when no destination exists yet or the main screen is already shown, so a
        // repeated request never stacks a second booking screen. Every other branch clears the
        // booking model before it navigates.
        when (navController?.currentDestination?.id) {
            null -> Unit
            R.id.mainFragment -> Unit
            R.id.locationSearchFragment -> {
                padBookingModel.resetForNewOrder()
                searchNavToBooking(
                    orderId,
                    isReOrderByHistory,
                    isForcedManual,
                    openSearchSuggestion,
                    serviceType,
                    input,
                    draftOrderCode,
                    returnId,
                    tempManualPromo
                ) {
                    navController?.navigate(this)
                }
            }
            R.id.padHomeV2Fragment -> {
                padBookingModel.resetForNewOrder()
                homeNavToBooking(
                    orderId,
                    isReOrderByHistory,
                    isForcedManual,
                    openSearchSuggestion,
                    serviceType,
                    input,
                    draftOrderCode,
                    returnId,
                    tempManualPromo
                ) {
                    navController?.navigate(this)
                }
            }
            else -> {
                // From any other destination it goes straight to mainFragment with a full argument
                // bundle. Null ids become 0 through orZero, and any navigation exception is
                // swallowed.
                padBookingModel.resetForNewOrder()
                try {
                    PadNavigationUI.navigateTo(
                        R.id.mainFragment, navController, bundleOf(
                            "title" to getString(R.string.title_pad_delivery),
                            "order_id" to orderId.orZero(),
                            "re_order_history" to isReOrderByHistory,
                            "force_manual_service" to isForcedManual,
                            "open_search_suggestion" to openSearchSuggestion,
                            "service_type" to serviceType,
                            "pick_up" to input?.first,
                            "drop_off" to input?.second,
                            "draft_order_code" to draftOrderCode,
                            "return_id" to returnId.orZero(),
                            "promo_coupon_pad" to tempManualPromo,
                        )
                    )
                } catch (ignored: Exception) {
                }
            }
        }
    }

    fun setHideState(hide: Boolean) {
        deliveryViewModel.updateBottomBarVisibility(hide, 0L)
    }


    // Opens the order history and tracks the click.
    private fun openHistory() {
        FlutterContainerActivity.open(
            "history_list", this, hashMapOf("enable_service" to listOf("pad"))
        )

        eventTracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(
                IDeliveryTracking.EventParam.COMPONENT_ID.value to "btn_activities",
                IDeliveryTracking.EventParam.DISPLAY_NAME.value to "Hoạt động",
                "screen_name" to IDeliveryTracking.ScreenName.pad_home.value,
                IDeliveryTracking.EventParam.SOURCE.value to "default",
                "item_id" to "N/A",
                "index" to "N/A"
            )
        )
    }


    // Leaves done mode and refreshes the recipients of the main screen.
    private fun resetMainFragment() {
        showDone = false
        setShowDone(false)
        (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? MainFragment)
            ?.refreshRecipientsView()
    }


    /**
     * Opens the place-order screen for the given order.
     */
    private fun startPlaceOrder(orderId: Int) {
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing PlaceOrderActivity in the task and
        // closes the activities above it, instead of stacking another copy.
        startActivity(PlaceOrderActivity.newIntent(this, orderId).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
    }


    /**
     * Blank messages are dropped. The trip-end review text gets a styled three-second toast
     * anchored to the app bar, and everything else uses a plain toast.
     */
    private fun showMessage(message: String) {
        if (message.isBlank()) return
        if (message.contentEquals(getString(R.string.pad_trip_end_review))) {
            ToastView.create(binding.appBar, lifecycle)
                .setDuration(3000L)
                .setMessage(R.drawable.ic_pad_close_toast, message)
                .setTextColor(R.color.white)
                .setCardColor(R.color.pad_alert_dark)
                .alignTop(binding.appBar)
                .attach()
                .show()
        } else {
            showToast(message)
        }
    }

    /**
     * A null argument counts as false.
     */
    private fun setShowDone(boolean: Boolean?) {
        deliveryViewModel.setShowDone(boolean ?: false)
    }

    /**
     * Public entry for fragments to enter done mode. The local flag and the view model flag are
     * set together.
     */
    fun markShowDone() {
        showDone = true
        setShowDone(true)
    }

    /**
     * Returns null when no delivery callback event is available.
     */
    fun getCurrentLocation(): LatLng? {
        return getEvent()?.currentLocation
    }

    /**
     * Shared back handler for the system back button and the app bar BackPress event. Depending on
     * the destination, the back goes to the fragment first, opens stop info, or navigates
     * directly.
     */
    private fun actionToolBarAndBackPress() {
        val currentDestination = navController?.currentDestination
        when (currentDestination?.id) {

            R.id.mainFragment -> handleMainFragmentBack()

            R.id.addRecipientReVampFragment -> showStopInfo()


            R.id.shopClubFragment -> {
                (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? ShopClubFragment)
                    ?.trackScreenExit()

                navigateBackOrFinish()
            }

            R.id.introFragment -> {
                val currentFragment =
                    getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0)
                // Navigates only when the fragment's own onBackPressed returns true. If the
                // current child is not an IntroFragment, the press does nothing.
                val isBackCalled = (currentFragment as? IntroFragment)?.onBackPressed() == true
                if (isBackCalled) {
                    navigateBackOrFinish()
                }
            }

            // The Flutter tab answers asynchronously; the activity navigates only if the tab
            // reports that it did not handle the back.
            R.id.flutterPromo, R.id.flutterHistory -> {
                val currentFragment =
                    getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0)
                (currentFragment as? FlutterTabFragment)?.handleOnBackPressed { isHandled ->
                    if (!isHandled) {
                        navigateBackOrFinish()
                    }
                }
            }

            else -> navigateBackOrFinish()
        }
    }


    private fun showStopInfo() {
        deliveryViewModel.onPress(InfoStopPress())
    }


    /**
     * Codes 1 and 2 arriving through onNewIntent restart the activity with a fresh intent that
     * carries the same code. The new instance then handles the code in setupNavGraph with
     * fromNewIntent false, where 1 reloads active orders and 2 does nothing. The default -1
     * matches no branch.
     */
    private fun handleRequestCode(data: Intent, fromNewIntent: Boolean) {
        when (data.getIntExtra("request_code", -1)) {
            1 -> {
                // NEW_TASK and CLEAR_TOP are set together, and finish() follows
                // startActivity.
                if (fromNewIntent) {
                    val createIntent =
                        createIntent(
                            this,
                            getEvent()?.currentLocation,
                            false,
                            requestCode = 1,
                        )
                    createIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP

                    startActivity(createIntent)
                    finish()
                } else {
                    padHomeViewModel.reloadActiveOrders()
                }
            }

            2 -> {
                if (fromNewIntent) {
                    val createIntent =
                        createIntent(
                            this,
                            getEvent()?.currentLocation,
                            false,
                            requestCode = 2,
                        )
                    createIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP

                    startActivity(createIntent)
                    finish()
                }
            }

            // The afsk extra may be null and is passed to the view model unchanged.
            370 -> {
                val afsk = data.getStringExtra("afsk")
                padHomeViewModel.handleAfsk(afsk)
            }

            371 -> padHomeViewModel.reloadHome()

            // Same as 371, but the reload is delayed by 2000 ms.
            372 -> padHomeViewModel.reloadHomeDelayed(2000L)
        }
    }

    /**
     * popBackStack returns false when nothing is left to pop. takeUnless then keeps the
     * controller, and the activity finishes with the left-slide animation. With a null controller,
     * neither step happens.
     */
    private fun navigateBackOrFinish() {
        navController?.takeUnless { it.popBackStack() }?.run {
            finish()
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    override fun onAttachedToWindow() {
    }

    // Clears the focus of an EditText when the touch ends outside of it and hides the keyboard later.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only the finger-up event is checked, so focus is tested once per tap.
        if (ev?.action == MotionEvent.ACTION_UP) {
            val currentFocusView: View? = currentFocus

            if (currentFocusView is EditText) {
                // Screen coordinates are compared with the field's screen bounds. Example: a field
                // at (100, 400) sized 200x50 and a tap at (350, 420) fall outside on x, since 350
                // is not below 300, so the field loses focus.
                val point = IntArray(2)
                currentFocusView.getLocationOnScreen(point)
                val x = ev.rawX
                val y = ev.rawY
                val insideX = x >= point[0] && x < point[0] + currentFocusView.measuredWidth
                val insideY = y >= point[1] && y <= point[1] + currentFocusView.measuredHeight
                if (insideX && insideY) {
                    return super.dispatchTouchEvent(ev)
                }
                currentFocusView.clearFocus()
                // Cancels any earlier pending hide so that only the latest tap schedules one.
                touchHandler.removeCallbacksAndMessages(null)
                // After 0.5 seconds hide the keyboard unless another EditText took the focus
                touchHandler.postDelayed({
                    // If another EditText gained focus within the 500 ms, the keyboard stays open.
                    if (currentFocus is EditText) {
                        return@postDelayed
                    }

                    Utils.hideKeyboard(
                        this,
                        currentFocusView,
                    )
                }, 500)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * Nullable ids and the request code go into the bundle even when null, and getIntExtra
         * then reads them back as its default. That makes a null request code count as -1 in
         * setupNavGraph and handleRequestCode.
         */
        fun createIntent(
            context: Context,
            latLng: LatLng?,
            showToast: Boolean,
            isMultiOrder: Boolean = false,
            reOrderId: Int? = null,
            activeOrderId: Int? = null,
            savePromotion: SavePromotion? = null,
            openSearchSuggestion: Boolean = false,
            draftOrderId: String? = null,
            requestCode: Int? = null,
            afsk: String? = null,
            returnOrderId: Int? = null
        ) = Intent(context, DeliveryActivity::class.java).apply {
            putExtras(
                bundleOf(
                    "KEY_CURRENT_LOCATION" to latLng,
                    "KEY_COUPON_SHOW_TOAST" to showToast,
                    "isMultiOrder" to isMultiOrder,
                    "re_order_id" to reOrderId,
                    "open_search_suggestion" to openSearchSuggestion,
                    "promo_coupon_pad" to savePromotion,
                    "active_order_id" to activeOrderId,
                    "draft_order_id" to draftOrderId,
                    "return_id" to returnOrderId,
                    "request_code" to requestCode,
                    "afsk" to afsk,
                )
            )
            // A delivery push stored its order and chat flags in deepLinkUri before the splash.
            addDeeplinkExtras()
        }

        fun createRedirectIntent(
            context: Context,
            orderId: Int? = null,
            isBeDiCho: Boolean = false,
            isMultiOrder: Boolean = false,
            redirectTo: RedirectTo? = null,
            isFindingDriver: Boolean? = null,
        ) = Intent(context, DeliveryActivity::class.java).apply {
            orderId?.let { putExtra("order_id", it) }
            putExtra("KEY_BE_DI_CHO", isBeDiCho)
            putExtra("isMultiOrder", isMultiOrder)
            // A null redirect or finding-driver value reads back as the default in setupNavGraph
            // and onNewIntent, which is DEL_ACTIVITY's id and false.
            putExtra("KEY_REDIRECT_TO", redirectTo?.id)
            putExtra("IS_FINDING_DRIVER", isFindingDriver)
        }
    }

    /*********************Coroutine scope*****************************/
    override val coroutineContext: CoroutineContext
        get() = (Dispatchers.Main + SupervisorJob())


    fun getTrackingView(): TrackingView {
        return view
    }

    /**
     * The nav host's first child fragment is used throughout this class as the current screen.
     */
    private fun getNavHostFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.navHostFragment)
    }

    /**
     * Returns null unless the current screen is a FlutterTabFragment.
     */
    fun getFlutterTabContent(): Fragment? {
        return (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? FlutterTabFragment)
            ?.getContentFragment()
    }


    /**
     * The result goes only to the current child, and only when it is a LocationSearchFragment or a
     * FlutterTabFragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? LocationSearchFragment)
            ?.onActivityResult(requestCode, resultCode, data)
        (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? FlutterTabFragment)
            ?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back handling is routed through the destination logic instead of the default finish.
     */
    override fun onBackPressed() {
        actionToolBarAndBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        binding = ActivityDeliveryBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.appBar.apply {
            // Each Compose bar is disposed when its view tree lifecycle is destroyed. Both bars
            // share deliveryViewModel, so app bar state and bottom bar events meet in one place.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PadAppBar(
                    deliveryViewModel,
                )
            }
        }

        binding.bottomBar.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PadBottomBar(
                    bottomBarViewModel,
                    deliveryViewModel,
                    TabNavigationHandler(this@DeliveryActivity)
                )
            }
        }


        // The graph and destination listener are set up 310 ms after creation rather than inline,
        // so navController stays unconfigured until then.
        navigationHandler.postDelayed({
            setupNavigation()
        }, 310)

        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED, and restarts after
            // every stop and start, so events emitted while stopped are not handled here.
            repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {

                // Bắt data từ appBar
                launch {
                    deliveryViewModel.getPadAppBarActionFlow().collect { event ->
                        when (event.action) {
                            // App bar back and close presses share the system back path. Booking
                            // requests reach navToBookingReOrder through bookingNavigation.
                            PadAppBarActionName.BACK, PadAppBarActionName.CLOSE -> actionToolBarAndBackPress()
                            // Done ends the main screen's done mode, keeping what was done in it.
                            PadAppBarActionName.DONE -> {
                                showDone = false
                                setShowDone(false)
                            }
                            // The form list's create action, as ChangeDestLocationActivity hands it on
                            PadAppBarActionName.CREATE_FORM ->
                                (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0)
                                    as? DeliveryFormList)?.reloadForms()
                            else -> Unit
                        }
                    }
                }
                launch { HomeEventCollector(this@DeliveryActivity).collectHomeEvents() }
                launch { ShowPromoCollector(this@DeliveryActivity).collectShowPromo() }
                launch { StatusBarCollector(this@DeliveryActivity).collectStatusBarStates() }
                launch { PickDropCollector(this@DeliveryActivity).collectPickDrop() }
                // A screen's answer to back (InfoStopBack): unsaved changes ask first, as in
                // ChangeDestLocationActivity.
                launch {
                    val backs = deliveryViewModel.getSecondaryEvents().filterIsInstance<InfoStopBack>()
                    backs.collect { back ->
                        if (back.showPopUp) {
                            showConfirmCloseDialog(supportFragmentManager) { navigateBackOrFinish() }
                        } else {
                            navigateBackOrFinish()
                        }
                    }
                }
                // A re-order, draft or return picked on the home opens the booking, then the home's
                // order state is reset (as the seller club's CreateNewOrderCollector does).
                launch {
                    padHomeViewModel.createOrderEvents.filterIsInstance<CreateNewOrder.Ready>().collect { order ->
                        val data = order.data
                        @Suppress("UNCHECKED_CAST")
                        bookingNavigation.navigateToBooking(data.orderId, data.fromHistory, data.forceManualService,
                            order.statusLimit, order.limit, data.serviceType, data.openSearch,
                            data.inputInfo as Pair<DeliveryRequest, DeliveryRequest>?, data.draftOrderCode,
                            data.bookReturnId, data.tempManualPromo)
                        padHomeViewModel.resetCheckOrderStatus()
                    }
                }
            }
        }

        padHomeViewModel.onActivityCreated()
        // Registers for the listed broadcast actions; the receiver must be unregistered with the
        // same instance in onDestroy.
        NotifyUtils.registerScheduleReceiver(
            this,
            scheduleReceiver,
            "intent-cancel-schedule",
            "intent-in-trip-result",
            "intent-re-order",
            "intent-return-order",
            "intent-pad-order-time-out",
            "intent-message",
            "intent-deli-form",
            "select_promo_coupon_pad"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending touch, navigation and delay callbacks are removed before the view model is told
        // the activity is gone.
        touchHandler.removeCallbacksAndMessages(null)
        navigationHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        // Both flags are cleared here; onResume sets the order flag again and onStop clears it.
        Constants.deliveryFlag = false
        Constants.orderFlag = false
        padHomeViewModel.onActivityDestroyed()
        NotifyUtils.unregisterActionReceiver(this, scheduleReceiver)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val currentFragment =
            getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0)
        // Back from a Flutter tab goes straight to the fragment and the key is reported as
        // consumed. Every other key, and back on other screens, uses the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && (currentFragment as? FlutterTabFragment) != null) {
            (currentFragment as? FlutterTabFragment)?.onBackPressed()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? FlutterTabFragment)
            ?.onNewIntent(intent)
        // Unlike setupNavGraph, the active order id defaults to -1 while order_id defaults to 0.
        val reOrderId = intent.getIntExtra("re_order_id", 0)
        val returnId = intent.getIntExtra("return_id", 0)
        val draftOrderCode = intent.getStringExtra("draft_order_id")
        val beforeMarketOrderId = intent.getIntExtra("order_id", 0)
        val isForceOrder = intent.getBooleanExtra("KEY_BE_DI_CHO", false)
        val openSearchSuggestion = intent.getBooleanExtra("open_search_suggestion", false)
        val isNotFound =
            intent.getBooleanExtra("IS_FINDING_DRIVER", false)
        val orderId = intent.getIntExtra("active_order_id", -1)
        // Only the first matching branch runs, in this order: re-order, return, active order
        // (unless it opens search), forced market order, finding-driver order. Example:
        // re_order_id 7 together with active_order_id 9 only opens the re-order screen.
        when {
            reOrderId > 0 -> {
                padBookingModel.resetForNewOrder()
                try {
                    navController?.navigate(
                        R.id.mainFragment,
                        bundleOf(
                            "order_id" to reOrderId,
                            "re_order_history" to true
                        )
                    )
                } catch (ignored: Exception) {
                }
            }
            returnId > 0 -> {
                padBookingModel.resetForNewOrder()
                try {
                    navController?.navigate(
                        R.id.mainFragment,
                        bundleOf(
                            "return_id" to returnId,
                            "re_order_history" to true
                        )
                    )
                } catch (ignored: Exception) {
                }
            }
            orderId > 0 && !openSearchSuggestion -> {
                startPlaceOrder(orderId)
            }
            isForceOrder && beforeMarketOrderId > 0 -> {
                startPlaceOrder(beforeMarketOrderId)
            }
            isNotFound && beforeMarketOrderId > 0 -> {
                startPlaceOrder(beforeMarketOrderId)
            }
        }

        // These run after the navigation above and act on the current child only when it is a
        // MainFragment; a search suggestion takes precedence over a draft code.
        if (openSearchSuggestion) {
            (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? MainFragment)
                ?.openSearchSuggestion()
        } else if (!draftOrderCode.isNullOrEmpty()) {
            (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? MainFragment)
                ?.openDraftOrder(draftOrderCode)
        }

        // Runs last with fromNewIntent true, so codes 1 or 2 restart the activity even after the
        // navigation above.
        handleRequestCode(intent, true)
    }

    override fun onPostResume() {
        super.onPostResume()
        (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? FlutterTabFragment)
            ?.onPostResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? FlutterTabFragment)
            ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume and cleared in onStop, so it is true only while the activity is in
        // the foreground.
        Constants.orderFlag = true
        (getNavHostFragment()?.childFragmentManager?.fragments?.getOrNull(0) as? FlutterTabFragment)
            ?.onResume()
    }

    override fun onStart() {
        super.onStart()

        // Both models are refreshed on every start, not only on first creation.
        padConfigModel.getConfig()
        padBookingModel.onScreenStart()
    }

    override fun onStop() {
        super.onStop()
        Constants.orderFlag = false
    }
}
