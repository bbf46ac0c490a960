/*
 * Enumerates the kinds of picked location, each with a fixed integer code.
 */
package xyz.be.delivery.ui.addrecipient.picklocation

enum class LocationType(val type: Int) {
    HOME(1),
    WORK(2),
    SUGGEST(3),
    SEARCH(4),
    SAVED(5);
}
