/*
 * The three booking actions the screen can resolve to.
 */
package xyz.be.delivery.ui.main.revamp

enum class BookingState {
    BOOK,
    BOOK_SCHEDULE,
    ADD_INFO
}
