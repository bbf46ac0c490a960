/*
 * Forwards an invoice attach request to TransportRepository.attachInTripInvoice.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

class AttachInTripInvoiceUseCase(
    private val transportRepository: TransportRepository
) {
    /**
     * invoiceId may be null and is passed on as is; the use case adds no check of its own.
     */
    operator fun invoke(sessionId: String, shouldAttachInvoice: Boolean, location: BeLocation, invoiceId: String?): Result<*> {
        return transportRepository.attachInTripInvoice(sessionId, shouldAttachInvoice, location, invoiceId)
    }
}
