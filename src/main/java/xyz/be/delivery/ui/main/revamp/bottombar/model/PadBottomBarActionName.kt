/*
 * Enumerates the four bottom-bar tabs, each with a fixed integer type.
 */
package xyz.be.delivery.ui.main.revamp.bottombar.model

enum class PadBottomBarActionName(val type: Int) {
    HOME(1),
    ACTIVITY(2),
    PROMOTION(3),
    SHOP_CLUB(4)
}
