/*
 * Sealed status-bar state whose only variant, Other, wraps a PadAppBarScreenState value.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

import xyz.be.delivery.ui.main.revamp.padappbar.PadAppBarScreenState

sealed interface StatusBarState {
    data class Other(val screenName: PadAppBarScreenState) : StatusBarState
}
