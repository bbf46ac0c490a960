/*
 * Wraps one PadAppBarActionName in a data class with value equality.
 */
package xyz.be.delivery.ui.main.revamp.padappbar

data class PadAppBarAction(
    val action: PadAppBarActionName
)
