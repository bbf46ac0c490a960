/*
 * Outgoing trip call request using the CALL_TRIP module value.
 */
package xyz.be.be_call

class OutgoingCallRequest(
    engagementId: String,
    peer: BeCallParticipant,
    metadata: BeCallSessionMetadata
) : FreeCallRequest(peer, engagementId, BeCallModule.CALL_TRIP.value, metadata)
