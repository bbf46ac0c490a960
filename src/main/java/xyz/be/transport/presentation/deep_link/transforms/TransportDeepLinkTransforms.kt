/*
 * Turns the first geocode result into a SearchResult. Its name comes from a fixed priority order,
 * and its type comes from the label. Missing fields become empty strings or zero.
 */
package xyz.be.transport.presentation.deep_link.transforms

import xyz.be.core.data.models.SearchResult
import xyz.be.core.util.Provider
import xyz.be.customer.R
import xyz.be.customer.utils.Utils
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.data.remote.dto.GeocodeResponse.AddressFullResponse.ResultsResponse

// Prefers the saved label, then the structured main text, the display name and the formatted address.
internal fun ResultsResponse.resolvePlaceName(): String = when {
    // The exact labels "Home" and "Work" become localized strings; any other non-empty label is
    // used unchanged.
    label.orEmpty().isNotEmpty() -> when (label) {
        "Home" -> Utils.getString(R.string.home)
        "Work" -> Utils.getString(R.string.work)
        else -> label.orEmpty()
    }

    structuredFormatting?.mainText.orEmpty().isNotEmpty() ->
        structuredFormatting?.mainText.orEmpty()

    displayName.orEmpty().isNotEmpty() ->
        displayName.orEmpty()

    else ->
        formattedAddress.orEmpty()
}

internal fun GeocodeResponse.toSearchResult(): SearchResult? {
    // Only the first result is used; a null address block or an empty list yields null.
    return addressFull?.results?.getOrNull(0)?.let { rst ->
        SearchResult().apply {
            address = rst.formattedAddress.orEmpty()
            name = rst.resolvePlaceName()
            // A missing location gives coordinates 0.0, 0.0 rather than null.
            latitude = rst.geometry?.location?.lat ?: 0.0
            longitude = rst.geometry?.location?.lng ?: 0.0
            placeId = rst.placeId.orEmpty()
            // Each vehicle type goes through toInt and then toString; a null list becomes an empty
            // list.
            vehicleIds = ArrayList(rst.vehicleTypes?.map { (it as Number).toInt().toString() }.orEmpty())
            sourceStr = rst.source.orEmpty()
            provider = Provider.GEOCODE
            type = when {
                rst.label == "Home" -> SearchResult.Type.HOME
                rst.label == "Work" -> SearchResult.Type.WORK
                !rst.label.isNullOrEmpty() -> SearchResult.Type.SAVED
                else -> SearchResult.Type.SEARCHED
            }
        }
    }
}

// Repository results carry the geocode body untyped: anything other than a GeocodeResponse gives null.
internal fun Any?.toSearchResult(): SearchResult? = (this as? GeocodeResponse)?.toSearchResult()
