/*
 * Converts the remote geocode and recommended-address responses into domain entities. A geocode
 * response is mapped top-down: full address, then each result, then its structured formatting and
 * geometry, and finally the coordinate pair. Nested objects that are null stay null through safe
 * calls, so only the leaf coordinates get defaults. The recommended-address mappers instead
 * replace every null with an empty string or zero and fill fields the response lacks with empty
 * strings.
 */
package xyz.be.repository.v1.location.search

import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.data.remote.dto.SearchRecommendAddressResponse
import xyz.be.domain.entity.AddressFullEntity
import xyz.be.domain.entity.GeoLocationEntity
import xyz.be.domain.entity.GeocodeEntity
import xyz.be.domain.entity.GeometryEntity
import xyz.be.domain.entity.PadLocationSource
import xyz.be.domain.entity.PadPopularAddressEntity
import xyz.be.domain.entity.PadSavedAddressEntity
import xyz.be.domain.entity.ResultsEntity
import xyz.be.domain.entity.StructuredFormattingEntity

fun GeocodeResponse.toGeocodeEntity(): GeocodeEntity {
    return GeocodeEntity(
        addressFull = addressFull?.toAddressFullEntity(),
        address = address,
        inPolygon = inPolygon
    )
}

fun GeocodeResponse.AddressFullResponse.toAddressFullEntity(): AddressFullEntity {
    return AddressFullEntity(
        results = results?.map { it.toResultsEntity() }
    )
}

fun GeocodeResponse.AddressFullResponse.ResultsResponse.toResultsEntity(): ResultsEntity {
    return ResultsEntity(
        formattedAddress = formattedAddress,
        displayName = displayName,
        structuredFormatting = structuredFormatting?.toStructuredFormattingEntity(),
        label = label,
        placeId = placeId,
        geometry = geometry?.toGeometryEntity(),
        type = type,
        source = source,
        distance = distance,
        vehicleTypes = vehicleTypes
    )
}

fun GeocodeResponse.AddressFullResponse.ResultsResponse.StructuredFormattingResponse.toStructuredFormattingEntity(): StructuredFormattingEntity {
    return StructuredFormattingEntity(
        mainText = mainText
    )
}

fun GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse.toGeometryEntity(): GeometryEntity {
    return GeometryEntity(
        location = location?.toGeoLocationEntity()
    )
}

/**
 * A missing coordinate becomes 0.0, so lat null with lng 105.8 yields (0.0, 105.8), and callers
 * cannot tell a missing value from a real zero.
 */
fun GeocodeResponse.AddressFullResponse.ResultsResponse.GeometryResponse.GeoLocationResponse.toGeoLocationEntity(): GeoLocationEntity {
    return GeoLocationEntity(
        lat = lat ?: 0.0,
        lng = lng ?: 0.0
    )
}

/**
 * The index is stored exactly as the caller passes it, and the entity is always tagged SUGGESTION
 * with empty addressLabel and addressName.
 */
fun SearchRecommendAddressResponse.AddressResponse.toPopularAddressEntity(index: Int) =
    PadPopularAddressEntity(
        address = address ?: "",
        addressLabel = "",
        source = type ?: "",
        lat = lat ?: 0.0,
        lng = lng ?: 0.0,
        placeId = placeId ?: "",
        iconUrl = iconUrl ?: "",
        distance = distance ?: 0,
        addressName = "",
        provider = PadLocationSource.SUGGESTION,
        index = index
    )

/**
 * Takes the same input type as the popular mapper but is tagged GEOCODE, carries no index, and
 * always has empty addressName and addressLabel.
 */
fun SearchRecommendAddressResponse.AddressResponse.toSavedAddressEntity() =
    PadSavedAddressEntity(
        address = address ?: "",
        addressLabel = "",
        source = type ?: "",
        lat = lat ?: 0.0,
        lng = lng ?: 0.0,
        placeId = placeId ?: "",
        iconUrl = iconUrl ?: "",
        distance = distance ?: 0,
        addressName = "",
        provider = PadLocationSource.GEOCODE
    )
