/*
 * Search target kinds, where value is the exact string sent to the place search.
 */
package xyz.be.delivery.ui.main.revamp.location.search.detault

enum class TargetEnum(val value: String) {
    PICKUP("pick-up"), DROP_OFF("drop-off")
}
