/*
 * Carries scheduleTimeSec, the min, max and step limits and all label texts as one immutable
 * value; equality compares every field.
 */
package xyz.be.transport.presentation.confirm_booking.uistate

data class FareScheduleSettingInfo (
    val scheduleTimeSec: Long,
    val minScheduleTimeAfterMin: Int,
    val maxScheduleTimeAfterDay: Int,
    val scheduleTimeStepMin: Int,
    val selectedTimeLabel:String,
    val todayLabel:String,
    val title1:String,
    val subtitle1:String,
    val title2:String,
    val subtitle2:String,
    val textInfo:String,
    val confirmLabel:String,
    val cancelLabel:String

)
