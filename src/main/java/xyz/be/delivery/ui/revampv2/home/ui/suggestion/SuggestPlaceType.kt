/*
 * Classifies suggestion sources, each carrying a fixed integer value.
 */
package xyz.be.delivery.ui.revampv2.home.ui.suggestion

enum class SuggestPlaceType(val value: Int) {
    SAVED(1),
    FAV(2),
    RECENT(3);

}
