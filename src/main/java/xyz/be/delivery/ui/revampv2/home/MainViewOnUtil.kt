/*
 * Adapts PadHomeViewModel.onUtil into a (PadHomeUtilityItem) -> Unit callback. Each item given to
 * invoke reaches the view model unchanged, and the adapter holds no state.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.model.PadHomeUtilityItem

private class MainViewOnUtil(private val receiver: PadHomeViewModel) : (PadHomeUtilityItem) -> Unit {

    fun onUtil(p0: PadHomeUtilityItem) {
        receiver.onUtilityItem(p0)
    }

    override fun invoke(p0: PadHomeUtilityItem) {
        onUtil(p0)
    }

}
