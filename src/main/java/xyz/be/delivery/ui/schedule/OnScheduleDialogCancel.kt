/*
 * Callbacks a schedule dialog uses to report a cancelled order or booking.
 */
package xyz.be.delivery.ui.schedule

interface OnScheduleDialogCancel {
    fun onOrderCanceled(orderId: String)
    fun onBookingCanceled(bookingId: Long)
}
