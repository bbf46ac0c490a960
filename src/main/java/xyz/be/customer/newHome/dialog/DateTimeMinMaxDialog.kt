/*
 * Lets the user pick a return date and time for a BeFar round trip: a date picker limited to the
 * allowed window, then a time picker. Times are seconds: the window runs from now + minTime to
 * now + maxTime, a pick outside it is moved to the nearest end, and currentTime (epoch seconds, 0
 * for none) is shown first when it lies inside the window. The chosen moment goes to the listener
 * as a Calendar.
 */
package xyz.be.customer.newHome.dialog

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import java.util.Calendar

class DateTimeMinMaxDialog(
    private val context: Context,
    private val listener: OnDateTimeSelected
) {
    interface OnDateTimeSelected {
        fun onDateTimeSelected(dateSelected: Calendar)
    }

    /**
     * maxStayingTime is the longest stay at the destination (seconds); the window already ends at
     * maxTime, so it only bounds the preselected time when nothing was chosen before.
     */
    fun show(minTime: Double, maxTime: Double, maxStayingTime: Double, currentTime: Double) {
        val now = System.currentTimeMillis()
        val minMillis = now + (minTime * 1000).toLong()
        val maxMillis = now + (maxTime * 1000).toLong()
        val currentMillis = (currentTime * 1000).toLong()
        val initial = Calendar.getInstance().apply {
            timeInMillis = if (currentMillis in minMillis..maxMillis) currentMillis
            else minOf(maxMillis, minMillis + (maxStayingTime * 1000).toLong() / 2)
        }
        val dialog = DatePickerDialog(
            context,
            { _, year, month, day ->
                val picked = Calendar.getInstance().apply {
                    timeInMillis = initial.timeInMillis
                    set(year, month, day)
                }
                showTimePicker(picked, minMillis, maxMillis)
            },
            initial.get(Calendar.YEAR),
            initial.get(Calendar.MONTH),
            initial.get(Calendar.DAY_OF_MONTH)
        )
        dialog.datePicker.minDate = minMillis
        dialog.datePicker.maxDate = maxMillis
        dialog.show()
    }

    private fun showTimePicker(picked: Calendar, minMillis: Long, maxMillis: Long) {
        TimePickerDialog(
            context,
            { _, hour, minute ->
                picked.set(Calendar.HOUR_OF_DAY, hour)
                picked.set(Calendar.MINUTE, minute)
                picked.set(Calendar.SECOND, 0)
                picked.set(Calendar.MILLISECOND, 0)
                picked.timeInMillis = picked.timeInMillis.coerceIn(minMillis, maxMillis)
                listener.onDateTimeSelected(picked)
            },
            picked.get(Calendar.HOUR_OF_DAY),
            picked.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(context)
        ).show()
    }
}
