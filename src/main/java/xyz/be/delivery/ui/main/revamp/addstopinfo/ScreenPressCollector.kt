/*
 * Acts as a flow collector that reacts to screen presses by asking the model to check for
 * differences before going back.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import kotlinx.coroutines.flow.FlowCollector
import xyz.be.delivery.ScreenPress

@Suppress("UNUSED_PARAMETER")
class ScreenPressCollector(
    private val fragment: AddStopInfoFragment
) : FlowCollector<ScreenPress> {
    /**
     * The event value is ignored, so every emission triggers the same check.
     */
    override suspend fun emit(event: ScreenPress) {
        fragment.addStopInfoModel
            .checkDiffToBack()
    }
}
