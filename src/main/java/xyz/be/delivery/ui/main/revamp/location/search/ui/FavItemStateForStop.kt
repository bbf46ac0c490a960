/*
 * Decides whether the favourite item is shown. It passes through when no stop is being searched or
 * when the active search's screen rule shows current location; otherwise it gives None.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.delivery.ui.main.revamp.location.search.fav.list.FavItemState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState

fun favItemStateForStop(
    stopState: StopInputState,
    favItemState: FavItemState,
): FavItemState {
    return when (stopState) {
        StopInputState.Empty -> favItemState
        is StopInputState.Search -> {
            if (stopState.screenRule.showFav)
                favItemState
            else
                FavItemState.None
        }
    }
}
