/*
 * Extension on ApiServiceRepositoryIml that joins the caller's order, engagement and local IP with
 * device details and the shared base request into SubmitChangeDestPrams, then returns the service's
 * BaseResponse.
 */
package xyz.be.model.remote.request

import xyz.be.core.data.repository.ApiServiceRepositoryIml
import xyz.be.model.changedest.SubmitChangeDestPrams
import xyz.be.model.remote.response.BaseResponse

suspend fun ApiServiceRepositoryIml.submitChangeDestData(
    orderId: Int, engagementId: String, localIP: String
): BaseResponse {
    // Client info is read once, so the three device fields come from the same object.
    val mClientInfo = clientInfoFactory.create()
    val params = SubmitChangeDestPrams(
        osVersion = mClientInfo.osVersionCode.toString(),
        deviceName = mClientInfo.deviceName,
        uniqueDeviceId = mClientInfo.deviceId,
        localIP = localIP,
        orderId = orderId,
        engagementId = engagementId,
        baseRequest = getBaseRequest()
    )
    return apiServicesAny.submitChangeDest(params)
}
