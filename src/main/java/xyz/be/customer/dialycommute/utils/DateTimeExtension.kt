/*
 * Date and time helpers for commute plans: reformatting date strings, expanding a millisecond
 * range into per-day WeekDay entries, and building and summarising a Monday-first list of
 * selectable WeekDay objects. They also convert durations between milliseconds, hour-minute pairs
 * and HH:mm strings. Durations are plain millisecond counts from midnight, while dates go through
 * Calendar in the device time zone.
 */
package xyz.be.customer.dialycommute.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import xyz.be.core.data.models.dailycommute.WeekDay
import xyz.be.customer.R

/**
 * Converts a date in YYYY-MM-DD format
 * to DD/MM/YYYY format
 */
fun String.reformatDate(): String {
    val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    // parse throws ParseException for text not matching yyyy-MM-dd, so the empty result covers
    // only a null return.
    val date = inputFormat.parse(this)
    return if (date != null) outputFormat.format(date) else ""
}

/**
 * returns current hour & minute pair
 *
 */
fun currentHourMinute(): Pair<Int, Int> {
    val now = Calendar.getInstance()
    return Pair(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
}

private fun getDayName(date: Calendar): String {
    val dayNames = arrayOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
    val dayOfWeek = date.get(Calendar.DAY_OF_WEEK)
    // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so Monday (2) maps to index 1 of the
    // Sunday-first array.
    return dayNames[dayOfWeek - 1]
}

/**
 *
 * @param startRange
 * @param endRange
 * create all days in given range
 */
fun getDaysInRange(
    startRange: Long,
    endRange: Long,
): MutableList<WeekDay> {
    val result = mutableListOf<WeekDay>()
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    val startCal =
        Calendar.getInstance().apply {
            timeInMillis = startRange
        }
    val endCal =
        Calendar.getInstance().apply {
            timeInMillis = endRange
        }

    // Cloning leaves startCal unchanged while current advances one day at a time; the end is
    // inclusive, so equal start and end give one entry.
    val current = startCal.clone() as Calendar

    while (current <= endCal) {
        val dateStr = dateFormat.format(current.time)

        val dayName = getDayName(current)

        result.add(WeekDay(label = dayName, name = dayName, shortName = dayName))

        current.add(Calendar.DAY_OF_MONTH, 1)
    }

    return result
}

/**
 * Returns a list of week days with the selected request day
 * @param context to read array string resources
 * The receiver holds the ids of the days to mark as selected
 */
fun List<Int>.buildWeekDays(context: Context): MutableList<WeekDay> {
    val days: Array<String> = context.resources.getStringArray(R.array.days_of_week)
    val daysOfWeekShortName = context.resources.getStringArray(R.array.days_of_week_short_name)

    val mutableWeekDays =
        days
            .mapIndexed { index, dayName ->
                WeekDay(
                    id = if (index == 6) 0 else index + 1,
                    label = dayName,
                    name = dayName,
                    isSelected = false,
                    shortName = "",
                )
            }.toMutableList()

    // Replaces the resource names with the fixed English names that getDaysSummary compares
    // against.
    mutableWeekDays.assignDayNames(daysOfWeekShortName)

    mutableWeekDays.forEach {
        if (this.contains(it.id)) {
            it.isSelected = true
        }
    }

    return mutableWeekDays
}

fun Long.addDays(numberOfDays: Int): Long {
    val calendar =
        Calendar
            .getInstance()
            .apply {
                timeInMillis = this@addDays
                // Calendar.DATE adds calendar days in the device time zone, so across a
                // daylight-saving change this can differ from adding 24-hour multiples.
                add(Calendar.DATE, numberOfDays)
            }
    return calendar.timeInMillis
}

/**
 * @param context used to get string resources
 * context should be fragment or activity context
 * @return String as list of days, with selected days
 */
fun List<WeekDay>.getDaysSummary(context: Context): String {
    val selectedDays = this.filter { it.isSelected }
    val selectedNames = selectedDays.map { it.name }.toSet()
    val allDays = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday").toSet()
    val weekDays = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday")
    val weekendDays = listOf("Saturday", "Sunday")

    // Branches are tried in order: Saturday and Sunday alone give the weekend string, Saturday
    // alone its short name, exactly Monday to Friday the weekday string, and no selection an empty
    // string.
    return when {
        // All days selected
        selectedNames == allDays -> context.getString(R.string.whole_week_value)
        // If any weekday selected and any weekendDays selected return normal sum of days
        weekDays.any { it in selectedNames } && weekendDays.any { it in selectedNames } -> {
            selectedDays.joinToString(", ") { it.shortName }.trim().removeSuffix(",")
        }
        // Only weekend selected
        weekendDays.any { it in selectedNames } && weekDays.all { it !in selectedNames } -> {
            if (selectedDays.size == 1) {
                selectedDays[0].shortName
            } else {
                context.getString(R.string.weekend_value)
            }
        }
        // Selected only from Monday to Friday
        weekDays.all { it in selectedNames } -> {
            context.getString(R.string.week_day_value)
        }
        else -> selectedDays.joinToString(", ") { it.shortName }.trim().removeSuffix(",")
    }
}

fun List<WeekDay>.getSelectedDayIds(): List<Int> {
    val ids = mutableListOf<Int>()
    for (day in this) {
        if (day.isSelected) {
            ids.add(day.id)
        }
    }
    return ids
}

/**
 * assign week days to list
 */
fun List<WeekDay>.assignDayNames(dayOfWeekShortNameArray: Array<String>) {
    // Assignment is positional, so both lists must be in Monday-to-Sunday order; more than seven
    // entries, or a shorter array, throws an out-of-bounds exception.
    val largeDays = arrayOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
    forEachIndexed { index, weekDay ->
        weekDay.name = largeDays[index]
        weekDay.shortName = dayOfWeekShortNameArray[index]
    }
}

/**
 * Convert long to calendar
 */
fun Long.toCalendar(): Calendar =
    Calendar
        .getInstance()
        .apply {
            timeInMillis = this@toCalendar
        }

/**
 * Convert long to date
 * defaults to dd/MM/yyyy and the default locale
 */
fun Long.formatMillis(
    pattern: String = "dd/MM/yyyy",
    locale: Locale = Locale.getDefault(),
): String = SimpleDateFormat(pattern, locale).format(Date(this))

/**
 * Format hour minute
 */
fun Long.formatHourMinute(): String =
    (this / 1000 / 3600).toInt().let { h ->
        (this / 1000 / 60 % 60).toInt().let { m -> "%02d:%02d".format(h, m) }
    }

/**
 * Format hour minute & remove ':' with standard (h)
 */
fun Long.formatCompactTime(): String =
    (this / 1000 / 3600).toInt().let { h ->
        (this / 1000 / 60 % 60).toInt().let { m -> "%02dh%02d".format(h, m) }
    }

/**
 * Turns 08:15 into 08h15, the shape formatCompactTime builds from milliseconds.
 */
fun String.replaceColonWithH() = this.replace(":", "h")

/**
 * Split long to HOUR & Minute
 */
fun Long.splitHoursMinutes(): Pair<Int, Int> {
    // Treats the receiver as a duration: 5_400_000 gives 1 to 30, and hours are not wrapped at 24.
    val hours = (this / (1000 * 60 * 60)).toInt()
    val minutes = ((this / (1000 * 60)) % 60).toInt()
    return hours to minutes
}

/**
 * Split HOUR & Minute to long
 */
fun Pair<Int, Int>.toMillis(): Long {
    val (hours, minutes) = this
    // Inverse of splitHoursMinutes: (1, 30) gives (60 + 30) * 60 * 1000 = 5_400_000.
    return (hours * 60 + minutes) * 60 * 1000L
}

/**
 * Convert HH:mm to start milli second
 */
fun String.parseTimeToMillis(): Long =
    try {
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC") // makes calendar start from 1970
        // With no zone offset the parsed instant equals the time since midnight, so "01:30" gives
        // 5_400_000.
        val date = format.parse(this)
        date?.time ?: 0L
    } catch (e: Exception) {
        // Any failure yields 0, the same value as "00:00".
        0L
    }

/** [time] moved by [numberOfDays] calendar days, as [Long.addDays]. */
@JvmName("addDaysOf")
fun addDays(time: Long, numberOfDays: Int): Long = time.addDays(numberOfDays)

/** Plain-call forms of the extensions above, for callers that pass the receiver as an argument. */
@JvmName("buildWeekDaysOf")
fun buildWeekDays(indexes: List<Int>, context: Context): MutableList<WeekDay> = indexes.buildWeekDays(context)

@JvmName("getDaysSummaryOf")
fun getDaysSummary(days: List<WeekDay>, context: Context): String = days.getDaysSummary(context)

@JvmName("getSelectedDayIdsOf")
fun getSelectedDayIds(days: List<WeekDay>): List<Int> = days.getSelectedDayIds()

@JvmName("replaceColonWithHOf")
fun replaceColonWithH(text: String): String = text.replaceColonWithH()

@JvmName("reformatDateOf")
fun reformatDate(date: String): String = date.reformatDate()

fun formatMillis(time: Long, pattern: String = "dd/MM/yyyy"): String = time.formatMillis(pattern)

@JvmName("parseTimeToMillisOf")
fun parseTimeToMillis(time: String): Long = time.parseTimeToMillis()
