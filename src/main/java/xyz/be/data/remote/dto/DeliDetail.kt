/*
 * Holds the form process items with page, pageSize and total counts, a title and a DeliEmptyModel.
 */
package xyz.be.data.remote.dto

data class DeliDetail(
    val emptyModel: DeliEmptyModel?,
    val items: List<DeliItem?>?,
    val page: Int?,
    val pageSize: Int?,
    val title: String?,
    val total: Int?
)
