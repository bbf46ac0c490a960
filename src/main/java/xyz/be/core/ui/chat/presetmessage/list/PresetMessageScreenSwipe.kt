/*
 * Swipe callback that hands an item id and its revealed flag to the model's swipeItem.
 */
package xyz.be.core.ui.chat.presetmessage.list

internal class PresetMessageScreenSwipe(
    private val model: PresetMessageModel
) : (String, Boolean) -> Unit {
    override fun invoke(id: String, revealed: Boolean) {
        model.swipeItem(
            presetMessageItemId = id,
            swiped = revealed,
        )
    }
}
