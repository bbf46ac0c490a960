/*
 * Drives the final confirmation screen for creating a recurring commute plan. It seeds a fresh
 * RideRequest in the shared CreateNewPlanViewModel, asks for fares, and shows the returned regions
 * in a VehicleListView between two Compose sections: a header for route and time and a confirm
 * panel. User edits leave through activity-result launchers (location search, more options), the
 * TransFerry payment callback, a Flutter promotion page and an AppEventCenter promotion listener.
 * Each path writes into the view model and usually calls calculateFare, whose result
 * comes back through vehiclesLiveData and reselects the vehicle. Plan creation results arrive
 * through createResultLiveData; the promotion listener is registered in onViewCreated and
 * unregistered in onDestroy.
 */
package xyz.be.customer.dialycommute.ui

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import xyz.be.common.AppEventCenter
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.TransportSelectPromotionInfo
import xyz.be.core.TransportSelectPromotionListener
import xyz.be.core.data.models.CouponInfo
import xyz.be.core.data.models.PromoCoupon
import xyz.be.core.data.models.PromotionInfo
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.session.CachedData
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.tracking.trackEvent
import xyz.be.core.ui.payment.isLegacyMethod
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.FlutterContainerActivity
import xyz.be.customer.MoreOptionsActivity
import xyz.be.customer.databinding.FragmentConfrimCreatePlanBinding
import xyz.be.customer.dialycommute.ui.components.confirmSection
import xyz.be.customer.dialycommute.ui.components.planInfoSection
import xyz.be.customer.dialycommute.ui.search.DailyCommuteSearchActivity
import xyz.be.customer.dialycommute.ui.vm.CreateNewPlanViewModel
import xyz.be.customer.dialycommute.ui.vm.PlansViewModel
import xyz.be.customer.dialycommute.utils.formatMillis
import xyz.be.customer.dialycommute.utils.getSelectedDayIds
import xyz.be.customer.flutter.ITransFerryResult
import xyz.be.customer.flutter.TransFerry
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.extension.getLatestVehicleTypeWhiteList
import xyz.be.customer.newHome.interfaces.NewFareListener
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.adapter.VehicleListAdapter
import xyz.be.customer.v3.interfaces.IVehicleListView
import xyz.be.customer.v3.widgets.beImageView
import xyz.be.customer.views.VehicleListView
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.new_core_ui.components.snackbar.BeSnackBar
import xyz.be.new_core_ui.components.snackbar.SnackBarCategory
import xyz.be.new_core_ui.components.snackbar.SnackBarType
import xyz.be.new_core_ui.components.snackbar.SnackBarUiState
import xyz.be.customer.R

/**
 * The overridden onItemClick, onSheetSlide and onSheetHidden are the callbacks this fragment
 * receives from the vehicle list, which gets the fragment through setListenerAdapter in
 * onViewCreated.
 */
class ConfirmCreatePlanFragment : Fragment(), IVehicleListView, NewFareListener {

    /**
     * Assigned in onCreateView, so this and every view getter below throws if read before the view
     * exists.
     */
    private lateinit var binding: FragmentConfrimCreatePlanBinding
    private val vehicleListView: VehicleListView
        get() = binding.vehicleListView

    /**
     * This getter and the four below call findViewById inside the vehicle list on every access
     * instead of caching, so they only work while binding holds a view that contains these ids.
     */
    private val insuranceLeftIcon: beImageView
        get() = vehicleListView.findViewById(R.id.ivInsuranceLeftIcon)

    private val insuranceRightIcon: beImageView
        get() = vehicleListView.findViewById(R.id.ivInsuranceRightIcon)

    private val insuranceLayout: LinearLayout
        get() = vehicleListView.findViewById(R.id.lltNewInsurance)

    private val insuranceContent: BeTextView
        get() = vehicleListView.findViewById(R.id.tvInsuranceContent)

    private val insuranceOptIn: BeTextView
        get() = vehicleListView.findViewById(R.id.tvInsuranceOptIn)

    /**
     * Built in onViewCreated and handed to the vehicle list; stays null until then, which the let
     * in onViewCreated allows for.
     */
    private var vehicleAdapter: VehicleListAdapter? = null
    /**
     * Koin's sharedViewModel scopes this to the host activity, so its state outlives this fragment
     * and is seen by any fragment of that activity that asks for the same type.
     */
    private val createPlanViewModel: CreateNewPlanViewModel by sharedViewModel()

