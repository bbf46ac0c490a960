/*
 * Forwards a customer ride cancellation to TransportRepository.cancelNormalRideByCustomer.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class CancelNormalRideByCustomerUseCase(
    private val transportRepository: TransportRepository
) {
    /**
     * The fee arguments default here, so a call that omits them sends isAcceptedCancelFee false
     * and cancelFee 0.0 to the repository.
     */
    operator fun invoke(engagementId: String, reason: String, reasonKey: String, redispatch: Int, isCancelRideByCustomer: Boolean, additionalReason: String, isAcceptedCancelFee: Boolean = false, cancelFee: Double = 0.0): Result<*> {
        return transportRepository.cancelNormalRideByCustomer(engagementId, reason, reasonKey, redispatch, isCancelRideByCustomer, additionalReason, isAcceptedCancelFee, cancelFee)
    }
}
