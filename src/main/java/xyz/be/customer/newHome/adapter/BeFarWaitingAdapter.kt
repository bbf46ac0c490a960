/*
 * Lists TimeSlot entries through BeFarWaitingVH holders, following the same pattern as
 * BeFarTypeAdapter with an extra isEnableItem flag. The flag is passed on each bind rather than at
 * creation. Holders are built with the listener, duration and booking values current at that
 * moment; setItems replaces the list and redraws every row.
 */
package xyz.be.customer.newHome.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.customer.R
import xyz.be.customer.newHome.interfaces.BeFarTypeListener
import xyz.be.customer.newHome.model.TimeSlot
import xyz.be.customer.newHome.viewHolders.BeFarWaitingVH

class BeFarWaitingAdapter(
    private val listener: BeFarTypeListener?,
    private val duration: Double,
    private var bookingEnums: BeBookingEnums,
    private var vehicleType: Int,
    private var waitingTime: Double,
    private var isEnableItem: Boolean,
    private var comingBackTime: Double
    ): RecyclerView.Adapter<BeFarWaitingVH>() {
    private val items = ArrayList<TimeSlot>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BeFarWaitingVH, position: Int) {
        // Refreshes the holder's booking values first, so values stored by updateBookingParams
        // apply to this row. The row is then bound with the last-row flag and the current
        // isEnableItem.
        holder.update(bookingEnums, vehicleType, waitingTime, comingBackTime)
        holder.bind(items[position], position == itemCount - 1, isEnableItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeFarWaitingVH {
        return BeFarWaitingVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_be_far_waitting, parent, false),
            listener, duration, bookingEnums, vehicleType, waitingTime, comingBackTime
        )
    }

    fun setItems(list: List<TimeSlot>) {
        items.clear()
        items.addAll(list)

        notifyDataSetChanged()
    }

    /**
     * Only stores the new values, including isEnableItem. Rows already shown change only when they
     * are next bound, for instance after setItems.
     */
    fun updateBookingParams(
        bookingEnums: BeBookingEnums,
        vehicleType: Int,
        waitingTime: Double,
        comingBackTime: Double,
        isEnableItem: Boolean
    ) {
        this.bookingEnums = bookingEnums
        this.vehicleType = vehicleType
        this.waitingTime = waitingTime
        this.comingBackTime = comingBackTime
        this.isEnableItem = isEnableItem
    }

}
