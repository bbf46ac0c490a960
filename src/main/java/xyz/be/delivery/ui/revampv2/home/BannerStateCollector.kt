/*
 * Reports a banner impression for each successful banner state, passing its banner list and
 * current real position to home tracking.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.main.recent.banner.BannerState

internal class BannerStateCollector(
    private val screen: PadHomeV2Screen
) : FlowCollector<BannerState> {
    override suspend fun emit(value: BannerState) {
        handleBannerState(value)
    }

    private suspend fun handleBannerState(state: BannerState) {
        // Any state other than Success is skipped without tracking.
        if (state is BannerState.Success) {
            screen.accessHomeTracking().trackBannerImpression(
                state.banner,
                state.realPosition
            )
        }
    }
}
