/*
 * Shows ContactEmergency items in a RecyclerView with one CallContactViewHolder per row, and gives
 * each row the shared CallContactViewModel so a tap can reach it; the adapter keeps its own copy
 * of the list.
 */
package xyz.be.customer.emergency.callcontact.views

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.emergency.callcontact.CallContactViewModel
import xyz.be.customer.emergency.models.ContactEmergency

class CallContactAdapter(
    private val mViewModel: CallContactViewModel
) : RecyclerView.Adapter<CallContactViewHolder>() {

    private val items = arrayListOf<ContactEmergency>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: CallContactViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, mViewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CallContactViewHolder(parent)

    fun updateItems(items: List<ContactEmergency>) {
        this.items.clear()
        this.items.addAll(items)
        // Redraws every row, since no per-item change is worked out.
        notifyDataSetChanged()
    }
}
