/*
 * Lists provider kinds; asString lowercases the constant name, so AUTO_SNAP becomes auto_snap.
 */
package xyz.be.core.util

enum class Provider {
    AUTO_COMPLETE, PLACE_DETAIL, GEOCODE, AUTO_SNAP, SAVED_ADDRESS, SUGGESTION;

    fun asString(): String {
        return name.lowercase()
    }
}
