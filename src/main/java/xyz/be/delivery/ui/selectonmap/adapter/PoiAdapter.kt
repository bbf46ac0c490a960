/*
 * Feeds a RecyclerView of POI rows. setItems wraps each SelectOnMapUiState.PoiItem as a non-empty
 * item and, when there are at least two, adds two empty filler rows after them. View type 1
 * inflates a bindable row and any other type a filler. The adapter owns the selection index,
 * polygon flag and selected icon and passes them into each bind. selectPosition moves the
 * highlight by refreshing only the old and new rows, while reset clears all of it.
 */
package xyz.be.delivery.ui.selectonmap.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import xyz.be.customer.R
import xyz.be.delivery.ui.selectonmap.uistate.SelectOnMapUiState

class PoiAdapter : RecyclerView.Adapter<PoiViewHolder>() {

    /**
     * Each NonEmptyPoiViewHolder captures this value when it is created, so setOnItemClickListener
     * must run before rows are laid out or those holders keep null.
     */
    private var listener: ((Int) -> Unit)? = null

    private val items = ArrayList<AdapterPoiItem>()
    /**
     * Non-empty items always fill positions 0 to n-1, with fillers after them, so this index also
     * equals the adapter position compared in onBindViewHolder.
     */
    private var selectedIndex: Int = -1   // NonEmpty index，非 adapter position
    private var isInPolygon = false
    private var selectedIconRes = -1
    private var selectedIconBitmap: Bitmap? = null

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    fun reset() {
        isInPolygon = false
        selectedIconRes = -1
        selectedIconBitmap = null
        selectedIndex = -1
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_select_on_map_poi_item, parent, false)
                NonEmptyPoiViewHolder(view, listener)
            }

            // empty item
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_select_on_map_poi_empty_item, parent, false)
                EmptyPoiViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: PoiViewHolder, position: Int) {
        when (holder) {
            is EmptyPoiViewHolder -> {
                // nothing to do
            }

            is NonEmptyPoiViewHolder -> {
                // Returns early instead of throwing if the item at this position is not a
                // non-empty item.
                val item = items[position] as? AdapterPoiNonEmptyItem ?: return
                // Top padding goes only to row 0, and only when the list holds more than one row
                // counting fillers: one POI gives size 1 and no padding, while two POIs give size
                // 4 and padding on row 0.
                holder.bind(
                    item = item,
                    itemIndex = position,
                    isInPolygon = this.isInPolygon,
                    isSelected = selectedIndex == position,
                    selectedIconRes = selectedIconRes,
                    selectedIconBitmap = selectedIconBitmap,
                    includePaddingTop = position == 0 && items.size > 1
                )
            }
        }
    }

    override fun getItemCount() = items.size

    fun setItems(
        items: List<SelectOnMapUiState.PoiItem>,
        isInPolygon: Boolean,
        selectedIconRes: Int,
        selectedIconBitmap: Bitmap?
    ) {
        this.isInPolygon = isInPolygon
        this.selectedIconRes = selectedIconRes
        this.selectedIconBitmap = selectedIconBitmap
        // The first POI starts out selected; an empty list leaves nothing selected.
        selectedIndex = if (items.isNotEmpty()) 0 else -1
        this.items.clear()
        for (item in items) {
            this.items.add(AdapterPoiNonEmptyItem(item))
        }
        if (items.size > 1) {
            // 添加两个空item
            this.items.add(AdapterPoiEmptyItem())
            this.items.add(AdapterPoiEmptyItem())
        }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun selectPosition(index: Int) {
        // Only non-empty items count toward the valid range, so indexes that land on filler rows
        // are ignored.
        val normalItems = mutableListOf<AdapterPoiItem>()
        for (item in items) {
            if (item is AdapterPoiNonEmptyItem) {
                normalItems.add(item)
            }
        }
        val itemsSize = normalItems.size
        if (index < 0 || index >= itemsSize) {
            return
        }
        // Choosing the current row again does nothing and triggers no rebind.
        if (index == selectedIndex) {
            return
        }
        val previous = selectedIndex
        selectedIndex = index
        notifyItemChanged(previous)
        notifyItemChanged(selectedIndex)
    }
}
