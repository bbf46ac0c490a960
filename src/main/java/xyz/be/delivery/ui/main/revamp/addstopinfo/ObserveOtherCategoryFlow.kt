/*
 * Suspends for as long as the event flow is collected, so run it in its own coroutine. Each
 * confirmed selection's id and value become the model's high-value option, and other events are
 * dropped.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.addstopinfo.other.category.model.OtherCategoryEvent

internal suspend fun observeOtherCategoryFlow(fragment: AddStopInfoFragment) {
    fragment.otherCategoryViewModel.eventFlow.collect { event ->
        when (event) {
            is OtherCategoryEvent.ConfirmSelection -> {
                fragment.addStopInfoModel.updateHighValueOption(event.id, event.value)
            }
            else -> {}
        }
    }
}
