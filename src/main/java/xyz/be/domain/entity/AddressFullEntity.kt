/*
 * Wraps a nullable list of geocoded address results.
 */
package xyz.be.domain.entity

data class AddressFullEntity(
    val results: List<ResultsEntity>?
)
