/*
 * Callable singleton that forwards a template state and a process state to
 * DeliveryFormListModel.combineStates and returns its result.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormProcessState
import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormTemplateState

internal object TotalCombine {
    suspend operator fun invoke(block1: DeliFormTemplateState, block2: DeliFormProcessState) = DeliveryFormListModel.combineStates(block1, block2)
}
