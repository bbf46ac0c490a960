/*
 * Closed set of driver actions; only Chat carries data, an Int count.
 */
package xyz.be.delivery.ui.placing.model

sealed interface DriverAction {
    object ViewDriverAchievement : DriverAction
    object FreeCall : DriverAction
    object NormalCall : DriverAction
    data class Chat(val count: Int) : DriverAction
}
