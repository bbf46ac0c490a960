/*
 * Serializable description of one call session. It is looked up by id from the dispatcher and
 * turned into a nested map for the platform. Its identity and credential fields decide equality.
 */
package xyz.be.be_call

import java.io.Serializable

data class FreeCallSession(
    val sessionId: String,
    private val user: BeCallParticipant,
    val peer: BeCallParticipant,
    val engagementId: String,
    private val clientId: String,
    private val appType: BeCallAppType,
    private val flavor: String,
    private val accessToken: String,
    val module: String,
    val roomId: String,
    private var action: String,
    val isIncoming: Boolean,
    val metadata: BeCallSessionMetadata,
) : Serializable {

    /**
     * Builds a "config" map of the session settings, including the access token and several
     * metadata fields, with user and peer nested through their own toMap. The action sits beside
     * config at the top level, so a changed action alters the output without affecting equality.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "config" to mapOf(
                "id" to sessionId,
                "service_type" to metadata.serviceType,
                "current_user" to user.toMap(),
                "peer" to peer.toMap(),
                "engagement_id" to engagementId,
                "access_token" to accessToken,
                "flavor" to flavor,
                "app_type" to appType.value,
                "client_id" to clientId,
                "module" to module,
                "client" to metadata.client,
                "order_id" to metadata.orderId,
                "screen_name" to metadata.screenName,
                "page_id" to metadata.pageId,
                "is_incoming" to isIncoming,
                "room_id" to roomId,
                "session_id" to metadata.sessionId,
            ),

            "action" to action

        )
    }

    // Equality ignores appType, roomId, action, isIncoming and metadata
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FreeCallSession

        if (sessionId != other.sessionId) return false
        if (engagementId != other.engagementId) return false
        if (user != other.user) return false
        if (peer != other.peer) return false
        if (accessToken != other.accessToken) return false
        if (clientId != other.clientId) return false
        if (flavor != other.flavor) return false
        if (module != other.module) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + engagementId.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + peer.hashCode()
        result = 31 * result + accessToken.hashCode()
        result = 31 * result + clientId.hashCode()
        result = 31 * result + flavor.hashCode()
        result = 31 * result + module.hashCode()
        return result
    }
}
