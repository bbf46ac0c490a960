/*
 * A PadHomeEvent that carries a required afsk and three nullable sender fields.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

data class OpenDeliFormSender(
    val afsk: String,
    val senderTitle: String?,
    val senderDesc: String?,
    val senderImage: String?,
): PadHomeEvent()
