/*
 * A single stateless PadHomeEvent; every use refers to one instance.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

object DisplayUtils: PadHomeEvent()
