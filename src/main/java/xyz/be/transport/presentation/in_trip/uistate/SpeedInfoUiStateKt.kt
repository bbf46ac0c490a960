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
        groupIcon = firstGroup?.iconUrl.orEmpty(),
        groupTitle = firstGroup?.title.orEmpty(),
        groupDesc = firstGroup?.description.orEmpty(),
        speedItems = firstGroup?.speedConfigs?.map {
            SpeedInfoUiState.SpeedConfigItem(
                title = it.title,
                desc = it.description,
                value = it.speed,
                selected = it.isSelected,
            )
        } ?: emptyList(),
        textCheckboxSaveConfigNextTrips = saveConfigForNextTripsLabel,
        isApplyForNextTrips = isSaveConfigForNextTrips
    )
}
