/*
 * Builds the COD state: only once both the maximum COD and the receivers are loaded does it
 * compute the remaining COD across receivers and wrap the maximum, the entered amount and the
 * remainder; otherwise it stays Pending.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.DeliveryRequest

/**
 * Parameters:
 *  - [maxCODState] : The maximum COD state
 *  - [codAmount] : The COD amount
 *  - [receiverState] : The receiver requests
 */
public suspend fun calculateCodTotal(
    maxCODState: MaxCODState,
    codAmount: Long,
    receiverState: ReceiverState
): CODState {
    return if (maxCODState is MaxCODState.Data && receiverState is ReceiverState.Data) {
        val remainingCOD = receiverState.data.calculateRemainingCOD(maxCODState.data)
        CODState.Data(CODTotal(maxCODState.data, codAmount, remainingCOD))
    } else {
        CODState.Pending
    }
}

// What is left of the COD limit once the stops' COD amounts are taken off; never below zero.
internal fun List<DeliveryRequest>.calculateRemainingCOD(maxCod: Long): Long =
    (maxCod - sumOf { it.cod.toLong() }).coerceAtLeast(0L)
