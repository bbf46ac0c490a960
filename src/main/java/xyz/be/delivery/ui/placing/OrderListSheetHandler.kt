/*
 * Shows the selected order's deliveries in a bottom sheet, listed like the screen's own recipient
 * list: a RecipientsHistoryAdapter in a vertical RecyclerView. A gift row opens the gift card and
 * an info button opens the recipient sheet. Showing again replaces the sheet that is open.
 */
package xyz.be.delivery.ui.placing

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import xyz.be.delivery.ui.history.fragment.RecipientsHistoryAdapter

class OrderListSheetHandler {
    private var sheet: BottomSheetDialog? = null

    fun show(activity: PlaceOrderActivity) {
        dismiss()
        val listAdapter = RecipientsHistoryAdapter(
            activity,
            OpenGiftCardAction(activity),
            { },
            ShowRecipientSheetAction(activity)
        )
        listAdapter.updateItems(activity.viewModel.selectedOrder.value?.deliveries, false, false)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = listAdapter
        }
        sheet = BottomSheetDialog(activity).apply {
            setContentView(list)
            show()
        }
    }

    fun dismiss() {
        sheet?.dismiss()
        sheet = null
    }
}
