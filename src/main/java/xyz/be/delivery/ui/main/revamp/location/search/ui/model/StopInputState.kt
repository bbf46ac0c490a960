/*
 * Holds either nothing, or the input for a stop search: the screen mode, the drop count, the
 * current stop, an untyped data list, the rules, and whether to focus at the start.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

import xyz.be.delivery.ui.main.revamp.location.search.ui.rule.ScreenRule

sealed interface StopInputState {
    object Empty : StopInputState
    data class Search(val type: ScreenType, val dropCount: Int, val currentStopNumber: Int, val data: List<StopUIModel>, val screenRule: ScreenRule, val initFocus: Boolean) : StopInputState
}
