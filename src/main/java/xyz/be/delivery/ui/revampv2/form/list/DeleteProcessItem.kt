/*
 * Routes a process item either to immediate forced deletion or to removal tracking, depending on
 * forceDelete.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.model.deliform.list.ProcessItem

internal fun DeliveryFormListModel.deleteProcessItem(
    forceDelete: Boolean,
    processItem: ProcessItem
) {
    if (forceDelete) {
        onDelete(processItem, true)
    } else {
        onRemoveProcess(processItem)
    }
}
