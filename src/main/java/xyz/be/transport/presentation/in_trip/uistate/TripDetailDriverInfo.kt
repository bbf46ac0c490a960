/*
 * Immutable holder of driver, vehicle and in-trip option values as display strings and flags; as a
 * data class, two instances are equal whenever every field matches.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailDriverInfo(
    val id: String,
    val name: String,
    val avatar: String,
    val rating: String,
    val isPro: Boolean,
    val vehicleNo: String,
    val vehicleBrand: String,
    val vehicleModel: String,
    val vehicleColor: String,
    val taxiBrand: String,
    val isShowAchievement: Boolean,
    val isChatEnable: Boolean,
    val hasNewChatMessage: Boolean,
    val isFreeCallEnable: Boolean,
    val isShowSpeedConfig: Boolean,
    val speedConfigAction: SpeedConfigAction,
    val speedConfigDescription: String,
    val note: String
) {
    // The rider's note to the driver, as the customer-note block names it.
    val customerNote: String get() = note

    /**
     * Picks one of three speed-config modes, set through speedConfigAction.
     */
    enum class SpeedConfigAction {
        DISABLE,
        ADD,
        EDIT
    }
}
