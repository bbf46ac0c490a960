/*
 * Editable schedule fields; both dates default to construction time.
 */
package xyz.be.customer.dialycommute.ui.vm

import xyz.be.core.data.models.dailycommute.WeekDay

data class EditPlanUiState(
    val timePickup: Long? = null,
    val startDate: Long = System.currentTimeMillis(),
    val endDate: Long = System.currentTimeMillis(),
    val repeatDays: List<WeekDay> = emptyList()
)
