/*
 * Maps server cancel-group strings to enum values, and uses NONE when nothing matches.
 */
package xyz.be.customer.newHome.model

enum class CancelGroup(val groupName: String) {
    CHANGE_PICKUP("change_pickup"),
    WAITING_DRIVER("waiting_driver"),
    CANCEL_RIDE("cancel_ride"),
    OTHERS("others"),
    NONE("none");

    companion object {
        /**
         * Scans the values in order for an exact match, so "others" gives OTHERS, while null or
         * "foo" gives NONE.
         */
        fun getCancelGroup(groupName: String?): CancelGroup {
            for (group in values()) {
                if (group.groupName == groupName) {
                    return group
                }
            }
            return NONE
        }
    }
}
