/*
 * Stores the enabled flag as the second value of the pending request state pair and keeps the
 * first value; update applies the change atomically.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class StatusBarColorAction(
    private val viewModel: PadHomeViewModel,
    private val enabled: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.pendingRequestState.update { pair ->
            pair.copy(second = enabled)
        }
    }
}
