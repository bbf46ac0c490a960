/*
 * Shows a cancelable recipient bottom sheet for one delivery, filled with its URL-decoded name,
 * its phone and its notes.
 */
package xyz.be.delivery.ui.placing

import android.net.Uri
import xyz.be.delivery.ui.dialog.DialogRecipientBottomSheet
import xyz.be.model.remote.response.DeliveryObjectV2

class ShowRecipientSheetAction(private val activity: PlaceOrderActivity) : (DeliveryObjectV2) -> Unit {
    override fun invoke(delivery: DeliveryObjectV2) {
        val name = Uri.decode(delivery.name.orEmpty())
        val phone = delivery.phoneNo.orEmpty()
        val note = delivery.notes.orEmpty()
        // The index is null when no order is selected, and -1 when this delivery is not in that
        // order's list.
        val deliveryIndex = activity.mViewModel.orderLive.value?.deliveries?.indexOf(delivery)
        DialogRecipientBottomSheet.newInstance(name, phone, note, deliveryIndex).apply {
            isCancelable = true
            show(this@ShowRecipientSheetAction.activity.supportFragmentManager, DialogRecipientBottomSheet::class.java.name)
        }
    }
}
