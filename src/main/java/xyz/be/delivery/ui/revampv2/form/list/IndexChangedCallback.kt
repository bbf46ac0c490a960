/*
 * Wraps the list model as an (Int, Boolean) function, so a selector's index changes go to
 * updateIndex.
 */
package xyz.be.delivery.ui.revampv2.form.list

class IndexChangedCallback(
    private val model: DeliveryFormListModel
) : (Int, Boolean) -> Unit {
    override fun invoke(selectedIndex: Int, isInitial: Boolean) {
        onIndexChanged(selectedIndex, isInitial)
    }

    private fun onIndexChanged(selectedIndex: Int, isInitial: Boolean) {
        model.updateIndex(selectedIndex)
    }
}
