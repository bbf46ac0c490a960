/*
 * Callback for the SMS intro dialog that, on a true result, passes the captured event's info to
 * the model's onSmsIntroAccepted; false does nothing.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

import xyz.be.delivery.ui.main.revamp.addstopinfo.BookingDetailEvent

class AddStopSmsInfoCallback(
    private val collector: AddStopStartedLifecycleAwareCollector,
    private val event: BookingDetailEvent.ShowSmsInfo
) : (Boolean) -> Unit {

    override fun invoke(type: Boolean) {
        if (type) {
            collector.addStopModel.onAddSms(event.request)
        }
    }

}
