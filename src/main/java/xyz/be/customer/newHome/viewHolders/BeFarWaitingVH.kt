/*
 * Shows one fare option in the far-trip list, either a fixed waiting time or a return time, and
 * reports the rider's choice to a BeFarTypeListener. The holder keeps the current selection in
 * waitingTime and comingBackTime. update sets those fields, bind uses them to highlight the
 * matching row, and a click or a date-time dialog pick overwrites them before calling
 * onFareCalculated. Only one of the two values is non-zero after a pick. The last row is the
 * editable return-time row that opens the dialog.
 */
package xyz.be.customer.newHome.viewHolders

import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.R
import xyz.be.customer.newHome.dialog.DateTimeMinMaxDialog
import xyz.be.customer.newHome.interfaces.BeFarTypeListener
import xyz.be.customer.newHome.model.TimeSlot
import xyz.be.customer.platform.tracking.trackSelectIndexedItem
import xyz.be.customer.utils.Utils

class BeFarWaitingVH(
    view: View, private val listener: BeFarTypeListener?,
    private val duration: Double,
    private var bookingEnums: BeBookingEnums,
    private var vehicleType: Int,
    private var waitingTime: Double,
    private var comingBackTime: Double,
) : RecyclerView.ViewHolder(view) {
    private val nameView = itemView.requireViewById<BeTextView>(R.id.tvBeFarWaitingName)
    private val valueView = itemView.requireViewById<BeTextView>(R.id.tvBeFarWaitingValue)
    /**
     * Time in milliseconds of the last dialog pick. While it is 0, any later return-slot click
     * counts as more than two minutes after a pick.
     */
    private var lastDialogTime = 0L
    private val dateTimeDialog = DateTimeMinMaxDialog(
        itemView.context,
        object : DateTimeMinMaxDialog.OnDateTimeSelected {
            override fun onDateTimeSelected(dateSelected: Calendar) {
                waitingTime = 0.0
                // The dialog gives a Calendar in milliseconds, but the listener and
                // TimeSlot.comingBackTime use seconds. For example, 1,700,000,000,000 ms becomes
                // 1,700,000,000.0.
                comingBackTime = (dateSelected.timeInMillis / 1000).toDouble()
                lastDialogTime = System.currentTimeMillis()
                listener?.onFareCalculated(
                    bookingEnums,
                    vehicleType,
                    waitingTime,
                    comingBackTime,
                    true
                )
            }
        })

    fun bind(
        timeSlot: TimeSlot,
        isLast: Boolean,
        isEnableItem: Boolean,
    ) {
        nameView.text = timeSlot.name
        valueView.text = timeSlot.priceDisplay
        if (isEnableItem) {
            itemView.isEnabled = true
            itemView.setBackgroundResource(
                if (timeSlot.value == waitingTime && waitingTime != 0.0) {
                    R.drawable.be_far_item_selected
                } else if (timeSlot.comingBackTime == comingBackTime && comingBackTime != 0.0) {
                    R.drawable.be_far_item_selected
                } else {
                    R.drawable.background_stroke_border_gray
                }
            )
            nameView.setTextColor(itemView.context.getColor(R.color.text_default_color))
            valueView.setTextColor(itemView.context.getColor(R.color.text_default_color))
            if (isLast) {
                nameView.setTextColor(itemView.context.getColor(R.color.be_sty_color_extended_blue600))
                if (timeSlot.comingBackTime > 0) {
                    // comingBackTime is in seconds, so it is multiplied by 1000 before it becomes
                    // a Date.
                    val returnTime: CharSequence = SpannableString(
                        Utils.formatDate(
                            Date(timeSlot.comingBackTime.toLong() * 1000),
                            "HH:mm, dd/MM"
                        )
                    )
                    nameView.text = String.format(
                        itemView.context.getString(R.string.label_return_at),
                        "$returnTime "
                    )
                    if (returnTime.isNotEmpty()) {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_edit_action, 0)
                    }
                } else {
                    // A last row with no return time shows no price.
                    valueView.text = ""
                }
            } else {
                // A recycled holder may have shown the edit icon as the last row, so non-last rows
                // clear it.
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            itemView.isEnabled = false
            itemView.setBackgroundResource(R.drawable.background_stroke_border_gray)
            nameView.setTextColor(itemView.context.getColor(R.color.be_sty_color_neutral_neutral50))
            valueView.setTextColor(itemView.context.getColor(R.color.be_sty_color_neutral_neutral50))
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            if (isLast) {
                valueView.text = ""
            }
        }

        // The click listeners are set again on every bind so that they capture this row's
        // timeSlot, isLast and isEnableItem. On any enabled row except the last one, a tap on the
        // name acts like a tap on the whole row.
        nameView.setOnClickListener {
            if (isLast && isEnableItem) {
                showDateTimeDialog(timeSlot)
            } else if (isEnableItem) {
                itemView.performClick()
            }
        }
        itemView.setOnClickListener {
            // adapterPosition + 1 sends a 1-based position to tracking.
            BeAppTracking.trackSelectIndexedItem("ride_confirm_booking",
                "radio_button_befar_return_time",
                nameView.text.toString(),
                adapterPosition + 1,
                "p_RH_$vehicleType"
            )
            // The order of checks matters: a waiting slot (value > 0) wins, then a preset return
            // slot, and only a slot with neither opens the dialog.
            if (timeSlot.value > 0) {
                // co cho
                waitingTime = timeSlot.value
                comingBackTime = 0.0
                listener?.onFareCalculated(
                    bookingEnums,
                    vehicleType,
                    waitingTime,
                    comingBackTime,
                    false
                )
            } else if (timeSlot.comingBackTime > 0) {
                // quay lai
                waitingTime = 0.0
                comingBackTime = timeSlot.comingBackTime
                // The last flag is true only when more than 120,000 ms (2 × 60 × 1000) have passed
                // since the last dialog pick. A dialog pick always sends true.
                listener?.onFareCalculated(
                    bookingEnums,
                    vehicleType,
                    waitingTime,
                    comingBackTime,
                    System.currentTimeMillis() - lastDialogTime > 2 * 60 * 1000L
                )
            } else if (isEnableItem) {
                showDateTimeDialog(timeSlot)
            }
        }
    }

    private fun showDateTimeDialog(timeSlot: TimeSlot) {
        // Only return-type slots (value == 0.0) open the picker. The upper bound is duration +
        // 259,200 (3 × 24 × 60 × 60) and maxStayingTime is 28,800 (8 × 60 × 60). The slot's
        // current comingBackTime is passed as the starting value.
        if (timeSlot.value == 0.0) {
            dateTimeDialog.show(
                duration,
                duration + 3 * 24 * 60 * 60L,
                maxStayingTime = 8 * 60 * 60.0,
                timeSlot.comingBackTime
            )
        }
    }

    /**
     * bind reads these fields to choose the highlight, so call update before bind for the
     * highlight to show the latest selection.
     */
    fun update(
        bookingEnums: BeBookingEnums,
        vehicleType: Int,
        waitingTime: Double,
        comingBackTime: Double
    ) {
        this.bookingEnums = bookingEnums
        this.vehicleType = vehicleType
        this.waitingTime = waitingTime
        this.comingBackTime = comingBackTime
    }
}
