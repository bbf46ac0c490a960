/*
 * Turns the model's closeToolTip into a no-argument function that can be passed as a callback.
 */
package xyz.be.core.ui.chat.presetmessage.list

/**
 * The action to close the tooltip.
 *
 * @property model The presentation model.
 */
private class CloseToolTipAction(val model: PresetMessageModel) : Function0<Unit> {
    override fun invoke() {
        model.closeToolTip()
    }
}
