/*
 * Incoming trip call request that carries the session and room ids and a mutable action, which
 * defaults to empty.
 */
package xyz.be.be_call

class IncomingCallRequest(
    val sessionId: String,
    engagementId: String,
    peer: BeCallParticipant,
    val roomId: String,
    var action: String = "",
    metadata: BeCallSessionMetadata
) : FreeCallRequest(peer, engagementId, BeCallModule.CALL_TRIP.value, metadata)
