/*
 * Saves an address with its location, place id and type through the repository and returns that
 * call's result.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.extype.BeLocation

class SaveLocationInTripUseCase(
    private val transportRepository: TransportRepository
) {
    /**
     * The confirm, duplicate and inaccurate-address options are Int values, not Boolean, and go to
     * the repository unchanged in this order.
     */
    operator fun invoke(address: String, location: BeLocation, fromInaccurateSavedAddress: Int, googlePlaceId: String, isConfirm: Int, keepDuplicate: Int, type: String) = transportRepository.saveAddress(address, location, fromInaccurateSavedAddress, googlePlaceId, isConfirm, keepDuplicate, type)
}
