/*
 * Holds untyped items, a limitCreateForm count, a title and a DeliEmptyModel, all nullable.
 */
package xyz.be.data.remote.dto

data class DeliForm(
    val emptyModel: DeliEmptyModel?,
    val items: List<Any>?,
    val limitCreateForm: Int?,
    val title: String?
)
