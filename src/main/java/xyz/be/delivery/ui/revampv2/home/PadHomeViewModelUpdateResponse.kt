/*
 * Updates the loading flag only for a successful result that has process items, and leaves it
 * unchanged otherwise.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.data.remote.dto.DeliFormListResponse
import xyz.be.delivery.ui.revampv2.form.list.model.toProcessBlock
import xyz.be.utils.Result

internal suspend fun PadHomeViewModel.updateResponseFlag(result: Result<*>) {
    if (result is Result.Success) {
        val data = (result.data as DeliFormListResponse).data
        val processBlock = data?.detail?.toProcessBlock()

        if (processBlock != null && processBlock.items.isNotEmpty()) {
            val sfs = deliverySharedPref.getCourierName().orEmpty()
                .split(",").mapNotNull { it.toIntOrNull() }
            // True when any item's id is missing from the saved ids, for example items 3 and 7
            // with saved "3,x" gives true.
            val hasProcessable = processBlock.items.any { it.deliveryFormDetailId !in sfs }
            loadingFlag.value = hasProcessable
        }
    }
}
