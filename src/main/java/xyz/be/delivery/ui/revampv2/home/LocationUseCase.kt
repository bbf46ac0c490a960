/*
 * Turns a picked location suggestion into a delivery request, delivered as a flow of FetchLocation
 * results. resolveLocation starts from a new empty request. A suggestion without a place id is
 * applied directly, while one with an id goes through getLocationById, which fetches place details
 * and maps each network result to Success or Error.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import xyz.be.utils.exception.BeException
import xyz.be.core.api.ResultV2
import xyz.be.core.api.asNetworkResult
import xyz.be.core.data.repository.ApiServiceRepository
import xyz.be.delivery.ui.addrecipient.picklocation.SuggestLocationDisplay
import xyz.be.delivery.ui.main.revamp.addstopinfo.applyLocation
import xyz.be.delivery.ui.main.revamp.addstopinfo.applyPlaceResult
import xyz.be.delivery.ui.main.revamp.mapping.createEmptyRequest
import xyz.be.model.DeliveryRequest
import xyz.be.model.Result
import xyz.be.model.remote.response.PlaceDetailResponse

class LocationUseCase(
    private val apiServiceRepository: ApiServiceRepository
) {
    suspend fun resolveLocation(
        location: SuggestLocationDisplay,
    ): Flow<FetchLocation> {
        val placeId = location.placeId
        // A new request is built on every call, so nothing from earlier resolutions carries over.
        val currentRequest = createEmptyRequest()

        // Without a place id the suggestion is applied as is; otherwise its details are fetched
        return if (placeId.isNullOrEmpty()) {
            // Emits exactly one Success and completes, with no network call.
            flowOf(
                FetchLocation.Success(
                    applyLocation(currentRequest, location, true)
                )
            )
        } else {
            // The suggestion's source travels with the place id so applyPlaceResult receives it.
            getLocationById(placeId, currentRequest, location.source)
        }
    }

    private suspend fun getLocationById(
        placeId: String,
        currentRequest: DeliveryRequest,
        source: String?
    ): Flow<FetchLocation> {
        // Each network result is mapped one-to-one, so failures reach collectors as Error values
        // rather than as thrown exceptions.
        return flow {
            val result = apiServiceRepository.fetchPlaceDetails(placeId)
            if (result is Result.Error) throw result.error
            emit((result as Result.Success<*>).data as Any)
        }
            .asNetworkResult()
            .map {
                when (it) {
                    is ResultV2.Error -> {
                        val exception = it.exception
                        // The message becomes the first field and the second stays empty; a null
                        // message becomes an empty string.
                        if (exception is BeException) {
                            val beException = exception
                            FetchLocation.Error(
                                beException.message ?: "",
                                ""
                            )
                        } else FetchLocation.Error(
                            exception?.message ?: "",
                            ""
                        )
                    }

                    is ResultV2.Success -> {
                        val data = it.data
                        // Only the result part of the response is applied, together with the
                        // original placeId and source.
                        FetchLocation.Success(
                            applyPlaceResult(
                                currentRequest,
                                (data as PlaceDetailResponse).result,
                                placeId,
                                source
                            ) ?: currentRequest
                        )
                    }
                }
            }
    }
}
