/*
 * Shows DragItem rows, each an address with an icon, in a RecyclerView and lets the caller reorder
 * them. setData replaces the whole list and redraws every row. moveItem changes the backing list
 * first and only then reports the move, so the positions RecyclerView animates match the data it
 * binds next.
 */
package xyz.be.customer.new_search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import xyz.be.core.util.swapItems
import xyz.be.customer.R

class DragAdapter : RecyclerView.Adapter<DragAdapter.DragViewHolder>() {

    private val items = arrayListOf<DragItem>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DragViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_drag_search_result, parent, false)
        return DragViewHolder(view)
    }

    fun setData(data: List<DragItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * fromPos and toPos are adapter positions and must both lie within items. RecyclerView is told
     * of a single move from fromPos to toPos.
     */
    fun moveItem(fromPos: Int, toPos: Int) {
        items.swapItems(fromPos, toPos)
        notifyItemMoved(fromPos, toPos)
    }

    class DragViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val icon = itemView.findViewById<ImageView>(R.id.icLeft)
        private val address = itemView.findViewById<TextView>(R.id.tvAddress)

        fun bind(item: DragItem) {
            address.text = item.address
            // A bitmap icon takes precedence over the resource icon
            item.iconBitmap?.let {
                icon.setImageBitmap(it)
            } ?: icon.setImageResource(item.iconRes)
        }
    }
}
