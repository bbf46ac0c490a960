/*
 * A zero-argument function that, when invoked, calls toggleHeader on the list model.
 */
package xyz.be.delivery.ui.revampv2.form.list

class HeaderToggleCallback(
    private val model: DeliveryFormListModel
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        model.toggleHeader()
    }
}
