/*
 * The booking screen's stop rows (rvListRecipient, drawn by RecipientsAdapter): what a row's taps do
 * and how a dragged row moves.
 */
package xyz.be.delivery.ui.main

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import xyz.be.model.DeliveryRequest

/**
 * A row's content opens that stop's details, its close button removes the stop, a finished drag keeps the order (the
 * route changes, so its fare is asked for again).
 */
class MainFragmentStopRowListener(
    private val fragment: MainFragment,
    private val rows: () -> RecipientsAdapter?
) : RecipientsAdapter.RecipientAdapterListener {
    override fun onDone() {
        val stops = rows()?.getItems() ?: return
        fragment.padBooking.requestList.value = ArrayList(stops)
        fragment.padBooking.requestFareUpdate()
    }

    override fun onRemove(position: Int) = fragment.openDetail(position)

    override fun onEditRequest(data: DeliveryRequest) = fragment.padBooking.removeRequest(data)
}

/** Moves a row dragged up or down to where it is dropped. */
class MainFragmentStopRowDrag(
    private val rows: () -> RecipientsAdapter?
) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        rows()?.moveItemDelayed(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    /** The drop keeps the new order once the list is done laying out (it may clear the row inside a layout pass). */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        recyclerView.post { rows()?.notifyCompleted() }
    }
}
