/*
 * Holds the ordered drop-off list for a RecyclerView, binds each row through DropOffViewHolder
 * with the adapter's flags, and reorders rows during a drag. updateData and setFlags replace the
 * list or flags and rebind every row. A touch on a row's drag handle asks the list's
 * ItemTouchHelper to start a drag only while changingStopPoint is set. Moves then go through
 * moveItemDelayed, which swaps list entries and reports a scroll position through scrollWhenDrag.
 */
package xyz.be.delivery.ui.main

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Collections

import xyz.be.delivery.ui.main.revamp.BookingViewManager
import xyz.be.delivery.ui.main.revamp.DropOffViewHolder
import xyz.be.model.DeliveryRequest

class RecipientsAdapter(
    private var activity: ItemTouchHelper,
    private val listener: RecipientAdapterListener,
    private val scrollWhenDrag: (i: Int) -> Unit,
    private val dropOffView: BookingViewManager,
    private val onEditGift: (data: DeliveryRequest) -> Unit,
) : RecyclerView.Adapter<DropOffViewHolder>() {
    /**
     * Kept as one instance for the adapter's life: updateData clears and refills it, so a
     * reference taken from getItems stays current.
     */
    private var items: ArrayList<DeliveryRequest> = ArrayList()
    private var changingStopPoint = false
    private var validBooking = false
    private var allowRemove = true
    private var hasRoundTrip = true

    override fun getItemCount() = items.size

    /**
     * Returns the live list, not a copy; changing it directly does not notify the RecyclerView.
     */
    fun getItems(): ArrayList<DeliveryRequest> {
        return items
    }

    override fun onBindViewHolder(holder: DropOffViewHolder, position: Int) {
        holder.bind(
            items[position],
            position,
            allowRemove,
            changingStopPoint,
            itemCount,
            validBooking,
            hasRoundTrip,
            items.size
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DropOffViewHolder {
        val holder = dropOffView.createDropOffViewHolder(parent, listener, onEditGift)

        // Returning false leaves the touch unconsumed, so the row still gets its normal touch
        // handling.
        holder.getSwipeLayout().setOnTouchListener { it, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    if (changingStopPoint) activity.startDrag(holder)
                }
            }
            false
        }

        return holder
    }

    /**
     * Rebinds every row, because both flags are passed to each row in bind.
     */
    fun setFlags(isAllowRemove: Boolean, isChangingStopPoint: Boolean) {
        this.allowRemove = isAllowRemove
        this.changingStopPoint = isChangingStopPoint

        notifyDataSetChanged()
    }

    /**
     * Posts the move to the main thread's queue, so it runs after the current callback returns
     * rather than inside it.
     */
    fun moveItemDelayed(fromPosition: Int, toPosition: Int) {
        Handler(Looper.getMainLooper()).post {
            moveItem(fromPosition, this, toPosition)
        }
    }

    fun updateData(
        data: ArrayList<DeliveryRequest>,
        isAllowRemove: Boolean,
        isValidBooking: Boolean,
        hasRoundTrip: Boolean
    ) {
        this.allowRemove = isAllowRemove
        this.validBooking = isValidBooking
        this.hasRoundTrip = hasRoundTrip

        items.clear()
        items.addAll(data)

        notifyDataSetChanged()
    }

    fun notifyCompleted() {
        listener.onDone()
    }

    /**
     * Moves one entry by swapping neighbours step by step. From 1 to 3 it swaps (1,2) then (2,3),
     * so the moved item lands at 3 and the items at 2 and 3 shift up one. The scroll index is the
     * larger of the two positions: 3 here, and 4 for a move from 4 to 1.
     */
    private fun moveItem(fromPosition: Int, adapter: RecipientsAdapter, toPosition: Int) {
        if (fromPosition < adapter.itemCount && toPosition < adapter.itemCount) {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(adapter.items, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(adapter.items, i, i - 1)
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition)

            val index = if (fromPosition - toPosition > 0) fromPosition else toPosition
            scrollWhenDrag.invoke(index)
        }
    }

    interface RecipientAdapterListener {
        fun onDone()

        fun onRemove(position: Int)

        fun onEditRequest(data: DeliveryRequest)
    }
}
