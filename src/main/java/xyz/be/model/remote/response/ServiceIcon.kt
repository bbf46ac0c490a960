/*
 * Pairs two optional icon strings, selected and disabled, for a service; both default to null.
 */
package xyz.be.model.remote.response

data class ServiceIcon(
    val selected: String? = null,
    val disabled: String? = null
)
