/*
 * Builds call requests and hands them to the shared BeCall instance through dispatch.
 * requestCallCenter sends a call-center request that carries session metadata. startOutgoingCall
 * sends a call to a given participant. Both pass engagementId on as the request's restaurantId.
 */
package xyz.be.delivery.util.freeCall

import xyz.be.be_call.BeCall
import xyz.be.be_call.BeCallParticipant
import xyz.be.be_call.BeCallSessionMetadata
import xyz.be.be_call.CallCenterRequest
import xyz.be.be_call.OutgoingCallRequest

abstract class FreeCallUtils {

    companion object {

        /**
         * Every argument defaults to an empty string, so callers pass only the fields they have,
         * and any missing field goes into the metadata as an empty string.
         */
        fun requestCallCenter(
            client: String = "",
            screenName: String = "",
            pageId: String = "",
            engagementId: String = "",
            orderId: String = "",
            serviceType: String = "",
            sessionId: String = "",
        ) {
            BeCall
                .getInstance()
                .dispatch(
                    CallCenterRequest(
                        engagementId = engagementId,
                        metadata = BeCallSessionMetadata(
                            serviceType = serviceType,
                            orderId = orderId,
                            client = client,
                            screenName = screenName,
                            pageId = pageId,
                            sessionId = sessionId,

                            )
                    )
                )
        }

        /**
         * Only the service type is set in the metadata here; every other metadata field keeps
         * whatever default BeCallSessionMetadata declares.
         */
        fun startOutgoingCall(
            peer: BeCallParticipant,
            engagementId: String,
            serviceType: String
        ) {
            BeCall.getInstance().dispatch(
                OutgoingCallRequest(
                    engagementId = engagementId,
                    peer = peer,
                    metadata = BeCallSessionMetadata(
                        serviceType = serviceType
                    )
                )
            )
        }
    }
}
