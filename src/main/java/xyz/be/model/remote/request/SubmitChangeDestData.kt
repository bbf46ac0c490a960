/*
 * Extension on ApiServiceRepositoryIml that joins the caller's destination fields with device
 * details and the shared base request into SubmitChangeDestPrams, then returns the service's
 * BaseResponse.
 */
package xyz.be.model.remote.request

import xyz.be.model.changedest.SubmitChangeDestPrams
import xyz.be.model.remote.response.BaseResponse

suspend fun ApiServiceRepositoryIml.submitChangeDestData(
    destinationCode: String, destinationKind: Int, destinationName: String
): BaseResponse {
    // Client info is read once, so the three device fields come from the same object.
    val mClientInfo = clientInfoFactory.get()
    val params = SubmitChangeDestPrams(
        osVersionCode = mClientInfo.osVersionCode.toString(),
        deviceName = mClientInfo.deviceName,
        deviceId = mClientInfo.deviceId,
        destinationCode = destinationCode,
        destinationKind = destinationKind,
        destinationName = destinationName,
        baseRequest = getBaseRequest()
    )
    return apiServicesAny.submitChangeDest(params)
}
