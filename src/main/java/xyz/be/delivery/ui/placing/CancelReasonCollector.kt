/*
 * Turns off the view model's cancel loading state on every cancel reason step, whatever the step
 * value is.
 */
package xyz.be.delivery.ui.placing

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ui.cancel.CancelReasonNextStep

class CancelReasonCollector(val mActivity: PlaceOrderActivity) : FlowCollector<CancelReasonNextStep> {
    override suspend fun emit(value: CancelReasonNextStep) {
        mActivity.mViewModel.cancelLoadingLive.postValue(false)
    }
}
