/*
 * Home event that reports whether a banner is present.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

data class RequestBanner(val hasBanner: Boolean) : PadHomeEvent()
