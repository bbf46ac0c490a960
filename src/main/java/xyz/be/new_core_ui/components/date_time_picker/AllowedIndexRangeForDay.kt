/*
 * Wraps the top-level allowedRange as an (Int) -> IntRange by fixing every argument
 * except the day, so it can be passed where a one-argument function is expected.
 */
package xyz.be.new_core_ui.components.date_time_picker

import java.util.Calendar
import kotlin.ranges.IntRange

/**
 * Computes the allowed index range for a given day index using [allowedRange].
 */
class AllowedIndexRangeForDay(
    private val items: List<Calendar>,
    private val count: Int,
    private val minDate: Calendar?,
    private val maxDate: Calendar?,
    private val fieldCode: Int
) : (Int) -> IntRange {
    override fun invoke(day: Int): IntRange =
        allowedRange(items, count, minDate, maxDate, fieldCode, day)
}
