/*
 * Closed set of screen states, each a singleton object, so `when` can be exhaustive.
 */
package xyz.be.delivery.ui.placing.model

sealed class ScreenStatus {
    object None : ScreenStatus()

    object Finding : ScreenStatus()

    object DriverExisted : ScreenStatus()

    object TwoHourBatchingFindingDriver : ScreenStatus()

    object Schedule : ScreenStatus()
}
