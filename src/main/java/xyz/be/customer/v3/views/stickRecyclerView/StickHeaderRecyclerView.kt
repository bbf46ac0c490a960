/*
 * Adapter base that keeps header and content rows in one flat list of StickData and also answers
 * the sticky-header callbacks for StickHeaderItemDecoration. getItemViewType reads each item's
 * viewType, onCreateViewHolder inflates the subclass's header or content layout, and the inner
 * ViewHolder routes binding to bindHeaderItem or bindContentItem. The decoration's pinned header
 * reuses the same header layout and binder as the list rows.
 */
package xyz.be.customer.v3.views.stickRecyclerView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.v3.models.StickData
import xyz.be.customer.v3.models.StickViewType

abstract class StickHeaderRecyclerView<T : StickData> : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickHeaderItemDecoration.StickyHeaderInterface {
    /**
     * Positions from RecyclerView and from the decoration index this list directly, so an
     * out-of-range position throws.
     */
    private val items = ArrayList<T>()
    override fun isHeaderPosition(itemPosition: Int): Boolean {
        return items[itemPosition].viewType == StickViewType.HEADER
    }

    /**
     * headerPosition is ignored: every header uses the single layout from the abstract
     * getHeaderLayoutRes.
     */
    override fun getHeaderLayoutRes(headerPosition: Int): Int {
        return getHeaderLayoutRes()
    }

    override fun bindHeader(header: View?, headerPosition: Int) {
        header?.let {
            bindHeaderItem(header, items[headerPosition])
        }
    }

    /**
     * Walks backward to the nearest header. With items [H, C, C, H, C], position 2 checks 2, 1, 0
     * and returns 0, and position 4 returns 3; with no header above, it returns -1 once the index
     * drops below 0.
     */
    override fun findHeaderPosition(itemPosition: Int): Int {
        var currentPos = itemPosition
        while (!isHeaderPosition(currentPos)) {
            currentPos--
            if (currentPos < 0) return -1
        }
        return currentPos
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType.value
    }

    /**
     * Appends to the existing items rather than replacing them; notifyDataSetChanged then rebinds
     * every row.
     */
    fun addItems(items: ArrayList<T>) {
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bind(item: T, isHeader: Boolean) {
            if (isHeader)
                bindHeaderItem(itemView, item)
            else
                bindContentItem(itemView, item)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // Only holders whose runtime class is exactly ViewHolder are bound, so subclasses of
            // the open ViewHolder skip this call; exceptions thrown while binding are printed and
            // swallowed.
            if (holder::class.java == ViewHolder::class.java) {
                (holder as StickHeaderRecyclerView<T>.ViewHolder).bind(items[position], isHeaderPosition(position))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The int comes from getItemViewType, so it maps back to the item's StickViewType; both
        // branches wrap the inflated view in the same inner ViewHolder.
        return when (StickViewType.findByValue(viewType)) {
            StickViewType.HEADER -> {
                val headerView = LayoutInflater.from(parent.context)
                    .inflate(getHeaderLayoutRes(), parent, false)
                ViewHolder(headerView)
            }

            StickViewType.CONTENT -> {
                val contentView = LayoutInflater.from(parent.context)
                    .inflate(getContentLayoutRes(), parent, false)
                ViewHolder(contentView)
            }
        }
    }

    abstract fun getHeaderLayoutRes(): Int

    abstract fun getContentLayoutRes(): Int

    abstract fun bindHeaderItem(itemView: View, item: T)

    abstract fun bindContentItem(itemView: View, item: T)

}
