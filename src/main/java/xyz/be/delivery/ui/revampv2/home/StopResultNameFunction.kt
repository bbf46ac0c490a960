/*
 * Label mapping for LocationSearchCollector: saved-address labels are normalized through the view
 * model's SavedAddressLabel when the model rows become domain entities.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.delivery.ui.main.revamp.location.search.data.SavedAddressLabel
import xyz.be.delivery.ui.main.revamp.location.search.ui.mapping.toDomainEntity
import xyz.be.model.user.location.LocationSearchDataEntity

internal class StopResultNameFunction(private val savedAddressLabel: SavedAddressLabel) : (String) -> String {
    override fun invoke(label: String): String = savedAddressLabel.normalizeLabel(label)
}

internal fun PadHomeViewModel.getSavedAddressLabel(): SavedAddressLabel = savedAddressLabel

internal fun toDomainEntity(entity: LocationSearchDataEntity, convertLabel: (String) -> String) =
    entity.toDomainEntity(convertLabel)
