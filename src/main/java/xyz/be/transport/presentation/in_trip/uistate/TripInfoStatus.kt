/*
 * Lists the four trip states that a TripInfoResult can report.
 */
package xyz.be.transport.presentation.in_trip.uistate

enum class TripInfoStatus {
    UPDATE_TRIP_INFO,
    END_TRIP,
    FINDING_DRIVER_TRIP,
    NO_TRIP,
}
