/*
 * Collects the edit view model's events, suspending until that flow ends or is cancelled.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create

internal suspend fun collectEvents(screen: CreateFAVScreen) {
    screen.editViewModel.events.collect(EventCollector(screen = screen))
}
