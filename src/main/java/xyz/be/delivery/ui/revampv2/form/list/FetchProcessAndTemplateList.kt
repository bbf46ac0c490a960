/*
 * Requests one page of forms of both PROCESS and TEMPLATE types from the repository and returns
 * the repository's Result unchanged.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.data.remote.dto.DeliFormListResponse
import xyz.be.delivery.ui.revampv2.home.getDeliFormList
import xyz.be.model.deliform.list.DeliFormListRequestType
import xyz.be.utils.Result

internal suspend fun DeliveryFormListModel.fetchProcessAndTemplateList(
    page: Int,
    pageSize: Int
): Result<DeliFormListResponse> {
    // requestType is the PROCESS nameKey, then a comma, then the TEMPLATE nameKey, in that order.
    return generalRepository.getDeliFormList(
        page = page,
        perPage = pageSize,
        requestType = listOf(
            DeliFormListRequestType.PROCESS,
            DeliFormListRequestType.TEMPLATE
        ).joinToString(
            separator = ",",
            transform = FetchRequestTypeName
        )
    )
}
