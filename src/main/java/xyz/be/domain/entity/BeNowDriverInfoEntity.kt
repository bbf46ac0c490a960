/*
 * Groups a driver's identity, contact, rating and vehicle details; every field is non-null, so all
 * values must be present at construction.
 */
package xyz.be.domain.entity

data class BeNowDriverInfoEntity(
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
