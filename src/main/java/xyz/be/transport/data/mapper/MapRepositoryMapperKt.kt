/*
 * Converts nullable remote response DTOs into non-null domain entities. Missing strings become
 * empty, missing numbers become 0.0 or 0L, missing flags become false, and missing lists become
 * empty. Nested converters call each other from the top down: a geocode response goes to POIs and
 * a polygon, and a place detail response goes to a result, then a geometry, then a location.
 * Encoded route polylines are decoded through PolyUtil into BeLocation lists.
 */
package xyz.be.transport.data.mapper

import xyz.be.data.remote.dto.DirectionGuideResponse
import xyz.be.data.remote.dto.DirectionResponse
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.data.remote.dto.PlaceDetailResponse
import xyz.be.data.remote.dto.VehicleDirectionResponse
import xyz.be.transport.domain.entity.DirectionGuideEntity
import xyz.be.transport.domain.entity.FareVehicleDirectionsEntity
import xyz.be.transport.domain.entity.GeoCodeEntity
import xyz.be.transport.domain.entity.PlaceDetailEntity
import xyz.be.transport.domain.entity.TripDirectionEntity
import xyz.be.transport.presentation.ultis.map_utils.PolyUtil
import xyz.be.utils.extype.BeLocation

fun GeocodeResponse.toGeoCodeEntity(): GeoCodeEntity {
    // A null addressFull or a null results list both give an empty POI list, not an error.
    val listPois: List<GeoCodeEntity.PoiEntity> = this.addressFull?.results?.map {
        it.toPoiEntity()
    }.orEmpty()
    // Only the polygon stays nullable here; every other field gets a default, so callers must
    // check it for absence.
    return GeoCodeEntity(
        listPois,
        inPolygon ?: false,
        polygon?.toPoiPolygonEntity(),
        guidelineImage.orEmpty(),
        guidelineText.orEmpty()
    )
}

/**
 * A missing latitude or longitude becomes 0.0, so callers cannot tell an absent coordinate from a
 * real zero.
 */
fun GeocodeResponse.AddressFullResponse.ResultsResponse.toPoiEntity(): GeoCodeEntity.PoiEntity {
    return GeoCodeEntity.PoiEntity(
        formattedAddress.orEmpty(),
        displayName.orEmpty(),
        structuredFormatting?.mainText.orEmpty(),
        structuredFormatting?.secondaryText.orEmpty(),
        label.orEmpty(),
        placeId.orEmpty(),
        geometry?.location?.lat ?: 0.0,
        geometry?.location?.lng ?: 0.0,
        type.orEmpty(),
        source.orEmpty(),
        distance ?: 0.0,
        needToWalk ?: false,
        vehicleTypes.orEmpty().map { it.toString() },
        placeIdForTracking.orEmpty()
    )
}

fun GeocodeResponse.PolygonResponse.toPoiPolygonEntity(): GeoCodeEntity.PoiPolygonEntity {
    val polygonLatLngs = mutableListOf<GeoCodeEntity.PoiPolygonEntity.PolygonLatLngEntity>()
    // A null coordinates list gives a polygon with no vertices. A vertex with a missing lat or lng
    // is kept with 0.0 rather than skipped, so the vertex count always matches the response.
    coordinates?.forEach {
        polygonLatLngs.add(
            GeoCodeEntity.PoiPolygonEntity.PolygonLatLngEntity(
                latitude = it.lat ?: 0.0,
                longitude = it.lng ?: 0.0,
            )
        )
    }
    return GeoCodeEntity.PoiPolygonEntity(
        description.orEmpty(),
        structuredFormatting?.mainText.orEmpty(),
        structuredFormatting?.secondaryText.orEmpty(),
        polygonLatLngs
    )
}

