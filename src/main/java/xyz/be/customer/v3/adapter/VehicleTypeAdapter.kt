/*
 * Shows a row of fare tabs and marks the selected one with its own background and text colour.
 * Selection comes either from code through selectTab, which also reports the result to the
 * listener, or from a tap, which marks the tapped position and then reports the tapped tab. Both
 * paths rewrite the isSelected flags on the shared FareTab objects and then redraw every row.
 */
package xyz.be.customer.v3.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.model.FareTab

class VehicleTypeAdapter(private val listener: OnVehicleTypeListener?) :
        RecyclerView.Adapter<VehicleTypeAdapter.VehicleTypeViewHolder>() {
    /**
     * The selection state lives on these FareTab objects rather than in the adapter, so bind reads
     * it from each item.
     */
    private var tabs: MutableList<FareTab> = mutableListOf()

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun onBindViewHolder(holder: VehicleTypeViewHolder, position: Int) {
        holder.bind(tabs[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleTypeViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_vehicle_type, parent, false)
        return VehicleTypeViewHolder(view)
    }

    /**
     * Marks every tab whose id equals tabId, and the last match supplies the reported index and
     * tab. With no match, such as a null or unknown id, the first tab is highlighted, yet the
     * listener gets index 0 and a null tab.
     */
    fun selectTab(tabId: Long?) {
        var index = 0
        var selectedTab: FareTab? = null
        for (i in 0 until tabs.size) {
            tabs[i].isSelected = tabId == tabs[i].id
            if (tabId == tabs[i].id) {
                index = i
                selectedTab = tabs[i]
            }
        }
        if (selectedTab == null && tabs.isNotEmpty()) tabs[0].isSelected = true
        listener?.onTabSelected(index, selectedTab)
        notifyDataSetChanged()
    }

    /**
     * Selects by position, so an index outside 0 until size leaves every tab unselected.
     */
    fun selectPosition(index: Int) {
        for (i in 0 until tabs.size) {
            tabs[i].isSelected = i == index
        }
        notifyDataSetChanged()
    }

    /**
     * onTabClicked fires on a user tap, and onTabSelected fires only from selectTab.
     */
    interface OnVehicleTypeListener {
        fun onTabClicked(item: FareTab)
        fun onTabSelected(index: Int, item: FareTab?)
    }

    inner class VehicleTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView = itemView.findViewById<AppCompatTextView>(R.id.tvType)
        private val container = itemView.findViewById<FrameLayout>(R.id.flType)
        fun bind(vehicleType: FareTab, position: Int) {
            nameView.text = vehicleType.name
            // Only the first tab gets a 16dp start margin. The others are reset to 0 because
            // holders are recycled and may still carry the first tab's margin.
            if (position == 0) {
                val startMargin: Int = Utils.dpToPx(itemView.context, 16)
                val margin = container.layoutParams as? ViewGroup.MarginLayoutParams
                margin?.setMarginStart(startMargin)
            } else {
                val startMargin: Int = Utils.dpToPx(itemView.context, 0)
                val margin = container.layoutParams as? ViewGroup.MarginLayoutParams
                margin?.setMarginStart(startMargin)
            }
            container.background =
                    if (vehicleType.isSelected)
                            AppCompatResources.getDrawable(
                                    itemView.context, R.drawable.bg_fare_type_selected
                            )
                    else
                            AppCompatResources.getDrawable(
                                    itemView.context, R.drawable.bg_fare_type_unselected
                            )
            if (vehicleType.isSelected)
                    nameView.setTextColor(
                            ContextCompat.getColor(itemView.context, R.color.be_sty_colus_text_default)
                    )
            else
                    nameView.setTextColor(
                            ContextCompat.getColor(itemView.context, R.color.be_sty_colus_text_inactive)
                    )
            // The click captures the bound position and tab. selectPosition runs first so the
            // selection flags are already updated when the listener hears of the tap.
            container.setDebouncedClickListener {
                selectPosition(position)
                listener?.onTabClicked(vehicleType)
            }
        }
    }
}
