/*
 * Carries a call's context as serializable strings, each empty by default. Tracking reads
 * serviceType as the event source.
 */
package xyz.be.be_call

import java.io.Serializable

class BeCallSessionMetadata(
    val serviceType: String = "",
    val orderId: String = "",
    val client: String = "",
    val screenName: String = "",
    val pageId: String = "",
    val sessionId: String = ""
) : Serializable
