/*
 * A shared singleton (View) -> Unit handler that ignores the clicked view.
 */
package xyz.be.delivery.ui.addnote

import android.view.View

internal object InitOnClickListener : (View) -> Unit {
    override operator fun invoke(view: View) {
        // No-op click handler.
    }
}
