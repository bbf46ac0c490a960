/*
 * Routes a form template either to immediate forced deletion or to removal tracking, depending on
 * forceDelete.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.model.deliform.list.DeliFormTemplate

internal fun DeliveryFormListModel.deleteDeliFormTemplate(
    forceDelete: Boolean,
    model: DeliFormTemplate
) {
    if (forceDelete) {
        onDeleteTemplate(model, true)
    } else {
        onRemoveTemplate(model)
    }
}
