/*
 * Decides whether a pending first-scroll request should still run, based on the current error
 * state.
 */
package xyz.be.delivery.ui.revampv2.form.create

import xyz.be.delivery.ui.main.revamp.addstopinfo.AddStopErrorState
import xyz.be.delivery.ui.main.revamp.addstopinfo.FirstScrollState

// Keeps an Execute scroll state only while the error state holds data; otherwise None
internal class FirstScrollCombiner() {
    /**
     * Both conditions must hold: for example, an Execute state paired with any non-Data error
     * state becomes None, so scrolling only happens while there are errors to scroll to.
     */
    suspend operator fun invoke(errorState: AddStopErrorState, scrollState: FirstScrollState): FirstScrollState = when {
        scrollState !is FirstScrollState.Execute -> FirstScrollState.None
        errorState !is AddStopErrorState.Data -> FirstScrollState.None
        else -> scrollState
    }
}
