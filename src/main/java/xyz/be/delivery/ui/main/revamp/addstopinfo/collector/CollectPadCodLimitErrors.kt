/*
 * Turns each (amount, errorType) pair from padCodLimitErrorFlow into a non-cancelable confirm
 * dialog on the collector's child fragment manager, choosing the message by error type.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import kotlinx.coroutines.CoroutineScope
import xyz.be.core.ui.core.CurrencyFormat
import xyz.be.core.ui.core.formatWithSuffix
import xyz.be.core.ui.core.ui.dialog.showConfirmDialog
import xyz.be.customer.R
import xyz.be.delivery.ui.main.revamp.addstopinfo.ErrorType

internal suspend fun CoroutineScope.collectPadCodLimitErrors(
    collector: AddStopStartedLifecycleAwareCollector
) {
    collector.addStopModel.padCodLimitErrorFlow().collect { (amount, errorType) ->
        if (errorType == ErrorType.MIN_LIMIT) {
            // For MIN_LIMIT, the amount is formatted with the CurrencyFormat currency suffix
            // appended and placed into msg_pad_cod_min_limit.
            collector.requireContext.showConfirmDialog(
                collector.childFragmentManager,
                collector.requireContext.getString(
                    R.string.msg_pad_cod_min_limit,
                    amount.formatWithSuffix(
                        currencySuffix = listOf(CurrencyFormat.currencySubFix)
                    )
                ),
                cancelable = false
            )
        } else {
            // Every other error type gets the fixed max-limit message, and the amount is not
            // shown.
            collector.requireContext.showConfirmDialog(
                collector.childFragmentManager,
                collector.requireContext.getString(R.string.msg_pad_cod_max_limit),
                cancelable = false
            )
        }
    }
}
