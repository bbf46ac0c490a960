/*
 * The suggestion to turn this trip into a daily commute: its texts, the pick-up and drop-off
 * lines (place name, then address) and the suggested time.
 */
package xyz.be.transport.presentation.in_trip.uistate

data class TripDetailDailyCommuteSuggestInfo(
    val isShown: Boolean,
    val title: String,
    val subtitle: String,
    val buttonText: String,
    val pickUpTime: String,
    val pickUpLocation: String,
    val dropOffTime: String,
    val dropOffLocation: String,
    val createTime: String
)
