/*
 * What the user did on one stop of the delivery form; CreateDeliFormItemContent reports it upward
 * together with the stop's DeliveryRequest.
 */
package xyz.be.delivery.ui.revampv2.form.create

sealed interface DeliFormAction {
    object AddAddress : DeliFormAction
    object OnMapClicked : DeliFormAction
    object OnNavigateAddress : DeliFormAction
    object OnFloorClick : DeliFormAction
    object OnNameFocusChanged : DeliFormAction
    data class OnNotesChanged(val value: String) : DeliFormAction
}
