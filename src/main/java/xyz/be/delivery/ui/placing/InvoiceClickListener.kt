/*
 * Click handler that opens the invoice list for one order and then records the invoice access in
 * delivery tracking.
 */
package xyz.be.delivery.ui.placing

import android.view.View
import xyz.be.delivery.ui.addnote.invoice.InvoiceListActivity
import xyz.be.model.remote.response.OrderHistoryObjectV2

internal class InvoiceClickListener(
    private val activity: PlaceOrderActivity,
    private val order: OrderHistoryObjectV2
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // A null repeated_invoice is passed as false.
        val intent = InvoiceListActivity.createIntent(
            activity,
            order.orderId,
            order.repeated_invoice == true,
            order.hasInvoice
        )

        // Request code 100 tags this launch, so the activity can recognize the result when it
        // returns.
        activity.startActivityForResult(intent, 100)
        activity.deliveryTracking().trackInvoiceAccess(activity, order.hasInvoice)
    }
}
