/*
 * Publishes the given TncUtil as TncState.Success on the model's tncFlow; when util is null, the
 * flow keeps its current value.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.delivery.ui.revampv2.form.list.state.TncState
import xyz.be.delivery.ui.revampv2.home.ui.model.TncUtil

internal class UpdateEmptyUi(
    private val util: TncUtil?,
    private val model: DeliveryFormListModel
) {
    suspend operator fun invoke() {
        when(util) {
            null -> { }
            else -> {
                model.tncMutable.value = TncState.Success(util)
            }
        }
    }
}
