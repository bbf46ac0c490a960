/*
 * Reduces the latest values of the combined home flows to one PageStatus and emits it. Loading
 * takes priority over error, and error over success.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.revampv2.home.ui.event.OrderLimitConfig
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeActiveOrderModelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeMainFlowState
import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeParallelState
import xyz.be.delivery.ui.revampv2.home.ui.model.PageStatus
import xyz.be.delivery.ui.revampv2.home.ui.model.SenderInfoState

internal suspend fun FlowCollector<PageStatus>.combinePageStatus(values: Array<Any?>) {
    val error = values.firstOrNull {
        it is PadHomeMainFlowState.Error ||
                it is SenderInfoState.Error ||
                it is PadHomeParallelState.Error ||
                it is PadHomeActiveOrderModelState.Error ||
                it is OrderLimitConfig.Error
    }

    val loading = values.firstOrNull { it is PadHomeMainFlowState.Loading }

    // Only the first PadHomeParallelState.Success is used. With no such value, including when
    // every value is null, the result is DEFAULT.
    val success = values.firstOrNull { it is PadHomeParallelState.Success }
            as? PadHomeParallelState.Success

    emit(
        when {
            // The branch order sets the priority. If the main flow is Loading while another state
            // is Error, LOADING is emitted, and any Error beats a parallel Success.
            loading != null -> PageStatus.LOADING
            error != null -> PageStatus.ERROR
            success != null -> when {
                // A session (non-empty title) gives ON_GOING, so a Success with no session still
                // gives DEFAULT.
                success.data.title.isNotEmpty() -> PageStatus.ON_GOING
                else -> PageStatus.DEFAULT
            }
            else -> PageStatus.DEFAULT
        }
    )
}
