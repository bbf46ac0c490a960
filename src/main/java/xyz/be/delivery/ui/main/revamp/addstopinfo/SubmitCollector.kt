/*
 * Combines a flag with a submit state, forcing Waiting when disabled.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal class SubmitCollector {
    suspend fun combine(enabled: Boolean, state: SubmitState): SubmitState {
        return if (!enabled) SubmitState.Waiting else state
    }
}
