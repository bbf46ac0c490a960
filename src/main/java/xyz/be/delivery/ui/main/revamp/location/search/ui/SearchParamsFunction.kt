/*
 * Delegates to the view model's static builder to turn the current search, the pick search and the
 * target into AutoCompleteParams, adding no logic of its own.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultLocationSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.AutoCompleteParams

private object SearchParamsFunction {
    suspend operator fun invoke(
        current: DefaultLocationSearch,
        pick: DefaultLocationSearch,
        target: DefaultTargetSearch
    ): AutoCompleteParams {
        return AutoCompleteParams(pick, current, target)
    }
}
