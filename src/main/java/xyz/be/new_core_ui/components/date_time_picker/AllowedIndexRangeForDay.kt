/*
 * Wraps the top-level allowedIndexRangeForDay as an (Int) -> IntRange by fixing every argument
 * except the day, so it can be passed where a one-argument function is expected.
 */
package xyz.be.new_core_ui.components.date_time_picker

import java.util.Calendar
import kotlin.ranges.IntRange

/**
 * Computes the allowed index range for a given day index using [allowedIndexRangeForDay].
 */
class AllowedIndexRangeForDay(
    private val items: List<Int>,
    private val count: Int,
    private val minDate: Calendar,
    private val maxDate: Calendar,
    private val fieldCode: Int
) : (Int) -> IntRange {
    override fun invoke(day: Int): IntRange =
        allowedIndexRangeForDay(items, count, minDate, maxDate, fieldCode, day)
}
