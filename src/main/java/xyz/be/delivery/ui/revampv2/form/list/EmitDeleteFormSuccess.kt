/*
 * Signals a successful form deletion by emitting the data-free DeleteFormSuccess object on
 * actionState.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.delivery.ui.revampv2.form.list.state.DeliFormListActionState

internal suspend fun DeliveryFormListModel.emitDeleteFormSuccess() {
    actionsMutable.emit(
        DeliFormListActionState.DeleteFormSuccess
    )
}
