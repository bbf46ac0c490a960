/*
 * Turns each index pair into a timestamp and passes it to onChange. The first index picks a base
 * value, the second picks a minute offset applied through withMinutes, and the result is clamped
 * to the optional bounds.
 */
package xyz.be.new_core_ui.components.date_time_picker

/**
 * Builds the final selected timestamp from the two selected indices, clamped to the optional bounds.
 */
class TimeSelectionCollector(
    private val values: List<Long>,
    private val count: Int,
    private val offsets: List<Int>,
    private val minimum: Long?,
    private val maximum: Long?,
    private val onChange: ((Long) -> Unit)?
) : kotlinx.coroutines.flow.FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val minuteIndex = value.first
        val secondIndex = value.second
        // An index with no matching value falls back to the first value, and an empty list falls
        // back to 0L.
        val baseValue = values.getOrNull(minuteIndex) ?: values.firstOrNull() ?: 0L
        // count must be at least 1, because coerceIn throws on the empty range 0..-1. With count
        // 4, an index of 9 reads offsets[3].
        val candidate = withMinutes(baseValue, offsets.getOrNull(secondIndex.coerceIn(0, count - 1)) ?: 0)
        val bounded = candidate
            .let { v -> minimum?.let { it.coerceAtLeast(v) } ?: v }
            .let { v -> maximum?.let { it.coerceAtMost(v) } ?: v }
        onChange?.invoke(bounded)
    }
}
