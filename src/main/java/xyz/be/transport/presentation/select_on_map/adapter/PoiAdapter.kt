/*
 * Shows POI rows for the select-on-map screen. It keeps one selected row, plus icon and polygon
 * state that every bind passes to the holders. updateItems replaces the list and selects the first
 * POI, selectPosition moves the selection by redrawing only the old and new rows, and clearItems
 * resets everything.
 */
package xyz.be.transport.presentation.select_on_map.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.R
import xyz.be.transport.presentation.select_on_map.uistate.SelectOnMapUiState

class PoiAdapter : RecyclerView.Adapter<PoiViewHolder>() {

    private val items = mutableListOf<AdapterPoiItem>()
    private var listener: ((position: Int) -> Unit)? = null

    /**
     * -1 means nothing is selected; otherwise this is an index among the POI rows.
     */
    private var selectedPosition = -1
    private var isInPolygon = false
    private var selectedIconRes = -1
    private var selectedIconBitMap: Bitmap? = null

    override fun getItemCount() = items.size

    /**
     * 0 for placeholder rows and 1 for POI rows, matching onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = items[position].type

    fun clearItems() {
        isInPolygon = false
        selectedIconRes = -1
        selectedIconBitMap = null
        selectedPosition = -1
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Only POI rows are bound. The padding flag is true only for row 0 of a list with two or more
     * POIs, because a single POI gives a one-row list.
     */
    override fun onBindViewHolder(holder: PoiViewHolder, position: Int) {
        if (holder is NonEmptyPoiViewHolder) {
            (items[position] as? AdapterPoiNonEmptyItem)?.let { item ->
                holder.bind(
                    item,
                    position,
                    isInPolygon,
                    selectedPosition == position,
                    selectedIconRes,
                    selectedIconBitMap,
                    items.size > 1 && position == 0
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiViewHolder {
        // Any view type other than 1 gets the placeholder layout. The listener is read at
        // creation, so holders created before setOnPoiClickListener keep the old listener.
        return if (viewType == 1) NonEmptyPoiViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_select_on_map_poi_item, parent, false),
            listener
        ) else EmptyPoiViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_select_on_map_poi_empty_item, parent, false)
        )
    }

    fun updateItems(
        items: List<SelectOnMapUiState.PoiItem>,
        isInPolygon: Boolean,
        selectedIconRes: Int,
        selectedIconBitMap: Bitmap?
    ) {
        this.isInPolygon = isInPolygon
        this.selectedIconRes = selectedIconRes
        this.selectedIconBitMap = selectedIconBitMap
        // A new list always starts with its first POI selected, or with nothing selected when it
        // is empty.
        this.selectedPosition = if (items.isNotEmpty()) 0 else -1

        this.items.clear()
        this.items.addAll(items.map { AdapterPoiNonEmptyItem(it) })
        // With two or more POIs, two placeholder rows are appended after them; for example, 3 POIs
        // give 5 rows, while a single POI gets none.
        if (items.size > 1) {
            this.items.add(AdapterPoiEmptyItem())
            this.items.add(AdapterPoiEmptyItem())
        }
        this.notifyDataSetChanged()
    }

    fun setOnPoiClickListener(listener: ((position: Int) -> Unit)) {
        this.listener = listener
    }

    fun selectPosition(index: Int) {
        val size =
            this.items.filterIsInstance<AdapterPoiNonEmptyItem>().size
        // Only indexes of POI rows are accepted, and reselecting the current row is ignored; for
        // example, moving from 0 to 2 redraws rows 0 and 2.
        if (index in 0 until size) {
            if (index != selectedPosition) {
                val lastSelectedPosition = selectedPosition
                selectedPosition = index
                notifyItemChanged(lastSelectedPosition)
                notifyItemChanged(selectedPosition)
            }
        }
    }

}
