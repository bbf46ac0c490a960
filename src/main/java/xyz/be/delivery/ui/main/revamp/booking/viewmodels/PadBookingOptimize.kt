/*
 * Turns a sender and its recipients into a fare-estimate request on BeGeneralRepository and keeps
 * the latest outcome in one MutableStateFlow, exposed as state. fetchOptimizedRoute runs
 * optimizeRoute and stores either its result or any thrown error. setOptimize changes hasOptimize
 * only when the stored value is a Success, so it has no effect before a successful fetch.
 */
package xyz.be.delivery.ui.main.revamp.booking.viewmodels

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import xyz.be.data.remote.request.RoundTripLocation
import xyz.be.data.remote.dto.OptimizedRouteResponse
import xyz.be.delivery.ui.main.revamp.booking.model.OptimizeState
import xyz.be.delivery.ui.main.revamp.booking.model.toOptimizeData
import xyz.be.model.DeliveryRequest
import xyz.be.repository.BeGeneralRepository
import xyz.be.utils.Result
import xyz.be.utils.extype.BeLocation

class PadBookingOptimize(beGeneralService: BeGeneralRepository) : BookingOptimize {
    private val beGeneralRepository: BeGeneralRepository = beGeneralService
    private val optimizeState = MutableStateFlow<OptimizeState>(OptimizeState.None)

    override suspend fun optimizeRoute(
        sender: DeliveryRequest?,
        recipients: List<DeliveryRequest>?,
        checkFare: Boolean
    ): OptimizeState {
        // A missing sender or a missing recipient list yields None without a repository call; an
        // empty list still goes through to the repository.
        if (sender == null || recipients == null) return OptimizeState.None
        val origin = BeLocation(sender.latitude, sender.longitude)
        // A null isRoundTrip counts as false, so each destination is a one-way stop unless its
        // flag is explicitly true.
        val destinations = recipients.map { recipient ->
            RoundTripLocation(
                location = BeLocation(recipient.latitude, recipient.longitude),
                isRoundTrip = recipient.isRoundTrip == true
            )
        }
        // The service sends the stops with their round-trip flags.
        @Suppress("UNCHECKED_CAST")
        val drops = destinations as List<BeLocation>
        return when (val result = beGeneralRepository.getFareEstimate(origin, drops, checkFare)
        ) {
            is Result.Error -> OptimizeState.Error(result.throwable)
            is Result.Success -> OptimizeState.Success((result.data as OptimizedRouteResponse).toOptimizeData(recipients))
        }
    }

    override fun setOptimize(optimize: Boolean) {
        optimizeState.update { state ->
            if (state is OptimizeState.Success) {
                state.copy(data = state.data.copy(hasOptimize = optimize))
            } else {
                state
            }
        }
    }

    override suspend fun fetchOptimizedRoute(
        sender: DeliveryRequest?,
        recipients: List<DeliveryRequest>?,
        needFare: Boolean
    ) {
        // Errors the repository reports come back as Result.Error through optimizeRoute; this
        // catch turns anything else thrown, except cancellation, into the same Error state.
        try {
            optimizeState.value = optimizeRoute(sender, recipients, needFare)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            optimizeState.value = OptimizeState.Error(error)
        }
    }

    override val state: Flow<OptimizeState>
        get() = optimizeState
}
