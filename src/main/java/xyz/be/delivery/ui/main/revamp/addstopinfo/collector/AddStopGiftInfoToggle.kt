/*
 * Receives the gift intro's checkbox result: checked tells the model the intro was accepted and
 * tracks it, while unchecked is only tracked, both using the required context.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

class AddStopGiftInfoToggle(
    private val collector: AddStopStartedLifecycleAwareCollector
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        if (checked) {
            collector.addStopModel.onAddGiftInfoFromIntro()
            collector.eventTracking.trackAddGiftCardClick(collector.requireContext)
        } else {
            collector.eventTracking.trackAddGiftLaterClick(collector.requireContext)
        }
    }

}
