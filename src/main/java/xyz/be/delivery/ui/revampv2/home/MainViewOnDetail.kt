/*
 * Adapts PadHomeViewModel.onDetail into an (ActiveOrder) -> Unit callback. It takes the same input
 * type as the reorder callback but routes it to onDetail.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.manage.model.ActiveOrder

private class MainViewOnDetail(private val receiver: PadHomeViewModel) : (ActiveOrder) -> Unit {

    fun onDetail(p0: ActiveOrder) {
        receiver.onRecentOrderDetail(p0)
    }

    override fun invoke(p0: ActiveOrder) {
        onDetail(p0)
    }

}
