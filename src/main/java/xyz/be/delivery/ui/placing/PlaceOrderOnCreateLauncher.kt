/*
 * Starts every coroutine that keeps the place-order screen in step with its view models, all
 * inside the caller's scope. Each collector is launched and runs concurrently, and the only state
 * they share is the activity they bind to. The trip-state collector reacts to each emission of
 * trip state, order state and the scheduling flag. It binds the finding-driver status, the driver
 * markers, the order detail, the payment icons, the footer image, the pickup floor, the tier label
 * and the invoice actions. The change-destination collector shows errors through
 * showChangeDestError; on success it shows a snackbar, then refreshes and reloads the order.
 */
package xyz.be.delivery.ui.placing

import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import xyz.be.utils.exception.BeException
import xyz.be.core.api.ResultV2
import xyz.be.core.api.ResultV3
import xyz.be.core.data.session.CachedData
import xyz.be.core.ui.payment.setPaymentIcon
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.delivery.ui.changedest.showChangeDestError
import xyz.be.delivery.ui.placing.model.DeliveryTrackingState
import xyz.be.delivery.ui.placing.model.OrderDetail
import xyz.be.model.type.EngagementStatus

class PlaceOrderOnCreateLauncher(
    private val activity: PlaceOrderActivity
) {
    /**
     * Returns as soon as every coroutine has been launched and does not wait for any flow to
     * finish; cancelling the scope stops all of the collectors together.
     */
    suspend fun launchAll(scope: CoroutineScope) {
        scope.launch { activity.collectBackgroundImages() }
        scope.launch { activity.collectCancelReasons() }
        scope.launch { activity.collectDriverActions() }
        scope.launch { activity.collectEventStates() }
        scope.launch { activity.collectMapFocus() }
        scope.launch { activity.collectRedispatchStates() }
        scope.launch { activity.collectScreenAndHeight(scope) }
        scope.launch {
            activity
                .viewModelDriverInfo
                .orderStatus
                .collectLatest { (trip, order, canScheduled) ->

                    with(activity.binding) {
                        bindFindingDriverStatus(trip, order)
                    }
                    (trip as? DeliveryTrackingState.Data)?.let {
                        activity.getDestinationViewModel().onLiveTracking(it.data, activity.promotionName)
                    }
                    // When the order is not Data, none of the order-bound views below change on
                    // this emission, so they keep what an earlier emission bound.
                    if (order is OrderDetail.Data) {
                        val orderDetail = order.data
                        // Publishes the detail to the order view model's LiveData, so its
                        // observers see the same order that this emission binds.
                        activity.viewModel.orderLive.value = orderDetail
                        activity.onOrderDetail(orderDetail, trip as? DeliveryTrackingState.Data)
                        activity.mAdapter
                            .updateItems(
                                orderDetail.deliveries,
                                (trip as? DeliveryTrackingState.Data)?.data.isDropOffChangeable,
                                (trip as? DeliveryTrackingState.Data)?.data.isDropOffChangeable
                            )
                        // A null paymentMode, or no "PAD" option matching its integer value, skips
                        // both icons and leaves whatever icons were set before.
                        orderDetail.paymentMode?.let {
                            val option = CachedData.getInstance().findFirstOption("PAD", it.toInt())
                                ?: return@let
                            // The same option sets the icon on the order detail and on the
                            // finding-driver panel, so both show the same payment method.
                            setPaymentIcon(
                                activity,
                                activity.binding.contentPlaceOrder.contentOrderDetail.contentPaymentInfo.icPayment,
                                option
                            )
                            setPaymentIcon(
                                activity,
                                activity.binding.contentFindingDriver.icPayment,
                                option
                            )
                        }
                        activity.bindOrderStatus(canScheduled, orderDetail)

                        val bottomImage = activity.binding.contentPlaceOrder.contentOrderDetail.ivBottom
                        // A null or empty URL leaves the image view untouched, so an image loaded
                        // by an earlier emission stays in place.
                        if (!orderDetail.footerBackgroundImg.isNullOrEmpty()) {
                            Glide.with(activity)
                                .load(orderDetail.footerBackgroundImg)
                                .into(bottomImage)
                        }

                        val orderInfo = activity.binding.contentPlaceOrder.contentOrderDetail.contentOrderInfo

                        // The floor row is shown only when fromAddressInfo has text; otherwise the
                        // row is hidden and its text is set to "".
                        orderInfo.itemPickup.layRecipientFloor.isVisible = !orderDetail.fromAddressInfo.isNullOrEmpty()

                        orderInfo.itemPickup.tvRecipientFloor.text = orderDetail.fromAddressInfo.orEmpty()

                        activity.binding.cpTierLabel.apply {
                            // The composition is disposed when the view tree's lifecycle is
                            // destroyed, not when the view detaches; setContent runs again on
                            // every order emission.
                            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                            setContent { TierLabelContent(activity = activity)() }
                        }

                        with(activity.binding.contentPlaceOrder.contentOrderDetail) {
                            // A null allow_change_invoice counts as false. For example, with
                            // allow_change_invoice true but a status other than ACCEPTED, ARRIVED
                            // or STARTED, both invoice views are hidden.
                            val showInvoiceActions = orderDetail.allow_change_invoice == true &&
                                    (orderDetail.engagementStatus == EngagementStatus.ACCEPTED.value ||
                                            orderDetail.engagementStatus == EngagementStatus.ARRIVED.value ||
                                            orderDetail.engagementStatus == EngagementStatus.STARTED.value)

                            ctInvoice.isVisible = showInvoiceActions
                            ctInvoiceLine.isVisible = showInvoiceActions
                            // hasInvoice chooses both the label here and the invoice screen's mode
                            // below: an existing invoice gives the change request, and no invoice
                            // gives the new request.
                            tvInvoiceAction.text = activity.getString(
                                if (orderDetail.hasInvoice) {
                                    R.string.change_invoice_request
                                } else {
                                    R.string.invoice_request
                                }
                            )
                            // The listener captures this emission's orderDetail, and each later
                            // order emission replaces it with a listener for the newer detail.
                            tvInvoiceAction.setSafeOnClickListener {
                                InvoiceClickListener(activity, orderDetail)(it)
                            }
                        }
                    }
                }
        }

        scope.launch {
            activity
                .viewModelDriverInfo
                .dropOffSubmitFlow.collect { result ->
                    when (result) {
                        is ResultV3.Error -> {
                            val e = result.exception
                            // Errors that are not BeException show no message at all.
                            if (e is BeException) {
                                // A null or empty message becomes "Unknown error", while the
                                // wrapped ResultV2 error path below passes an empty string through
                                // unchanged.
                                activity.showChangeDestError(
                                    e.message.orEmpty().ifEmpty { "Unknown error" },
                                    ""
                                )
                            }
                        }

                        ResultV3.Loading -> {
                            // nothing to do
                        }

                        is ResultV3.Success<*> -> {
                            // A Success result still wraps a ResultV2, which can carry a
                            // server-side error.
                            val output = result.data
                            when (output) {
                                is ResultV2.Error -> {
                                    val e = output.exception
                                    if (e is BeException) {
                                        activity.showChangeDestError(
                                            e.message ?: "",
                                            ""
                                        )
                                    }
                                }

                                is ResultV2.Success<*> -> {
                                    val msg = activity.getString(R.string.text_change_dest_successfully)
                                    activity.showSnackBar(msg)
                                    // The refresh handler is restarted first and the order is then
                                    // reloaded, so the tracking and the detail pick up the new
                                    // destination.
                                    activity.getDestinationViewModel().menusLiveTrackingApi()
                                    activity.getDestinationViewModel().getOrderDetailApi(activity.orderId)
                                }
                            }
                        }
                    }
                }
        }
        // The remaining collectors run concurrently with the two above; the order in which they
        // are launched does not order their emissions.
        scope.launch { activity.collectSheetOffset() }
        scope.launch { activity.collectTrackingStates() }
        scope.launch { observeBannerInfo(activity) }
        scope.launch { observeBannerState(activity) }
        scope.launch { observeBannerTrip(activity) }
        scope.launch { activity.observeBatchingIntro() }
        scope.launch { activity.observeChangeDestState() }
        scope.launch { observeNavigationState(activity) }
        scope.launch { activity.observeOrderDetail() }
    }

}
