/*
 * Base request for a call with a peer, an engagement, a module value and metadata. Two requests
 * are equal only if they are the same concrete class and have the same engagementId, peer and
 * module.
 */
package xyz.be.be_call

abstract class FreeCallRequest(
    val peer: BeCallParticipant,
    val engagementId: String,
    val module: String,
    val metadata: BeCallSessionMetadata
) : BeCallRequest() {
    private val active = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FreeCallRequest

        if (engagementId != other.engagementId) return false
        if (peer != other.peer) return false
        if (module != other.module) return false

        return true
    }

    override fun hashCode(): Int {
        var result = engagementId.hashCode()
        result = 31 * result + peer.hashCode()
        result = 31 * result + module.hashCode()
        return result
    }
}
