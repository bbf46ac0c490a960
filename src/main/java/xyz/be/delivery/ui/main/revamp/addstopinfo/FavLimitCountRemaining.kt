/*
 * Works out how many favourite slots remain by subtracting the receivers marked as favourite from
 * the loaded limit. A state that has not loaded yet passes through unchanged.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.ui.main.revamp.location.search.fav.manager.FavLimitCountState

public suspend fun collectFavLimitCountRemaining(
    favLimitCountState: FavLimitCountState,
    receiverState: ReceiverState
): FavLimitCountState {
    if (receiverState !is ReceiverState.Data || favLimitCountState !is FavLimitCountState.Success) {
        return favLimitCountState
    }

    val selectedCount = receiverState.data.count { it.isCheckFavorite }
    // For example, a limit of 10 with 3 receivers marked gives 7.
    val count = favLimitCountState.data - selectedCount
    return FavLimitCountState.Success(count)

}
