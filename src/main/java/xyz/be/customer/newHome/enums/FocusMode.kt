/*
 * Lists the three map points a user can focus on and maps each to a Target.
 */
package xyz.be.customer.newHome.enums

import xyz.be.customer.home.models.Target

enum class FocusMode {
    PICK_UP,
    DROP_OFF,
    STOP_POINT;

    fun toTarget(): Target {
        return when (this) {
            PICK_UP -> Target.PICK_UP
            DROP_OFF -> Target.DROP_OFF
            // A stop point has no same-named Target and maps to TRANSIT.
            STOP_POINT -> Target.TRANSIT
        }
    }
}
