/*
 * A function object that always reports the search highlight flag as off.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

//Default value of the remote config search highlight flag
internal object SearchHighlightDisabled : () -> Boolean {
    override fun invoke(): Boolean = false
}
