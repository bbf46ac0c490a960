/*
 * Maps integer plan status codes to named states; fromValue turns any unknown code, including -1,
 * into NONE.
 */
package xyz.be.core.data.models.dailycommute

enum class PlanStatus(val value: Int) {
    NONE(-1),
    TEMPORARY(0),
    ON_GOING(1),
    FINISHED(2);

    companion object {
        fun fromValue(value: Int) = when (value) {
            0 -> TEMPORARY
            1 -> ON_GOING
            2 -> FINISHED
            else -> NONE
        }
    }
}
