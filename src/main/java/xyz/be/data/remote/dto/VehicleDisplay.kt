/*
 * How the driver's vehicle is shown: the name of its region.
 */
package xyz.be.data.remote.dto

data class VehicleDisplay(
    val regionName: String
)
