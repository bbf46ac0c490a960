/*
 * Keeps its own list of emergency contacts for a RecyclerView and passes each row, with the shared
 * view model, to a view holder to bind.
 */
package xyz.be.customer.emergency.addcontact.views

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.emergency.addcontact.AddContactViewModel
import xyz.be.customer.emergency.models.ContactEmergency

class AddContactAdapter(private val viewModel: AddContactViewModel) :
    RecyclerView.Adapter<AddContactViewHolder>() {

    private val items: MutableList<ContactEmergency> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AddContactViewHolder(parent = parent)

    override fun onBindViewHolder(holder: AddContactViewHolder, position: Int) {
        holder.bind(items[position], viewModel)
    }

    override fun getItemCount() = items.size

    fun replaceItems(newItems: List<ContactEmergency>) {
        items.clear()
        items.addAll(newItems)

        // The list is swapped out whole, so every row is redrawn with no per-item diff.
        notifyDataSetChanged()
    }
}
