/*
 * Describes one bottom-bar tab's title, type, hashtags, icons and selection state.
 */
package xyz.be.delivery.ui.main.revamp.bottombar.model

data class PadBottomBarModel(
    val label: String,
    val type: PadBottomBarActionName,
    val iconId: Int,
    val selectedIconId: Int,
    val selected: Boolean,
    val hashTags: String
) {
    /**
     * Returns selectedIconId while selected is true, otherwise iconId.
     */
    val currentIcon: Int
        get() = if (selected) selectedIconId else iconId

    /** The label, under the name the bottom bar reads. */
    val title: String get() = label

    val isSelected: Boolean get() = selected
}
