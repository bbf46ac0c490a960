/*
 * Calls openInvoiceSettingsFor on the held activity each time it is invoked.
 */
package xyz.be.customer.dynamic_booking_service.fare.activity

private class OpenInvoiceSettingsAction(
    private val activity: DynamicBookingFareActivity
) : () -> Unit {
    override fun invoke(): Unit = activity.openInvoiceSettings()
}
