/*
 * Passes every bottom sheet offset from the flow, unchanged, to the activity's updateSlideViews.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector

class SheetOffsetCollector(val mActivity: PlaceOrderActivity) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        mActivity.updateSlideViews(value)
    }
}
