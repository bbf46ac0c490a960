/*
 * Builds a map of errors keyed by stop id. The sender and each receiver are checked against their
 * own good types and against the shared COD total.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

public suspend fun collectErrorState(
    goodTypesState: GoodTypesState,
    receiverState: ReceiverState,
    codState: CODState,
    senderState: SenderState
): AddStopErrorState {
    // Without good types and a COD total no stop can be checked, so the whole result stays
    // Pending.
    if (goodTypesState !is GoodTypesState.Data || codState !is CODState.Data) {
        return AddStopErrorState.Pending
    }
    // The sender goes in first, so a receiver with the same id would replace the sender's entry,
    // because map keys are unique.
    val errors = buildMap {
        if (senderState is SenderState.Data) {
            val id = senderState.sender.id
            val senderError = buildErrorField(
                it = senderState.sender,
                goodsTypes = goodTypesState.data[id],
                codTotal = codState.total
            )
            put(id, senderError)
        }
        if (receiverState is ReceiverState.Data) {
            receiverState.data.forEach {
                val error = buildErrorField(
                    it = it,
                    goodsTypes = goodTypesState.data[it.id],
                    codTotal = codState.total
                )
                put(it.id, error)
            }
        }
    }
    return AddStopErrorState.Data(errors)
}
