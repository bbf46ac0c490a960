/*
 * Deletes a recent contact by its Int id through TransportRepository.deleteRecentContact,
 * returning the repository's Result unchanged.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class DeleteRecentContactUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(contactId: Int): Result<*> {
        return transportRepository.deleteRecentContact(contactId)
    }
}
