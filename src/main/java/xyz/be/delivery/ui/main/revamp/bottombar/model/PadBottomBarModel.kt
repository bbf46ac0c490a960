/*
 * Describes one bottom-bar tab's title, type, hashtags, icons and selection state.
 */
package xyz.be.delivery.ui.main.revamp.bottombar.model

data class PadBottomBarModel(
    val title: String,
    val type: PadBottomBarActionName,
    val iconSelected: Int,
    val iconUnSelected: Int,
    val selected: Boolean,
    val hashTags: String
) {
    /**
     * Returns iconSelected while selected is true, otherwise iconUnSelected.
     */
    val currentIcon: Int
        get() = if (selected) iconSelected else iconUnSelected
}
