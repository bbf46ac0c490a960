/*
 * Suspends while collecting the model's location suggestions and discarding each list.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

internal suspend fun observeLocationSuggestions(fragment: AddStopInfoFragment) {
    fragment.addStopInfoModel.locationSuggestions().collect(LocationSuggestionsCollector)
}
