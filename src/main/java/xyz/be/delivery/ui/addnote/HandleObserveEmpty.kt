/*
 * A suspend function with an empty body, so it returns at once.
 */
package xyz.be.delivery.ui.addnote

suspend fun handleObserveEmpty() {
    // No work to do.
}
