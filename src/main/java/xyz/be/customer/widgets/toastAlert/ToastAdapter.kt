/*
 * Feeds ToastData items into a RecyclerView, kept sorted by priority. At most two rows are shown,
 * and only the first is marked visible while resumed. addItem and clearItems change the list, and
 * setResumed toggles visibility. A view holder's dismiss removes and releases an item, then
 * informs both the item's own listener and the adapter's.
 */
package xyz.be.customer.widgets.toastAlert

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max

import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.v3.widgets.beImageView
import xyz.be.customer.widgets.toastAlert.model.ToastData

class ToastAdapter(private val dismissListener: OnItemDismissListener?) : RecyclerView.Adapter<ToastAdapter.ToastVH>() {

    private var items: MutableList<ToastData> = mutableListOf()
    private var resumed: Boolean = true


    override fun getItemViewType(position: Int) = 0

    /**
     * An item equal to an existing one replaces it in place, and the old one is released first.
     * sortedBy is stable and ascending, so equal priorities keep their insertion order.
     */
    fun addItem(item: ToastData) {
        val idx = items.indexOf(item)
        if (idx >= 0) {
            items[idx].release()
            items[idx] = item
        } else {
            items.add(item)
        }
        items = items.sortedBy { it.priority }.toMutableList()

        notifyDataSetChanged()
    }


    /**
     * Only the first two sorted items are bound; the rest stay in the list until earlier ones are
     * dismissed.
     */
    override fun getItemCount() = if (items.size <= 2) items.size else 2 //limit number of items

    override fun onBindViewHolder(holder: ToastVH, position: Int) {
        holder.bind(position, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToastVH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_toast_message, parent, false)
        return when (viewType) {
            else -> NormalVH(itemView)
        }
    }

    fun clearItems() {
        items.forEach { it.release() }
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Only items[0] becomes visible on resume; on pause, every item is hidden.
     */
    fun setResumed(isResume: Boolean) {
        if (items.size > 0) {
            items.forEach { it.setVisible(false) }
            if (isResume) items[0].setVisible(true)
        }
        resumed = isResume
        notifyDataSetChanged()
    }

    //VH
    abstract inner class ToastVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Clears pending callbacks on the hide and timeout handlers, so a rebound item starts
         * without those earlier posts.
         */
        open fun bind(idx: Int, item: ToastData) {
            item.setVisible(idx == 0 && resumed)
            item.hideHandler.removeCallbacksAndMessages(null)
            item.timeoutHandler.removeCallbacksAndMessages(null)
        }

        /**
         * The item's own listener runs before removal; the adapter listener runs last, after the
         * list has been refreshed.
         */
        protected fun dismiss(item: ToastData) {
            item.dismissListener?.onDismiss()
            items.remove(item)
            item.release()
            notifyDataSetChanged()
            dismissListener?.onDismiss()
        }
    }

    inner class NormalVH(itemView: View) : ToastVH(itemView) {

        private val closeButton = itemView.findViewById<beImageView>(R.id.imgClose)
        private val icon = itemView.findViewById<ImageView>(R.id.img)
        private val titleText = itemView.findViewById<BeTextView>(R.id.textView)
        private val rightText = itemView.findViewById<BeTextView>(R.id.tvRight)

        override fun bind(idx: Int, item: ToastData) {
            super.bind(idx, item)

            closeButton.setDebouncedClickListener { dismiss(item) }

            // A zero or negative resource id counts as no icon.
            val leftIconRes = item.leftIconRes?.takeIf { it > 0 }
            leftIconRes?.let {
                icon.visibility = View.VISIBLE
                icon.setImageResource(it)
            } ?: kotlin.run {
                icon.visibility = View.GONE
            }

            // A secondary message takes the close button's place, so that row can only be
            // dismissed by tapping the right text.
            item.secondaryMessage?.let {
                closeButton.visibility = View.GONE
                rightText.visibility = View.VISIBLE

                rightText.text = it.text
                rightText.setTextColor(it.getTextColor())
                rightText.setTextSize(it.textSize)
                rightText.typeface = it.typeface

            } ?: kotlin.run {
                closeButton.visibility = View.VISIBLE
                rightText.visibility = View.GONE
            }

            item.message?.let {
                titleText.text = it.text
                titleText.setTextColor(it.getTextColor())

                titleText.setTextSize(it.textSize)
                titleText.typeface = it.typeface
            }


            itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_toast_popup)
            // With two rows, position 0 gets 10f and position 1 gets 5f, so the first row draws
            // above the second.
            itemView.elevation = (itemCount - adapterPosition) * 5f


            item.backgroundTint?.let {
                itemView.backgroundTintList = ColorStateList.valueOf(it)
            }

            // Auto-close only the first toast, after at least 10 seconds
            (if (item.isAutoClose && idx == 0) item else null)?.let {
                // The delay is never below 10 s. A timeDelay of 3000 waits 10000 ms, and 15000
                // waits 15000 ms.
                it.showHandler.postDelayed(
                        { dismiss(it) },
                        max(10000L, it.timeDelay)
                )
            }


            // Falls back to the default close icon when the item sets none.
            closeButton.setImageResource(item.closeIconRes ?: R.drawable.ic_x_small_blue)

            // The dismiss runs before onRightTextClick, so the item is already removed and
            // released when the callback runs.
            rightText?.setOnClickListener {
                dismiss(item)
                item.onRightTextClick()
            }
        }
    }

}
