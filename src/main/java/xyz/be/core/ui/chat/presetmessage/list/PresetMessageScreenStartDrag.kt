/*
 * Drag-start callback that tells the model a drag has begun.
 */
package xyz.be.core.ui.chat.presetmessage.list

internal class PresetMessageScreenStartDrag(
    private val model: PresetMessageModel
) : () -> Unit {
    override fun invoke() {
        model.startDrag()
    }
}
