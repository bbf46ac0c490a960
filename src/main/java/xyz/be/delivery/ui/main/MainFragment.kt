/*
 * The delivery booking screen (destination mainFragment of nav_graph_dap): pick-up and stops,
 * service, fare, payment, promotion, schedule and place order. Its pulled-out parts live in the
 * MainFragment* files and the collectors beside it; this class holds the shared state they read
 * (view models, tracking, handlers) and the screen actions they call.
 */
package xyz.be.delivery.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.ui.payment.setPaymentIcon
import xyz.be.core.ui.payment.setPaymentShortName
import xyz.be.core.ui.core.share.AppFlyerGenerator
import xyz.be.core.util.DiffComparator
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentDeliveryHomeBeV2Binding
import xyz.be.delivery.DeliveryActivity
import xyz.be.delivery.DeliveryViewModel
import xyz.be.delivery.PickUpState
import xyz.be.delivery.ui.dialog.DialogSchedule
import xyz.be.delivery.util.FlutterBridge
import xyz.be.delivery.util.INewPayment
import xyz.be.delivery.ui.placing.PlaceOrderActivity
import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopInfoModel
import xyz.be.delivery.ui.main.revamp.booking.model.OptimizeData
import xyz.be.delivery.ui.main.revamp.addstopinfo.external.AddOnService
import xyz.be.delivery.ui.main.revamp.booking.ui.ListPadServiceView
import xyz.be.delivery.ui.main.revamp.booking.ui.PromotePaymentSuggestion
import xyz.be.delivery.ui.main.revamp.booking.ui.RoundTripView
import xyz.be.delivery.ui.revampv2.kyc.KYCStatusDetailViewModel
import xyz.be.delivery.ui.main.revamp.booking.model.RequestRideSuccess
import xyz.be.delivery.ui.main.revamp.booking.model.BookingError
import xyz.be.model.remote.response.ResponseFlags
import xyz.be.data.remote.dto.PlaceOrderResponseV2
import xyz.be.model.DeliveryRequest
import xyz.be.delivery.ui.main.revamp.booking.ui.PermissionHandler
import xyz.be.delivery.ui.main.revamp.booking.ui.collector.BookingUICollector
import xyz.be.delivery.ui.main.revamp.giftcard.GiftCardModel
import xyz.be.delivery.ui.main.revamp.mapping.getBookingActionText
import xyz.be.model.DeliveryPriceInformation
import xyz.be.model.user.wallet.newpayment.PaymentOption
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogContentType
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

class MainFragment : Fragment() {

    val trackingView: TrackingView = object : TrackingView {
        override val name: String get() = IDeliveryTracking.ScreenName.pad_confirm_booking.value
    }
    val tracking: IDeliveryTracking by inject { parametersOf(trackingView) }
    val padBooking: PadBookingModel by activityViewModel()
    val requestRide: RequestRideModel by viewModel()
    val addStopInfoModel: AddStopInfoModel by activityViewModel()
    val deliveryViewModel: DeliveryViewModel by activityViewModel()
    val giftCardModel: GiftCardModel by activityViewModel()

    /** The KYC state that the special services' COD row asks for. */
    val kycStatusViewModel: KYCStatusDetailViewModel by viewModel()
    val uiHandler = MainHandlerProvider()
    val diffComparator = DiffComparator()
    val appFlyerGenerator = AppFlyerGenerator(MainFragmentAppFlyerGenerator, MainFragmentAppFlyerGenerator)
    private val bookingTracking = BookingTracking(MainFragmentBookingTracking(this))
    var binding: FragmentDeliveryHomeBeV2Binding? = null
    var isInsuranceEnabled = false

    /** Asks for the permissions a payment verification page needs (RequestRideModel's OTP state). */
    var primaryPermissionHandler: PermissionHandler? = null

