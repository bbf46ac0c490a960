/*
 * Callback taking an item id and a revealed flag, doing nothing.
 */
package xyz.be.core.ui.chat.presetmessage.list

internal object ItemPresetMessageToggleNoOp : (String, Boolean) -> Unit {
    override fun invoke(id: String, revealed: Boolean) {
    }
}
