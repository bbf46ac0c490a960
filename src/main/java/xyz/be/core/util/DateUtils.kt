/*
 * Static helpers that format epoch milliseconds, parse strings into a Calendar, and compare
 * calendars by day or by clock minute. Errors are swallowed, so callers get an empty string or
 * null instead of an exception.
 */
package xyz.be.core.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

abstract class DateUtils {
    companion object {
        /**
         * Uses the default locale and time zone; a null time and an invalid pattern both give "".
         */
        fun formatDate(timeMills: Long?, format: String): String {
            val date = timeMills?.let {
                try {
                    val dateFormat = SimpleDateFormat(format)
                    dateFormat.format(timeMills)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
            return date ?: ""
        }

        fun parseDate(dateTime: String?, dateFormat1: String, isFromUTC: Boolean): Calendar? {
            val cookedFormat = SimpleDateFormat(dateFormat1, Locale.getDefault())
            // Only the parsing zone changes: the string is read as UTC, but the returned Calendar
            // reports its fields in the default zone.
            if (isFromUTC) cookedFormat.timeZone = TimeZone.getTimeZone("UTC")
            // Null or unparseable input throws inside the try, so the result is null.
            val calendar: Calendar? = try {
                // Parse the date string
                val date = cookedFormat.parse(dateTime)

                // Initialize the Calendar object and set it to the parsed date
                Calendar.getInstance().apply {
                    time = date
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            return calendar
        }

        /**
         * Returns false when either side is null; each calendar's fields are read in its own zone.
         */
        fun isSameDay(first: Calendar?, second: Calendar?): Boolean {
            if (first == null || second == null) return false
            return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                    && first.get(Calendar.MONTH) == second.get(Calendar.MONTH)
                    && first.get(Calendar.DAY_OF_MONTH) == second.get(Calendar.DAY_OF_MONTH)
        }

        /**
         * Ignores the date, so 10:05 on one day matches 10:05 on any other day.
         */
        fun isSameMinute(first: Calendar?, second: Calendar?): Boolean {
            if (first == null || second == null) return false
            return first.get(Calendar.HOUR_OF_DAY) == second.get(Calendar.HOUR_OF_DAY) &&
                    first.get(Calendar.MINUTE) == second.get(Calendar.MINUTE)
        }

    }

}
