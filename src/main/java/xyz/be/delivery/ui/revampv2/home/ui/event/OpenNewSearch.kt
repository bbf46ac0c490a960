/*
 * A PadHomeEvent singleton with no data, matched by object identity.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

object OpenNewSearch: PadHomeEvent()