fun VehicleDirectionResponse.toFareVehicleDirectionsEntity()
        : FareVehicleDirectionsEntity {
    // Each vehicle direction reads only the first route and that route's first leg. Any further
    // routes or legs are ignored, and if a link in the chain is missing, distance or duration
    // becomes 0.0.
    val vehicleDirectionEntities = vehicleDirection?.map {
        FareVehicleDirectionsEntity.VehicleDirection(
            vehicleIds = it.vehicleIds?.map { id -> (id as Number).toInt() }.orEmpty(),
            path = PolyUtil.decode(
                it.direction?.routes?.firstOrNull()?.overviewPolyline?.points.orEmpty()
            ).map { latLng -> BeLocation(latLng.latitude, latLng.longitude) },
            distance = it.direction?.routes?.firstOrNull()?.legs?.firstOrNull()?.distance?.value?.toDouble()
                ?: 0.0,
            duration = it.direction?.routes?.firstOrNull()?.legs?.firstOrNull()?.duration?.value?.toDouble()
                ?: 0.0,
        )
    }.orEmpty()
    // A null vehicleDirection list yields an entity with no directions but still carries the
    // source text.
    return FareVehicleDirectionsEntity(
        directions = vehicleDirectionEntities,
        source.orEmpty()
    )
}

/**
 * Uses only the first route's separatedPolyline. Each segment becomes its own Path in the same
 * order, so a route split into three encoded segments gives three Paths. A segment with no points
 * is decoded from an empty string.
 */
fun DirectionResponse.toTripDirectionEntity(): TripDirectionEntity =
    TripDirectionEntity(
        subPolylines = this.direction?.routes?.firstOrNull()?.separatedPolyline
            ?.map { it.points.orEmpty() }
            .orEmpty()
            .map {
                TripDirectionEntity.Path(polyline = PolyUtil.decode(it)
                    .map { BeLocation(it.latitude, it.longitude) })
            }
    )

fun PlaceDetailResponse.toPlaceDetailEntity(): PlaceDetailEntity {
    // The result stays null when the response has none, while source falls back to empty.
    return PlaceDetailEntity(result?.toResultEntity(), source.orEmpty())
}

fun PlaceDetailResponse.ResultResponse.toResultEntity(): PlaceDetailEntity.ResultEntity {
    return PlaceDetailEntity.ResultEntity(
        formattedAddress.orEmpty(),
        geometry?.toGeometryEntity(),
        name.orEmpty(),
        vehicleIds.orEmpty().map { it.toString() }
    )
}

/**
 * Geometry and location stay nullable all the way down, so a missing location yields a geometry
 * holding null.
 */
fun PlaceDetailResponse.ResultResponse.GeometryResponse.toGeometryEntity(): PlaceDetailEntity.ResultEntity.GeometryEntity {
    return PlaceDetailEntity.ResultEntity.GeometryEntity(
        location?.toGeoLocationEntity()
    )
}

fun PlaceDetailResponse.ResultResponse.GeometryResponse.GeoLocationResponse.toGeoLocationEntity(): PlaceDetailEntity.ResultEntity.GeometryEntity.GeoLocationEntity {
    return PlaceDetailEntity.ResultEntity.GeometryEntity.GeoLocationEntity(
        this.lat ?: 0.0,
        this.lng ?: 0.0
    )
}

/**
 * Each guide's slides are mapped one to one in response order. A missing guides or slides list
 * becomes empty, and a missing guide distance becomes 0L.
 */
fun DirectionGuideResponse.toDirectionGuideEntity(): DirectionGuideEntity {
    return DirectionGuideEntity(
        title = title.orEmpty(),
        subTitle = subTitle.orEmpty(),
        description = description.orEmpty(),
        image = image.orEmpty(),
        guides = guides?.map { guideResponse ->
            DirectionGuideEntity.GuideEntity(
                placeId = guideResponse.placeId.orEmpty(),
                latitude = guideResponse.latitude ?: 0.0,
                longitude = guideResponse.longitude ?: 0.0,
                distance = guideResponse.distance ?: 0L,
                slides = guideResponse.slides?.map {
                    DirectionGuideEntity.GuideEntity.SlideEntity(
                        image = it.image.orEmpty(), text = it.text.orEmpty()
                    )
                }.orEmpty(),
                poiName = guideResponse.poiName.orEmpty(),
                placeIdForTracking = guideResponse.placeIdForTracking.orEmpty()
            )
        }.orEmpty(),
        placeIdForTracking = placeId.orEmpty()
    )
}
