/*
 * A call-center request with an empty peer and the CALL_CENTER module.
 */
package xyz.be.be_call

class CallCenterRequest(engagementId: String, metadata: BeCallSessionMetadata) : FreeCallRequest(
   BeCallParticipant.EMPTY,
    engagementId,
    BeCallModule.CALL_CENTER.value,
  metadata
)
