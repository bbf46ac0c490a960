/*
 * Decides, for a booking request, whether to open the booking screen or show a blocking message.
 * navigateToBooking takes the first matching branch. The branches that carry an order go through
 * navigateWithOrder, which fixes the service type and clears the search, input, draft and return
 * fields before calling the injected callback. Blocked statuses instead go to showSnackBar on the
 * held activity.
 */
package xyz.be.delivery.ui.revampv2.home

import androidx.fragment.app.FragmentActivity
import xyz.be.core.util.orZero
import xyz.be.core.util.showSnackBar
import xyz.be.customer.R
import xyz.be.delivery.PadServiceType
import xyz.be.model.DeliveryRequest
import xyz.be.model.promotion.SavePromotion
import xyz.be.new_core_ui.components.snackbar.SnackBarType

/**
 * Production wiring of [BookingNavigation]. Resolves i18n from [activity], shows a snack bar
 * for the create-order statuses that block booking, and delegates the actual route emission
 * to the supplied [navToBookingReOrder] callback.
 */
internal class BookingNavigationImpl(
    private val activity: FragmentActivity,
    private val navToBookingReOrder: PadNavToBooking,
) : BookingNavigation {

    override fun navigateToBooking(
        orderId: Int?,
        fromHistory: Boolean,
        forceManualService: Boolean,
        createNewOrderStatus: Int,
        numberOfOrderLimit: Int,
        serviceType: Int,
        openSearch: Boolean,
        input: Pair<DeliveryRequest, DeliveryRequest>?,
        draftOrderCode: String?,
        bookReturn: Int?,
        tempManualPromo: SavePromotion?,
    ) {
        when {
            // This branch is checked first, so a forced manual service always navigates. That
            // holds even with no order id, which is passed as 0, or with a blocking status.
            forceManualService -> {
                navigateWithOrder(
                    orderId.orZero(),
                    fromHistory,
                    true,
                    tempManualPromo,
                )
            }

            // Statuses 1 to 4 block only when the order id is positive; any other status, such as
            // 0 or 5, falls through to the next branch. No navigation happens in this branch.
            orderId.orZero() > 0 &&
                createNewOrderStatus in 1..4 ->
                when (createNewOrderStatus) {
                    // Status 1 is the only warning, and it fills in numberOfOrderLimit; for
                    // example, 3 becomes the string argument "3".
                    1 ->
                        showSnackBar(
                            activity.getString(
                                R.string.order_limit_warning,
                                numberOfOrderLimit.toString(),
                            ),
                            SnackBarType.WARNING,
                        )

                    2 ->
                        showSnackBar(
                            activity.getString(
                                R.string.order_waiting_for_driver_start_trip_warning,
                            ),
                            SnackBarType.GENERAL,
                        )

                    3 ->
                        showSnackBar(
                            activity.getString(R.string.pad_wait_for_new_place),
                            SnackBarType.GENERAL,
                        )

                    4 ->
                        showSnackBar(
                            activity.getString(R.string.create_order_with_kyc_confirm_msg),
                            SnackBarType.GENERAL,
                        )
                }

            // The status here lies outside 1..4, and manual service is passed as false.
            orderId.orZero() > 0 ->
                navigateWithOrder(orderId!!, fromHistory, false, tempManualPromo)

            else ->
                navToBookingReOrder(
                    null,
                    false,
                    false,
                    openSearch,
                    serviceType,
                    input,
                    draftOrderCode,
                    bookReturn,
                    tempManualPromo,
                )
        }
    }

    /**
     * Both order branches use this. The caller's openSearch, serviceType, input, draft code and
     * return id are not forwarded, and the service type is always NORMAL.
     */
    private fun navigateWithOrder(
        orderId: Int,
        fromHistory: Boolean,
        forceManualService: Boolean,
        tempManualPromo: SavePromotion?,
    ) = navToBookingReOrder(
        orderId,
        fromHistory,
        forceManualService,
        false,
        PadServiceType.NORMAL.id,
        null,
        null,
        null,
        tempManualPromo,
    )

    private fun showSnackBar(message: String, type: SnackBarType) {
        activity.showSnackBar(message, false, type)
    }
}
