/*
 * Feeds a RecyclerView of pickup points. setItems wraps each point as a type-1 row, adds two blank
 * type-0 rows when there is more than one point, and selects the first. select moves the highlight
 * by redrawing only the old and new rows, and the in-polygon flag applies to every row. Set the
 * listener before holders are created, because each holder keeps the listener it was given then.
 */
package xyz.be.transport.presentation.confirm_pick_up.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import xyz.be.customer.R
import xyz.be.transport.presentation.confirm_pick_up.uistate.ConfirmPickUpUiState

class PoiAdapter : RecyclerView.Adapter<PoiViewHolder>() {

    private val items = mutableListOf<AdapterPoiItem>()
    private var inPolygon = false
    /**
     * -1 means nothing is selected. Otherwise it is an index among the filled rows, which always
     * come before the fillers.
     */
    private var selectedIndex = -1
    private var listener: ((index: Int) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiViewHolder {
        return if (viewType == 1) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_confirm_pick_up_poi_item, parent, false)
            NonEmptyPoiViewHolder(v, listener)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_confirm_pick_up_poi_empty_item, parent, false)
            EmptyPoiViewHolder(v)
        }
    }

    override fun onBindViewHolder(holder: PoiViewHolder, position: Int) {
        when (holder) {
            is NonEmptyPoiViewHolder -> {
                (items[position] as? AdapterPoiNonEmptyItem)?.let {
                    // Only row 0 gets top padding, and only when the list has more than one row.
                    // For example, 3 points give 5 rows, and only row 0 is padded.
                    holder.bind(it, position, inPolygon, selectedIndex == position, items.size > 1 && position == 0)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: List<ConfirmPickUpUiState.PoiItem>, isInPolygon: Boolean) {
        inPolygon = isInPolygon
        selectedIndex = if (items.isNotEmpty()) 0 else -1
        this.items.clear()
        this.items.addAll(items.map {
            AdapterPoiNonEmptyItem(it)
        })
        // With 1 point no fillers are added; with 2 points the list holds 4 rows.
        if (items.size > 1) {
            this.items.add(AdapterPoiEmptyItem())
            this.items.add(AdapterPoiEmptyItem())
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: (index: Int) -> Unit) {
        this.listener = listener
    }

    fun clear() {
        inPolygon = false
        selectedIndex = -1
        items.clear()
        notifyDataSetChanged()
    }

    fun select(index: Int) {
        // The bounds count only filled rows, so an index that falls on a filler row is ignored.
        val size = items.count {
            it is AdapterPoiNonEmptyItem
        }
        if (index >= 0 && index < size) {
            if (index != selectedIndex) {
                val oldSelectedIndex = selectedIndex
                selectedIndex = index
                notifyItemChanged(oldSelectedIndex)
                notifyItemChanged(selectedIndex)
            }
        }
    }
}
