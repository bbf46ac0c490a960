/*
 * Carries a single nullable draft order code and nothing else.
 */
package xyz.be.data.remote.dto

data class ShareDraftOrderResponse(
    val draftOrderCode: String?
)
