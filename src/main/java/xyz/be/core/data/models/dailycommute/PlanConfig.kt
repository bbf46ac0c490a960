/*
 * Holds two Int settings defaulting to MAXIMUM_DATE and DEFAULT_RANGE_DATE.
 */
package xyz.be.core.data.models.dailycommute

data class PlanConfig(
    val maximumDate: Int = MAXIMUM_DATE,
    val defaultRangeDate: Int = DEFAULT_RANGE_DATE
)
