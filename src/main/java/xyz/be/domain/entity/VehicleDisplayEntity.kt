/*
 * How the driver's vehicle is shown: the name of its region.
 */
package xyz.be.domain.entity

data class VehicleDisplayEntity(
    val regionName: String
)