    /**
     * Used here only to switch the plan list to a tab after a plan is created.
     */
    private val plansViewModel: PlansViewModel by sharedViewModel()

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches the started state. Only RESULT_OK is handled, so a cancelled
     * search leaves both locations unchanged.
     */
    private val searchLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The safe cast yields null when an extra is missing or of another type, and that
                // null is still passed on to updateLocations.
                val pickUpResult =
                    result.data?.getSerializableExtra("data_from_search_pick_up") as? SearchResult
                val dropOffResult =
                    result.data?.getSerializableExtra("data_from_search_drop_off") as? SearchResult

                createPlanViewModel.updateLocations(pickUpResult, dropOffResult)
                // Fares depend on the route, so they are requested again; the new regions arrive
                // through the vehiclesLiveData observer.
                createPlanViewModel.calculateFare(requireContext())
            }
        }

    /**
     * Handles the more-options screen launched by launchMoreOptions; both blocks below run
     * independently, so a result may carry a new request, an insurance change, both or neither.
     */
    private val moreOptionsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The returned request replaces the view model's one as a whole, and its
                // invoice-export flag is copied into the view model separately.
                val rideRequest = result.data?.getParcelableExtra<RideRequest>("ride_request")
                if (rideRequest != null) {
                    createPlanViewModel.setRideRequest(rideRequest)
                    createPlanViewModel.setExportInvoiceInformation(rideRequest.isExportInvoiceInformation)
                }

                // The flag only says the insurance choice changed, not its new value, so the
                // current state is read and inverted: if the check was due (true), insurance
                // becomes not applied (false), and the reverse.
                val isInsuranceCheckedChange = result.data?.getBooleanExtra("insurance_checked_change", false) ?: false
                if(isInsuranceCheckedChange){
                    val isChecked = !createPlanViewModel.isInsuranceCheckDue(requireContext())
                    createPlanViewModel.setInsuranceApplied(isChecked, requireContext())
                    createPlanViewModel.calculateFare(requireContext())
                    // The new choice and the time it was made are stored under two preference keys
                    // after the view model is updated; onInsuranceOptInClick flips insurance the
                    // same way but does not write these keys.
                    Prefs.create(requireContext()).put("is_checked_insurance", isChecked)
                    Prefs.create(requireContext()).put("next_time_checked_insurance", System.currentTimeMillis())
                }
            }
        }

    /**
     * Pushes the confirm panel down by the sheet's slide fraction of the panel's height, for
     * example height 400 px and offset 0.5 gives 200 px; offset 0 puts it back.
     */
    override fun onSheetSlide(slideOffset: Float) {
        binding.composeViewConfirm.apply {
            translationY = height * slideOffset
        }
        // The shadow uses the confirm panel's height, not its own, so both views move by the same
        // distance and stay aligned.
        binding.viewShadow.apply {
            translationY = binding.composeViewConfirm.height * slideOffset
        }
    }

    /**
     * Hiding the sheet sends the user back to search with the current route, with pickup focused.
     */
    override fun onSheetHidden() {
        launchSearch(
            pickUp = createPlanViewModel.pickUpLocation,
            dropOff = createPlanViewModel.dropOffLocation,
            FocusMode.PICK_UP
        )
    }

    /**
     * Uses add rather than replace, so this fragment and its view stay under the edit screen and
     * are shown again when the back-stack entry pops.
     */
    private fun showEditPlanFragment() {
        activity?.supportFragmentManager?.commit {
            add(R.id.fragment_container_view, EditPlanFragment::class.java, null, "edit_plan_fragment")
            setReorderingAllowed(true)
            addToBackStack(null)
        }
    }

    /**
     * The entry count is read once and one popBackStack call is made per entry; these pops are
     * queued and run before the replace commit below, leaving the plan list as the only screen on
     * the stack.
     */
    private fun showPlanListFragment() {
        activity?.supportFragmentManager?.let { fragment_manager ->
            var countStacks = fragment_manager.backStackEntryCount
            while (countStacks > 0) {
                fragment_manager.popBackStack()
                countStacks -= 1
            }
        }
        // The plan list is itself added to the back stack, so back from it pops to whatever the
        // container held before that transaction.
        activity?.supportFragmentManager?.commit {
            replace(R.id.fragment_container_view, PlanListFragment::class.java, null, "plan_list_fragment")
            setReorderingAllowed(true)
            addToBackStack(null)
        }
    }

    /**
     * Order matters: the view model gets the new region and vehicle type before updateInsurance
     * and updatePromoCoupon read them, and showPromoMessage runs last so it reflects the coupon
     * state after the update.
     */
    override fun onItemClick(idx: Int, data: Any?) {
        data as Region
        binding.vehicleListView.updateSelection(data)
        createPlanViewModel.setVehicleType(data.vehicleType)
        createPlanViewModel.setRegionAndMessages(data)
        updateInsurance(data, requireActivity())
        createPlanViewModel.updatePromoCoupon(data)
        showPromoMessage(data)
    }

    /**
     * Receives the result of the payment picker started through TransFerry.startBookingPayment in
     * launchPaymentPicker; TransFerry decodes it and calls one of the two callbacks below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activity ?: return
        TransFerry.handleActivityResult(
            activity ?: return,
            requestCode,
            resultCode,
            object : ITransFerryResult {
                override fun onPaymentSelected(value: PaymentOption) {
                    // A legacy method cannot be combined with invoice export: when export is on, a
                    // dialog is shown instead, and only its skip action turns export off and
                    // applies the payment; otherwise nothing changes.
                    if (value.paymentMethod.isLegacyMethod()) {
                        val exportInvoice = createPlanViewModel.rideRequest?.isExportInvoiceInformation ?: false
                        if (context != null && exportInvoice) {
                            TransFerry.buildInvoiceFailureDialog (context!!, callback = {
                                createPlanViewModel.rideRequest?.isExportInvoiceInformation = false
                                applyPaymentOption(value)
                            }).show()
                            return
                        }
                    }
                    // Any other selection, or a legacy one without invoice export, requests fares
                    // again and then applies the option.
                    createPlanViewModel.calculateFare(requireContext())
                    applyPaymentOption(value)
                }

                // On failure the option handed back by TransFerry is still applied.
                override fun onPaymentFailed(value: PaymentOption) {
                    applyPaymentOption(value)
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached here because the fragment manager attaches the returned view
        // itself.
        binding = FragmentConfrimCreatePlanBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Clearing the create result here keeps a finished result in the activity-scoped view model
     * from reaching the next observer, which would otherwise be shown or navigated on again.
     */
    override fun onDestroy() {
        AppEventCenter.unregister(promotionListener)
        createPlanViewModel.clearCreateResult()
        super.onDestroy()
    }

    /**
     * Sets up in order: a fresh ride request and fare request, the two Compose sections, the
     * vehicle list and click handlers, then the LiveData observers, the promotion listener and the
     * screen-view event.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.applyStatusBarPadding(view)
        // Every new view replaces whatever ride request the shared view model held; the payment
        // option is only set when a preferred option exists for that key, otherwise the
        // RideRequest default stays.
        createPlanViewModel.setRideRequest(
            RideRequest().apply {
                vehicleType = getLatestVehicleTypeWhiteList()
                isAppliedInsurance = createPlanViewModel.isInsuranceCheckDue(requireContext())
                CachedData.getInstance().findPreferredOption("VEEP-RH")?.let { paymentOption ->
                   setSelectedOriginPaymentOption(paymentOption)
                }
            }
        )
        // Fares are requested before the observers below are attached; LiveData delivers its
        // latest value to an observer when it starts observing, so a result that arrives early is
        // still shown.
        createPlanViewModel.calculateFare(requireContext())
        createPlanViewModel.fetchInvoiceExportConfig()
        // The adapter reports item clicks to this fragment, which ends in onItemClick.
        vehicleAdapter = VehicleListAdapter(listener = this@ConfirmCreatePlanFragment)
        // Header section: back, pickup and drop-off search, and the time editor; each action is
        // tracked after it starts.
        binding.composeViewHeader.apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                planInfoSection(
                    modifier = Modifier.fillMaxWidth(),
                    viewModel = createPlanViewModel,
                    onBackClick = { activity?.onBackPressed() },
                    pickUp = { pickUp, dropOff ->
                        launchSearch(
                            pickUp, dropOff, FocusMode.PICK_UP
                        ).also {
                            // Tracking runs in also, after launchSearch has already launched the
                            // search screen.
                            BeAppTracking.trackEvent(
                                eventName = "select",
                                params = ParamProvider.screenParams(
                                    screenName = "create_plan_confirm_screen",
                                    componentId = "change_pick_up"
                                )
                            )
                        }
                    },
                    dropOff = { pickUp, dropOff ->
                        launchSearch(
                            pickUp, dropOff, FocusMode.DROP_OFF
                        ).also {
                            BeAppTracking.trackEvent(
                                eventName = "select",
                                params = ParamProvider.screenParams(
                                    screenName = "create_plan_confirm_screen",
                                    componentId = "change_drop_off"
                                )
                            )
                        }
                    },
                    onTimeClick = {
                        createPlanViewModel.clearCreateResult()
                        showEditPlanFragment().also {
                            // The create result is cleared just before opening the edit screen, so
                            // an earlier result is not acted on when the user comes back.
                            BeAppTracking.trackEvent(
                                eventName = "select",
                                params = ParamProvider.screenParams(
                                    screenName = "create_plan_confirm_screen",
                                    componentId = "change_time"
                                )
                            )
                        }
                    }
                )
            }
        }
        // Confirm section: create, payment method, promotion and more options.
        binding.composeViewConfirm.apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // createPlan only starts the request; its outcome is handled by the
                // createResultLiveData observer below.
                confirmSection(
                    viewModel = createPlanViewModel,
                    onCreatePlanClicked = { createPlanViewModel.createPlan() },
                    onPaymentMethodClicked = {
                        launchPaymentPicker().also {
                            BeAppTracking.trackEvent(
                                eventName = "select",
                                params = ParamProvider.screenParams(
                                    screenName = "create_plan_confirm_screen",
                                    componentId = "change_payment_method"
                                )
                            )
                        }
                    },
                    onPromoClicked = {
                        showPromotionPage().also {
                            BeAppTracking.trackEvent(
                                eventName = "select",
                                params = ParamProvider.screenParams(
                                    screenName = "create_plan_confirm_screen",
                                    componentId = "change_promotion"
                                )
                            )
                        }
                    },
                    onAddMoreClicked = {
                        launchMoreOptions().also {
                            BeAppTracking.trackEvent(
                                eventName = "select",
                                params = ParamProvider.screenParams(
                                    screenName = "create_plan_confirm_screen",
                                    componentId = "add_more"
                                )
                            )
                        }
                    }
                )
            }
        }

        // The vehicle list gets this fragment as its listener and the adapter built above, if it
        // was created.
        binding.vehicleListView.apply {
            setListenerAdapter(this@ConfirmCreatePlanFragment)
            setContentEmptyView(true)
            vehicleAdapter?.let { setRcvVehicleListAdapter(it) }
        }

        insuranceOptIn.setOnClickListener(::onInsuranceOptInClick)
        insuranceLayout.setOnClickListener(::onInsuranceLayoutClick)
        // Giving the loading overlay a click listener makes it clickable, so while it is visible
        // it takes touches that would otherwise reach views beneath it.
        binding.vLoading.setOnClickListener(::onNoOpClick)

        // Runs on every fare result. Example: regions [A, B, C] with B as the chosen type become
        // [B, A, C]; with no match the order stays [A, B, C]. If several regions share the chosen
        // type, only the first is kept, because the filter drops every other region of that type.
        createPlanViewModel.vehiclesLiveData.observe(viewLifecycleOwner) { list ->
            /*
             * The selected vehicle from [createPlanViewModel.vehicleType] is moved to the first item
             * to avoid scrolling down to find it.
             */
            val regionsToShow = buildList {
                val selectedRegion =
                    list.firstOrNull { it.vehicleType == createPlanViewModel.vehicleType }
                selectedRegion?.let { add(it) } // Add the selected region to the top
                addAll(list.filter { it.vehicleType != selectedRegion?.vehicleType }) // Add the rest of the regions
            }

            // The first shown region becomes the selection, so after a fare refresh the earlier
            // vehicle stays selected if it is still offered and otherwise the first returned
            // region is chosen; an empty list selects nothing.
            regionsToShow.firstOrNull()?.let {
                createPlanViewModel.setRegionAndMessages(it)
                createPlanViewModel.setVehicleType(it.vehicleType)
                createPlanViewModel.updatePromoCoupon(it)
                updateInsurance(it, requireActivity())
                showPromoMessage(it)
            }

            // Without a ride request the list is not updated and no list event is tracked.
            val request =
                createPlanViewModel.rideRequest ?: return@observe
            // This writes into the shared request object itself, so the value stays for every
            // later reader of rideRequest.
            request.scheduledTime = 1.0
            binding.vehicleListView.updateRegions(regionsToShow, request)

            // Builds three parallel strings, one entry per shown region, each ending with ";". For
            // two regions of types 1 and 5 the vehicles string is "1;5;", and a region without
            // regionFare adds "null;" to the surge factors because string templates print null as
            // "null".
            var vehicles = ""
            var fares = ""
            var surgeFactor = ""
            regionsToShow.forEach {
                vehicles = "$vehicles${it.vehicleType};"
                fares = "$fares${AppData.formatFare(request, it)};"
                surgeFactor = "$surgeFactor${it.regionFare?.surgeFactor};"
            }
            BeAppTracking.trackEvent(
                eventName = "item_view",
                params = ParamProvider.buildScreenParams(
                    screenName = "create_plan_confirm_screen",
                    componentId = "list_vehicle",
                    vehicles,
                    fares,
                    surgeFactor
                )
            )
        }

        // Null results, such as those after clearCreateResult, and results whose isSuccess is null
        // are ignored.
        createPlanViewModel.createResultLiveData.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                result.isSuccess?.let { isSuccess ->
                    if (isSuccess) {
                        // On success the back stack is reset to the plan list before the tab is
                        // chosen.
                        showPlanListFragment()
                        plansViewModel.mapPlanStatusToTab(1)
                    } else {
                        // The failure dialog is attached to this fragment's child manager, so it
                        // goes away with the fragment.
                        BeDialog.create()
                            .setUiState(
                                DialogUiState(
                                    category = DialogCategory.TEXT,
                                    type = DialogType.TITLE_ACTION,
                                    title = result.title,
                                    subtitle = result.message,
                                    primaryButtonLabel = requireContext().getString(R.string.button_got_it_popup)

                                )
                            )
                            .setOnPrimaryButtonClick {
                                it.dismissAllowingStateLoss()
                            }
                            .show(
                                childFragmentManager,
                                "BeDialog"
                            )
                    }
                }
            }
        }

        if (getActivity() != null) {
            // The overlay's visibility follows the loading flag.
            createPlanViewModel.loadingLiveData.observe(viewLifecycleOwner) { showProgress ->
                binding.vLoading.isVisible = showProgress
            }
        }

        // A dialog with an empty title uses the subtitle-only layout; this one is attached to the
        // parent fragment manager rather than the child manager used for create failures.
        createPlanViewModel.errorLiveData.observe(viewLifecycleOwner) { note ->
            note ?: return@observe
            val dialogType = if (note.title.isNotEmpty()) {
                DialogType.TITLE_ACTION
            } else {
                DialogType.SUBTITLE_ACTION
            }
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        category = DialogCategory.TEXT,
                        type = dialogType,
                        contentType = DialogContentType.SUB_TITLE,
                        title = note.title,
                        subtitle = note.subtitle,
                        primaryButtonLabel = getString(R.string.labe_got_it)
                    )
                )
                .setOnPrimaryButtonClick {
                    it.dismissAllowingStateLoss()
                }
                .show(parentFragmentManager, "ConfirmCreatePlanFragment")


        }

        // Undone in onDestroy, not onDestroyView.
        AppEventCenter.register(promotionListener)

        BeAppTracking.trackEvent(
            eventName = "screen_view",
            params = ParamProvider.screenParams(
                screenName = "create_plan_confirm_screen", componentId = null
            ))
    }

    /**
     * All payment paths end here, so the view model gets each chosen option through one call.
     */
    private fun applyPaymentOption(value: PaymentOption) {
        createPlanViewModel.onPaymentSelected(value)
    }

    /**
     * A null coupon clears the promotion; nothing happens when no activity is attached.
     */
    private fun applyPromoCoupon(value: PromoCoupon?) {
        activity?.let { context ->
            createPlanViewModel.applyPromoCoupon(context, value)
        }
    }

    /**
     * Does nothing without a ride request; the picker starts on the current selection or cash, and
     * its result comes back in onActivityResult.
     */
    private fun launchPaymentPicker() {
        val request = createPlanViewModel.rideRequest ?: return
        TransFerry.startBookingPayment(this@ConfirmCreatePlanFragment, request.getSelectedPaymentOrCash())
    }

    /**
     * Builds the argument map for the Flutter "promotion" route from the current plan. A missing
     * pickup or drop-off location sends 0.0 coordinates, and a missing region sends 0.0 distance
     * and fare factor.
     */
    private fun showPromotionPage() {
        val context = activity ?: return
        val userStatus = HomeUtil.buildUserStatus()
        val argument = HashMap<String, Any?>()
        val region = createPlanViewModel.region

        argument["promotionPageIndex"] = 0
        argument["myPromotionTabIndex"] = 1
        argument["fromLatitude"] = createPlanViewModel.pickUpLocation?.latitude ?: 0.0
        argument["fromLongitude"] = createPlanViewModel.pickUpLocation?.longitude ?: 0.0
        argument["toLatitude"] = createPlanViewModel.dropOffLocation?.latitude ?: 0.0
        argument["toLongitude"] = createPlanViewModel.dropOffLocation?.longitude ?: 0.0
        argument["vehicle_type"] = createPlanViewModel.vehicleType


        // The currently selected promotion or coupon is passed back by id, under a key that
        // depends on its type; with nothing selected neither key is set.
        when (val promotion = createPlanViewModel.selectedPromoCoupon) {
            is PromotionInfo -> {
                userStatus["last_selected_promo_ids"] = listOf(promotion.promoId?.toInt() ?: 0)
            }

            is CouponInfo -> {
                userStatus["last_selected_coupon_ids"] = listOf(promotion.couponId)
            }

            else -> {
                // nothing
            }
        }

        // 0L is sent when nothing is selected.
        userStatus["selectedPromoId"] = createPlanViewModel.selectedPromoCoupon?.getId() ?: 0L

        argument["promotionConfig"] = userStatus
        argument["serviceType"] = 1
        argument["fare"] = createPlanViewModel.discountFare ?: 0.0
        argument["ride_distance"] = region?.distance ?: 0.0
        argument["customer_fare_factor"] = region?.customerFareFactor ?: 0.0

        argument["is_daily_commute"] = true
        // Dates go out as yyyy-MM-dd strings and the pickup time is converted from milliseconds to
        // whole seconds by integer division, for example 30,600,000 ms becomes 30,600 s; a null
        // pickup time sends 0.
        createPlanViewModel.stateFlow.value.let { uiState ->
            val startDate =
                formatMillis(uiState.startDate, "yyyy-MM-dd")
            val endDate =
                formatMillis(uiState.endDate, "yyyy-MM-dd")
            val timePickup = uiState.timePickup ?: 0L
            val pickUpTime = timePickup / 1000
            val recurringDays = getSelectedDayIds(uiState.repeatDays)
            argument["daily_commute"] = mapOf(
                "is_daily_commute" to true,
                "start_date" to startDate,
                "end_date" to endDate,
                "pickup_time_in_seconds" to pickUpTime,
                "recurring_days" to recurringDays
            )
        }

        // The page is started without a result callback, so nothing comes back here from it; this
        // fragment takes promotion changes only through promotionListener.
        val flutterPage = Intent(context, FlutterContainerActivity::class.java).apply {
            putExtra("route_key", "promotion")
            putExtra("arguments_key", argument)
        }

        context.startActivity(flutterPage)
        // Must follow startActivity to replace that transition with the bottom-in animation.
        context.overridePendingTransition(R.anim.bottom_in, R.anim.hold)
    }

    /**
     * Flips insurance from its current state and requests fares again, like the more-options
     * result, but does not persist the choice to preferences.
     */
    private fun onInsuranceOptInClick(v: View) {
        val isChecked = !createPlanViewModel.isInsuranceCheckDue(requireContext())
        createPlanViewModel.setInsuranceApplied(isChecked, requireContext())
        createPlanViewModel.calculateFare(requireContext())
    }

    /**
     * Tapping the insurance row opens more options, whose result is handled in
     * moreOptionsLauncher.
     */
    private fun onInsuranceLayoutClick(v: View) {
        launchMoreOptions()
    }

    /**
     * The search screen gets a new RideRequest holding only the two addresses, not the view
     * model's request; the picked locations come back through searchLauncher.
     */
    private fun launchSearch(pickUp: SearchResult?, dropOff: SearchResult?, focusMode: FocusMode) {
        val rideRequest = RideRequest()
        rideRequest.setPickupAddress(pickUp)
        rideRequest.setDropAddress(dropOff)
        val bundle = Bundle()
        bundle.putParcelable("ride_request", rideRequest)
        bundle.putSerializable("focus_mode", focusMode)
        val intent = Intent(requireContext(), DailyCommuteSearchActivity::class.java)
        intent.putExtras(bundle)
        searchLauncher.launch(intent)
    }

    /**
     * Passes the current request, region and insurance state; there is no speed choice and the
     * note for the driver is hidden in this flow.
     */
    private fun launchMoreOptions() {
        val intent = MoreOptionsActivity.createIntent(
            context = requireContext(),
            rideRequest = createPlanViewModel.rideRequest,
            speedInfo = null,
            autoFocusTripCode = false,
            region = createPlanViewModel.region,
            insuranceChecked = createPlanViewModel.isInsuranceCheckDue(requireContext()),
            hideNoteForDriver = true
        )
        moreOptionsLauncher.launch(intent)
    }

    /**
     * promoCode is true only when a ride request exists and its coupon has not been changed; a
     * missing request counts as changed, giving false.
     */
    private fun showPromoMessage(region: Region) {
        val promoCode = !(createPlanViewModel.rideRequest?.isChangedCoupon() ?: true)

        val msg = region.getCanUsePromoMsg(promoCode)
        var promoMsg = msg ?: ""
        var msgType = SnackBarType.GENERAL
        // VALID gives a success snackbar and NOT_EXISTS an error one; every other code keeps the
        // general style.
        when (region.getCanUsePromoCode(promoCode)) {
            PromoCoupon.USE_CODE.VALID -> {
                msgType = SnackBarType.SUCCESS
            }

            PromoCoupon.USE_CODE.NOT_EXISTS -> {
                msgType = SnackBarType.ERROR
            }

            else -> {
                // nothing
            }
        }
        // No snackbar appears when the region returns no message or an empty one.
        if (promoMsg.isNotEmpty()) {
            BeSnackBar.show(
                fragmentManager = childFragmentManager,
                uiState = SnackBarUiState(
                    category = SnackBarCategory.NON_TITLE,
                    type = msgType,
                    duration = 2750L,
                    title = promoMsg
                )
            )
        }
    }

    /**
     * Only the first promotion is used. An empty list clears the selection, and an unrecognised
     * type also ends as null through toPromoCoupon, so it clears too.
     */
    private val promotionListener = object : TransportSelectPromotionListener {
        override fun onEvent(data: Any?) {
            val applyPromo = (data as TransportSelectPromotionInfo).promotions.getOrNull(0)
                ?: return applyPromoCoupon(null) // clear promotion

            applyPromoCoupon(applyPromo.toPromoCoupon())
        }
    }

    // Type 1 is a promotion, type 2 a coupon
    private fun TransportSelectPromotionInfo.Promotion.toPromoCoupon(): PromoCoupon? {
        // Any other type gives null, which applyPromoCoupon passes on the same way as an explicit
        // clear.
        return when (type) {
            1 -> {
                PromotionInfo(promoId = id.toLong(), promotTitle = title)
            }

            2 -> {
                CouponInfo(couponId = id.toLong(), couponTitle = title)
            }

            else -> null
        }
    }


    /**
     * Sets the insurance row to one of four states. No config hides it. A disabled config greys
     * the row out and shows the instruction text. An enabled config whose fee is above zero while
     * the check is due marks insurance applied in the view model. Any other enabled config,
     * including a fee of 0 or no fee, clears insurance and shows the opt-in link.
     */
    private fun updateInsurance(region: Region, ac: Activity) {
        val listView = binding.vehicleListView
        val configIns = region.insuranceConfig
        if (configIns != null) {
            insuranceLayout.visibility = View.VISIBLE
            insuranceOptIn.visibility = View.GONE
            listView.setNeedToShowInsurance(true)
            if (configIns.enable) {
                insuranceLayout.isEnabled = true
                if (configIns.fee != null) {
                    val showInsurance =
                        configIns.fee!!.toDouble() > 0.0 && createPlanViewModel.isInsuranceCheckDue(
                            ac
                        )

                    if (showInsurance) {
                        // The config's own text wins; the coverage string is only the fallback.
                        insuranceContent.text = if (configIns.information != null) configIns.information
                        else Utils.getString(R.string.trip_insurance_maximum_coverage)
                        insuranceLayout.setBackgroundColor(
                            ContextCompat.getColor(
                                ac,
                                R.color.be_sty_color_neutral_neutral25
                            )
                        )

                        // Add insurance icon
                        insuranceLeftIcon.setImageResource(R.drawable.be_ics_picon_userinterface_insurance24)
                        ImageViewCompat.setImageTintList(
                            insuranceLeftIcon, ColorStateList.valueOf(
                                ContextCompat.getColor(ac, R.color.be_sty_color_neutral_neutral500)
                            )
                        )

                        insuranceRightIcon.visibility = View.VISIBLE
                        insuranceOptIn.visibility = View.GONE
                        // This branch is the only place here that marks insurance applied without
                        // a user action, each time a region with a paying config is selected while
                        // the check is due.
                        createPlanViewModel.setInsuranceApplied(true, ac)
                    } else {
                        // Clearing here means that switching to a region whose fee is 0 drops
                        // insurance already applied for an earlier region.
                        createPlanViewModel.clearInsurance()
                        insuranceContent.text = if (configIns.information != null) configIns.information
                        else Utils.getString(R.string.trip_insurance_enhance_protection)
                        insuranceLayout.setBackgroundColor(
                            ContextCompat.getColor(
                                ac,
                                R.color.be_sty_color_neutral_neutral25
                            )
                        )

                        // Add SOS icon
                        insuranceLeftIcon.setImageResource(R.drawable.be_ics_picon_userinterface_sos24)
                        ImageViewCompat.setImageTintList(
                            insuranceLeftIcon, ColorStateList.valueOf(
                                ContextCompat.getColor(ac, R.color.be_sty_color_neutral_neutral500)
                            )
                        )

                        insuranceRightIcon.visibility = View.GONE
                        insuranceOptIn.visibility = View.VISIBLE
                    }
                } else {
                    createPlanViewModel.clearInsurance()
                    insuranceContent.text = if (configIns.information != null) configIns.information
                    else Utils.getString(R.string.trip_insurance_enhance_protection)
                    insuranceLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            ac,
                            R.color.be_sty_color_neutral_neutral25
                        )
                    )

                    // Add SOS icon
                    insuranceLeftIcon.setImageResource(R.drawable.be_ics_picon_userinterface_sos24)
                    ImageViewCompat.setImageTintList(
                        insuranceLeftIcon, ColorStateList.valueOf(
                            ContextCompat.getColor(ac, R.color.be_sty_color_neutral_neutral500)
                        )
                    )

                    insuranceRightIcon.visibility = View.GONE
                    insuranceOptIn.visibility = View.VISIBLE
                }
            } else {
                createPlanViewModel.clearInsurance()
                insuranceLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        ac,
                        R.color.be_sty_color_neutral_neutral25
                    )
                )
                // The row is disabled only in this state, so taps do not open more options.
                insuranceLayout.isEnabled = false

                // Add SOS icon
                insuranceLeftIcon.setImageResource(R.drawable.be_ics_picon_userinterface_sos24)
                ImageViewCompat.setImageTintList(
                    insuranceLeftIcon, ColorStateList.valueOf(
                        ContextCompat.getColor(ac, R.color.be_sty_color_neutral_neutral100)
                    )
                )

                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift.
                insuranceRightIcon.visibility = View.INVISIBLE
                // Uses the config's instruction text, not its information text, for this state.
                insuranceContent.text = if (configIns.instruction != null) configIns.instruction
                else Utils.getString(R.string.trip_insurance_not_available)
            }
        } else {
            insuranceLayout.visibility = View.GONE
            listView.setNeedToShowInsurance(false)
        }
    }

    /**
     * Click target for the loading overlay; having a listener is what makes the overlay take
     * touches.
     */
    private fun onNoOpClick(v: View) {
        // Nothing to do.
    }
}
