/*
 * TrackingView whose name getter returns the same fixed string on every read.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.core.tracking.TrackingView

class PadInvoiceScreenTrackingView : TrackingView {
    override val name: String
        get() = "submit_invoice_screen_in_trip"
}
