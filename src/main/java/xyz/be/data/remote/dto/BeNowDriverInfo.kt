/*
 * Describes a driver and their vehicle; every field is non-null, with the vehicle type as an Int
 * and the rating as a Double.
 */
package xyz.be.data.remote.dto

class BeNowDriverInfo(
    val driverId: Long,
    val driverPhoneNo: String,
    val driverName: String,
    val driverAvatarUrl: String,
    val vehicleType: Int,
    val vehicleNumber: String,
    val rating: Double,
    val driverProImage: String,
    val vehicleColor: String,
    val vehicleBrand: String,
    val vehicleModel: String
)
