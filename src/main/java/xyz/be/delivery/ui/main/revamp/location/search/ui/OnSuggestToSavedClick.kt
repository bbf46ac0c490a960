/*
 * Turns a tapped suggestion into a CreateSavedAddress event on the view model's eventFlow. A
 * saved-address suggestion is sent unchanged. A main suggestion first has its place ID resolved to
 * coordinates, using the current stop's target type. If that resolution returns null, nothing is
 * emitted.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.TargetEnum
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchEvent
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SavedAddressItemType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionUI

internal suspend fun LocationSearchViewModel.onSuggestToSavedClick(it: SuggestionUI) {
    //A saved address suggestion is sent as it is
    if (it is SuggestionUI.SavedAddress) {
        eventFlow.emit(LocationSearchEvent.CreateSavedAddress(it))
    } else if (it is SuggestionUI.Main) {
        //Select location type
        val currentStop = when (val stopState = stopInputState.value) {
            StopInputState.Empty -> null
            is StopInputState.Search -> stopState.data.firstOrNull {
                it.id == stopState.currentStopNumber
            }
        }
        // With no current stop the lookup falls back to PICKUP, so a first search with no stops
        // still resolves.
        val currentLocationType = currentStop?.type ?: TargetEnum.PICKUP
        //Checking Place ID
        val detailSearch = DefaultTargetSearch.Search(currentLocationType)
        // The resolved pair's first and second become lat and lng.
        placeDetailRepository.findPlaceDetail(it.placeId, detailSearch)?.let { place ->
            val createSaved = SuggestionUI.SavedAddress(
                label = it.addressName,
                address = it.address,
                addressName = it.addressName,
                lat = place.first.toDouble(),
                lng = place.second.toDouble(),
                type = SavedAddressItemType.OTHER,
                distance = it.distance,
                index = 0,
                enableHighlight = isSearchHighlightEnabled()
            )
            //Send Event Createsave address
            eventFlow.emit(LocationSearchEvent.CreateSavedAddress(createSaved))
        }
    }
}
