/*
 * Holds the speed settings block: its texts, the speed options to choose from, and whether the
 * choice also applies to next trips.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class SpeedInfoUiState(
    val isLoading: Boolean = false,
    val blockTitle: String = "",

    val note: String = "",

    val groupIcon: String = "",
    val groupTitle: String = "",
    val groupDesc: String = "",

    val speedItems: List<SpeedConfigItem> = listOf(),

    val textCheckboxSaveConfigNextTrips: String = "",
    val isApplyForNextTrips: Boolean = false,
) {
    /**
     * Because selected is a var, it can be changed on an item without copying that item.
     */
    data class SpeedConfigItem(
        val title: String,
        val desc: String,
        val value: Int,
        var selected: Boolean,
    ) {
        // JVM names of its own: the accessors of selected are already getSelected/setSelected.
        @get:JvmName("isSelectedItem")
        @set:JvmName("setSelectedItem")
        var isSelected: Boolean
            get() = selected
            set(value) {
                selected = value
            }
    }
}
