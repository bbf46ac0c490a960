/*
 * Shows a non-cancelable confirm dialog for each limit error from the model. Only the
 * minimum-limit message carries the amount.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.ui.core.CurrencyFormat
import xyz.be.core.ui.core.formatWithSuffix
import xyz.be.core.ui.core.ui.dialog.showConfirmDialog
import xyz.be.customer.R

suspend fun collectLimitErrors(
    model: AddStopInfoModel,
    fragment: AddStopInfoFragment
) {
    model.errorTypeEvents.collect { (amount, symbol) ->
        val value = amount.toLong()
        // Any symbol other than MIN_LIMIT falls through to the maximum-limit message.
        if (symbol == ErrorType.MIN_LIMIT) {
            fragment.requireContext()
                .showConfirmDialog(
                    fragmentManager = fragment.childFragmentManager,
                    msg = fragment.getString(
                        R.string.msg_pad_cod_min_limit,
                        value.formatWithSuffix(
                            currencySuffix = listOf(CurrencyFormat.currencySubFix)
                        )
                    ),
                    cancelable = false
                )
        } else {
            // The maximum-limit message takes no format arguments, so the amount is unused here.
            fragment.requireContext()
                .showConfirmDialog(
                    fragmentManager = fragment.childFragmentManager,
                    msg = fragment.getString(
                        R.string.msg_pad_cod_max_limit
                    ),
                    cancelable = false
                )
        }
    }
}
