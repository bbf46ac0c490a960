/*
 * Takes no input and returns the Result of TransportRepository.fetchRecentContactAndTag as is.
 */
package xyz.be.transport.domain.usecase

import xyz.be.transport.domain.repository.TransportRepository
import xyz.be.utils.Result

class FetchRecentContactAndTagUseCase(
    private val transportRepository: TransportRepository
) {
    operator fun invoke(): Result<*> {
        return transportRepository.fetchRecentContactAndTag()
    }
}
