/*
 * Runs a change-of-destination request in two steps. It resolves the suggested location through
 * LocationUseCase, and for each success it calls the repository with that location placed into the
 * request. Every outcome is mapped to a ChangeDestStatus, so each resolution result yields exactly
 * one status on the returned flow.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import xyz.be.utils.exception.BeApiErrorException
import xyz.be.core.api.ResultV2
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.delivery.ui.placing.model.FetchChangeDest
import xyz.be.model.remote.response.intrip.asExternalModel

/**
 * Composite change-destination pipeline. Composes:
 *  1. [LocationUseCase.resolveLocation] — turn the suggestLocationDisplay into a fetched
 *     location (or `Error`).
 *  2. apiServiceRepository.changeDestination(param.requestChangeDestParam.copy(loc)) —
 *     post-resolve API call.
 *  3. Map the result to a [ChangeDestStatus] (Success / Error).
 */
class CompositeFetchChangeDestUseCase(
    val apiServiceRepository: ApiServiceRepository,
    private val locationUseCase: LocationUseCase,
) {
    /**
     * A location error is passed through with its message and code, and the API is not called.
     */
    suspend operator fun invoke(param: FetchChangeDest): Flow<ChangeDestStatus> =
        locationUseCase.resolveLocation(param.suggestLocationDisplay).map { locResult ->
            when (locResult) {
                is FetchLocation.Error ->
                    ChangeDestStatus.Error(locResult.errorMessage, locResult.errorCode)

                is FetchLocation.Success -> {
                    // copy keeps every other field of the request and replaces only deliveryRequest.
                    val resolvedParam = param.requestChangeDestParam.copy(
                        deliveryRequest = locResult.fetchedLocation
                    )
                    when (val result = apiServiceRepository.changeDestination(resolvedParam)) {
                        is ResultV2.Error -> {
                            // A missing exception gives an empty message, and only a BeApiErrorException
                            // carries an error code; any other exception gets an empty code.
                            val ex = result.exception
                            ChangeDestStatus.Error(
                                errorMsg = ex?.message ?: "",
                                errorCode = if (ex is BeApiErrorException) ex.errorCode?.toString().orEmpty() else "",
                            )
                        }

                        is ResultV2.Success -> {
                            val changedDrop = result.data.changedDropOffInfo
                            // A successful call without changed drop-off info is still reported as
                            // an Error, with an empty message and code.
                            if (changedDrop != null) {
                                ChangeDestStatus.Success(changedDrop.asExternalModel())
                            } else {
                                ChangeDestStatus.Error(errorMsg = "", errorCode = "")
                            }
                        }
                    }
                }
            }
        }
}
