/*
 * Binds one template to the list model, so invoking this function reports a click on it through
 * onEditForm.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.model.deliform.list.DeliFormTemplate

class TemplateClickCallback(
    private val model: DeliveryFormListModel,
    private val template: DeliFormTemplate
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        model.onEditForm(template)
    }
}
