/*
 * A PadHomeEvent asking the host to open a deep link.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

data class OpenDeepLink(val deepLink: String) : PadHomeEvent()
