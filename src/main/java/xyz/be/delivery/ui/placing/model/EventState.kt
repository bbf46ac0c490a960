/*
 * One-shot screen events: closing the screen or opening order creation.
 */
package xyz.be.delivery.ui.placing.model

sealed class EventState {

    data object CloseScreen : EventState()

    data object NavigateToCreateOrder : EventState()
}
