/*
 * Holds what BeDateTimePicker is drawn from: the optional earliest and latest selectable times,
 * the time shown first, the step between time rows in minutes, and whether today's row reads
 * "Today" instead of its date. All times are epoch milliseconds; null bounds leave that side open.
 */
package xyz.be.new_core_ui.components.date_time_picker

data class DateTimePickerUiState(
    val startTime: Long? = null,
    val endTime: Long? = null,
    val initTime: Long? = null,
    val timeStepMinutes: Int = 15,
    val showTodayAsWord: Boolean = false
)