    /** The same for the OTP state kept by PadBookingModel. */
    var secondaryPermissionHandler: PermissionHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launchers must be registered before the fragment is created.
        primaryPermissionHandler = PermissionHandler(
            this,
            childFragmentManager,
            requestRide::clearRequireData,
            { _, _ -> requestRide.resetOtpState() },
            { requestRide.resetOtpState() }
        )
        secondaryPermissionHandler = PermissionHandler(
            this,
            childFragmentManager,
            padBooking::clearOtpRequiredFields,
            { _, _ -> padBooking.resetShowOtp() },
            { padBooking.resetShowOtp() }
        )
        padBooking.initFromArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentDeliveryHomeBeV2Binding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { BookingUICollector(this, padBooking, it).collectLifecycleAwareFlows() }
        binding?.bookLayout?.apply {
            // An optimisable route is offered its optimisation first (checkOptimizeRoute submits otherwise).
            btnPlaceOrder.setOnClickListener { padBooking.checkOptimizeRoute() }
            scheduleLayout.root.setOnClickListener {
                val dialog = DialogSchedule.newInstance(
                    padBooking.deliveryIdLive.value,
                    TimeSelectedCallback(this@MainFragment)
                )
                dialog.show(childFragmentManager, "DialogSchedule")
            }
            // The payment row opens the payment picker (its choice comes back in onActivityResult).
            groupPayment.root.setOnClickListener { padBooking.showChoosePaymentMethod() }
            // It names the payment the order is placed with (cash until one is picked), and its icon.
            padBooking.fareBuilder.paymentOption.observe(viewLifecycleOwner) {
                val option = padBooking.fareBuilder.buildPaymentOption()
                setPaymentShortName(groupPayment.tvPaymentMethodName, option)
                setPaymentIcon(requireContext(), groupPayment.ivPaymentMethodIcon, option)
            }
        }
        // The place-order button names the booking state (book, book for the schedule, add details) that
        // submit() sends.
        padBooking.bookingStateLiveData.observe(viewLifecycleOwner) {
            val text = it.first.getBookingActionText(requireContext(), padBooking.deliveryIdLive.value)
            binding?.bookLayout?.btnPlaceOrder?.text = text
        }
        padBooking.getPriceInfoLive().observe(viewLifecycleOwner, PriceInformationHandler(padBooking, this))
        // The stops come back to this screen from the address search and the stop details: their fare is asked for
        // (submitDeliveries), and its answer builds the booking state again.
        padBooking.requestFareUpdate()
        initObserveViewModel()
        observePlacedOrder()
        observeNoteInsurance()
        binding?.let { initBookingViews(it) }
    }

    /** Joins the add-stop views, round trip, services, payment suggestion, special services and optimised route. */
    private fun initBookingViews(homeBinding: FragmentDeliveryHomeBeV2Binding) {
        val stops = homeBinding.recipientAddressBinding
        // Each add-stop view opens the address search for a stop after the last one.
        val addStop = View.OnClickListener { ResetDialogAndAddDelivery(this, stopCount())() }
        stops.layAddRecipient.setOnClickListener(addStop)
        stops.ivAddRecipient.setOnClickListener(addStop)
        stops.tvAddRecipient.setOnClickListener(addStop)
        stops.roundTripPoint.setContent { RoundTripView(padBooking, addStopInfoModel) }
        homeBinding.bookLayout.listServiceView.setContent { ListPadServiceView(padBooking) }
        homeBinding.bookLayout.promoteView.setContent { PromotePaymentSuggestion(padBooking) }
        homeBinding.specialService.setContent { AddOnService(addStopInfoModel, kycStatusViewModel, padBooking) }
        // The button shows once the stops' optimised route differs (BookingUICollector); a tap takes that route.
        homeBinding.btnOptimizeRoute.setOnClickListener { padBooking.getOptimizeRoute(true) }
        padBooking.requestList.observe(viewLifecycleOwner) { padBooking.fetchOptimizedRouteOfNewStops() }
        initStopRows(homeBinding)
    }

    /** Draws the pick-up and the stops' rows from the booking. */
    private fun initStopRows(homeBinding: FragmentDeliveryHomeBeV2Binding) {
        homeBinding.layoutPickup.pickupManager = MainFragmentBookingUI()
        homeBinding.layoutPickup.setHomePad(PickUpState.CONFIRM)
        padBooking.deliveryRequest.observe(viewLifecycleOwner) { homeBinding.layoutPickup.data = it }
        val list = homeBinding.recipientAddressBinding.rvListRecipient
        val rows = { list.adapter as? RecipientsAdapter }
        val drag = ItemTouchHelper(MainFragmentStopRowDrag(rows))
        val listener = MainFragmentStopRowListener(this, rows)
        // A stop's gift row opens its details, where the gift is edited.
        val onEditGift = { stop: DeliveryRequest -> openDetail(padBooking.requestList.value.orEmpty().indexOf(stop)) }
        list.layoutManager = LinearLayoutManager(requireContext())
        val scroll = RecipientDragHandler(this)
        list.adapter = RecipientsAdapter(drag, listener, scroll, MainFragmentBookingUI(), onEditGift)
        drag.attachToRecyclerView(list)
        // The sort button puts the activity in done mode; while it lasts the rows show their drag handles.
        val sort = View.OnClickListener { (activity as? DeliveryActivity)?.markShowDone() }
        homeBinding.recipientAddressBinding.layRecipientSort.setOnClickListener(sort)
        homeBinding.recipientAddressBinding.ivRecipientSort.setOnClickListener(sort)
        val doneMode = deliveryViewModel.getActionState().map { it.done }.distinctUntilChanged()
        viewLifecycleOwner.lifecycleScope.launch {
            doneMode.collect { rows()?.setFlags(padBooking.requestList.value.orEmpty().size > 1, it) }
        }
        padBooking.requestList.observe(viewLifecycleOwner) { stops ->
            val roundTrip = stops.any { it.isRoundTrip == true }
            rows()?.updateData(stops, stops.size > 1, padBooking.validBooking.value == true, roundTrip)
        }
    }

    /** The stops of the booking, its return leg left out. */
    private fun stopCount(): Int = padBooking.requestList.value.orEmpty().count { it.isRoundTrip != true }

    /** Opens the order that the place-order button placed, once, on its tracking screen. */
    private fun observePlacedOrder() {
        // An immediate order: opened once paid (pendingForOTP), after its ride request if it asks for one.
        padBooking.placeOrderEvent.observe(viewLifecycleOwner) { event ->
            val data = event?.getContentIfNotHandled() as? PlaceOrderData ?: return@observe
            if (data.pendingForOTP) return@observe
            val stops = data.drops.filterIsInstance<DeliveryRequest>()
            if (data.needCallRequestRide == true) {
                requestRide.requestRide(data.orderId, null, data.pick, stops)
            } else {
                openOrder(data.orderId)
            }
        }
        // The ride request's answer opens the same order.
        requestRide.requestSuccess.observe(viewLifecycleOwner) { event ->
            (event.getContentIfNotHandled() as? RequestRideSuccess)?.let { openOrder(it.orderId) }
        }
        // A scheduled order.
        padBooking.bookingResultData.observe(viewLifecycleOwner) { event ->
            (event.getContentIfNotHandled() as? PlaceOrderResponseV2)?.let { openOrder(it.orderId) }
        }
        // A payment that could not be charged, by either request.
        requestRide.bookingError.observe(viewLifecycleOwner) { showChargeFailed(it.getContentIfNotHandled()) }
        padBooking.bookingErrorData.observe(viewLifecycleOwner) { showChargeFailed(it.getContentIfNotHandled()) }
    }

    /** The charge-failure dialog of [error]'s flag: 800 charge failed, 801 balance, any other a system error. */
    private fun showChargeFailed(error: Any?) {
        if (error !is BookingError) return
        val type = when (error.flag) {
            ResponseFlags.E_WALLET_ERR_TRANS.flag -> PopupPaymentChargeFailType.TYPE_2
            ResponseFlags.E_WALLET_NOT_ENOUGH_BALANCE.flag -> PopupPaymentChargeFailType.TYPE_3
            else -> PopupPaymentChargeFailType.TYPE_1
        }
        bookingTracking.trackChargeFailed(type)
        requireContext().showPaymentChargeFail(
            childFragmentManager, padBooking.fareBuilder.buildPaymentOption(), padBooking.fareBuilder.priceInfo,
            padBooking.deliveryIdLive.value != null, type,
            changePayment = {
                bookingTracking.trackChargeFailedAction(changePayment = true)
                padBooking.showChoosePaymentMethod()
            },
            retry = {
                bookingTracking.trackChargeFailedAction(retry = true)
                startBookingFlow()
            },
            ok = { bookingTracking.trackChargeFailedAction(ok = true) },
            close = null, message = error.message.ifEmpty { null }, isSpendCoinEnabled = false, isManual = false
        )
    }

    /** Opens [orderId] on the finding-driver and tracking screen and leaves the booking it was placed from. */
    private fun openOrder(orderId: Int) {
        startActivity(PlaceOrderActivity.newIntent(requireContext(), orderId))
        findNavController().navigateUp()
    }

    private fun initObserveViewModel() = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            MainFragmentObserversLauncher(this@MainFragment, padBooking)(this)
            ObserveViewModelAction(this@MainFragment, padBooking)(this)
            launch { observeAddNoteButton() }
        }
    }

    override fun onDestroyView() {
        uiHandler.removeCallbacksAndMessages(null)
        binding = null
        super.onDestroyView()
    }

    /** Navigates only when the current destination has the action, so a double tap does not crash. */
    fun navigateSafelyWithDirections(directions: NavDirections) {
        val navController = findNavController()
        if (navController.currentDestination?.getAction(directions.actionId) != null) navController.navigate(directions)
    }

    fun postResultDelayed(actionId: Int, args: Bundle, delay: Long) {
        uiHandler.postDelayed({
            if (isAdded && findNavController().currentDestination?.getAction(actionId) != null) {
                findNavController().navigate(actionId, args)
            }
        }, delay)
    }

    /** Offers the optimised route in a sheet; [block] gets whether it was taken. */
    fun openOptimizeBottomSheet(data: OptimizeData, block: (Boolean) -> Unit) =
        openOptimizeBottomSheet(this, data, block)

    /** Hands the payment picker's answer (request 274) to the booking: its options and the option chosen. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FlutterBridge.handleActivityResult(context, requestCode, resultCode, object : INewPayment {
            override fun onOptionsLoaded(paymentOptions: List<PaymentOption>) =
                padBooking.savePaymentOptions(paymentOptions)

            override fun onOptionSelected(paymentOption: PaymentOption) =
                SelectedPaymentOptionAction(this@MainFragment, paymentOption)()
        })
    }

    /** Opens the stop-details screen for the stop at [type] (-2: the first stop missing details). */
    fun openDetail(type: Int) {
        val requests = ArrayList(padBooking.requestList.value.orEmpty())
        val args = addMoreInfoArgs(type, requests, padBooking.deliveryRequest.value)
        postResultDelayed(R.id.action_mainFragment_to_addRecipientReVampFragment, args, 0L)
    }

    /** Opens the address search for a new stop after [position]. */
    fun runAddDelivery(position: Int) {
        padBooking.openLocationSearch(position, true)
    }

    fun showMessageFor(message: String) = requireActivity().showSnackBar(message)

    fun showErrorMessageFor(message: String) = requireActivity().showSnackBar(message, false)

    fun autoScrollWhenDraggingItem(position: Int) {
        val homeBinding = binding ?: return
        viewLifecycleOwner.lifecycleScope.launch { autoScrollWhenDraggingItem(homeBinding, position) }
    }

    /** Selects the stop at [index] (or none) and brings the booking view back into sight. */
    fun showBookingView(scroll: Boolean = true, index: Int) {
        updateSelectedPosition(index.takeIf { it >= 0 }, false)
        if (scroll && index >= 0) autoScrollWhenDraggingItem(index)
    }

    /** The stop row picked on this screen (null: none). */
    var selectedPosition: Int? = null

    fun updateSelectedPosition(position: Int?, isAddInfo: Boolean) {
        selectedPosition = position
        if (isAddInfo) padBooking.onDetail()
    }

    /** Every booking state other than ADD_INFO places the order with the current stops. */
    fun startBookingFlow() {
        padBooking.placeOrder(
            padBooking.deliveryRequest.value ?: return,
            ArrayList(padBooking.requestList.value.orEmpty()),
            null
        )
    }

    fun onScheduleTimeFor(time: Long) {
        tracking.trackEventWithParams(
            IDeliveryTracking.EventName.SELECT,
            hashMapOf(IDeliveryTracking.EventParam.COMPONENT_ID.value to "schedule_time", "schedule_time" to time)
        )
    }

    /** A new schedule changes the order being built, so the fare is asked for again. */
    fun onOrderIdChanged(requestedDuration: Long?) {
        padBooking.requestFareUpdate()
    }

    fun updatePriceInformation(priceInfo: DeliveryPriceInformation) {
        binding?.tvTerm?.text = requireContext().getTerm()
        padBooking.updateScheduleHot()
    }

    fun applyInsuranceSetting(model: PadBookingModel, available: Boolean) {
        isInsuranceEnabled = available
        model.setHasInsurance(available)
    }

    /** Payment method 18 takes no VAT invoice: the user keeps the new option or goes back to the previous one. */
    fun checkPaymentOption(paymentOption: PaymentOption, retry: () -> Unit) {
        BeDialog.create().setUiState(
            DialogUiState(
                category = DialogCategory.TEXT_ICON,
                type = DialogType.TITLE_ACTION,
                contentType = DialogContentType.SUB_TITLE,
                title = getString(R.string.text_payment_invoice_not_support_title),
                subtitle = getString(R.string.text_payment_invoice_not_support_msg, paymentOption.displayName),
                primaryButtonLabel = getString(R.string.text_payment_invoice_keep),
                secondaryButtonLabel = getString(R.string.back),
                enableClose = false,
            )
        ).setOnPrimaryButtonClick {
            padBooking.updateSelectInvoice(false)
            MainFragmentCheckPaymentCotion()
            it.dismissAllowingStateLoss()
        }.setOnSecondaryButtonClick {
            retry()
            it.dismissAllowingStateLoss()
        }.show(childFragmentManager, "checkPaymentOption")
    }

    /** A paid (MoMo) booking is done: opens the placed order on the finding-driver screen. */
    fun selectSession(sessionId: String) {
        requestRide.sessionId = sessionId
        padBooking.orderIdData?.let { startActivity(PlaceOrderActivity.newIntent(requireContext(), it.toInt())) }
    }

    fun clearPendingRecipients() = padBooking.resetBookingManager()

    /** True while the booking has stops being edited: the back press then goes to the booking view. */
    fun canProceedBooking(): Boolean = padBooking.isEditingOrder().also { if (it) showBookingView(false, -1) }

    fun refreshRecipientsView() = padBooking.syncRequests()

    /** The app bar's share: saves the order as a draft, whose code comes back on shareCodeFlow. */
    fun refreshBookingState() = padBooking.confirmStop()

    fun openSearchSuggestion() = padBooking.openLocationSearch(0, false)

    fun openDraftOrder(code: String) = padBooking.loadDraftOrder(code, true)
}
