/*
 * Shows a non-cancelable confirm dialog for a COD limit error event, choosing a minimum-limit or
 * maximum-limit message from the event's type.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.core.ui.core.CurrencyFormat
import xyz.be.core.ui.core.formatWithSuffix
import xyz.be.core.ui.core.ui.dialog.showConfirmDialog
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType

suspend fun EditDeliFormViewModel.observeErrorEvents(screen: CreateDeliFormScreen) {
    errorEvents.collect {
        // Each event is destructured into an amount and an ErrorType.
        val (amount, type) = it
        // Only the minimum-limit message includes the amount, formatted with the currency suffix.
        // Only an over-the-limit type gets the max-limit text; a field mistake (NONE) shows none.
        if (type == ErrorType.MIN_LIMIT) {
            // requireContext throws if the screen is no longer attached when an event arrives.
            screen.requireContext().showConfirmDialog(
                screen.childFragmentManager,
                screen.getString(
                    R.string.msg_pad_cod_min_limit,
                    amount.formatWithSuffix(currencySuffix = listOf(CurrencyFormat.currencySubFix))
                ),
                cancelable = false
            )
        } else if (type == ErrorType.MAX_LIMIT || type == ErrorType.REMAIN_LIMIT) {
            screen.requireContext().showConfirmDialog(
                screen.childFragmentManager,
                screen.getString(R.string.msg_pad_cod_max_limit),
                cancelable = false
            )
        }
    }
}
