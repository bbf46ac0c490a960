/*
 * Builds the screen rule from the stop input state and a saved-address count. A Search state keeps
 * its favourite and saved-address flags, marks whether the current stop is a pickup, and sets the
 * last flag only while the count is below the configured limit; any other state gets a fixed rule
 * with only the last flag true.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.customer.Data
import xyz.be.delivery.ui.main.revamp.location.search.detault.TargetEnum
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopUIModel
import xyz.be.delivery.ui.main.revamp.location.search.ui.rule.ScreenRuleV2

internal class ScreenRuleMapper {
    suspend fun runWithState(state: StopInputState, count: Int): ScreenRuleV2 {
        if (state is StopInputState.Search) {
            // currentStopNumber holds the current stop's id; no matching stop gives null, so isPickUp
            // is false.
            val data: StopUIModel? = state.data.firstOrNull { it.id == state.currentStopNumber }
            val isPickUp = data?.type == TargetEnum.PICKUP
            val configs = Data.getConfigs()
            // Falls back to 10 when no limit is configured.
            val maxSavedAddress = configs?.maxSavedAddress ?: 10
            // Example: with no configs the limit is 10, so count 9 gives true and count 10 gives
            // false.
            return ScreenRuleV2(
                state.screenRule.showFav,
                state.screenRule.showSavedAddress,
                isPickUp,
                count < maxSavedAddress
            )
        }
        return ScreenRuleV2(false, false, false, true)
    }
}
