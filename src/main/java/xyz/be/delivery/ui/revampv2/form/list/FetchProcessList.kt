/*
 * Requests one page of PROCESS-type forms only, passing page and pageSize on as page and perPage.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.data.remote.dto.DeliFormListResponse
import xyz.be.model.deliform.list.DeliFormListRequestType
import xyz.be.delivery.ui.revampv2.home.getDeliFormList
import xyz.be.utils.Result

internal suspend fun DeliveryFormListModel.fetchProcessList(
    page: Int,
    pageSize: Int
): Result<DeliFormListResponse> {
    // With a single entry, joinToString adds no separator, so requestType is just the PROCESS
    // nameKey.
    return generalRepository.getDeliFormList(
        page = page,
        perPage = pageSize,
        requestType = listOf<DeliFormListRequestType>(
            DeliFormListRequestType.PROCESS
        ).joinToString(
            separator = ",",
            transform = PagingRequestTypeName
        )
    )
}

