/*
 * Turns a tapped popular address into a saved-address suggestion and emits a CreateSavedAddress
 * event, so whoever collects the view model's event flow performs the creation.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.delivery.ui.main.revamp.location.search.ui.model.LocationSearchEvent
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SavedAddressItemType
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionUI
import xyz.be.domain.entity.PadPopularAddressEntity

suspend fun onPopularAddressToSavedClick(
    paidEntity: PadPopularAddressEntity,
    viewModel: LocationSearchViewModel,
) {
    // The type is fixed to OTHER and the index to 0, and highlighting is the inverse of the view
    // model's disabled flag.
    val data = SuggestionUI.SavedAddress(
        label = paidEntity.addressLabel,
        address = paidEntity.address,
        addressName = paidEntity.addressName,
        lat = paidEntity.lat,
        lng = paidEntity.lng,
        type = SavedAddressItemType.OTHER,
        distance = paidEntity.distance,
        index = 0,
        enableHighlight = viewModel.isSearchHighlightEnabled()
    )
    viewModel.eventFlow.emit(LocationSearchEvent.CreateSavedAddress(data))
}
