/*
 * Shows a bottom sheet where the user picks a date and a time for a schedule, then returns the
 * chosen moment in epoch millis through the callback, or null on delete. Both pickers write into
 * selectedCalendar through applyCalendar, which clamps the value to the window from now plus the
 * alert minutes up to 23:55 on the last preparation day, rounds the minute to the step and hands
 * it to applySelection. applySelection refreshes the two text views and records in selectionState
 * which parts have been set. Confirm is enabled only once both the date and the time have been
 * set.
 */
package xyz.be.delivery.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.core.util.DateUtils
import xyz.be.core.util.setOnClickListenerForAll
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.R
import xyz.be.customer.databinding.DialogPadScheduleBinding
import xyz.be.delivery.ui.main.MainFragment
import xyz.be.delivery.ui.main.TimeSelectedCallback

class DialogSchedule : BottomSheetDialogFragment(), View.OnClickListener, KoinComponent {
    private lateinit var binding: DialogPadScheduleBinding
    private val prefsLazy: DeliverySharedPref by inject()

    /**
     * The working choice. It stays null until an initial time or a picker sets it, and confirm
     * reports its millis.
     */
    private var selectedCalendar: Calendar? = null
    private var selectedTimeMillis: Long? = null
    /**
     * A pair meaning (date set, time set). The observer in onViewCreated enables confirm only when
     * both are true.
     */
    private val selectionState = MutableLiveData(false to false)

    private var onCallback: ((Long?) -> Unit)? = null

