/*
 * Binds one template, so invoking this function calls generateShareLink on the model with that
 * template's id.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.model.deliform.list.DeliFormTemplate

class TemplateIdCallback(
    private val model: DeliveryFormListModel,
    private val template: DeliFormTemplate
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        model.generateShareLink(template.id)
    }
}
