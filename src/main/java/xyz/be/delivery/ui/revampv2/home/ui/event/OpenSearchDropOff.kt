/*
 * A stateless PadHomeEvent singleton with no fields or payload attached.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

object OpenSearchDropOff: PadHomeEvent()
