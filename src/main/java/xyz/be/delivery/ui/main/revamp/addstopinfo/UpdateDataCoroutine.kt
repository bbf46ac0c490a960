/*
 * Loads one sender and a list of receivers into the model's state flows. It publishes the maximum
 * COD first, then normalizes the phone numbers, assigns drop-off ids and COD labels, and finally
 * emits the sender data and then the receiver data.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.delivery.util.normalizePhone

internal class UpdateDataCoroutine(
    private val request: xyz.be.model.DeliveryRequest,
    private val model: AddStopInfoModel,
    private val maxCod: Long,
    private val requests: List<xyz.be.model.DeliveryRequest>,
) {
    suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // The sender always gets the fixed drop-off id "p", kept apart from the index-based "d:"
        // ids given to receivers.
        val cleanedSender = request.copy(phoneNo = request.phoneNo.normalizePhone(), id = "p")
        AddStopInfoModel.getMaxCodStateFlow(model).emit(MaxCODState.Data(maxCod))
        val receivers = ArrayList<xyz.be.model.DeliveryRequest>()
        for ((index, r) in requests.withIndex()) {
            // A "0" mask is kept; otherwise the COD is shown in thousands.
            val fee = if (r.maskCod == "0") r.maskCod else null
            // For example, a mask of "7" with a cod of 999 gives an empty label, because only a
            // cod of 1000 or more is shown.
            val feeLabel = fee ?: if (r.cod >= 1000) (r.cod / 1000).toString() else ""
            val cleaned = r.copy(
                phoneNo = r.phoneNo.normalizePhone(),
                id = DropOffIdFormatter.formatDropOffId(index),
                maskCod = feeLabel,
            )
            receivers.add(cleaned)
        }
        model.senderState.emit(SenderState.Data(cleanedSender, false))
        model.receiverState.emit(ReceiverState.Data(receivers, LinkedHashMap()))
    }
}
