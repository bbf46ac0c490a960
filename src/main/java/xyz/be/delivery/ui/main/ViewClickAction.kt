/*
 * Wraps a no-argument action as a click handler that ignores which view was clicked.
 */
package xyz.be.delivery.ui.main

import android.view.View

class ViewClickAction(
    private val action: () -> Unit
) : (View) -> Unit {

    override fun invoke(view: View) = action()
}
