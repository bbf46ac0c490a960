/*
 * Plain value holder for one template row, with createdAt kept as text.
 */
package xyz.be.model.deliform.list

data class DeliFormTemplate(
    val createdAt: String,
    val fromAddress: String,
    val id: Int,
    val senderName: String,
    val swiped: Boolean
)
