/*
 * Chooses the app bar's leading icon: close, back, or none.
 */
package xyz.be.delivery.ui.main.revamp.padappbar

enum class BackIconState {
    CLOSE, BACK, NONE
}
