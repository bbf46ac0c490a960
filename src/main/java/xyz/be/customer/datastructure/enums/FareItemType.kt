/*
 * Enumerates four fare item kinds, each with a fixed integer code from 1 to 4.
 */
package xyz.be.customer.datastructure.enums

enum class FareItemType(val type: Int) {
    NORMAL(1),
    HEADER(2),
    FOOTER(3),
    EMPTY(4)
}
