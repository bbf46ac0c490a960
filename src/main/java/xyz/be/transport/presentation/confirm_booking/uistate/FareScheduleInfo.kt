/*
 * Holds two schedule flags, two integer icon fields and one text.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareScheduleInfo(
    val isEnableSchedule:Boolean,
    val hasSchedule:Boolean,
    val scheduleIconRes:Int,
    val scheduleText:String,
    val scheduleIconActionRes:Int
)
