/*
 * Draft order summary with nullable creation time and code, endpoint strings and stop count.
 */
package xyz.be.delivery.ui.revampv2.home.ui.model

data class DraftOrder(
    val createdTime: String?,
    val draftOrderCode: String?,
    val from: String,
    val to: String,
    val stopCount: Int
)
