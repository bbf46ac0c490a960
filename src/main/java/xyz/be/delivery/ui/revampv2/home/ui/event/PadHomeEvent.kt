/*
 * Base type for home-screen events; it declares no members itself.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

sealed class PadHomeEvent {
}
