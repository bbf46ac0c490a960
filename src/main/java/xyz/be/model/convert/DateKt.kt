/*
 * Formats Dates as strings and parses strings in one of two fixed layouts into Dates, returning
 * null instead of throwing when parsing fails.
 */
package xyz.be.model.convert

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

const val PATTERN_DATE_BASIC = "yyyy-MM-dd HH:mm:ss"
const val PATTERN_TIME_ISO_8601_FOOD = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

/**
 * A null receiver gives null; the result uses the default locale and the formatter's default time
 * zone.
 */
fun Date?.convertDate(pattern : String): String? {
    return this?.let {
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        simpleDateFormat.format(it)
    }
}

fun String.parseToDate(): Date? {
    return try {
        // Any "T" in the string selects the ISO layout, and because that layout quotes 'Z' as
        // plain text, the time zone comes from the formatter, not from the string.
        val pattern = if (this.contains("T")) {
            PATTERN_TIME_ISO_8601_FOOD
        } else {
            PATTERN_DATE_BASIC
        }
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        // Both layouts are read as UTC wall-clock time here.
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        simpleDateFormat.parse(this)
    }catch (e: Exception){
        null
    }
}

/**
 * It picks its layout the same way as parseToDate but reads the time in the device's default time
 * zone.
 */
fun String.parseToDateWithoutTimezone(): Date? {
    return try {
        val pattern = if (this.contains("T")) {
            PATTERN_TIME_ISO_8601_FOOD
        } else {
            PATTERN_DATE_BASIC
        }
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        simpleDateFormat.parse(this)
    }catch (e: Exception){
        null
    }
}
