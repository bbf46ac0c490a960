/*
 * Declares a class with no constructor parameters, properties or methods.
 */
package xyz.be.delivery.ui.main.revamp.booking.model

class UpdatePriceInfo(
) {
}
