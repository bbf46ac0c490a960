/*
 * Lists BeFarType options, each bound by a BeFarTypeVH that receives the listener, duration and
 * booking parameters. The booking parameters are held in mutable fields. Holders get these values
 * when they are created and again before every bind. As a result, updateBookingParams reaches rows
 * only when they are next bound, while setItems replaces the whole list and redraws every row.
 */
package xyz.be.customer.newHome.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.core.data.enums.BeBookingEnums
import xyz.be.customer.R
import xyz.be.customer.newHome.interfaces.BeFarTypeListener
import xyz.be.customer.newHome.model.BeFarType
import xyz.be.customer.newHome.viewHolders.BeFarTypeVH

class BeFarTypeAdapter(
    private var listener: BeFarTypeListener?,
    private val duration: Double,
    private var bookingEnums: BeBookingEnums,
    private var vehicleType: Int,
    private var waitingTime: Double,
    private var comingBackTime: Double
    ): RecyclerView.Adapter<BeFarTypeVH>() {
    private val items = ArrayList<BeFarType>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BeFarTypeVH, position: Int) {
        // Pushes the current booking values before binding, because a reused holder still carries
        // the values from its creation. The second argument is true only for the last row.
        holder.updateBooking(bookingEnums, vehicleType, waitingTime, comingBackTime)
        holder.bindType(items[position], position == itemCount - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeFarTypeVH {
        return BeFarTypeVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_be_far_type, parent, false),
            listener, duration, bookingEnums, vehicleType, waitingTime, comingBackTime
        )
    }

    fun setItems(list: List<BeFarType>) {
        items.clear()
        items.addAll(list)

        notifyDataSetChanged()
    }

    fun updateBookingParams(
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
