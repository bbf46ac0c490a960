/*
 * Callable click handler: each time it is invoked it looks up the main board state and, only when
 * that state is Success, passes its discovery URL to onDiscoveryUrl.
 */
package xyz.be.delivery.ui.revampv2.seller.club.main

import androidx.compose.runtime.State
import xyz.be.delivery.ui.revampv2.seller.club.main.v2.widget.benefit.model.SellerClubMainBoardState

class DiscoveryUrlAction(
    private val onDiscoveryUrl: (String?) -> Unit,
    private val state: State<SellerClubMainBoardState?>
) : () -> Unit {
    override fun invoke() {
        if (state.value is SellerClubMainBoardState.Success) {
            val discoveryUrl = (state.value as? SellerClubMainBoardState.Success)?.info?.discoveryUrl
            // A null URL is passed on as an empty string.
            onDiscoveryUrl(discoveryUrl.orEmpty())
        }
    }
}
