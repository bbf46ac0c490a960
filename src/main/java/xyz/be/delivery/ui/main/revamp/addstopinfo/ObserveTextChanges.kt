/*
 * Suspends while passing every text-change event from the model to tracking, with no filtering.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal suspend fun observeTextChanges(
    model: AddStopInfoModel,
    fragment: AddStopInfoFragment,
) {
    model.textChangeEvents.collect { event ->
        fragment.addStopTracking.trackInputType(Triple(event.first.id, event.second, event.first))
    }
}
