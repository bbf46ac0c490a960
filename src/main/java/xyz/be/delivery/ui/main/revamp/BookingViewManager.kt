/*
 * Base class that builds the booking list's drop-off rows and pick-up item for one UI variant.
 */
package xyz.be.delivery.ui.main.revamp

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.delivery.ui.main.RecipientsAdapter
import xyz.be.model.DeliveryRequest

abstract class BookingViewManager {
    /**
     * Starts at RecyclerView.NO_POSITION until a caller records a bound position.
     */
    var boundPosition: Int = RecyclerView.NO_POSITION

    abstract fun createDropOffViewHolder(
        parent: ViewGroup,
        listener: RecipientsAdapter.RecipientAdapterListener,
        onEditGift: (DeliveryRequest) -> Unit
    ): DropOffViewHolder

    abstract fun createPickUpItem(context: Context): PickUpItem
}
