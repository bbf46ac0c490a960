/*
 * Pairs one stop's search text with its id, stop number and target kind, and with the location
 * search data it holds.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui.model

import xyz.be.delivery.ui.main.revamp.location.search.detault.TargetEnum
import xyz.be.domain.entity.LocationSearchDataEntity

data class StopUIModel(
    val id: Int,
    val searchText: SearchText,
    val stopNumber: Int,
    val type: TargetEnum,
    val data: LocationSearchDataEntity
)
