/*
 * The sender summary shown above a recipient's stop: still loading, loaded with the sender's name
 * and schedule, or nothing to show.
 */
package xyz.be.delivery.ui.revampv2.form.create

sealed interface DeliFormSenderData {
    object Loading : DeliFormSenderData
    data class Loaded(
        val senderName: String,
        val isScheduleDelivery: Boolean,
        val despatchLocalTime: String,
        val despatchDate: String,
    ) : DeliFormSenderData
    object Empty : DeliFormSenderData
}
