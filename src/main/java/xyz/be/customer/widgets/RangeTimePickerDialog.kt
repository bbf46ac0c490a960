/*
 * Wraps the platform TimePickerDialog so the chosen time stays within a minimum and maximum bound,
 * and shows that time as the dialog title. The constructor reaches the superclass's private
 * TimePicker and its internal delegate by reflection, and registers this dialog as the picker's
 * time-changed listener. From then on every change goes through onTimeChanged. It keeps an
 * in-range time, or snaps the picker back to the last accepted one, then updates the dialog's time
 * and title. If any of that reflection fails, the bounds are still stored, but nothing enforces
 * them.
 */
package xyz.be.customer.widgets

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.view.View
import android.widget.ImageButton
import android.widget.TimePicker

import java.lang.reflect.Field
import java.text.DateFormat
import java.util.Calendar

import xyz.be.customer.utils.typekit.ReflectionUtils

/**
 * TimePickerDialog that limits the selectable time to a min/max range and shows
 * the selected time as its title. The radial picker's input-mode button is hidden.
 */
class RangeTimePickerDialog(context: Context, callBack: TimePickerDialog.OnTimeSetListener, hourOfDay: Int,
                            minute: Int, is24HourView: Boolean) : TimePickerDialog(context, callBack, hourOfDay, minute, is24HourView) {
    /**
     * The defaults -1 and 25 lie outside 0..23, so every hour passes the range check until
     * setMinTime or setMaxTime replaces them.
     */
    private var minHour = -1
    private var minMinute = -1
    private var maxHour = 25
    private var maxMinute = 25
    /**
     * This Calendar is reused by updateTitle, which overwrites only its hour and minute, so the
     * date part stays at construction time.
     */
    private val calendar = Calendar.getInstance()
    private val timeFormat: DateFormat
    private var timePicker: TimePicker? = null
    /**
     * These hold the last accepted time; onTimeChanged pushes the picker back to them when a
     * change falls outside the range.
     */
    private var currentHour = 0
    private var currentMinute = 0
    private var delegateField: Field? = null
    private fun updateTitle(hour: Int, minute: Int) {
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        setTitle(timeFormat.format(calendar.time))
    }

    /**
     * When the picker was found, a current time above the new bound is pulled down to it, and the
     * stored time is re-applied through onTimeChanged. For example, 22:30 with setMaxTime(20, 0)
     * becomes 20:00.
     */
    fun setMaxTime(hour: Int, minute: Int) {
        maxHour = hour
        maxMinute = minute
        if (timePicker != null) {
            if (currentHour > hour || (currentHour == hour && currentMinute > minute)) {
                currentHour = hour
                currentMinute = minute
            }
            onTimeChanged(timePicker!!, currentHour, currentMinute)
        }
    }

    /**
     * This mirrors setMaxTime. For example, 07:10 with setMinTime(9, 30) becomes 09:30.
     */
    fun setMinTime(hour: Int, minute: Int) {
        minHour = hour
        minMinute = minute
        if (timePicker != null) {
            if (currentHour < hour || (currentHour == hour && currentMinute < minute)) {
                currentHour = hour
                currentMinute = minute
            }
            onTimeChanged(timePicker!!, currentHour, currentMinute)
        }
    }

    /**
     * After the superclass handles the click, the delegate's setCurrentItemShowing is called by
     * reflection with 0, true, true.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        super.onClick(dialog, which)
        delegateField?.get(timePicker)?.let {
            ReflectionUtils.invokeMethod(delegateField?.get(timePicker),
                ReflectionUtils.findMethod(it.javaClass, "setCurrentItemShowing"), 0, true, true)
        }
    }

    /**
     * Runs after the superclass constructor has built its TimePicker. If any of the caught
     * exceptions is thrown, later steps are skipped, and timePicker or delegateField may stay
     * null.
     */
    init {
        currentHour = hourOfDay
        currentMinute = minute
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
        try {
            val superclass: Class<*>? = RangeTimePickerDialog::class.java.superclass
            val mTimePickerField = superclass?.getDeclaredField("mTimePicker")
            mTimePickerField?.isAccessible = true
            timePicker = mTimePickerField?.get(this) as TimePicker
            // This replaces the listener the superclass set, so every picker change now goes
            // through this class's onTimeChanged.
            timePicker?.setOnTimeChangedListener(this)
            val delegateClass = Class.forName("android.widget.TimePicker\$TimePickerDelegate")
            val fields: Array<Field> = TimePicker::class.java.declaredFields
            // The field is matched by its type rather than its name; if several match, the last
            // one wins.
            for (field in fields) {
                if (field.type == delegateClass) {
                    field.isAccessible = true
                    delegateField = field
                }
            }
            // Hide the button that switches the picker's input mode
            delegateField?.get(timePicker)?.let {
                (ReflectionUtils.findField(it.javaClass, "mRadialTimePickerModeButton")
                    .get(delegateField?.get(timePicker)) as ImageButton).setVisibility(View.GONE)
            }
        } catch (ex: NoSuchFieldException) {
        } catch (ex: IllegalArgumentException) {
        } catch (ex: IllegalAccessException) {
        }catch (ex: NullPointerException) {
        }
    }

    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        // The minute limits count only on the boundary hours. With a minimum of 9:30, 9:15 is
        // rejected and 10:15 is accepted.
        val valid = hourOfDay >= minHour && (hourOfDay != minHour || minute >= minMinute)
                && hourOfDay <= maxHour && (hourOfDay != maxHour || minute <= maxMinute)
        if (valid) {
            currentHour = hourOfDay
            currentMinute = minute
        }
        delegateField?.get(view)?.let {
            val rTp: Any? = try {
                ReflectionUtils.findField(it.javaClass, "mRadialTimePickerView")[delegateField?.get(view)]
            } catch (e: Exception) {
                // Fall back to looking the radial picker up by its framework id
                timePicker?.findViewById<View>(Resources.getSystem()
                    .getIdentifier("radial_picker",
                            "id", "android"))
            }
            if (rTp != null) {
                // These run only when the change was rejected, moving the radial view back to the
                // stored hour or minute.
                if (hourOfDay != currentHour) {
                    ReflectionUtils.invokeMethod(rTp,
                        ReflectionUtils.findMethod(rTp.javaClass, "setCurrentHour"), currentHour)
                }
                if (minute != currentMinute) {
                    ReflectionUtils.invokeMethod(rTp,
                        ReflectionUtils.findMethod(rTp.javaClass, "setCurrentMinute"), currentMinute)
                }
            }
        }
        // Always applies the stored time, so a rejected change never reaches the dialog or the
        // title.
        updateTime(currentHour, currentMinute)
        updateTitle(currentHour, currentMinute)
    }
}
