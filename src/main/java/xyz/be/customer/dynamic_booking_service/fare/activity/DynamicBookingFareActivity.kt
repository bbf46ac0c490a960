/*
 * Runs the fare screen of the dynamic booking flow: it shows the prices for each vehicle region,
 * lets the user pick a vehicle, payment method, promotion and e-invoice option, and then hands off
 * to the trip screen once a trip is created. Three Compose views render the view model's state and
 * call back into this activity. The activity reacts to LiveData results and to activity results
 * and writes the choices into the shared DynamicBookingManager object. Any change that alters the
 * price goes through resetBooking, which clears the selected region and asks the view model to
 * calculate the fare again. The calculateFareResult observer then picks a region, refreshes the
 * payment and promotion state, and shows any queued toasts, in that order.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.launchInBackground
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.AppNavigator
import xyz.be.core.TransportSelectPromotionInfo
import xyz.be.core.TransportSelectPromotionListener
import xyz.be.core.config.RemoteConfig
import xyz.be.core.data.models.BeAddress
import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.session.CachedData
import xyz.be.core.postBookingClosed
import xyz.be.core.postTripCreated
import xyz.be.core.ui.payment.isEInvoiceDisabled
import xyz.be.coreui.extension.toDp
import xyz.be.customer.Data
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.R
import xyz.be.customer.databinding.ActivityDynamicBookingFareBinding
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.dynamic_booking_service.DynamicBookingManager
import xyz.be.customer.dynamic_booking_service.DynamicBookingStore
import xyz.be.customer.dynamic_booking_service.fare.ui.DynamicBookingFareBottomAction
import xyz.be.customer.dynamic_booking_service.fare.ui.DynamicBookingFareContent
import xyz.be.customer.dynamic_booking_service.fare.ui.DynamicBookingFareInfo
import xyz.be.customer.dynamic_booking_service.fare.uistate.CalculateFareError
import xyz.be.customer.dynamic_booking_service.fare.uistate.CalculateFareResult
import xyz.be.customer.dynamic_booking_service.fare.uistate.FarePromotionToast
import xyz.be.customer.dynamic_booking_service.fare.uistate.RequestTripError
import xyz.be.customer.dynamic_booking_service.fare.uistate.RequestTripResult
import xyz.be.customer.dynamic_booking_service.fare.viewmodel.DynamicBookingFareViewModel
import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent
import xyz.be.customer.markdown.MarkDownActivity
import xyz.be.customer.newHome.widgets.QueueSnackBar
import xyz.be.new_core_ui.common.dpToPx
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.utils.Once

/**
 * Keeps almost no booking state itself: the selected region, payment option, coupon, promotion
 * flag, e-invoice flag and input components live in DynamicBookingManager. Every handler here
 * reads or writes that object and then tells the view model what to redraw.
 */
class DynamicBookingFareActivity : AppCompatActivity() {

    /**
     * Obtained through Koin's viewModel delegate, so it belongs to this activity's ViewModelStore.
     * All three Compose views receive this same instance.
     */
    private val viewModel: DynamicBookingFareViewModel by viewModel()
    private val navigator: AppNavigator by inject()
    /**
     * Used only after a trip is created, to save that session's input components.
     */
    private val store: DynamicBookingStore by inject()

    private lateinit var binding: ActivityDynamicBookingFareBinding
    /**
     * Lazy because binding is assigned only in onCreate. It must not be read before
     * ActivityDynamicBookingFareBinding.inflate has run.
     */
    internal val bottomSheetBehavior by lazy {
        BottomSheetBehavior.from(binding.fareInfoContainer)
    }
    /**
     * Holds the screen-view tracking call so that onResume can consume it rather than track
     * unconditionally.
     */
    private val screenViewOnce = Once<() -> Unit>({ trackScreenView() })
    /**
     * Holds the id of the location component whose search screen is open, or null when none is. It
     * is a var because each new search replaces it. onLocationResult consumes it on every exit
     * path.
     */
    private var pendingLocationOnce = Once<String?>(null)
    /**
     * The dialog currently shown by showDialog, kept so it can be dismissed before another is
     * shown.
     */
    private var dialog: BeDialog? = null
    /**
     * A single stored instance, so that the same object passed to AppEventCenter.register in
     * onCreate is the one passed to unregister in onDestroy.
     */
    private val promotionListener = object : TransportSelectPromotionListener {
        override fun onEvent(data: Any?) {
            onTransportPromotionSelected(data as TransportSelectPromotionInfo)
        }
    }

