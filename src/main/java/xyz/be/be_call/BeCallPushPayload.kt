/*
 * Holds the fields of an incoming call push. It is built either from explicit values or from a raw
 * data map, where absent or null entries become empty strings. It is Serializable, so instances
 * can be placed in a Bundle or an Intent extra.
 */
package xyz.be.be_call

import java.io.Serializable

internal class BeCallPushPayload : Serializable {
    val peerId: String
    val peerName: String
    val peerAvatar: String
    val roomId: String
    private val clientId: String
    val phone: String
    val flag: String
    val serviceType: String
    val engagementId: String
    val sessionId: String

    constructor(
        peerId: String,
        peerName: String,
        peerAvatar: String,
        roomId: String,
        clientId: String,
        phone: String,
        flag: String,
        serviceType: String,
        engagementId: String,
        sessionId: String
    ) {
        this.peerId = peerId
        this.peerName = peerName
        this.peerAvatar = peerAvatar
        this.roomId = roomId
        this.clientId = clientId
        this.phone = phone
        this.flag = flag
        this.serviceType = serviceType
        this.engagementId = engagementId
        this.sessionId = sessionId
    }

    /**
     * Map keys differ from property names: "id" fills peerId, "image" fills peerAvatar and
     * "app_session_id" fills sessionId. For example, {"id": 42, "name": null} gives peerId "42"
     * and peerName "".
     */
    constructor(data: Map<String?, Any?>) {
        peerId = data.getValueOrEmpty("id")
        peerName = data.getValueOrEmpty("name")
        peerAvatar = data.getValueOrEmpty("image")
        roomId = data.getValueOrEmpty("room_id")
        clientId = data.getValueOrEmpty("client_id")
        phone = data.getValueOrEmpty("phone")
        flag = data.getValueOrEmpty("flag")
        serviceType = data.getValueOrEmpty("service_type")
        engagementId = data.getValueOrEmpty("engagement_id")
        sessionId = data.getValueOrEmpty("app_session_id")

    }
}


/**
 * Any non-null value is converted with toString, so numbers and booleans are accepted; a missing
 * key and a null value both yield an empty string.
 */
fun Map<String?, Any?>.getValueOrEmpty(key: String): String {
    return this[key]?.toString() ?: ""
}
