/*
 * Collects the delivery view model's screen-press stream for this fragment, suspending until
 * collection ends or the calling coroutine is cancelled.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun observeScreenPress(fragment: AddStopInfoFragment) {
    fragment.deliveryViewModel.getScreenPressEvents().collect(ScreenPressCollector(fragment))
}

private class SearchModeResetCollector(
    private val fragment: AddStopInfoFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A false value is ignored, so only a true press resets the search mode.
        if (value) {
            fragment.addStopInfoModel.setSuggestContactExpanded(false)
        }
    }
}
