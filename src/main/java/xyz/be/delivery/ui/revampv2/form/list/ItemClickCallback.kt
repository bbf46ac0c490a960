/*
 * Forwards whatever template the caller passes to the model's onEditForm, so one instance can
 * serve every row instead of being bound to one template.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.model.deliform.list.DeliFormTemplate

class ItemClickCallback(
    private val model: DeliveryFormListModel
) : (DeliFormTemplate) -> Unit {
    override fun invoke(template: DeliFormTemplate) {
        onItemClick(template)
    }

    private fun onItemClick(template: DeliFormTemplate) {
        model.onEditForm(template)
    }
}
