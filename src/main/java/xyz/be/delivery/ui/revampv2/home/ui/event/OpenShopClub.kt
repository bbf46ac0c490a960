/*
 * A PadHomeEvent singleton that carries no data to its handler.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

object OpenShopClub: PadHomeEvent()
