/*
 * A parameterless PadHomeEvent singleton that carries no payload at all.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

object NotReady: PadHomeEvent()
