/*
 * Maps a reason's raw group string to a fixed set of cancel groups.
 */
package xyz.be.transport.presentation.cancel_ride.uistate

enum class CancelGroup(val groupName: String) {
    CHANGE_PICKUP("change_pickup"),
    WAITING_DRIVER("waiting_driver"),
    CANCEL_RIDE("cancel_ride"),
    OTHERS("others"),
    NONE("none");

    companion object {
        fun fromGroupName(groupName: String?): CancelGroup {
            // Matching is exact, so null, unknown or differently cased names such as "Others" give
            // NONE.
            return entries.firstOrNull { it.groupName == groupName } ?: NONE
        }
    }
}
