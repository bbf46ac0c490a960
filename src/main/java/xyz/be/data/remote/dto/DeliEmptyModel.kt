/*
 * Three nullable strings, content, image and title, none of them given a default value.
 */
package xyz.be.data.remote.dto

data class DeliEmptyModel(
    val content: String?,
    val image: String?,
    val title: String?
)
