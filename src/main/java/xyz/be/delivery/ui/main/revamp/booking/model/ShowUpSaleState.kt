/*
 * Three up-sale display states with fixed ids; ids 1, 0, 2 don't follow declaration order, so
 * ordinal differs from id.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

enum class ShowUpSaleState(val id: Int) {
    SHOW(1),
    NONE(0),
    DONE(2)
}
