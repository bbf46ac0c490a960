/*
 * Looks up the stored query through the repository and, when that yields results, passes the first
 * one to the view model as a popular-address click. Each invoke runs this once and builds a
 * PadPopularAddressEntity from that result.
 */
package xyz.be.delivery.ui.main.revamp.location.search.ui

import xyz.be.core.data.repository.UserRepository
import xyz.be.domain.entity.PadLocationSource
import xyz.be.domain.entity.PadPopularAddressEntity
import xyz.be.domain.entity.PadPopularExtraType

internal class UpdateCurrentLocationTask(
    private val query: String?,
    private val model: LocationSearchViewModel
) {
    suspend operator fun invoke() {
        // A null or empty query returns before any repository call.
        if (query.isNullOrEmpty()) return
        val result = model.userRepository.removeSession(query)
        // An empty result does nothing, and any results after the first are ignored.
        if (result.isNotEmpty()) {
            // The name falls back to displayName when structuredMainText is empty.
            result.first().let {
                // The icon is always empty, and the provider, type and index are the same fixed
                // values for every result.
                model.onPopularAddressClick(
                    PadPopularAddressEntity(
                        address = it.formattedAddress,
                        addressName = if (it.structuredMainText.isEmpty()) it.displayName else it.structuredMainText,
                        addressLabel = it.label,
                        lat = it.latitude,
                        lng = it.longitude,
                        placeId = it.placeId,
                        iconUrl = "",
                        distance = it.distance.toInt(),
                        source = it.source,
                        provider = PadLocationSource.GEOCODE,
                        type = PadPopularExtraType.NONE,
                        index = 1
                    )
                )
            }
        }
    }

}
