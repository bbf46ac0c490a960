/*
 * Signals a successful process deletion by emitting the DeleteFormProcessSuccess object, which
 * carries no data, on actionState.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormListActionState

internal suspend fun DeliveryFormListModel.emitDeleteFormProcessSuccess() {
    actionsMutable.emit(
        DeliFormListActionState.DeleteFormProcessSuccess
    )
}
