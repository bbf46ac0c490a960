/*
 * Sender panel state: None means there is nothing to show, and Data carries the title, description
 * and image string.
 */
package xyz.be.delivery.ui.revampv2.form.create

sealed interface DeliFormSenderInfoState {
    object None : DeliFormSenderInfoState
    data class Data(
        val deliFormSenderTitle: String,
        val deliFormSenderDesc: String,
        val deliFormSenderImage: String,
        val data: DeliFormSenderData = DeliFormSenderData.Empty,
    ) : DeliFormSenderInfoState
}
