/*
 * Only Loading or Success with a list; there is no error case.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

import xyz.be.delivery.ui.manage.model.ActiveOrder

sealed class PadHomeRecentModelState {
    object Loading : PadHomeRecentModelState()
    data class Success(val list: List<ActiveOrder>) : PadHomeRecentModelState() {
        val orders: List<ActiveOrder> get() = list
    }
}
