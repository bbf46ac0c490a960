/*
 * Parameterless callback that asks the add-stop model to delete the gift.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo.collector

class AddStopModelCallback(
    private val collector: AddStopStartedLifecycleAwareCollector
) : () -> Unit {

    override fun invoke() {
        collector.addStopModel.onConfirmDeleteGift()
    }

}
