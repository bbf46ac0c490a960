/*
 * Wraps PlaceOrderActivity as a collector of in-trip states that acts only on NavigateToScreen.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.placing.model.InTripUIState

internal class NavigationStateCollector(private val activity: PlaceOrderActivity) : FlowCollector<InTripUIState> {

    /**
     * Navigates using the state's status and refund texts, then reports the navigation to the view
     * model.
     */
    suspend fun handleNavigationState(state: InTripUIState) {
        when (state) {
            is InTripUIState.NavigateToScreen -> {
                activity.backByCancel(state.status, state.refundTitleMakeUp, state.refundMessageMakeUp)
                activity.mViewModel.resetInTripState()
            }
            else -> Unit
        }
    }

    /**
     * Delegates to the handler, so an instance can be passed straight to collect().
     */
    override suspend fun emit(value: InTripUIState) {
        handleNavigationState(value)
    }
}
