/*
 * A PadHomeEvent that opens the delivery form list; formId is empty when no form was chosen.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

data class OpenDeliForm(val formId: String) : PadHomeEvent()
