/*
 * Pipes recentLocationState emissions into setInitialLocation and suspends for as long as that flow keeps running.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

internal suspend fun collectAppliedLists(screen: CreateFAVScreen) {
    screen.editViewModel.recentLocationState.collect(AppliedListCollector(screen = screen))
}
