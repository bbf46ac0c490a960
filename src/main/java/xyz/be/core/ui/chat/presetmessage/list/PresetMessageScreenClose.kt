/*
 * Callback that forwards a close request to the wrapped PresetMessageModel.
 */
package xyz.be.core.ui.chat.presetmessage.list

internal class PresetMessageScreenClose(
    private val model: PresetMessageModel
) : () -> Unit {
    override fun invoke() {
        model.close()
    }
}
