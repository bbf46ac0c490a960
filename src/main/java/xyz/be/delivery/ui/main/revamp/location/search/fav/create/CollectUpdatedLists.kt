/*
 * Pipes stopResultDataState emissions into updateLocation until the flow ends or the caller is cancelled.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

internal suspend fun collectUpdatedLists(screen: CreateFAVScreen) {
    screen.editViewModel.stopResultDataState.collect(UpdateListCollector(screen = screen))
}
