/*
 * Wraps a nullable list of address results whose element type is unchecked.
 */
package xyz.be.domain.entity

data class AddressFullEntity(
    val results: List<*>?
)
