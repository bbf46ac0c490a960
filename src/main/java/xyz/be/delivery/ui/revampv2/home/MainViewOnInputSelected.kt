/*
 * Adapts a PadHomeViewModel into an (InputModel) -> Unit callback. Invoking it passes the model
 * unchanged to onInputSelected, and it keeps no state of its own.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.revampv2.home.ui.model.InputModel

private class MainViewOnInputSelected(private val receiver: PadHomeViewModel) : (InputModel) -> Unit {

    fun onInputSelected(p0: InputModel) {
        receiver.onInputSelected(p0)
    }

    override fun invoke(p0: InputModel) {
        onInputSelected(p0)
    }

}