    companion object {
        fun newInstance(timeMills: Long?, onCallback: (Long?) -> Unit) =
            DialogSchedule().apply {
                this.onCallback = onCallback
                // Null is stored as the sentinel -1, and onCreate maps -1 back to null, so a real
                // value of -1 ms would read as no schedule.
                arguments = Bundle().apply { putLong("time_mills", timeMills ?: -1L) }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreated (rotation, process restore) has lost its callback: it
        // answers the booking screen that hosts it, as newInstance's caller does.
        if (onCallback == null) onCallback = (parentFragment as? MainFragment)?.let(::TimeSelectedCallback)

        arguments?.run {
            getLong("time_mills", -1L).also {
                selectedTimeMillis = if (it != -1L) it else null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPadScheduleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()

        selectionState.observe(viewLifecycleOwner) {
            binding.btnConfirm.isEnabled = it.first && it.second
        }

        // Delete is offered only when an existing schedule was passed in.
        binding.btnDeleteSchedule.visibility = if (selectedTimeMillis != null) View.VISIBLE else View.GONE

        // An existing time is kept unchanged when it is still at or after the minimum. Otherwise
        // it becomes the minimum, with its minute rounded up to the step and capped at the
        // maximum. Both flags become true, so confirm is usable at once.
        selectedTimeMillis?.let {
            var scheduleCalendar = getMinSelectableTime()
            if (it >= scheduleCalendar.timeInMillis) {
                scheduleCalendar = Calendar.getInstance().apply {
                    timeInMillis = it
                }
            } else {
                scheduleCalendar.set(Calendar.MINUTE, roundToStep(scheduleCalendar.get(Calendar.MINUTE)))

                val maxCalendar = getMaxSelectableTime()
                if (scheduleCalendar.timeInMillis > maxCalendar.timeInMillis) {
                    scheduleCalendar = maxCalendar
                }
            }
            selectedCalendar = scheduleCalendar
            selectionState.value = true to true
        }

        updateDateText()
        updateTimeText()

        binding.btnClose.setOnClickListener { dismiss() }
    }

    private fun applyCalendar(calendar: Calendar, applyTo: Int) {
        var selectedCalendar = calendar

        val minTime = Calendar.getInstance().apply {
            // This floor is now plus alertCount minus one minutes, one minute earlier than
            // getMinSelectableTime. For example, alertCount 30 gives now plus 29 minutes.
            timeInMillis += (getPrefs().getSelectedTab() -1) * 60 * 1000
        }

        if (selectedCalendar.timeInMillis < minTime.timeInMillis) {
            selectedCalendar = Calendar.getInstance().apply {
                timeInMillis = minTime.timeInMillis
            }
        }

        // Rounding is done after the floor is applied. With a step of 15, a minute of 7 becomes
        // 15. A minute of 50 becomes 60, which a lenient Calendar rolls over into the next hour.
        selectedCalendar.set(Calendar.MINUTE, roundToStep(selectedCalendar.get(Calendar.MINUTE)))

        val maxCalendar = getMaxSelectableTime()
        if (selectedCalendar.timeInMillis > maxCalendar.timeInMillis) {
            selectedCalendar = maxCalendar
        }

        // applyTo tells applySelection which picker fired: DAY_OF_MONTH for the date picker and
        // MINUTE for the time picker.
        applySelection(applyTo, selectedCalendar)
    }

    private fun buildDatePickerDialog(): DatePickerDialog {
        val datePickerListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                val calendar = (selectedCalendar?.clone() as? Calendar) ?: Calendar.getInstance()
                // Only the date is replaced. The hour and minute come from the current selection,
                // or from now if nothing is selected yet.
                calendar.set(year, monthOfYear, dayOfMonth)
                applyCalendar(calendar, Calendar.DAY_OF_MONTH)
            }

        val minTime = getMinSelectableTime()
        val selectedCalendar = this.selectedCalendar
        // A null selection counts as 0L, so the picker opens on today. A selection older than the
        // minimum also opens on today.
        val baseCalendar = if ((selectedCalendar?.timeInMillis ?: 0L) >= minTime.timeInMillis) {
            selectedCalendar!!
        } else {
            Calendar.getInstance()
        }

        return DatePickerDialog.newInstance(
            datePickerListener,
            baseCalendar.get(Calendar.YEAR),
            baseCalendar.get(Calendar.MONTH),
            baseCalendar.get(Calendar.DAY_OF_MONTH)
        ).apply {
            // The calendar restricts the days from the minimum day up to the last preparation day.
            setMaxDate(getMaxSelectableTime())
            setMinDate(minTime)
        }
    }

    // Rounds the minutes up to the next multiple of the configured step (0 stays 0)
    private fun roundToStep(rawMinus: Int): Int {
        // The step is read from getTimeoutSeconds and used as a number of minutes.
        val stepSize = getPrefs().getTimeoutSeconds()
        var step = 1
        var rounded = 0
        // Steps upward in multiples of stepSize until the value reaches rawMinus. With a step of
        // 10, 0 stays 0, 30 stays 30 and 31 becomes 40.
        while (rounded < rawMinus) {
            rounded = step * stepSize
            step++
        }
        return rounded
    }

    private fun buildTimePickerDialog(): TimePickerDialog {
        val timePickerListener =
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->
                val calendar = (selectedCalendar?.clone() as? Calendar) ?: Calendar.getInstance()
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                // The existing date is kept and only the hour and minute are replaced before
                // clamping.
                calendar.set(Calendar.MINUTE, minute)
                applyCalendar(calendar, Calendar.MINUTE)
            }

        val minTime = getMinSelectableTime()
        val maxTime = getMaxSelectableTime()
        val tempCalendar = selectedCalendar?.clone() as? Calendar

        // With no selection, calendar is the same object as minTime. Rounding below then also
        // moves the minute that setMinTime reads.
        val calendar = if (tempCalendar == null || tempCalendar.timeInMillis < minTime.timeInMillis) {
            minTime
        } else {
            tempCalendar
        }
        calendar.set(Calendar.MINUTE, roundToStep(calendar.get(Calendar.MINUTE)))

        val maxCalendar = getMaxSelectableTime()
        // Capping applies only to the initial clock position. The result is again clamped when the
        // user picks a time.
        val calendarResult = if (calendar.timeInMillis > maxCalendar.timeInMillis)
            maxCalendar
        else calendar

        return TimePickerDialog.newInstance(
            timePickerListener,
            calendarResult.get(Calendar.HOUR_OF_DAY),
            calendarResult.get(Calendar.MINUTE),
            calendarResult.get(Calendar.SECOND),
            true
        ).apply {
            // Hour limits are set only when the shown day is the first or the last selectable day.
            // On days in between, any time can be picked.
            if (DateUtils.isSameDay(calendar, minTime)) {
                setMinTime(
                    minTime.get(Calendar.HOUR_OF_DAY),
                    minTime.get(Calendar.MINUTE),
                    minTime.get(Calendar.SECOND),
                )
            }
            if (DateUtils.isSameDay(calendar, maxTime)) {
                setMaxTime(
                    maxTime.get(Calendar.HOUR_OF_DAY),
                    maxTime.get(Calendar.MINUTE),
                    0
                )
            }
        }
    }

    private fun initListeners() {
        // Every view in each group opens its picker as a child dialog of this sheet.
        binding.groupSelectDate.setOnClickListenerForAll {
            buildDatePickerDialog().run {
                show(this@DialogSchedule.childFragmentManager, "Datepickerdialog")
            }
        }

        binding.groupSelectTime.setOnClickListenerForAll {
            buildTimePickerDialog().run {
                show(this@DialogSchedule.childFragmentManager, "TimePickerDialog")
            }
        }

        binding.btnConfirm.setSafeOnClickListener {
            // Sends the selected millis, or null if nothing was chosen. The button is enabled only
            // after both parts are set.
            onCallback?.invoke(selectedCalendar?.timeInMillis)
            dismiss()
        }

        binding.btnDeleteSchedule.setSafeOnClickListener {
            // Null tells the caller to remove the schedule.
            onCallback?.invoke(null)
            dismiss()
        }
    }

    private fun getPrefs(): DeliverySharedPref = prefsLazy

    private fun getMaxSelectableTime(): Calendar = Calendar.getInstance().apply {
        // For example, a preparation time of 2 gives two days from today at 23:55, with the
        // current seconds left unchanged.
        add(Calendar.DAY_OF_MONTH, getPrefs().preparationTime)
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 55)
    }

