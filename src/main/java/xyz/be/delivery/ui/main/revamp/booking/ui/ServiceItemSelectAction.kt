/*
 * Zero-argument callback that passes the captured service model to onSelect, tying one click to
 * one specific item.
 */
package xyz.be.delivery.ui.main.revamp.booking.ui

import xyz.be.delivery.ui.main.revamp.booking.model.ServiceModel

internal class ServiceItemSelectAction(
    private val onSelect: (ServiceModel) -> Unit,
    private val model: ServiceModel
) :
    Function0<Unit> {
    override fun invoke() = onSelect(model)
}
