/*
 * Categories for a place, where each value equals the entry's ordinal.
 */
package xyz.be.model.user

enum class PlaceType(val value: Int) {
    NONE(0),
    HOME(1),
    WORK(2),
    SEARCHED(3),
    LAST_SAVED(4),
    SAVED(5),
    RECENT(6),
    USED(7),
}
