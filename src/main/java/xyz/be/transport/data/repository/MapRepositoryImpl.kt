/*
 * Adapts a general repository to the domain MapRepository contract: each method forwards its
 * arguments to one BeGeneralRepository call, maps a success payload into a domain entity, and
 * rewraps a failure as a new Result.Error with the same throwable. No state is kept, so calls can
 * come in any order.
 */
package xyz.be.transport.data.repository

import xyz.be.data.remote.dto.DirectionGuideResponse
import xyz.be.data.remote.dto.DirectionResponse
import xyz.be.data.remote.dto.GeocodeResponse
import xyz.be.data.remote.dto.PlaceDetailResponse
import xyz.be.data.remote.dto.VehicleDirectionResponse
import xyz.be.repository.BeGeneralRepository
import xyz.be.transport.data.mapper.toDirectionGuideEntity
import xyz.be.transport.data.mapper.toFareVehicleDirectionsEntity
import xyz.be.transport.data.mapper.toGeoCodeEntity
import xyz.be.transport.data.mapper.toPlaceDetailEntity
import xyz.be.transport.data.mapper.toTripDirectionEntity
import xyz.be.transport.domain.repository.MapRepository
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

class MapRepositoryImpl(private val beGeneralRepository: BeGeneralRepository) : MapRepository {

    override fun fetchFareVehicleDirections(
        destinationLocation: BeLocation,
        originLocation: BeLocation,
        operatorId: String,
        phase: String,
        purpose: String,
        stopPoint: List<BeLocation>,
        wayPoint: List<BeLocation>
    ): Result<*> {
        // Arguments go by position, and operatorId, phase and purpose are all Strings, so swapping
        // two would still compile but send the wrong values; the order must follow
        // getRouteEstimate's parameters.
        return when (val result = beGeneralRepository.getRouteEstimate(
            destinationLocation, originLocation, operatorId, phase, purpose, stopPoint, wayPoint
        )) {
            is Result.Success -> Result.Success((result.data as VehicleDirectionResponse).toFareVehicleDirectionsEntity())
            is Result.Error -> Result.Error<Nothing>(result.throwable)
        }
    }

    override fun getVehicleTypeDirections(
        destinationLocation: BeLocation,
        originLocation: BeLocation,
        operatorId: String,
        phase: String,
        purpose: String,
        stopPoint: List<BeLocation>,
        vehicleType: Int
    ): Result<*> {
        // This call has the same shape as the one above, except vehicleType takes the place of the
        // waypoint list and the quote is mapped with toTripDirectionEntity.
        return when (val result = beGeneralRepository.getFareQuote(
            destinationLocation, originLocation, operatorId, phase, purpose, stopPoint, vehicleType
        )) {
            is Result.Success -> Result.Success((result.data as DirectionResponse).toTripDirectionEntity())
            is Result.Error -> Result.Error<Nothing>(result.throwable)
        }
    }

    override fun getDirectionGuide(useCase: String, latitude: Double?, longitude: Double?, placeId: String?): Result<*> {
        // latitude, longitude and placeId may all be null and pass through unchecked, so any
        // combination the caller gives reaches getPlaceDetails unchanged.
        return when (val result = beGeneralRepository.getPlaceDetails(useCase, latitude, longitude, placeId.orEmpty())) {
            is Result.Success -> Result.Success((result.data as DirectionGuideResponse).toDirectionGuideEntity())
            is Result.Error -> Result.Error<Nothing>(result.throwable)
        }
    }

    override fun getGeocode(operatorId: String, latitude: Double, longitude: Double, target: String, useCase: String, isUserDrag: Boolean, screenName: String): Result<*> {
        // The when has no else branch, so it compiles only while Success and Error cover every
        // Result; a new subtype must be handled here too.
        return when (val result = beGeneralRepository.geoCodeV5(operatorId, latitude, longitude, target, useCase, isUserDrag, screenName)) {
            is Result.Success -> Result.Success((result.data as GeocodeResponse).toGeoCodeEntity())
            is Result.Error -> Result.Error<Nothing>(result.throwable)
        }
    }

    override fun getPlaceDetail(
        operatorId: String,
        placeId: String,
        sessionSearchId: String,
        sessionSearchInputIndex: Int,
        target: String
    ): Result<*> {
        // Because the return type is Result<*>, the entity type is hidden, and callers must cast
        // the success data to the place-detail entity to use it.
        return when (val result = beGeneralRepository.selectPlace(operatorId, placeId, sessionSearchId, sessionSearchInputIndex, target)) {
            is Result.Success -> Result.Success((result.data as PlaceDetailResponse).toPlaceDetailEntity())
            is Result.Error -> Result.Error<Nothing>(result.throwable)
        }
    }

}
