/*
 * Renders one fare type as a radio-style row with an optional nested list of waiting time slots,
 * and reports the chosen type to a listener. The holder keeps its own copy of the booking
 * parameters: updateBooking overwrites them, and the next bindType pushes them into the nested
 * adapter and uses them to tick the radio button. Clicking the row sets this holder's vehicle type
 * and asks the listener to recalculate the fare with the waiting and return times it holds.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.R
import xyz.be.customer.newHome.adapter.BeFarWaitingAdapter
import xyz.be.customer.newHome.interfaces.BeFarTypeListener
import xyz.be.customer.newHome.model.BeFarType
import xyz.be.customer.newHome.model.TimeSlot
import xyz.be.customer.platform.tracking.trackIndexedItemSelect

class BeFarTypeVH(
  itemView: View,
  private val listener: BeFarTypeListener?,
  private val duration: Double,
  private var bookingEnums: BeBookingEnums,
  private var vehicleType: Int,
  private var waitingTime: Double,
  private var comingBackTime: Double,
) : RecyclerView.ViewHolder(itemView) {
  /**
   * Built once from the constructor values; bindType refreshes its booking parameters on every
   * bind.
   */
  private val adapter =
    BeFarWaitingAdapter(
      listener,
      duration,
      bookingEnums,
      vehicleType,
      waitingTime,
      false,
      comingBackTime,
    )

  private val v = itemView.requireViewById<View>(R.id.view_single_item)
  private val tvHint = itemView.requireViewById<BeTextView>(R.id.beTextView)
  private val btnRadio = itemView.requireViewById<AppCompatRadioButton>(R.id.btnRadio)
  private val line = itemView.requireViewById<View>(R.id.line)
  private val rcvWaiting = itemView.requireViewById<RecyclerView>(R.id.rcvWaiting)

  init {
    // With no item animator, slot list changes apply without animation.
    rcvWaiting.itemAnimator = null
    rcvWaiting.adapter = adapter
  }

  private val tvBeFarTypeName = itemView.requireViewById<BeTextView>(R.id.tvBeFarTypeName)

  /**
   * The last argument tells the adapter whether this row is the currently selected vehicle type.
   */
  fun bindType(type: BeFarType, isLasted: Boolean) {
    adapter.updateBookingParams(
      bookingEnums,
      vehicleType,
      this.waitingTime,
      this.comingBackTime,
      vehicleType == type.vehicleType,
    )
    btnRadio.isChecked = type.vehicleType == vehicleType

    tvBeFarTypeName.text = type.type.nameDisplay

    // A tap anywhere on the row runs the name's click handler.
    v.setOnClickListener {
      tvBeFarTypeName.performClick()
    }

    tvBeFarTypeName.setOnClickListener {
      // Only this holder's copy changes; other rows see the new type only after updateBooking and
      // a rebind.
      vehicleType = type.vehicleType
      // The position is reported 1-based, and the vehicle type is appended to a fixed prefix.
      BeAppTracking.trackIndexedItemSelect(
        "ride_confirm_booking",
        "radio_button_befar_type",
        tvBeFarTypeName.text.toString(),
        adapterPosition + 1,
        "p_RH_" + vehicleType,
      )
      // One-way trips always send zero waiting and return times.
      if (type.type == BeBookingEnums.ONE_WAY) {
        listener?.onFareCalculated(type.type, vehicleType, 0.0, 0.0, false)
      } else {
        // True when only a return time is set, for example waiting 0 and return 2.5.
        val noNeedWaitingTime = waitingTime == 0.0 && comingBackTime > 0.0

        val timeSlots: List<TimeSlot>? = type.timeSlots
        val isNeedReselectTimeSlot = waitingTime == 0.0 && comingBackTime == 0.0

        // With neither time chosen, the first slot becomes the waiting time: waiting 0, return 0
        // and slots of 30 and 60 send 30, with noNeedWaitingTime false.
        if (isNeedReselectTimeSlot && timeSlots != null && timeSlots.size > 0) {
          waitingTime = timeSlots.get(0).value
        }
        listener?.onFareCalculated(type.type, vehicleType, waitingTime, comingBackTime, noNeedWaitingTime)
      }
    }

    // Only the last row shows the divider, the hint and the slot list.
    if (isLasted) {
      line.visibility = View.VISIBLE
      tvHint.visibility = View.VISIBLE
      rcvWaiting.visibility = View.VISIBLE
    } else {
      line.visibility = View.GONE
      tvHint.visibility = View.GONE
      rcvWaiting.visibility = View.GONE
    }
    val timeSlots: List<TimeSlot>? = type.timeSlots
    // A null or empty slot list leaves the adapter's previous items in place.
    if (timeSlots?.size ?: 0 > 0) {
      adapter.setItems(timeSlots ?: mutableListOf())
    }
  }

  /**
   * Only stores the values; nothing is redrawn until bindType runs again.
   */
  fun updateBooking(bookingEnums: BeBookingEnums, vehicleType: Int, waitingTime: Double, comingBackTime: Double) {
    this.bookingEnums = bookingEnums
    this.vehicleType = vehicleType
    this.waitingTime = waitingTime
    this.comingBackTime = comingBackTime
  }
}
