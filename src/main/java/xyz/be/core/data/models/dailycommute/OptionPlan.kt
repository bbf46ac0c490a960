/*
 * Pairs an Int type with a String name as an immutable value.
 */
package xyz.be.core.data.models.dailycommute

data class OptionPlan(
    val type: Int,
    val name: String
)
