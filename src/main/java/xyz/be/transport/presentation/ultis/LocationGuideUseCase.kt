/*
 * Maps the pickup, drop-off and transit location roles to strings and back. For example,
 * fromValue("dropoff") gives DROP_OFF, and any unmatched string gives PICK_UP.
 */
package xyz.be.transport.presentation.ultis

/**
 * Use case for location guidance.
 */
enum class LocationGuideUseCase(val value: String) {
    /**
     * Pickup location.
     */
    PICK_UP("pickup"),

    /**
     * Drop-off location.
     */
    DROP_OFF("dropoff"),

    /**
     * Transit/stop point location.
     */
    TRANSIT("transit");

    companion object {
        // Falls back to PICK_UP for unknown values
        fun fromValue(value: String): LocationGuideUseCase {
            // The match is exact and case-sensitive.
            return entries.find { it.value == value } ?: PICK_UP
        }
    }
}
