/*
 * Distinguishes pick-up, intermediate stop and drop-off inputs; ordinals run 0 to 2 in declaration
 * order.
 */
package xyz.be.delivery.ui.selectonmap

/**
 * Which point of the route the search input is for.
 */
enum class SearchInputFocusMode {
    PICK_UP,
    STOP_POINT,
    DROP_OFF
}
