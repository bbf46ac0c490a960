/*
 * Closes a dialog and records a retry selection event; invoke forwards here so the object can be
 * passed as a callback.
 */
package xyz.be.customer.newHome.fragment

import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.new_core_ui.components.dialog.BeDialog

private object DismissAndTrackRetry : (@JvmSuppressWildcards BeDialog) -> Unit {
    fun dismissAndTrackRetry(dialog: BeDialog) {
        // Dismissing with state loss allowed lets this run after the host's state is saved, where
        // a plain dismiss would throw.
        dialog.dismissAllowingStateLoss()
        BeAppTracking.trackEvent(
            "select",
            mapOf("component_id" to "retry_the_connection"),
        )
    }

    override fun invoke(p1: BeDialog) {
        dismissAndTrackRetry(p1)
    }
}
