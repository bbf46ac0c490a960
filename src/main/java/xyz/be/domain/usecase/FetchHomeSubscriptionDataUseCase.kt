/*
 * Asks the repository for subscription entries and picks the one entry to show on the home screen.
 */
package xyz.be.domain.usecase

import xyz.be.domain.entity.HomeSubscriptionEntity
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result

class FetchHomeSubscriptionDataUseCase(
    private val repository: BeGeneralRepository
) {
    /**
     * Returns null on an error result or an empty list; otherwise it returns the entry with the
     * highest priority, and the first one on ties.
     */
    fun fetchHomeSubscription(): HomeSubscriptionEntity? =
        when (val result: Result<Any?> = repository.getReferralInfo()) {
            is Result.Error -> {
                null
            }
            is Result.Success<*> -> {
                (result.data as Iterable<HomeSubscriptionEntity>).maxByOrNull { it.priority }
            }
        }
}
