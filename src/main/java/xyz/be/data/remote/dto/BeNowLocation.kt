/*
 * A place with an optional name, label and address but a required latitude and longitude.
 */
package xyz.be.data.remote.dto

class BeNowLocation(
    val name: String?,
    val label: String?,
    val address: String?,
    val latitude: Double,
    val longitude: Double
)
