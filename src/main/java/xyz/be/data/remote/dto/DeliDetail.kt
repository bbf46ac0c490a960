/*
 * Holds untyped items with page, pageSize and total counts, a title and a DeliEmptyModel.
 */
package xyz.be.data.remote.dto

data class DeliDetail(
    val emptyModel: DeliEmptyModel?,
    val items: List<Any>?,
    val page: Int?,
    val pageSize: Int?,
    val title: String?,
    val total: Int?
)
