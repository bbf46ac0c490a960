/*
 * Holds speed choices arranged in groups, each listing its speeds, plus block text and a
 * save-for-next-trips setting.
 */
package xyz.be.data.remote.dto

/**
 * Every field defaults to null, so an instance can be built with no arguments at all.
 */
data class SpeedInfoResponse(
    val note: String? = null,
    val groups: List<Group>? = null,
    val blockTitle: String? = null,
    val textCheckboxSaveConfigNextTrips: String? = null,
    val saveConfigForNextTrips: Int? = null
) {
    data class Group(
        val groupTitle: String?,
        val iconLink: String?,
        val description: String?,
        val speeds: List<Speed?>?,
        val allowedVehicles: List<Any?>?,
        val groupId: String?
    ) {
        data class Speed(
            val title: String?,
            val description: String?,
            val speed: Int?,
            val isSelected: Boolean?
        )
    }
}
