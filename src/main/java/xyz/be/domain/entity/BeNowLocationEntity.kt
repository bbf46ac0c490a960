/*
 * Describes a place; every field has a default, so unset coordinates read 0.0.
 */
package xyz.be.domain.entity

data class BeNowLocationEntity(
    val name: String? = null,
    val label: String? = null,
    val address: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
)
