/*
 * Holds the editable state of a plan in a StateFlow: pickup time, start and end dates, and repeat
 * weekdays, where any weekday not falling between the two dates is flagged as disabled.
 * setPlanConfig should come first, since setStartDate and maxEndDate read their day counts from
 * the config and otherwise use a default PlanConfig. updatePlan seeds the whole state and
 * recomputes the disabled flags. validate then accepts the plan only with a pickup time and at
 * least one selected, enabled day.
 */
package xyz.be.customer.dialycommute.ui.vm

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import xyz.be.core.data.models.dailycommute.PlanConfig
import xyz.be.core.data.models.dailycommute.WeekDay
import xyz.be.customer.R
import xyz.be.customer.dialycommute.utils.addDays
import xyz.be.customer.dialycommute.utils.getDaysInRange

class EditPlanViewModel : ViewModel() {

    private val mutableState = MutableStateFlow(EditPlanUiState())
    val state = mutableState.asStateFlow()
    private var planConfig: PlanConfig = PlanConfig()

    fun setPlanConfig(planConfig: PlanConfig) {
        this.planConfig = planConfig
    }

    /**
     * Copies each day into a new list so the state gets new day objects. It then sets disable
     * on each named copy: true when no day in the range has the same name. Days with an
     * empty name keep their current flag.
     */
    private fun markDisabledWeekDays(
        weekDays: List<WeekDay>,
        dayOfWeekInRange: List<WeekDay>,
    ): MutableList<WeekDay> {
        val list = mutableListOf<WeekDay>()
        list.addAll(weekDays.map { it.copy() })
        list.forEach { weekDay ->
            if (weekDay.name.isNotEmpty()) {
                val found = dayOfWeekInRange.any { w -> w.name == weekDay.name }
                weekDay.disable = found.not()
            }
        }
        return list
    }

    private fun hasValidSelection(): Boolean {
        // A day counts only if isSelected is true and disable is false, so a selected day outside
        // the date range does not make the plan valid.
        return mutableState.value.repeatDays.any { it.isSelected == true && it.disable == false }
    }

    fun validate(context: Context): ValidationPlan {
        val hasPickup = mutableState.value.timePickup != null
        return if (hasPickup && hasValidSelection()) {
            ValidationPlan.Valid
        } else {
            ValidationPlan.Invalid(context.getString(R.string.time_pickup_and_repeat_invalid))
        }
    }

    fun updatePlan(
        timePickup: Long?,
        startDate: Long,
        endDate: Long,
        repeatDays: List<WeekDay>,
    ) {
        mutableState.update { current ->
            current.copy(
                timePickup = timePickup,
                startDate = startDate,
                endDate = endDate,
                repeatDays = repeatDays,
            )
        }
        // Recomputes disable against the new dates, so flags passed in with repeatDays are
        // overwritten for every named day.
        refreshDisabledDays()
    }

    /**
     * An index outside the list matches no day, so the list is copied unchanged. The disable flags
     * are carried over by copy and are not recomputed.
     */
    fun toggleRepeatDay(index: Int) {
        val repeatDays = mutableState.value.repeatDays
        // === Cập nhật isSelected    ===\\
        mutableState.update { current ->
            val newRepeatDays = repeatDays.mapIndexed { i, day ->
                if (i == index) day.copy(isSelected = !day.isSelected) else day
            }
            current.copy(repeatDays = newRepeatDays)
        }
    }

    fun setStartDate(startDate: Long) {
        // Returning on an unchanged start keeps an end date the user already picked. Any new start
        // resets the end to start plus defaultRangeDate. Disabled days change only when
        // refreshDisabledDays runs.
        if (mutableState.value.startDate == startDate) return
        val endDate = addDays(startDate, planConfig.defaultRangeDate)
        mutableState.update { current ->
            current.copy(
                startDate = startDate,
                endDate = endDate,
            )
        }
    }

    /**
     * The end date is stored as given: it is not clamped to maxEndDate or checked against the
     * start.
     */
    fun setEndDate(endDate: Long) {
        val startDate = mutableState.value.startDate
        mutableState.update { current ->
            current.copy(
                startDate = startDate,
                endDate = endDate,
            )
        }
    }

    fun setTimePickup(time: Long) {
        mutableState.update { current ->
            current.copy(timePickup = time)
        }
    }

    /**
     * Computed on each read from the current start date, so it moves whenever the start changes.
     */
    val maxEndDate: Long get() = addDays(state.value.startDate, planConfig.maximumDate)

    /**
     * For example, if the range only covers days named like Monday and Tuesday, a Friday entry
     * gets disable set to true.
     */
    fun refreshDisabledDays() {
        val repeatDays = mutableState.value.repeatDays
        val startDate = mutableState.value.startDate
        val endDate = mutableState.value.endDate
        val dayOfWeek = getDaysInRange(startDate, endDate)

       // === Cập nhật lại danh sách ngày xanh và disable     ===\\

        mutableState.update { current ->
            current.copy(
                repeatDays = markDisabledWeekDays(repeatDays, dayOfWeek),
            )
        }
    }
}
