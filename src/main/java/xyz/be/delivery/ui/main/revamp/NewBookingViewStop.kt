/*
 * Drop-off and pick-up view factory for the new booking UI, returning NewDropOffViewHolder and
 * NewPickUpView.
 */
package xyz.be.delivery.ui.main.revamp

import android.content.Context
import android.view.ViewGroup
import xyz.be.delivery.ui.main.RecipientsAdapter
import xyz.be.model.DeliveryRequest

class NewBookingViewStop : BookingViewManager() {
    /**
     * Hands listener, parent and onEditGift straight to NewDropOffViewHolder and does nothing
     * else.
     */
    override fun createDropOffViewHolder(
        parent: ViewGroup,
        listener: RecipientsAdapter.RecipientAdapterListener,
        onEditGift: (DeliveryRequest) -> Unit
    ): DropOffViewHolder =
        NewDropOffViewHolder(listener, parent, onEditGift)

    override fun createPickUpItem(context: Context): PickUpItem = NewPickUpView(context)
}
