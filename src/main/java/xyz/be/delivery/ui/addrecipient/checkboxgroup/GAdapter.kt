/*
 * Turns a list of GoodTypeItem values into rows inflated from mass_check_box_item, each bound by a
 * ViewHolder that gets the same selection callback passed to the adapter.
 */
package xyz.be.delivery.ui.addrecipient.checkboxgroup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.R
import xyz.be.model.delivery.GoodTypeItem

internal class GAdapter(private val onSelect: (GoodTypeItem) -> Unit) :
    RecyclerView.Adapter<ViewHolder>() {

    private var items: List<GoodTypeItem> = listOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row itself, while passing parent
        // still lets the row's layout params resolve.
        val view: View = inflater.inflate(R.layout.mass_check_box_item, parent, false)
        return ViewHolder(view, onSelect)
    }

}
