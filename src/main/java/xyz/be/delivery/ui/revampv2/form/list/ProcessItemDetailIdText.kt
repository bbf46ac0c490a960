/*
 * Renders a process item's deliveryFormDetailId as text; its function type fits joinToString's
 * transform parameter.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.model.deliform.list.ProcessItem

internal object ProcessItemDetailIdText : (ProcessItem) -> CharSequence {
    override fun invoke(item: ProcessItem): CharSequence {
        return item.deliveryFormDetailId.toString()
    }
}
