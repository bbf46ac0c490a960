/*
 * An optional icon and text pair; both default to null when not given.
 */
package xyz.be.model.remote.response

data class MainDescriptionItem(
    val icon: String? = null,
    val text: String? = null
)
