/*
 * Maps a vehicle speed configuration entity to the in-trip speed info UI state, keeping the block
 * title, note and save-for-next-trips fields, and building the title, icon, description and
 * selectable speed items from the first group only.
 */
package xyz.be.transport.presentation.in_trip.uistate

import xyz.be.transport.domain.entity.VehicleSpeedConfigsEntity

fun VehicleSpeedConfigsEntity.toSpeedInfoUiState(
    isLoading: Boolean
): SpeedInfoUiState {
    // Only the first group is shown. With no groups, its text fields become empty strings and the
    // speed list is empty.
    val firstGroup = this.groups.firstOrNull()
    return SpeedInfoUiState(
        isLoading = isLoading,
        blockTitle = this.title,
        note = this.note,
        iconUrl = firstGroup?.iconUrl.orEmpty(),
        title = firstGroup?.title.orEmpty(),
        description = firstGroup?.description.orEmpty(),
        speedConfigs = firstGroup?.speedConfigs?.map {
            SpeedInfoUiState.SpeedConfigItem(
                title = it.title,
                description = it.description,
                speed = it.speed,
                isSelected = it.isSelected,
            )
        } ?: emptyList(),
        saveConfigForNextTripsLabel = saveConfigForNextTripsLabel,
        isSaveConfigForNextTrips = isSaveConfigForNextTrips
    )
}
