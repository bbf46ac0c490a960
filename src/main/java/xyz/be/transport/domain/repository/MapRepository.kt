/*
 * Declares the map lookups the domain layer needs: reverse geocoding, place details, direction
 * guides and routed directions. Every call returns a star-projected Result, so callers must
 * inspect the payload themselves.
 */
package xyz.be.transport.domain.repository

import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

interface MapRepository {
    fun getGeocode(operatorId: String, latitude: Double, longitude: Double, target: String, useCase: String, isUserDrag: Boolean, screenName: String): Result<*>

    fun getPlaceDetail(operatorId: String, placeId: String, sessionSearchId: String, sessionSearchInputIndex: Int, target: String): Result<*>

    /**
     * All three location inputs are nullable, so a caller may supply coordinates, a place id, or
     * neither.
     */
    fun getDirectionGuide(useCase: String, latitude: Double?, longitude: Double?, placeId: String?): Result<*>

    fun getVehicleTypeDirections(destinationLocation: BeLocation, originLocation: BeLocation, operatorId: String, phase: String, purpose: String, stopPoint: List<BeLocation>, vehicleType: Int): Result<*>

    /**
     * Unlike getVehicleTypeDirections, this takes a wayPoint list instead of a single vehicleType.
     */
    fun fetchFareVehicleDirections(destinationLocation: BeLocation, originLocation: BeLocation, operatorId: String, phase: String, purpose: String, stopPoint: List<BeLocation>, wayPoint: List<BeLocation>): Result<*>
}
