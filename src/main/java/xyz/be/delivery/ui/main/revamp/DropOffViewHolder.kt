/*
 * RecyclerView row for one drop-off request; subclasses render it in bind and expose the view used
 * for swiping.
 */
package xyz.be.delivery.ui.main.revamp

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import xyz.be.delivery.ui.main.RecipientsAdapter
import xyz.be.model.DeliveryRequest

abstract class DropOffViewHolder(
    itemView: View,
    val listener: RecipientsAdapter.RecipientAdapterListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Row context such as position, counts and flags comes in on every bind call and is not
     * stored.
     */
    abstract fun bind(
        data: DeliveryRequest,
        position: Int,
        isAllowRemove: Boolean,
        isChangingStopPoint: Boolean,
        itemCount: Int,
        isValidBooking: Boolean,
        hasRoundTrip: Boolean,
        size: Int
    )

    abstract fun getSwipeLayout(): View
}
