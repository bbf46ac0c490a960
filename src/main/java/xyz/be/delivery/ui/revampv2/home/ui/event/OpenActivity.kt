/*
 * A stateless PadHomeEvent object; only one instance ever exists at runtime.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

object OpenActivity: PadHomeEvent()