    /**
     * Every finish plays the reverse slide. handleRequestTripResult follows its finish with a
     * second overridePendingTransition call using the forward pair.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each code matches one this screen launches with: 12001 from onLocationInputSelected,
        // 12002 from openEditInputInfo and 12003 from openVeepPayment. 12005 carries the e-invoice
        // settings result. Other codes, such as 12004 from openPromotionPage, have no branch and
        // are ignored here.
        when (requestCode) {
            12001 -> onLocationResult(resultCode, data)
            12002 -> onEditInputInfoResult(resultCode)
            12003 -> onVeepPaymentResult(resultCode, data)
            12005 -> onInvoiceResult(resultCode, data)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Posts the booking-closed event before the activity finishes. finishFlow posts the same
        // event, so both exits notify listeners alike.
        AppEventCenter.postBookingClosed()
        super.onBackPressed()
    }

    /**
     * The order matters. The binding must exist before any Compose view or bottomSheetBehavior is
     * touched, and the sheet is set up before its peek-height collector starts. Initial data loads
     * before the first fare calculation. The promotion listener is registered last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDynamicBookingFareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureStatusBar()
        initComposeViews()
        initViews()
        initObservers()
        fetchInitialData()
        refreshFareData()
        registerAppEvents()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so the listener cannot fire on a destroyed activity.
        unregisterAppEvents()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The ?.invoke runs only when consume() hands back the lambda, so the screen view is
        // tracked on a resume only while screenViewOnce still holds it.
        screenViewOnce.consume()?.invoke()
    }

    private fun configureStatusBar() {
        // Makes the status bar transparent and lays content out behind it, with the
        // light-status-bar flag asking for dark icons over the light background.
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    private fun initComposeViews() {
        binding.inputInfoView.apply {
            // Each ComposeView disposes its composition when the activity's lifecycle is
            // destroyed, not when the view is detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@DynamicBookingFareActivity.lifecycle)
            )
            setContent {
                // Main content: back ends the flow, location rows call onLocationInputSelected and
                // the edit action opens the input editor.
                DynamicBookingFareContent(
                    viewModel,
                    ::finishFlow,
                    ::onLocationInputSelected,
                    ::openEditInputInfo
                )
            }
        }

        binding.fareInfoView.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@DynamicBookingFareActivity.lifecycle)
            )
            setContent {
                // Info area: vehicle rows report their list index and vehicle type, the info action
                // opens the region's markdown, and the two size callbacks report measured heights
                // in pixels.
                DynamicBookingFareInfo(
                    viewModel,
                    ::onVehicleSelected,
                    ::openInfoMarkdown,
                    ::updateBottomPadding,
                    ::updateBottomSheetPeek
                )
            }
        }

        binding.bottomActionView.apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@DynamicBookingFareActivity.lifecycle)
            )
            setContent {
                // Bottom actions: payment, promotion, e-invoice and the book button (the trip
                // request), plus the measured height used for map padding.
                DynamicBookingFareBottomAction(
                    viewModel,
                    ::openVeepPayment,
                    ::openPromotionPage,
                    ::openInvoiceSettings,
                    viewModel::requestTrip,
                    ::updateMapPadding
                )
            }
        }
    }

    private fun fetchInitialData() {
        viewModel.loadInitialData(this)
    }

    private fun refreshFareData() {
        // The result is not returned here. It arrives through the calculateFareResult,
        // calculateFareError and calculateFareLoading observers set up in initObservers.
        viewModel.calculateFare()
        viewModel.fetchExtraData()
    }

    private fun initObservers() {
        viewModel.apply {
            // Each LiveData is observed with the activity as lifecycle owner, so delivery stops
            // once it is destroyed.
            getFareResultData().observe(this@DynamicBookingFareActivity, ::onCalculateFareResultChanged)
            getFareErrorData().observe(this@DynamicBookingFareActivity, ::onCalculateFareErrorChanged)
            getLoadingData().observe(this@DynamicBookingFareActivity, ::onLoadingChanged)
            getAssigningDriversData().observe(this@DynamicBookingFareActivity, ::onRequestTripResultChanged)
            getTripErrorData().observe(this@DynamicBookingFareActivity, ::onRequestTripErrorChanged)
            getTripLoadingData().observe(this@DynamicBookingFareActivity, ::onRequestTripLoadingChanged)
            eInvoiceRequested.observe(this@DynamicBookingFareActivity, ::updateEInvoice)
        }
        // repeatOnLifecycle restarts collection on every STARTED and cancels it on STOPPED.
        // Peek-height changes that arrive while the screen is in the background are not animated
        // until the screen is visible again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeSheetState(viewModel)
            }
        }
    }

    private fun initViews() {
        binding.apply {
            // Tapping the dimmed overlay collapses the sheet. The overlay starts non-clickable so
            // touches reach the content while the sheet is collapsed, and onStateChanged toggles
            // this.
            overlayView.setOnClickListener(::resetBottomSheetFor)
            overlayView.isClickable = false
            // Consumes clicks so the views below stay untouchable while loading
            loadingView.setOnClickListener(::onIgnoredClick)
        }

        // Caps the expanded sheet at 90% of the screen height. For example, a 2000 px tall screen
        // gives a maxHeight of 1800 px.
        val screenHeight = resources.displayMetrics.heightPixels
        bottomSheetBehavior.apply {
            isHideable = false
            state = BottomSheetBehavior.STATE_COLLAPSED
            // Starting peek of 290 dp converted to pixels. Later values come from the view model's
            // peekHeight flow through animatePeekHeight.
            peekHeight = this@DynamicBookingFareActivity.dpToPx(290)
        }
        bottomSheetBehavior.maxHeight = (screenHeight * 0.9f).toInt()
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Because isHideable is false, slideOffset runs from 0 (collapsed) to 1 (expanded).
            // The bottom action bar moves down by that fraction of its own height, so it is fully
            // off its place when the sheet is expanded.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                binding.bottomActionView.apply {
                    translationY = height * slideOffset
                }
                // The overlay alpha scales with the slide: at offset 1.0 the alpha is 178.5,
                // truncated to 178 out of 255; at 0.5 it is 89. The coerceIn keeps any
                // out-of-range offset within 0..255.
                val newAlpha = (slideOffset * 178.5).coerceIn(0.0, 255.0)
                val backgroundColor = ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(this@DynamicBookingFareActivity, R.color.overlay_color),
                    newAlpha.toInt()
                )
                binding.overlayView.setBackgroundColor(backgroundColor)
                viewModel.onSlide(slideOffset)
            }

            // Only the settled expanded and collapsed states are handled; dragging and settling
            // leave the overlay unchanged. Expanding does not call setCollapsed(false) here.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                binding.apply {
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            overlayView.isClickable = true
                            trackExpandVehicleList()
                        }

                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            overlayView.isClickable = false
                            // Marks the view model collapsed however the sheet got there: a drag,
                            // an overlay tap or a programmatic state change.
                            viewModel.setCollapsed(true)
                            trackCollapseVehicleList()
                        }
                    }
                }
            }
        })
    }

    /**
     * The unused View parameter lets this be passed as a click-listener reference. Marking the
     * view model collapsed first means it is updated even before the sheet's own state callback
     * fires.
     */
    private fun resetBottomSheetFor(view: View) {
        viewModel.setCollapsed(true)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun onIgnoredClick(view: View) {}

    internal fun updateBottomPadding(bottomPadding: Int) {
        // The Compose callback reports pixels, which are passed through toDp before reaching the
        // view model.
        viewModel.updateBottomPadding(bottomPadding.toDp())
    }

    /**
     * An empty error message falls back to the common error string. Dismissing the dialog leaves
     * the screen as it is, with no retry, and the bottom action's reload callback is the way to
     * try again.
     */
    private fun onCalculateFareErrorChanged(error: CalculateFareError) {
        val dialog = BeDialog.create().setUiState(
            DialogUiState(
                type = DialogType.SUBTITLE_ACTION,
                subtitle = error.message.ifEmpty { getString(R.string.common_error_message) },
                primaryButtonLabel = getString(R.string.ok_string)
            )
        ).setOnPrimaryButtonClick { it.dismissAllowingStateLoss() }
        showDialog(dialog)
    }

    private fun onLoadingChanged(loading: Boolean) {
        viewModel.setLoading(loading)
        // Dragging is disabled while the fare loads, so the sheet stays where it is until results
        // arrive.
        bottomSheetBehavior.isDraggable = !loading
    }

    /**
     * The order matters. A region must be chosen before handleFareAvailable and
     * updatePaymentMethodState read it. Those two steps and updatePromotion queue Once toasts that
     * showToasts then shows. Default-vehicle tracking runs on every fare result, not only the
     * first.
     */
    private fun onCalculateFareResultChanged(result: CalculateFareResult) {
        selectDefaultRegion(result)
        handleFareAvailable(result)
        updatePaymentMethodState()
        updatePromotion()
        showToasts()
        trackDefaultVehicleSelect()
    }

    private fun updateEInvoice(result: Boolean) {
        // A payment method that disallows e-invoices forces the flag to false whatever result
        // says. Otherwise both the view model and DynamicBookingManager take the requested value,
        // so the two stay in step.
        val paymentOption = DynamicBookingManager.paymentOption
        if (paymentOption != null && isEInvoiceDisabled(paymentOption.paymentMethod)) {
            viewModel.updateEInvoice(this, false)
            DynamicBookingManager.isRequestInvoice = false
            return
        }
        viewModel.updateEInvoice(this, result)
        DynamicBookingManager.isRequestInvoice = result
    }

    /**
     * Picks a region in three passes: an exact vehicleType match for the default vehicle, then a
     * region whose selectedVehicles list contains it, then the first region. For example, with
     * default 5 and regions [type 2 listing 5, type 5], the second region wins in the first pass.
     * With no regions, selectedRegion is left untouched.
     */
    private fun selectDefaultRegion(result: CalculateFareResult) {
        val defaultVehicle = DynamicBookingManager.defaultVehicleType
        val selected = result.regions.firstOrNull { it.vehicleType == defaultVehicle }
        if (selected != null) {
            DynamicBookingManager.region = selected
            return
        }
        val mapped = result.regions.firstOrNull { region ->
            region.selectedVehicles?.contains(defaultVehicle) == true
        }
        if (mapped != null) {
            DynamicBookingManager.region = mapped
            return
        }
        val fallback = result.regions.firstOrNull()
        if (fallback != null) {
            DynamicBookingManager.region = fallback
        }
    }

    internal fun reloadFare() {
        viewModel.reloadFare()
    }

    private fun handleFareAvailable(result: CalculateFareResult) {
        val currentRegion = DynamicBookingManager.region
        if (currentRegion != null) {
            // The fare is shown only once a region has been chosen. An empty region list after
            // resetBooking leaves selectedRegion null and takes the other branch.
            viewModel.showFare(this, result.fareInfo, result.regions, currentRegion)
        } else {
            viewModel.onNoRegionSelected(this)
        }
    }

    private fun updatePaymentMethodState() {
        // Does nothing when no region is selected. A warning toast is queued only when the region
        // disallows the current payment method and carries a non-empty message. The view model's
        // payment display is refreshed in either case.
        val region = DynamicBookingManager.region ?: return
        val message = region.allowedPaymentMethodMessage.orEmpty()
        if (!region.isAllowedPaymentMethod && message.isNotEmpty()) {
            viewModel.paymentMethodToast = Once(message)
        }
        viewModel.updatePaymentMethod(this)
    }

    internal fun onVehicleSelected(index: Int, vehicleType: Int) {
        // Collapses the sheet and clears queued snackbars, so toasts tied to the previous vehicle
        // do not linger.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        binding.queueSnackBar.clear()

        val currentRegion = DynamicBookingManager.region
        val oldVehicleType = currentRegion?.vehicleType ?: -1

        // The region is looked up by vehicle type in the view model's last fare result. If none
        // matches, selectedRegion becomes null, the three updates below return early, and tracking
        // reports -1 and an empty name.
        val selected = viewModel.getCurrentLastFareResult()?.regions?.firstOrNull { it.vehicleType == vehicleType }
        DynamicBookingManager.region = selected
        updatePaymentMethodState()
        updatePromotion()
        showToasts()

        val newType = selected?.vehicleType ?: -1
        val newName = selected?.regionName.orEmpty()
        trackVehicleSelect(index, newType, newName, oldVehicleType)
    }

    internal fun onLocationInputSelected(component: InputInfoComponent.LocationInput) {
        val submitValue = component.submitValue
        // Passes the current value, if any, to the search screen as its starting point; an
        // unfilled input sends null.
        val currentResult = if (submitValue != null) {
            SearchResult().apply {
                name = component.placeName
                address = submitValue.address
                latitude = submitValue.latitude
                longitude = submitValue.longitude
            }
        } else {
            null
        }
        navigator.openLocationSearch(
            this,
            12001,
            DynamicBookingManager.serviceGroupId,
            component.hint,
            component.locationType,
            component.title,
            currentResult
        )
        // Set after launching, and it overwrites any id left from an earlier search.
        // onLocationResult uses it to find which component to update.
        pendingLocationOnce = Once<String?>(component.id)
        trackLocationSelect(
            component.id,
            component.itemId,
            component.displayName,
            component.submitValue?.latitude ?: 0.0,
            component.submitValue?.longitude ?: 0.0
        )
    }

    private fun onEditInputInfoResult(resultCode: Int) {
        // A cancelled edit changes nothing. Only RESULT_OK refreshes the inputs and recalculates
        // the fare.
        if (resultCode != Activity.RESULT_OK) return
        viewModel.refreshInputInfo(this)
        resetBooking()
    }

    private fun onVeepPaymentResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        // After a successful payment change, the cached option keyed "VEEP-RH" becomes current if
        // present. A toast is queued only for paymentMethod 24 with a non-empty message. The
        // booking is reset even when no cached option is found.
        val veepMethod = CachedData.getInstance().findPreferredOption("VEEP-RH")
        if (veepMethod != null) {
            DynamicBookingManager.paymentOption = veepMethod
            val shouldShowToast = veepMethod.paymentMethod == 24
            val toastMsg = veepMethod.toastMessage.orEmpty()
            if (shouldShowToast && toastMsg.isNotEmpty()) {
                viewModel.paymentChangedToast = Once(toastMsg)
            }
        }
        resetBooking()
    }

