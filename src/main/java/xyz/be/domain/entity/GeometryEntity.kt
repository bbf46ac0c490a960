/*
 * Wraps a nullable GeoLocationEntity as the location of a geometry.
 */
package xyz.be.domain.entity

data class GeometryEntity(
    val  location : GeoLocationEntity?
)