    private fun getMinSelectableTime(): Calendar = Calendar.getInstance().apply {
        val minTime = getPrefs().getSelectedTab()
        // The earliest allowed moment is now plus getAlertCount minutes.
        timeInMillis += (minTime * 60 * 1000)
    }

    private fun updateDateText() {
        // When formatDate yields an empty string, the hint text is shown instead.
        val value = DateUtils.formatDate(selectedCalendar?.timeInMillis, "dd/MM")
        val hint = value.isEmpty().let {
            if (it) {
                getString(R.string.txt_pad_select_date)
            } else null
        }
        binding.tvDate.text = hint ?: value
    }

    private fun updateTimeText() {
        val value = DateUtils.formatDate(selectedCalendar?.timeInMillis, "HH:mm")
        val hint = value.isEmpty().let {
            if (it) {
                getString(R.string.txt_pad_select_time)
            } else null
        }
        binding.tvTime.text = hint ?: value
    }

    private fun applySelection(inputType: Int, calendar: Calendar) {
        // The picker that fired always marks its own part as set.
        var shouldUpdateDate = inputType == Calendar.DAY_OF_MONTH
        var shouldUpdateTime = inputType == Calendar.MINUTE

        val currentCalendar = selectedCalendar
        if (currentCalendar == null) {
            selectedCalendar = calendar
            if (shouldUpdateDate) {
                updateDateText()
            } else if (shouldUpdateTime) {
                updateTimeText()
            }
        } else {
            // A change of day or minute caused by clamping also marks the other part as set,
            // because its shown value was refreshed.
            shouldUpdateDate = shouldUpdateDate || DateUtils.isSameDay(currentCalendar, calendar).not()
            shouldUpdateTime = shouldUpdateTime || DateUtils.isSameMinute(currentCalendar, calendar).not()
            selectedCalendar = calendar

            if (shouldUpdateDate) {
                updateDateText()
            }
            if (shouldUpdateTime) {
                updateTimeText()
            }
        }

        val state = selectionState.value ?: (false to false)
        // The flags are combined with OR, so once a part is set it stays set for the life of the
        // sheet.
        selectionState.value = (shouldUpdateDate || state.first) to (shouldUpdateTime || state.second)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Clears the background colour of the sheet's container view.
        val parent = binding.root.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Only a view with the btnClose id dismisses the sheet here. Other ids are ignored.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.btnClose) {
            dismiss()
        }

    }
}
