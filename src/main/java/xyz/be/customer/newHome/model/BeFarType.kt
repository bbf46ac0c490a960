/*
 * Pairs a booking type with optional time slots and a vehicle type.
 */
package xyz.be.customer.newHome.model

import xyz.be.core.data.enums.BeBookingEnums

data class BeFarType(
    val timeSlots: List<TimeSlot>?,
    val type: BeBookingEnums,
    val vehicleType: Int
) {

    // Equality only looks at the booking type and the time slots, not the vehicle type
    override fun equals(other: Any?): Boolean {
        // The time slot lists are compared element by element, and two null lists count as equal.
        return other is BeFarType && type == other.type && timeSlots == other.timeSlots
    }

    override fun hashCode(): Int {
        return 31 * type.hashCode() + (timeSlots?.hashCode() ?: 0)
    }
}
