/*
 * Adapts PadHomeViewModel.onReOrder into an (ActiveOrder) -> Unit callback. Invoke forwards the
 * order unchanged and keeps nothing between calls.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.manage.model.ActiveOrder

private class MainViewOnReOrder(private val receiver: PadHomeViewModel) : (ActiveOrder) -> Unit {

    fun onReOrder(p0: ActiveOrder) {
        receiver.onReOrder(p0)
    }

    override fun invoke(p0: ActiveOrder) {
        onReOrder(p0)
    }

}
