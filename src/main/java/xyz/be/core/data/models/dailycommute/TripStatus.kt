/*
 * Pairs each trip status with its lowercase string value.
 */
package xyz.be.core.data.models.dailycommute

enum class TripStatus(val value: String) {
    TAKE_RIDE("take_ride"), COMPLETED("completed")
}
