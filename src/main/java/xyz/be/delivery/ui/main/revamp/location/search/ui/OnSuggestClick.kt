/*
 * Handles a tap on a search suggestion according to its kind. A place suggestion is resolved to
 * coordinates for the active stop's target and then passed to the view model's popular-address
 * click path. A saved address is emitted as a selection and then tracked. The More kind does
 * nothing.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.delivery.ui.main.revamp.location.search.detault.DefaultTargetSearch
import xyz.be.delivery.ui.main.revamp.location.search.detault.TargetEnum
import xyz.be.delivery.ui.main.revamp.location.search.tracking.trackResultSelect
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.StopInputState
import xyz.be.delivery.ui.main.revamp.location.search.ui.model.SuggestionUI
import xyz.be.domain.entity.PadPopularAddressEntity
import xyz.be.domain.entity.PadPopularExtraType

suspend fun onSuggestClick(
    ui: SuggestionUI,
    viewModel: LocationSearchViewModel,
) {
    when (ui) {
        is SuggestionUI.Main -> {
            // Determine which input field was active (pick up or drop off)
            val currentInputState = viewModel.stopInputState.value
            // Takes the type of the stop whose number matches the current stop number; with no
            // search state or no matching stop it falls back to PICKUP.
            val activeTriggerState = when (currentInputState) {
                StopInputState.Empty -> null
                is StopInputState.Search -> {
                    currentInputState.data.find {
                        it.id == currentInputState.currentStopNumber
                    }?.type
                }
            } ?: TargetEnum.PICKUP
            var search: DefaultTargetSearch = DefaultTargetSearch.Search(activeTriggerState)

            // The place id is resolved to a latitude/longitude pair; when that gives null the tap
            // is dropped and nothing is selected.
            val latLng = viewModel.placeDetailRepository.findPlaceDetail(ui.placeId, search)
            if (latLng != null) {
                // The suggestion is rebuilt as a popular-address entity with type NONE and an
                // empty label and icon, so it goes through the same selection path as a tapped
                // popular address.
                viewModel.onPopularAddressClick(
                    PadPopularAddressEntity(
                        address = ui.address,
                        addressName = ui.addressName,
                        addressLabel = "",
                        lat = latLng.first,
                        lng = latLng.second,
                        placeId = ui.placeId,
                        iconUrl = "",
                        distance = ui.distance,
                        source = ui.source,
                        provider = ui.provider,
                        type = PadPopularExtraType.NONE,
                        index = ui.index,
                        indexChild = ui.indexChild,
                        )
                )
            }
        }

        is SuggestionUI.SavedAddress -> {
            // The selection is emitted before tracking, so a missing active stop never blocks the
            // selection itself.
            viewModel.onSavedAddressSelected(ui)
            // Track result selection for saved address
            val currentInputState = viewModel.stopInputState.value
            if (currentInputState is StopInputState.Search) {
                val activeTarget = currentInputState.data.find {
                    it.id == currentInputState.currentStopNumber
                }?.type
                // Unlike the place branch there is no PICKUP fallback here, so tracking is skipped
                // when no stop matches the current stop number.
                if (activeTarget != null) {
                    val isPickUpTarget = activeTarget == TargetEnum.PICKUP
                    // Saved addresses have no place id or child index here, so an empty place id
                    // and a child index of 0 are sent with a fixed saved_address source.
                    trackResultSelect(
                        placeId = "",
                        isPickup = isPickUpTarget,
                        lat = ui.lat,
                        lng = ui.lng,
                        displayName = ui.label,
                        index = ui.index,
                        indexChild = 0,
                        source = "saved_address",
                    )
                }
            }
        }

        is SuggestionUI.More -> {
        }
    }

}
