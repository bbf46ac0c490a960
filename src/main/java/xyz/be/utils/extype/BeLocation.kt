/*
 * Holds one geographic point as latitude and longitude doubles.
 */
package xyz.be.utils.extype

class BeLocation(
    val latitude: Double,
    val longitude: Double
)
