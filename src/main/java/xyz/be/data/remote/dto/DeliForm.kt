/*
 * Holds the form template items, a limitCreateForm count, a title and a DeliEmptyModel, all nullable.
 */
package xyz.be.data.remote.dto

data class DeliForm(
    val emptyModel: DeliEmptyModel?,
    val items: List<DeliItemX>?,
    val limitCreateForm: Int?,
    val title: String?
)
