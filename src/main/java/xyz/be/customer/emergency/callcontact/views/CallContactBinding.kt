/*
 * Data-binding adapter for app:items that pushes a bound list into CallContactAdapter.
 */
package xyz.be.customer.emergency.callcontact.views

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.emergency.models.ContactEmergency

object CallContactBinding {
    @BindingAdapter("app:items")
    @JvmStatic
    fun bindItems(recyclerView: RecyclerView, resource: List<ContactEmergency>?): Unit? {
        // The RecyclerView must already have a CallContactAdapter set, or this cast throws.
        val adapter = recyclerView.adapter as CallContactAdapter
        return resource?.let {
            adapter.updateItems(it)
        }
    }
}
