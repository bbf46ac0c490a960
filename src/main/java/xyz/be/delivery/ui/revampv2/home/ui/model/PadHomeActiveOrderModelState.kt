/*
 * Loading, Error, or Success holding the active orders and the other orders; only Success
 * carries data.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

import xyz.be.delivery.ui.manage.model.ActiveOrder

sealed class PadHomeActiveOrderModelState {
    object Loading : PadHomeActiveOrderModelState()
    data class Success(val orders: List<ActiveOrder>, val otherOrders: List<ActiveOrder>) : PadHomeActiveOrderModelState()
    object Error : PadHomeActiveOrderModelState()
}
