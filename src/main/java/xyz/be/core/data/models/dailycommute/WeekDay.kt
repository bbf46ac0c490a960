/*
 * Holds one selectable weekday with its label, display names and a disabled flag.
 */
package xyz.be.core.data.models.dailycommute

data class WeekDay (
        val id: Int = -1,
        val label: String,
        var isSelected: Boolean = false,
        var name: String = "",
        var shortName: String = "",
        var disable: Boolean = false
)
