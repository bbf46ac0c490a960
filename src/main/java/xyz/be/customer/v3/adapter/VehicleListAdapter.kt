/*
 * Feeds a list of fare items into a RecyclerView and picks a holder for each item by its fare
 * type: header, empty filler, footer, or a normal vehicle row that gets the click listener.
 * setItems replaces the whole list and always appends one empty filler and one footer, so the list
 * never has fewer than two rows. Each bind passes the current ride request. setRideRequest swaps
 * that request without refreshing rows already shown.
 */
package xyz.be.customer.v3.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.core.data.models.RideRequest
import xyz.be.customer.R
import xyz.be.customer.datastructure.enums.FareItemType
import xyz.be.customer.home.models.FareItem
import xyz.be.customer.home.models.Region
import xyz.be.customer.newHome.interfaces.NewFareListener

class VehicleListAdapter(
    private var rideRequest: RideRequest? = null,
    private var listener: NewFareListener? = null,
) : RecyclerView.Adapter<VehicleTypeViewHolder>() {

    /**
     * Passed to each new empty filler holder, where it scales how much height the filler
     * subtracts.
     */
    private var lastTabCount: Int = 0
    private var fareItems: MutableList<FareItem> = mutableListOf()

    override fun getItemCount(): Int = fareItems.size

    /**
     * An item with no fare type counts as NORMAL, so it lands in the vehicle-row branch of
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return (fareItems[position].fareType ?: FareItemType.NORMAL).type
    }

    /**
     * Returns -1 when the position is out of range or the item's tab id is null, since both cases
     * throw inside the try.
     */
    fun getTabIdAt(position: Int): Long {
        return try {
            fareItems[position].tabId!!
        } catch (_: Exception) {
            -1
        }
    }

    override fun onBindViewHolder(holder: VehicleTypeViewHolder, position: Int) {
        holder.bind(fareItems[position], position, rideRequest)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleTypeViewHolder {
        val holder: VehicleTypeViewHolder
        if (viewType == FareItemType.HEADER.type) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_vehicle_header, parent, false)
            holder = VehicleHeaderVH(view)
        } else if (viewType == FareItemType.EMPTY.type) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_empty_view, parent, false)
            holder = VehicleEmptyVH(view, lastTabCount)
        } else if (viewType == FareItemType.FOOTER.type) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_footer_item_vehicle_view, parent, false)
            holder = VehicleFooterVH(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_vehicle_list, parent, false)
            holder = VehicleTypeViewHolder(view, listener)
        }
        return holder
    }

    /**
     * The two placeholder rows carry -1 ids and indexes, so getTabIdAt also returns -1 for them.
     */
    fun setItems(vehicleTypes: List<FareItem>) {
        val temp = vehicleTypes.toMutableList()
        temp.add(
            FareItem(
                Region(),
                FareItemType.EMPTY,
                title = "",
                tabId = -1,
                tabIdx = -1,
                vehicleIdx = -1,
                vehicleSize = 0
            )
        )
        temp.add(
            FareItem(
                Region(),
                FareItemType.FOOTER,
                title = "",
                tabId = -1,
                tabIdx = -1,
                vehicleIdx = -1,
                vehicleSize = 0
            )
        )
        fareItems.clear()
        fareItems.addAll(temp)
        // An empty input still rebuilds the list to the two placeholders, and the RecyclerView is
        // told to refresh either way.
        notifyDataSetChanged()
    }

    fun setRideRequest(rideRequest: RideRequest) {
        this.rideRequest = rideRequest
    }
}
