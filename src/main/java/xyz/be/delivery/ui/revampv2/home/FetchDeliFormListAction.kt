/*
 * Asks the general repository for one page of deli forms, using the stored page number and size
 * with the process request type's key, and returns its Result as is.
 */
package xyz.be.delivery.ui.revampv2.home

import kotlinx.coroutines.CoroutineScope
import xyz.be.data.remote.dto.DeliFormListResponse
import xyz.be.model.deliform.list.DeliFormListRequestType
import xyz.be.utils.Result

/**
 * Fetches a page of in-process deli forms.
 */
internal class FetchDeliFormListAction(
    private val viewModel: PadHomeViewModel,
    private val page: Int,
    private val pageSize: Int
) {

    suspend operator fun invoke(scope: CoroutineScope): Result<DeliFormListResponse> {
        return viewModel.beGeneralRepository.getDeliFormList(page, pageSize, DeliFormListRequestType.PROCESS.nameKey)
    }
}