    private fun onInvoiceResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        // A missing intent or extra counts as false. Nothing happens when the value equals the
        // current flag, so re-confirming the same choice shows no snackbar.
        val eInvoice = data?.getBooleanExtra("request_e_invoiced", false) ?: false
        if (eInvoice != DynamicBookingManager.isRequestInvoice) {
            DynamicBookingManager.isRequestInvoice = eInvoice
            viewModel.updateEInvoice(this, eInvoice)

            val msg = if (eInvoice) {
                R.string.intrip_request_invoice_toast
            } else {
                R.string.intrip_cancel_invoice_toast
            }
            binding.queueSnackBar.show(
                QueueSnackBar.SnackBarData(getString(msg), QueueSnackBar.Type.SUCCESS)
            )
        }
    }

    private fun updatePromotion() {
        val region = DynamicBookingManager.region ?: return
        // A coupon the user explicitly chose, including an explicit "none", takes priority.
        // Otherwise the region's best coupon is proposed.
        val coupon = if (DynamicBookingManager.isChangeCoupon) {
            DynamicBookingManager.promoCoupon
        } else {
            region.optBestCoupon()
        }
        // With no coupon, any stored coupon is cleared and the button shows the plain promo label
        // as not applied.
        if (coupon == null) {
            DynamicBookingManager.promoCoupon = null
            viewModel.updatePromotion(false, false, getString(R.string.label_promo))
            return
        }
        // Uses equality with the region's best coupon to decide which fare holds the promo
        // verdict. A coupon that is the best one is checked against bestFare; any other coupon is
        // checked against regionFare. For example, if the user picked X while the region's best is
        // Y, validity and the toast come from regionFare.
        val isBest = coupon == region.optBestCoupon()
        // Only the best coupon is written back here. A non-best user choice is already in
        // selectedCoupon and is left as is.
        if (isBest) {
            DynamicBookingManager.promoCoupon = coupon
        }
        if (isBest) {
            val isValid = region.bestFare?.canUsePromoCode == PromoCoupon.USE_CODE.VALID
            val toastMsg = region.bestFare?.canUsePromoMsg.orEmpty()
            val title = coupon.getTitle()
            if (toastMsg.isNotEmpty()) {
                viewModel.promotionToast = Once(FarePromotionToast(isValid, toastMsg))
            }
            viewModel.updatePromotion(true, isValid, title)
        } else {
            val isValid = region.regionFare?.canUsePromoCode == PromoCoupon.USE_CODE.VALID
            val toastMsg = region.regionFare?.canUsePromoMsg.orEmpty()
            val title = coupon.getTitle()
            if (toastMsg.isNotEmpty()) {
                viewModel.promotionToast = Once(FarePromotionToast(isValid, toastMsg))
            }
            viewModel.updatePromotion(true, isValid, title)
        }
    }

    // --------------------------------------------------------------------------------------------

    internal fun openPromotionPage() {
        // Opens nothing, and tracks nothing, unless both a region and a payment option are
        // selected.
        val region = DynamicBookingManager.region ?: return
        val paymentOption = DynamicBookingManager.paymentOption ?: return
        val promoCoupon = DynamicBookingManager.promoCoupon
        val promotionConfig = hashMapOf<String, Any?>()
        val userData = Data.getUserData()
        if (userData != null) {
            // Points and city are sent as empty strings when the user data lacks them, and left
            // out entirely when there is no user data.
            promotionConfig["bePoint"] = userData.bePoint ?: ""
            promotionConfig["cityId"] = userData.city ?: ""
        }
        promotionConfig["isEnableBELoyalty"] = RemoteConfig.isFeatureOne
        promotionConfig["isEnableSubscriptionBanner"] = RemoteConfig.isFeatureTwelve
        promotionConfig["currentPaymentMethod"] = paymentOption.paymentMethod
        promotionConfig["cardId"] = paymentOption.getCardId()
        // The last chosen id is sent under a key that depends on the coupon kind, so the promotion
        // page can preselect it. A PromotionInfo without promoId sends 0.
        if (promoCoupon is PromotionInfo) {
            val id = promoCoupon.promoId?.toInt() ?: 0
            promotionConfig["last_selected_promo_ids"] = listOf(id)
        } else if (promoCoupon is CouponInfo) {
            val id = promoCoupon.couponId.toInt()
            promotionConfig["last_selected_coupon_ids"] = listOf(id)
        }
        val arguments = hashMapOf<String, Any?>(
            "promotionConfig" to promotionConfig,
            "promotionPageIndex" to 0,
            "myPromotionTabIndex" to 1
        )
        arguments.putAll(
            buildMap {
                // Origin and destination come from the first and last location inputs. With a
                // single location both pairs are the same point; with none, all four coordinates
                // are 0.0.
                val locations = DynamicBookingManager.getComponents()
                    ?.filterIsInstance<InputInfoComponent.LocationInput>().orEmpty()
                val fromLatitude = locations.firstOrNull()?.submitValue?.latitude ?: 0.0
                val fromLongitude = locations.firstOrNull()?.submitValue?.longitude ?: 0.0
                put("fromLatitude", fromLatitude)
                put("fromLongitude", fromLongitude)

                val toLatitude = locations.lastOrNull()?.submitValue?.latitude ?: 0.0
                val toLongitude = locations.lastOrNull()?.submitValue?.longitude ?: 0.0
                put("toLatitude", toLatitude)
                put("toLongitude", toLongitude)
                put("vehicle_type", region.vehicleType)
                put("serviceType", 1)
                // Missing fare values are sent as 0.0.
                put("fare", region.regionFare?.fareForCalulatingDiscount ?: 0.0)
                put("max_fare", region.maxFare?.fare ?: 0.0)
                put("ride_distance", region.distance)
                put("customer_fare_factor", region.regionFare?.customerFareFactor ?: 0.0)
                put("service_group_id", DynamicBookingManager.serviceGroupId)
            }
        )
        val intent = Intent(this, FlutterContainerActivity::class.java).apply {
            putExtra("route_key", "promotion")
            putExtra("arguments_key", arguments)
        }
        // Launched with request code 12004, which onActivityResult has no branch for.
        startActivityForResult(intent, 12004)
        overridePendingTransition(R.anim.bottom_in, R.anim.hold)
        trackOpenPromotionClick()
    }

    /**
     * Only the first promotion in the list is used. An empty list, or a type that toPromoCoupon
     * does not know, still marks a promotion as chosen, with no coupon, so updatePromotion then
     * shows no coupon instead of the best one. The fare is recalculated in both cases.
     */
    private fun onTransportPromotionSelected(info: TransportSelectPromotionInfo) {
        val promotion = info.promotions.getOrNull(0)
        if (promotion == null) {
            DynamicBookingManager.isChangeCoupon = true
            DynamicBookingManager.promoCoupon = null
        } else {
            val promoCoupon = promotion.toPromoCoupon()
            DynamicBookingManager.isChangeCoupon = true
            DynamicBookingManager.promoCoupon = promoCoupon
        }
        resetBooking()
    }

    internal fun openVeepPayment() {
        // Without a payment option nothing opens, but the click is still tracked below.
        val currentMethod = DynamicBookingManager.paymentOption
        if (currentMethod != null) {
            val useSelfPayment = CachedData.getInstance().getSelfPayment()
            val card = currentMethod.cardsData
            val args = hashMapOf(
                "service" to "VEEP-RH",
                "businessId" to currentMethod.businessId,
                "paymentMethod" to currentMethod.paymentMethod,
                "selfPayment" to useSelfPayment,
                "cardId" to (card?.id ?: "")
            )
            // Request code 12003 routes the outcome to onVeepPaymentResult.
            FlutterContainerActivity.startForResult("booking_payment", this, args, 12003)
        }
        trackChangePaymentMethodClick()
    }

    private fun animatePeekHeight(
        behavior: BottomSheetBehavior<*>,
        targetPeekHeight: Int,
        duration: Long = 100,
    ) {
        val currentPeekHeight = behavior.peekHeight
        // Skips the animation when the target equals the current peek, so repeated emissions of
        // the same height do nothing.
        if (currentPeekHeight == targetPeekHeight) return
        // Animates between the two pixel values over the duration, 100 ms by default. For example,
        // from 800 to 600 px the peek steps down through intermediate integers on each frame.
        ValueAnimator.ofInt(currentPeekHeight, targetPeekHeight).apply {
            this.duration = duration
            addUpdateListener { applyAnimatedPeekHeight(behavior, it) }
            start()
        }
    }

    internal fun setBottomSheetPeek(behavior: BottomSheetBehavior<*>, peekHeight: Int) {
        animatePeekHeight(behavior, peekHeight)
    }

    private fun applyAnimatedPeekHeight(behavior: BottomSheetBehavior<*>, animator: ValueAnimator) {
        // The cast holds because the animator was built with ofInt.
        val value = animator.animatedValue as Int
        behavior.peekHeight = value
    }

    internal fun updateMapPadding(bottom: Int) {
        // The sheet ends with room for the panel over it, so its last vehicle shows above the panel.
        binding.fareInfoContainer.setPadding(0, 0, 0, bottom)
        viewModel.updateMapPadding(bottom.toDp())
    }

    internal fun updateBottomSheetPeek(height: Int, dimension: Int) {
        // Only the height is converted; dimension is forwarded as received.
        viewModel.updateBottomSheetPeek(height.toDp(), dimension)
    }

    // --------------------------------------------------------------------------------------------

    internal fun openInvoiceSettings() {
        val requestInvoice = DynamicBookingManager.isRequestInvoice
        // Opens the settings screen with the current flag. Its outcome is handled under request
        // code 12005 in onActivityResult.
        navigator.toInvoiceDetails(this, requestInvoice)
        trackOpenOptionClick()
    }

    private fun openEditInputInfo() {
        // Request code 12002 routes the outcome to onEditInputInfoResult.
        navigator.toLocationPermission(this, 12002)
        trackEditComponentClick()
    }

    internal fun openInfoMarkdown() {
        // Needs a selected region. A missing title or text opens the markdown screen with an empty
        // string.
        val currentRegion = DynamicBookingManager.region ?: return
        val title = currentRegion.getInfoTitle().orEmpty()
        val markDown = currentRegion.getInfoText().orEmpty()
        val intent = MarkDownActivity.createIntent(this, title, markDown, true)
        startActivity(intent)
        overridePendingTransition(R.anim.bottom_in, R.anim.hold)
    }

    /**
     * The order matters. The sheet is collapsed and stale toasts and results are cleared before
     * the new calculation. Nulling selectedRegion means the next fare result runs
     * selectDefaultRegion from scratch, and a result with no regions leaves it null rather than
     * keeping an old region.
     */
    private fun resetBooking() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        binding.queueSnackBar.clear()
        viewModel.clearFareResult()
        DynamicBookingManager.region = null
        viewModel.calculateFare()
    }

    private fun onRequestTripErrorChanged(event: RequestTripError) {
        // When the server says the fare may have changed, confirming the dialog also resets the
        // booking so fresh prices load. Any other error only dismisses the dialog.
        if (event.code == ApiResponseFlags.FARE_MIGHT_BE_UPDATED.flag) {
            val dialog = BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = if (event.title.isNotEmpty()) {
                            DialogType.TITLE_ACTION
                        } else {
                            DialogType.SUBTITLE_ACTION
                        },
                        title = event.title,
                        subtitle = event.message.ifEmpty { getString(R.string.common_error_message) },
                        primaryButtonLabel = getString(R.string.ok_string)
                    )
                ).setOnPrimaryButtonClick {
                    it.dismissAllowingStateLoss()
                    resetBooking()
                }
            showDialog(dialog)
        } else {
            val dialog = BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = if (event.title.isNotEmpty()) {
                            DialogType.TITLE_ACTION
                        } else {
                            DialogType.SUBTITLE_ACTION
                        },
                        title = event.title,
                        subtitle = event.message.ifEmpty { getString(R.string.common_error_message) },
                        primaryButtonLabel = getString(R.string.ok_string)
                    )
                ).setOnPrimaryButtonClick { it.dismissAllowingStateLoss() }
            showDialog(dialog)
        }
    }

    private fun handleRequestTripResult(c: RequestTripResult) {
        // The save runs in the background and is not awaited; the screen finishes regardless of
        // its outcome.
        launchInBackground {
            store.saveBooking(c.sessionId, DynamicBookingManager.getComponents())
            store.commit()
        }
        // Listeners are told the trip exists before the trip screen opens and this one finishes.
        AppEventCenter.postTripCreated()
        navigator.toTripDetails(this, c.sessionId)
        finish()
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        // Runs after finish, but it reads DynamicBookingManager, not views, so the values are
        // still available.
        trackConfirmBooking(c.sessionId)
    }

    private fun onRequestTripLoadingChanged(isLoading: Boolean) {
        binding.apply {
            // The overlay covers the screen during the trip request, and its empty click handler
            // swallows taps.
            loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    private fun onRequestTripResultChanged(result: RequestTripResult) {
        handleRequestTripResult(result)
    }

    private fun onLocationResult(resultCode: Int, data: Intent?) {
        // Every exit path consumes the pending id so it cannot match a later, unrelated result.
        if (resultCode != Activity.RESULT_OK) {
            pendingLocationOnce.consume()
            return
        }
        // A missing extra, or one that is not a SearchResult, is treated like a cancel.
        val extras = (data?.getSerializableExtra("search_result") as? SearchResult) ?: run {
            pendingLocationOnce.consume()
            return
        }
        // Stops when no search was pending or no input components exist.
        val oldInputId = pendingLocationOnce.consume() ?: return
        val locationInputs = DynamicBookingManager.getComponents() ?: return
        val mutableLocationInputs = locationInputs.toMutableList()
        val name = extras.getNameForText(this).orEmpty()
        val address = extras.address.orEmpty()
        val selectedPlaceName = BeAddress(name, address).labelName
        val selectedValue = InputInfoComponent.LocationInput.SubmitValue(
            latitude = extras.latitude,
            longitude = extras.longitude,
            addressName = selectedPlaceName,
            address = extras.address.orEmpty()
        )
        // Matches only a LocationInput with the remembered id. If it has since disappeared,
        // nothing is updated and no recalculation happens.
        val targetIndex = mutableLocationInputs.indexOfFirst {
            it is InputInfoComponent.LocationInput && it.id == oldInputId
        }
        if (targetIndex == -1) return
        val oldLocation = (mutableLocationInputs[targetIndex] as InputInfoComponent.LocationInput)
        // A copy with the new place name and value replaces the old entry, and the whole list is
        // written back, so DynamicBookingManager's list is never mutated in place.
        mutableLocationInputs[targetIndex] = oldLocation.copy(
            displayValue = selectedPlaceName,
            submitValue = selectedValue
        )
        DynamicBookingManager.setComponents(mutableLocationInputs)
        viewModel.refreshInputInfo(this)
        resetBooking()
    }

    // --------------------------------------------------------------------------------------------

    internal fun finishFlow() {
        // Posts the same event as the back button before finishing.
        AppEventCenter.postBookingClosed()
        finish()
    }

    private fun showToasts() {
        // Each Once is consumed as it is shown. The fixed order is promotion, payment restriction,
        // payment change. Promotion toasts are success or warning depending on validity.
        viewModel.promotionToast.consume()?.let {
            val type = if (it.isSuccess) QueueSnackBar.Type.SUCCESS else QueueSnackBar.Type.WARNING
            binding.queueSnackBar.show(QueueSnackBar.SnackBarData(it.message, type))
        }
        viewModel.paymentMethodToast.consume()?.let {
            binding.queueSnackBar.show(QueueSnackBar.SnackBarData(it, QueueSnackBar.Type.WARNING))
        }
        viewModel.paymentChangedToast.consume()?.let {
            binding.queueSnackBar.show(QueueSnackBar.SnackBarData(it, QueueSnackBar.Type.GENERAL))
        }
    }

    private fun showDialog(dialog: BeDialog) {
        // Skips dialogs once the activity is going away, or after its state is saved, when a
        // fragment transaction would throw an IllegalStateException.
        if (isFinishing || isDestroyed) return
        val fragmentManager = supportFragmentManager
        if (fragmentManager.isStateSaved || fragmentManager.isDestroyed) return
        // Any previous dialog is dismissed first, so at most one is on screen.
        this.dialog?.dismissAllowingStateLoss()
        this.dialog = null
        dialog.show(fragmentManager, "BeDialog")
        this.dialog = dialog
    }

    private fun trackChangePaymentMethodClick() {
        // Every tracking helper builds the screen name from the service group id. The event is
        // skipped when getTracker(0) returns null.
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        val screenName = "dynamic_confirm_booking_screen_$serviceGroupId"
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to screenName,
                "component_id" to "change_payment_method_dynamic"
            )
        )
    }

    private fun trackOpenPromotionClick() {
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        val screenName = "dynamic_confirm_booking_screen_$serviceGroupId"
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to screenName,
                "component_id" to "open_promotion_dynamic"
            )
        )
    }

    private fun trackEditComponentClick() {
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        val screenName = "dynamic_confirm_booking_screen_$serviceGroupId"
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to screenName,
                "component_id" to "edit_component_infor"
            )
        )
    }

    private fun trackCollapseVehicleList() {
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        val screenName = "dynamic_confirm_booking_screen_$serviceGroupId"
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to screenName,
                "component_id" to "collapse_list_vehicle_dynamic"
            )
        )
    }

    private fun trackVehicleSelect(
        index: Int,
        vehicleType: Int,
        regionName: String,
        oldVehicleType: Int
    ) {
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        val screenName = "dynamic_confirm_booking_screen_$serviceGroupId"
        // index arrives zero-based and is reported one-based. For example, the first row reports
        // 1.
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to screenName,
                "component_id" to "list_vehicle_dynamic",
                "display_name" to regionName,
                "item_id" to vehicleType,
                "index" to (index + 1),
                "vehicle_type_before" to oldVehicleType
            )
        )
    }

    private fun trackExpandVehicleList() {
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        val screenName = "dynamic_confirm_booking_screen_$serviceGroupId"
        BeAppTracking.getTracker(0)?.track(
            "component_view",
            mapOf(
                "screen_name" to screenName,
                "component_id" to "expand_list_vehicle_dynamic"
            )
        )
    }

    private fun trackDefaultVehicleSelect() {
        val region = DynamicBookingManager.region ?: return
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        val screenName = "dynamic_confirm_booking_screen_$serviceGroupId"
        // Reported as if row 1 were chosen with no previous vehicle, whatever the region's actual
        // position in the list.
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to screenName,
                "component_id" to "list_vehicle_dynamic",
                "display_name" to region.regionName,
                "item_id" to region.vehicleType,
                "index" to 1,
                "vehicle_type_before" to -1
            )
        )
    }

    private fun trackScreenView() {
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        val screenName = "dynamic_confirm_booking_screen_$serviceGroupId"
        BeAppTracking.getTracker(0)?.track(
            "screen_view",
            mapOf(
                "screen_name" to screenName
            )
        )
    }

    private fun trackOpenOptionClick() {
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        val screenName = "dynamic_confirm_booking_screen_$serviceGroupId"
        BeAppTracking.getTracker(0)?.track(
            "select",
            mapOf(
                "screen_name" to screenName,
                "component_id" to "open_option_dynamic"
            )
        )
    }

    private fun trackLocationSelect(
        componentId: String,
        itemId: String,
        displayName: String,
        latitude: Double,
        longitude: Double
    ) {
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        val screenName = "dynamic_confirm_booking_screen_$serviceGroupId"
        val map = mutableMapOf<String, Any>()
        map["screen_name"] = screenName
        map["component_id"] = componentId
        map["item_id"] = itemId
        map["display_name"] = displayName
        // The location is sent as "lat,lng", for example "1.5,2.5", and is left out when either
        // coordinate is exactly 0.0, which callers use for "no value".
        if (latitude != 0.0 && longitude != 0.0) {
            map["location"] = "$latitude,$longitude"
        }
        BeAppTracking.getTracker(0)?.track("select", map)
    }

    private fun trackConfirmBooking(sessionId: String) {
        // Tracks nothing unless both a region and a payment option are set.
        val currentRegion = DynamicBookingManager.region ?: return
        val paymentOption = DynamicBookingManager.paymentOption ?: return
        val serviceGroupId = DynamicBookingManager.serviceGroupId
        val isPromotionSelected = DynamicBookingManager.isChangeCoupon
        val screenName = "dynamic_confirm_booking_screen_$serviceGroupId"
        val vehicleTypeId = currentRegion.vehicleType
        val paymentType = paymentOption.paymentMethod
        // The promotion amount is the undiscounted fare minus the charged fare. For example, 50000
        // and 42000 give 8000. Either missing value counts as 0.0.
        val price = currentRegion.getVehicleFare(!isPromotionSelected) ?: 0.0
        val promotion = (currentRegion.getVehicleFareWithoutDiscount(!isPromotionSelected) ?: 0.0) - price
        BeAppTracking.getTracker(0)?.track(
            "confirm_booking_dynamic",
            mapOf(
                "screen_name" to screenName,
                "component_id" to "confirm_booking_dynamic_btn",
                "vehicle_id" to vehicleTypeId,
                "session_id" to sessionId,
                "payment_method" to paymentType,
                "booking_price" to price,
                "promotion_amount" to promotion
            )
        )
    }

    private fun registerAppEvents() {
        AppEventCenter.register(promotionListener)
    }

    private fun unregisterAppEvents() {
        AppEventCenter.unregister(promotionListener)
    }

    companion object {
        /**
         * Opens the screen from another activity with the forward slide, which finish later
         * reverses.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, DynamicBookingFareActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}

// Type 1 is a promotion, type 2 a coupon
private fun TransportSelectPromotionInfo.Promotion.toPromoCoupon(): PromoCoupon? = when (type) {
    // Only id and title are carried into the coupon. The null result for other types is handled by
    // onTransportPromotionSelected like an empty promotion list.
    1 -> {
        PromotionInfo(promoId = id.toLong(), promotTitle = title)
    }

    2 -> {
        CouponInfo(couponId = id.toLong(), couponTitle = title)
    }

    else -> null
}

// The fare screen's place search for a location input: the search screen takes the title, the
// placeholder and the input's icon.
private fun AppNavigator.openLocationSearch(
    activity: Activity,
    requestCode: Int,
    serviceGroupId: Int,
    placeHolder: String,
    iconUrl: String,
    title: String,
    searchResult: SearchResult?
) = toServiceSearch(activity, requestCode, serviceGroupId, title, placeHolder, iconUrl, searchResult)

private fun QueueSnackBar.show(data: QueueSnackBar.SnackBarData) = enqueue(data)

private fun QueueSnackBar.clear() = dismissAll()
