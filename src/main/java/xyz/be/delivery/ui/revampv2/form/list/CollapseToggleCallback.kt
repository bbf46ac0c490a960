/*
 * Invoking it calls the model's toggleHeader, just as HeaderToggleCallback does, so both header
 * rows trigger one action.
 */
package xyz.be.delivery.ui.revampv2.form.list

class CollapseToggleCallback(
    private val model: DeliveryFormListModel
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        model.toggleHeader()
    }
}
